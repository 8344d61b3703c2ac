/*
 * End-to-end tests for the device settings screen reached from the cloud tab. A GT8 test changes
 * upload intervals, the engine-off photo and the car model, reopens the screen to see the saved
 * values, then reboots the device and uploads its log. A GT5 test toggles recording options,
 * formats the card, reopens the screen and sends phone hotspot details. Each change is checked on
 * the device record in the cloud. choose picks values from a popup list, and shown reads which
 * choice button is selected from its background drawable.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device settings from the cloud tab: the GT8's upload settings, reboot and log; the GT5's recording and hotspot. */
public class DeviceSetupJobsTest extends CloudJobTest {

    /** Upload intervals, engine-off photo and car model saved, shown again when the screen opens; reboot; log. */
    @Test
    public void settingsRebootAndLog() {
        // Sign in before the device is bound.
        logIn();
        final Device device = myDevice("GT8A5401", "GT8");
        MainTabActivity main = openCloudTab();
        clickText(main, "设备设置");
        final Activity setup = nextScreen();
        // These lines are the defaults the screen loads from the device.
        waitForText(setup, "型号\nGT8");
        waitForText(setup, "照片上传间隔\n10分钟");
        assertTrue(((CheckBox) setup.findViewById(R.id.chokePhoto)).isChecked());

        // Each choice is checked on screen by choose; it reaches the cloud only when the form is
        // saved.
        choose(setup, R.id.uploadPicTime, "30分钟");
        choose(setup, R.id.uploadLocalTime, "30秒");
        // Clears earlier toasts, so the one read next comes from this action.
        ShadowToast.reset();
        click(setup, R.id.chokePhoto);
        // the switch goes to the device, then the whole form is saved
        waitUntil("engine-off photo off", () -> device.chokePhoto == 0 && "提交成功".equals(toast()));
        ShadowToast.reset();
        ((EditText) setup.findViewById(R.id.carType)).setText("比亚迪汉");
        clickText(setup, "保存设置");
        // Saving closes the screen, so its finishing shows the save went through.
        waitUntil("saved", setup::isFinishing);
        assertEquals("提交成功", toast());
        // Both fields hold 30, one in minutes and the other in seconds, as chosen.
        assertEquals(30, device.uploadImageInterval);
        assertEquals(30, device.uploadLocationInterval);
        assertEquals("比亚迪汉", device.carModel);

        // A fresh screen, which has to read the saved values back from the cloud.
        clickText(main, "设备设置");
        Activity again = nextScreen();
        waitForText(again, "比亚迪汉");
        String shown = screenText(again);
        assertTrue(shown, shown.contains("照片上传间隔\n30分钟") && shown.contains("位置上传间隔\n30秒"));
        assertFalse(((CheckBox) again.findViewById(R.id.chokePhoto)).isChecked());

        clickText(again, "重启设备");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("确定要重启设备吗？"));
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("rebooted", () -> device.reboots == 1);
        clickText(again, "上传设备日志");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("log uploaded", () -> device.logs.size() == 1);
        // The log path is served under /static; the file must exist in the cloud.
        assertTrue(cloud.file("/static" + device.logs.get(0)) != null);
    }

    /** GT5: sound off, time-lapse on for 8 hours at voltage B, quick G-sensor, card formatted; shown again; hotspot. */
    @Test
    public void gt5RecordingAndHotspot() {
        // Sign in before the device is bound.
        logIn();
        final Device device = myDevice("GT5A5402", "GT5");
        MainTabActivity main = openCloudTab();
        clickText(main, "设备设置");
        final Activity setup = nextScreen();
        final CheckBox sound = (CheckBox) setup.findViewById(R.id.switch_sound_set);
        // Sound is on by default, so the box being checked shows the state has loaded.
        waitUntil("the device's state", sound::isChecked);
        waitForText(setup, "录像设置\n录音");

        click(setup, R.id.switch_sound_set);
        waitUntil("sound off", () -> !device.recordSound);
        click(setup, R.id.switch_timelapse_set);
        waitUntil("time-lapse on", () -> device.timelapseRecord);
        clickText(setup, "8小时");
        // The device keeps each choice as a code rather than as hours or a label.
        waitUntil("8 hours", () -> device.timelapseDuration == 3);
        clickText(setup, "B档");
        waitUntil("voltage B", () -> device.timelapseVoltage == 2);
        clickText(setup, "灵敏");
        waitUntil("quick", () -> device.sensorSensitivity == 3);
        clickText(setup, "格式化");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        // Formatting empties the device's card.
        waitUntil("formatted", device.card::isEmpty);
        setup.finish();

        clickText(main, "设备设置");
        Activity again = nextScreen();
        final CheckBox soundAgain = (CheckBox) again.findViewById(R.id.switch_sound_set);
        // The screen loads the state asynchronously; the chosen sensitivity button being marked
        // shows it has finished.
        waitUntil("the device's state", () -> shown(again, R.id.btn_sensitivity_quick));
        assertFalse(soundAgain.isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.switch_timelapse_set)).isChecked());
        assertTrue(shown(again, R.id.btn_eight_hours) && shown(again, R.id.btn_type_b));
        // Only the chosen duration is marked.
        assertFalse(shown(again, R.id.btn_two_hours));

        clickText(again, "连接手机热点");
        Activity hotspot = next();
        ((EditText) hotspot.findViewById(R.id.wifiname)).setText("MyPhone");
        ((EditText) hotspot.findViewById(R.id.wifipasswd)).setText("12345678");
        // Clears earlier toasts so the success read next is from this send.
        ShadowToast.reset();
        clickText(hotspot, "发送到设备");
        waitUntil("sent", () -> "提交成功".equals(toast()));
        // Name and password are sent joined by ';'.
        assertEquals("MyPhone;12345678", device.hotspot);
    }

    /** Opens the list under the value and taps the item showing this text. */
    private void choose(Activity activity, int valueView, String item) {
        click(activity, valueView);
        // The popup's content view is taken to be the ListView of values.
        ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Every item equal to the text is clicked, not only the first.
            if (item.equals(list.getItemAtPosition(i))) {
                // There is no row view; the position is also passed as the id.
                list.performItemClick(null, i, i);
            }
        }
        // The value view shows the chosen item once the click is handled.
        assertEquals(item, ((TextView) activity.findViewById(valueView)).getText().toString());
    }

    /** Whether the choice button is shown as the one chosen. */
    private static boolean shown(Activity activity, int button) {
        View view = activity.findViewById(button);
        // A button counts as chosen when its background was created from the selected-frame
        // drawable.
        return shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.frame_bg_select_gt5;
    }
}
