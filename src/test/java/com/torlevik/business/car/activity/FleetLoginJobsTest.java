/*
 * Tests fleet login from the Home tab. A successful login stores the server and lets a later Home
 * tap skip the login screen. A rejected password comes with the need for the agreement tick and
 * the agreement page. A stored token older than a day forces a new login with the form partly
 * refilled.
 */
package com.torlevik.business.car.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torlevik.business.car.FleetScreenTest;
import com.torlevik.business.car.utils.BusinessSharePrefUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in to the fleet platform from the Home tab. */
public class FleetLoginJobsTest extends FleetScreenTest {

    @Test
    public void logInFromHome() {
        BusinessMainAct main = logIn();

        click(main, R.id.business_display_all_car);
        // Both groups show none of their one car ticked, with the team listed first.
        waitForText(main, "深圳车队(0/1)\n顺达物流(0/1)");
        // The server name typed at login is kept in the saved account info.
        assertEquals(SERVER, BusinessSharePrefUtils.getAccountInfo(app()).getServerName());
        // within 24 h the Home tab's fleet entry goes straight to the fleet screen
        click(launch(MainTabActivity.class), R.id.bt_login_business_car);
        assertTrue(next() instanceof BusinessMainAct);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndAgreementIsRequired() {
        // The rejected password brings the server's message as a toast, and the login screen stays
        // open.
        BusinessLoginAct login = fillLogIn("sd-2024");
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(false);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        // With the correct password but no tick, login is refused with a toast right away, without
        // waiting.
        click(login, R.id.btn_login);
        assertEquals("请先阅读并同意用户协议与隐私政策", toast());
        // The explanation text opens the agreement page in a web view.
        click(login, R.id.expain_content);
        Activity protocol = next();
        assertTrue(protocol instanceof BusinessManageUserActivity);
        waitForText(protocol, "用户协议与隐私政策");
        assertEquals("http://203.0.113.14:9080/rightsprivacy.html",
                shadowOf((WebView) protocol.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    @Test
    public void tokenOlderThanADayForcesNewLogIn() {
        logIn();
        // 25 h back is 90,000,000 ms, past a 24 h limit of 86,400,000 ms.
        BusinessSharePrefUtils.saveTokenTime(app(), System.currentTimeMillis() - 25 * 60 * 60 * 1000L);

        click(launch(MainTabActivity.class), R.id.bt_login_business_car);
        assertEquals("登录已过期，请重新登录", toast());
        // The expired login leads to the login screen with the server and user kept, the password
        // blank and the saved token cleared.
        BusinessLoginAct login = (BusinessLoginAct) next();
        assertEquals(SERVER, ((EditText) login.findViewById(R.id.server_edit)).getText().toString());
        assertEquals(USER, ((EditText) login.findViewById(R.id.user_name_edit)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
        assertEquals("", BusinessSharePrefUtils.getToken(app()));
    }
}
