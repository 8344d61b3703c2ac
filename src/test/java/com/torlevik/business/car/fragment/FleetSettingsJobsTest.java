/*
 * Walks the settings tab and changes two choices, then checks that the map panel uses the new
 * speed unit. It then logs out and logs another user in. After logout the stored token and
 * password are empty and the business login can be reached again, and the former user's event poll
 * must stop before the next user is checked. The next user belongs to a freshly added team, so the
 * tree shows only that team's car while the old user's poll count stays the same.
 */
package com.torlevik.business.car.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListView;

import com.torlevik.business.car.FleetScreenTest;
import com.torlevik.business.car.activity.BusinessLoginAct;
import com.torlevik.business.car.activity.BusinessMainAct;
import com.torlevik.business.car.utils.BusinessSharePrefUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fleet settings (kept on the phone, used by the screens) and logging out. */
public class FleetSettingsJobsTest extends FleetScreenTest {

    @Test
    public void settingsAndLogOut() {
        final BusinessMainAct main = logIn();
        click(main, R.id.llBottomTabTab2);
        // The statistics tab shows its empty message when the server has no data.
        waitForText(main, "暂无统计数据");
        click(main, R.id.llBottomTabTab3);
        // The settings list flattens to label and value lines in screen order, and the default
        // values show before anything is changed.
        assertTrue(screenText(main).contains("服务器\nfleet.example\n用户名\nzhang\n报警推送\n报警车辆自动居中\n"
                + "视频自动关闭时间\n1分钟\n自动播放\n10秒\n速度单位\nkm/h\n用户协议与隐私政策\n版本\n"));

        click(main, R.id.ll_speed_unit);
        // Each row opens an item dialog; the following check shows that item 1 of the speed unit
        // dialog is mph and item 2 of the video dialog is 5 minutes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(main, R.id.ll_auto_close_video);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitForText(main, "视频自动关闭时间\n5分钟\n自动播放\n10秒\n速度单位\nmph\n");

        // the speed of a car is now shown in miles an hour
        click(main, R.id.llBottomTabTab0);
        showOnMap(main, "粤B12345");
        map(main).performMarkerClick(map(main).getMapScreenMarkers().get(0));
        // A speed of 100 km/h is 100 / 1.609344 = 62.137 mph, which the panel prints with two
        // decimals as 62.14.
        fleet.moveDevice(TRUCK, 22.545, 114.052, 100f, 0f, "深圳市福田区");
        waitUntil("the speed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(main).contains("速度：\n62.14mph\n");
            }
        });

        click(main, R.id.llBottomTabTab3);
        click(main, R.id.ll_setting_log_out);
        AlertDialog logOut = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗？", shadowOf(logOut).getMessage().toString());
        // Confirming the dialog finishes the main screen and clears the saved login.
        logOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        assertTrue(main.isFinishing());
        assertEquals("", BusinessSharePrefUtils.getToken(app()));
        assertEquals("", BusinessSharePrefUtils.getAccountInfo(app()).getPassword());
        click(launch(MainTabActivity.class), R.id.bt_login_business_car);
        assertTrue(next() instanceof BusinessLoginAct);

        // the logged-out user's event poll ends: none of his reaches the server for longer than one poll waits
        waitUntil("the end of the event poll", new Callable<Boolean>() {
            @Override
            public Boolean call() throws InterruptedException {
                // Each call counts the user's polls, waits 1.5 s and passes only if none arrived
                // in the meantime, so the wait ends once polls have stopped for longer than one
                // poll waits.
                int polls = fleet.getPolls(USER);
                Thread.sleep(1500);
                return fleet.getPolls(USER) == polls;
            }
        });
        // This count is the baseline: the final assert shows that no poll from the old user
        // arrived while the new one logged in.
        int polls = fleet.getPolls(USER);

        // the next user, the lead of another team, sees only the car of that team
        fleet.addOrg(3, "福州分队", 1);
        fleet.addUser("lin", "Fz-2024", "林涛", "13900139000", 3, 901);
        fleet.addDevice(103, "闽A55555", 3);
        BusinessMainAct lead = logIn("lin", "Fz-2024", 1);
        click(lead, R.id.business_display_all_car);
        ExpandableListView tree = (ExpandableListView) lead.findViewById(R.id.business_car_list);
        tree.expandGroup(0);
        waitForText(lead, "闽A55555");
        // No plate of the first team appears anywhere on the lead's screen.
        assertFalse(screenText(lead).contains("粤B"));
        assertEquals(polls, fleet.getPolls(USER));
    }
}
