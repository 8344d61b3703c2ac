package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.DashcamScreenTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.service.HotService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashcam's settings screen changes the settings the dashcam holds. */
public class DashcamSettingsJobsTest extends DashcamScreenTest {

    private ActivityController<RecoderSettingActivity> controller;
    private RecoderSettingActivity settings;

    private void openSettings() {
        connect();
        controller = Robolectric.buildActivity(RecoderSettingActivity.class).setup();
        settings = controller.get();
        waitUntil("the settings", () -> screenText(settings).contains("1080P"));
    }

    /** Taps a switch and waits for the dashcam's answer and the screen's new reading of the settings. */
    private void toggle(int id) {
        int toasts = ShadowToast.shownToastCount();
        tap(settings.findViewById(id));
        waitUntil("the answer", () -> ShadowToast.shownToastCount() > toasts);
    }

    /** Taps a row that opens the list of choices, picks one and comes back to the settings. */
    private void choose(int row, String choice) {
        click(settings, row);
        Activity list = next();
        ListView choices = list.findViewById(R.id.lvChoices);
        choices.performItemClick(viewWithText(list, choice), shadowOf(choices).findIndexOfItemContainingText(choice), 0);
        waitUntil("the list to close", list::isFinishing);
        controller.pause().stop().restart().start().resume();
        waitUntil(choice + " on the settings screen", () -> screenText(settings).contains(choice));
    }

    @Test
    public void changeEachSetting() {
        openSettings();
        String[][] switches = {{"Vox.Menu.VideoSwitch"}, {"Vox.Menu.AudioSwitch"}, {"Vox.Menu.KeyToneSwitch"},
                {"Vox.Menu.DelayVideoSwitch"}, {"Vox.Menu.GSensorSwitch"}, {"Vox.Menu.TVOutSwitch"}};
        int[] ids = {R.id.video_onoff, R.id.radio_onoff, R.id.keypadtone_onoff, R.id.delayvideo_onoff,
                R.id.gsensor_onoff, R.id.output_onoff};
        for (int i = 0; i < ids.length; i++) {
            String before = dashcam.settings().get(switches[i][0]);
            toggle(ids[i]);
            assertEquals("设置成功", toast());
            String after = "on".equals(before) ? "off" : "on";
            assertEquals(switches[i][0], after, dashcam.settings().get(switches[i][0]));
        }
        waitUntil("the settings read again", () -> "on".equals(HotApplication.getRecoderSettingsBean().getTvOutSwitch()));

        choose(R.id.autooff_screen_time, "1分钟");
        assertEquals("1min", dashcam.settings().get("Vox.Menu.ScreensaverTrigger"));
        choose(R.id.screen_saver_model, "3分钟");
        assertEquals("3min", dashcam.settings().get("Vox.Menu.ScreensaverTrigger"));
        // both rows show the dashcam's one screensaver setting once it is read again
        TextView autoOff = (TextView) settings.findViewById(R.id.tv_autooff_screen_time);
        waitUntil("3分钟 on both rows", () -> "3分钟".equals(autoOff.getText().toString()));
        choose(R.id.videoquality, "720P");
        assertEquals("720P", dashcam.settings().get("Vox.Menu.VideoQuality"));
        choose(R.id.collision_sensitivity, "高");
        assertEquals("high", dashcam.settings().get("Vox.Menu.GSensorSensitivity"));
        choose(R.id.outputformat, "PAL");
        assertEquals("pal", dashcam.settings().get("Vox.Menu.TVOutFormat"));

        // closed, the screen no longer hears the service's Wi-Fi news
        settings.finish();
        controller.pause().stop().destroy();
        assertNull(HotService.getInstance().mWifiStateChangeListener);
    }

    @Test
    public void refusedWhileTheDashcamRecordsAnEmergencyClip() {
        openSettings();
        dashcam.recordClip("emergVideo", 60000);
        toggle(R.id.radio_onoff);
        assertEquals("设置失败", toast());
        assertTrue(dialogText().contains("记录仪正在紧急录像，请稍后再试"));
        assertEquals("on", dashcam.settings().get("Vox.Menu.AudioSwitch"));
    }

    @Test
    public void changeWifiNameAndPassword() {
        openSettings();
        click(settings, R.id.resetpasswd);
        Activity wifi = next();
        waitForText(wifi, "XH007_0012");
        ((EditText) wifi.findViewById(R.id.wifiname)).setText("MyCar_01");
        ((EditText) wifi.findViewById(R.id.wifipasswd)).setText("1234567");
        click(wifi, R.id.reset);
        clickDialog(R.id.tvAlertDialogPositive);
        assertEquals("密码必须为8个字符", toast());
        assertEquals("12345678", dashcam.settings().get("Net.WIFI_AP.CryptoKey"));

        ((EditText) wifi.findViewById(R.id.wifipasswd)).setText("87654321");
        click(wifi, R.id.reset);
        clickDialog(R.id.tvAlertDialogPositive);
        waitUntil("the wifi screen to close", wifi::isFinishing);
        assertEquals("设置成功", toast());
        assertEquals("MyCar_01", dashcam.settings().get("Net.WIFI_AP.SSID"));
        assertEquals("87654321", dashcam.settings().get("Net.WIFI_AP.CryptoKey"));
    }

    @Test
    public void syncTheClockAndRestoreFactorySettings() throws Exception {
        openSettings();
        // the dashcam's clock has run off to 2019
        HttpURLConnection wrong = (HttpURLConnection) new URL("http://192.72.1.1/cgi-bin/Config.cgi?action=set"
                + "&property=Vox.Menu.TimeSettings&value=2019$01$01$00$00$00").openConnection();
        assertEquals(200, wrong.getResponseCode());
        int toasts = ShadowToast.shownToastCount();
        click(settings, R.id.synctime);
        waitUntil("the answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("设置成功", toast());
        assertTrue(Math.abs(dashcam.clock() - System.currentTimeMillis()) < 5000);

        choose(R.id.videoquality, "480P");
        toggle(R.id.radio_onoff);
        int before = ShadowToast.shownToastCount();
        click(settings, R.id.restore_factory);
        assertTrue(dialogText().contains("确定要恢复出厂设置吗？"));
        clickDialog(R.id.tvAlertDialogPositive);
        waitUntil("the answer", () -> ShadowToast.shownToastCount() > before);
        assertEquals("设置成功", toast());
        assertEquals("1080P", dashcam.settings().get("Vox.Menu.VideoQuality"));
        assertEquals("on", dashcam.settings().get("Vox.Menu.AudioSwitch"));
        waitUntil("the defaults on the screen", () -> screenText(settings).contains("1080P"));
    }
}
