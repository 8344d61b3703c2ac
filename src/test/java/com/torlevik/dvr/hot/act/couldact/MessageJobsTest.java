package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.appadapter.NettyMsgAdapter;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: the device's events pushed to its owner are kept, listed newest first and open their screen. */
public class MessageJobsTest extends CloudJobTest {

    @Test
    public void pushedAlarmsListedAndOpened() {
        logIn();
        Device device = myDevice("GT8A5801", "GT8");
        MainTabActivity main = openCloudTab();
        device.setAcc(false);
        device.report(4);
        device.report(6);
        waitUntil("all kept", () -> SharedPrefUtils.getNettyMessageList(app()).size() == 3);
        click(main, R.id.llBottomTabTab3);
        clickText(main, "我的消息");
        Activity messages = nextScreen();
        String text = screenText(messages);
        assertTrue(text, text.indexOf("低电压报警") < text.indexOf("熄火提醒")
                && text.contains("GT8A5801车辆已熄火\n广东省深圳市福田区深南大道"));

        // a low-voltage message opens nothing; the engine-off one opens the car's pictures
        clickText(messages, "低电压报警");
        assertNull(shadowOf(app()).getNextStartedActivity());
        clickText(messages, "熄火提醒");
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(CheckGTCurrentPicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("GT8A5801", opened.getStringExtra("barcode"));

        // kept: the message centre opened again, here from the notification's link, lists them
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("alimsg://com.torlevik.dvr.hot/conversation?conversationType=1&targetId=GT8A5801&title=msg"));
        assertEquals(MainTabActivity.class.getName(),
                app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        try {
            tabs.newIntent(link);
            Activity again = nextScreen();
            assertEquals(ALiMsgReceiveActivity.class, again.getClass());
            waitForText(again, "低电压报警");
            RecyclerView list = (RecyclerView) again.findViewById(R.id.rv_news_list);
            assertEquals(3, list.getAdapter().getItemCount());

            // the newest deleted (long-pressed, then its delete icon): the rest stay newest first when opened again
            ((NettyMsgAdapter) list.getAdapter()).setItemChecked(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(0).findViewById(R.id.iv_del).performClick();
            again.finish();
            tabs.newIntent(link);
            Activity third = nextScreen();
            waitForText(third, "低电压报警");
            text = screenText(third);
            assertTrue(text, text.indexOf("低电压报警") < text.indexOf("熄火提醒"));
            assertEquals(2, ((RecyclerView) third.findViewById(R.id.rv_news_list)).getAdapter().getItemCount());
        } finally {
            tabs.pause().stop().destroy();
        }
    }
}
