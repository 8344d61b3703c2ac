/*
 * Manages saved dashcams from the Home tab. Connecting to two Dashcam objects in turn saves two
 * devices in SharedPrefUtils; one is then renamed, reordered by dragging and deleted by swiping,
 * and the remaining one is reconnected. Each step is checked both on screen and in the saved list.
 * Activities started for a result are driven by hand: the test captures the intent, launches the
 * activity itself and hands the result back to MainTabActivity. The touch helpers post raw
 * MotionEvents to the ListView and idle the main looper after each, so the list's handlers run
 * before the next step reads the screen.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.DashcamHomeTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ConnectWifiActivity;
import com.torlevik.dvr.hot.act.EditTextInfoActivity;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.dashcam.Dashcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashcams connected before, on the Home tab: rename, reorder, delete, reconnect. */
public class SavedDevicesJobTest extends DashcamHomeTest {

    @Test
    public void manageSavedDevices() throws Exception {
        // the user has connected the XH007 and then an XH006
        connect();
        dashcam.stop();
        Dashcam xh006 = Dashcam.start(Dashcam.Family.XH006, "192.72.1.1");
        // The SSID carries its own quotes, the form WifiInfo.getSSID reports for a UTF-8 network
        // name.
        joinWifi("\"XH006_0012\"", "192.72.1.100");
        launch(ConnectWifiActivity.class);
        pass(500);
        waitUntil("the XH006 saved", () -> SharedPrefUtils.getHistoryDeviceInfoList(app()).size() == 2);
        shadowOf(app()).clearNextStartedActivities();

        MainTabActivity main = launch(MainTabActivity.class);
        waitForText(main, "记录仪XH007\nXH006_0012\n进入记录仪");

        // rename the device shown
        click(main, R.id.recoder_option);
        menu("重命名");
        Intent editing = shadowOf(app()).getNextStartedActivity();
        // The test launches the edit screen from the captured intent itself, then calls
        // onForwardClick and passes its result code and intent to main through receiveResult;
        // idling the looper lets main apply the new name.
        EditTextInfoActivity edit = launch(EditTextInfoActivity.class, editing);
        ((EditText) edit.findViewById(R.id.etEditTextInfo)).setText("后车记录仪");
        edit.onForwardClick(null);
        shadowOf(main).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(main, "后车记录仪\nXH006_0012");

        // reorder: the XH007 goes first
        click(main, R.id.recoder_option);
        menu("设备列表");
        Activity list = next();
        waitForText(list, "1\n后车记录仪-XH006\n连接\n2\nXH00719050100012");
        ListView rows = (ListView) list.findViewById(R.id.lv_edit);
        drag(rows, 1, 0);
        waitForText(list, "1\nXH00719050100012\n连接\n2\n后车记录仪-XH006");
        assertEquals("XH00719050100012", SharedPrefUtils.getIsReverseHistoryDeviceInfoList(app()).get(0).getBarcode());

        // delete the XH006: slide its row to the left and tap the button it uncovers
        slideLeft(rows, 1);
        ViewGroup row = (ViewGroup) rows.getChildAt(1);
        // The button the swipe uncovers is taken to be the row's last child, so this depends on
        // the row layout's order.
        row.getChildAt(row.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getCount());
        List<DeviceInfoModel> saved = SharedPrefUtils.getHistoryDeviceInfoList(app());
        assertEquals(1, saved.size());
        assertEquals("XH00719050100012", saved.get(0).getBarcode());
        // Once the list screen finishes and the looper runs, Home shows the one device left, now
        // with the XH007's network name.
        list.finish();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(main, "记录仪XH007\nXH007_0012\n进入记录仪");

        // reconnect to the XH007
        xh006.stop();
        // Assigned to the shared dashcam field rather than to a local variable.
        dashcam = Dashcam.start(Dashcam.Family.HOT, "192.72.1.1");
        joinWifi("\"XH007_0012\"", "192.72.1.100");
        click(main, R.id.btn_connect);
        Activity connect = next();
        pass(500);
        // The connect screen finishes once it has connected; the next intent it started must open
        // RecordDeviceActivity.
        waitUntil("the live screen", connect::isFinishing);
        assertEquals(RecordDeviceActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps an item of the menu showing at the bottom. */
    private static void menu(String item) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        ListView items = (ListView) dialogs.get(dialogs.size() - 1).findViewById(R.id.lvBottomMenu);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.performItemClick(items.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Holds a row's drag handle and moves the finger onto another row. */
    private static void drag(ListView rows, int from, int to) {
        View row = rows.getChildAt(from);
        View handle = row.findViewById(R.id.ll_drag);
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float toY = rows.getChildAt(to).getTop() + row.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        touch(rows, MotionEvent.ACTION_MOVE, x, toY);
        touch(rows, MotionEvent.ACTION_UP, x, toY);
    }

    /**
     * A 30%-of-width swipe from 60% to 30% of the row's width, at its middle height; for a
     * 1000-pixel row, that is from 600 to 300.
     */
    private static void slideLeft(ListView rows, int position) {
        View row = rows.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, row.getWidth() * 0.6f, y);
        touch(rows, MotionEvent.ACTION_MOVE, row.getWidth() * 0.3f, y);
        touch(rows, MotionEvent.ACTION_UP, row.getWidth() * 0.3f, y);
    }

    /**
     * Each event gets its own downTime equal to its eventTime and no meta state. It goes to the
     * ListView so the list routes it. recycle returns it to the pool once dispatched, and idling
     * runs whatever the touch posted.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
