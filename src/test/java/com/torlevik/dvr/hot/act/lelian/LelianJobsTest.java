/*
 * These tests drive the app against a Dashcam of the LELIAN family at 192.72.1.1. startLelian
 * mounts external storage, installs the media provider, starts the dashcam, registers it at a
 * second address and makes the phone look joined to its Wi-Fi; stopLelian undoes this in reverse.
 * connect walks the Home tab's add-device path, starts by hand the HotService the connect screen
 * asked for, and returns the live screen; online also waits for the stream. Each test then acts on
 * screens and checks both what they show and the dashcam's own recording state, files, settings
 * and received commands.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.torlevik.dvr.hot.MediaIndex;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInNetwork;
import standin.dashcam.Dashcam;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Lelian XH003, from the Home tab: connect, live view, recording, a photo, its files, its settings. */
public class LelianJobsTest extends ScreenTest {

    /**
     * Created fresh for each test in startLelian and stopped in stopLelian; tests read it to
     * confirm what the app actually sent.
     */
    private Dashcam dashcam;
    /**
     * Stays null unless connect runs, as in aWifiThatIsNoXh003IsRefused, so stopLelian must check
     * it before destroying.
     */
    private ServiceController<HotService> service;
    /**
     * Set by connect and read after the live screen is left, to check what the Home tab then
     * lists.
     */
    private MainTabActivity main;

    @Before
    public void startLelian() throws Exception {
        // A static field keeps its value across tests in the same process, so it is set here to
        // give every test the same starting value.
        RecordDeviceActivity.isOnDestroy = true;
        // Tests expect downloads and photos as files under FileUtil.getSaveFolder(), so external
        // storage must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        allowStartPermissions();
        dashcam = Dashcam.start(Dashcam.Family.LELIAN, "192.72.1.1");
        // after a download the file screen addresses the recorder as 203.0.113.1, the XH003's own address in the app
        StandInNetwork.get().register("203.0.113.1", dashcam);
        joinWifi(dashcam.settings().get("Net.WIFI_AP.SSID"), "192.72.1.100");
    }

    @After
    public void stopLelian() {
        // the screens close before the system stops the service, as on a phone
        closeScreens();
        if (service != null) {
            service.destroy();
        }
        // Teardown runs in reverse of setup: the address is unregistered before the dashcam it
        // points to is stopped.
        StandInNetwork.get().unregister("203.0.113.1");
        dashcam.stop();
    }

    /**
     * Fakes a joined Wi-Fi on three fronts: the connection info the WifiManager reports, a saved
     * network configuration, and an active connected TYPE_WIFI network in the ConnectivityManager.
     */
    private void joinWifi(String ssid, String ip) throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifi).setNetworkId(1);
        WifiManager wifiManager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        WifiConfiguration config = new WifiConfiguration();
        // Android stores a plain-text SSID in WifiConfiguration wrapped in double quotes, so the
        // quotes are added here.
        config.SSID = "\"" + ssid + "\"";
        wifiManager.addNetwork(config);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** From the Home tab: add a device, the XH003 kind, and let the connect screen find it; gives the live screen. */
    private LelianRecordDeviceActivity connect() {
        main = launch(MainTabActivity.class);
        click(main, R.id.bt_add);
        Activity type = next();
        // Launches the connect screen with the intent from choosing ll_record_type_add on the
        // device-type screen, so it starts in that mode.
        Activity connect = launch(LelianConnectWifiActivity.class, choose(type, R.id.ll_record_type_add));
        // Robolectric records started services but does not run them, so the test takes the intent
        // the connect screen sent and builds the service from it.
        Intent started = shadowOf(app()).getNextStartedService();
        // The service goes through create and then onStartCommand with flags 0 and startId 1, as
        // the system would do after a start.
        service = Robolectric.buildService(HotService.class, started).create().startCommand(0, 1);
        pass(500);
        // Peeks without taking the intent, so next() below still receives the live screen.
        waitUntil("the live screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // The connect screen must finish itself, so that going back from the live screen does not
        // return to it.
        assertTrue(connect.isFinishing());
        // The cast fails the test if a different screen was started.
        return (LelianRecordDeviceActivity) next();
    }

    /** The live screen once the stream runs. */
    private LelianRecordDeviceActivity online() {
        LelianRecordDeviceActivity live = connect();
        pass(2000);
        // Both conditions must hold: the screen's static online flag is set, and the overlay over
        // the picture has gone.
        waitUntil("the live view", () -> LelianRecordDeviceActivity.isRecordDeviceOnling
                && live.findViewById(R.id.ll_record_view).getVisibility() == View.GONE);
        return live;
    }

    /** How many of these lines the app has read from the device's status socket, as it logs them. */
    private static long statusLines(String line) {
        return ShadowLog.getLogsForTag("LelianSocket").stream().filter(log -> log.msg.contains("====" + line)).count();
    }

    /** The visible page (fragment) of the live screen. */
    private static View page(LelianRecordDeviceActivity live) {
        for (Fragment fragment : live.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView();
            }
        }
        // Failing here names the problem at once, rather than a NullPointerException turning up at
        // a later findViewById.
        throw new AssertionError("no page shows");
    }

    @Test
    public void connectAndWatchLive() {
        LelianRecordDeviceActivity live = connect();
        // The stored barcode is the model name, not a serial number.
        assertEquals("XH003", SharedPrefUtils.getCurrentDeviceInfo(app()).getBarcode());
        // Before the stream runs, the screen shows the SSID in quotes, the offline marker and the
        // three actions.
        waitForText(live, "\"XH003_0A1B\"\n设备离线\n拍照\n录像\n相册");
        // the live path is read from the device, then the stream plays
        pass(2000);
        waitUntil("the live view", () -> live.findViewById(R.id.ll_record_view).getVisibility() == View.GONE);
        // The player's source is checked, not just the screen, to confirm the stream path that was
        // read from the device.
        assertEquals("rtsp://192.72.1.1/liveRTSP/av4", IjkMediaPlayer.lastPlayer().getDataSource());
        assertFalse(screenText(live).contains("设备离线"));
        // The dashcam is recording merely from connecting; no test step switched it on.
        assertTrue(dashcam.recording());

        click(live, R.id.ll_full_screen_);
        Activity full = next();
        waitForText(full, "实时画面");
        pass(2000);
        // The full-screen view opens the same RTSP path again rather than some other stream.
        assertEquals("rtsp://192.72.1.1/liveRTSP/av4", IjkMediaPlayer.lastPlayer().getDataSource());
        assertTrue(IjkMediaPlayer.lastPlayer().isPlaying());
        // (?s) lets the dot match newlines, so a yyyy-MM-dd HH:mm:ss stamp is found anywhere in
        // the joined screen text.
        assertTrue(screenText(full).matches("(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.*"));
        // the Home tab keeps the XH003 to connect again
        waitForText(main, "记录仪XH003\nXH003\n进入记录仪");
    }

    @Test
    public void stopAndStartRecording() throws Exception {
        LelianRecordDeviceActivity live = online();
        assertTrue(dashcam.recording());
        // the screen switches recording on as it resumes and again as it comes online; the user's tap comes after the
        // device has taken both, and the app knows the device records, so the tap stops it
        waitUntil("the screen's record-on", () -> Collections.frequency(dashcam.commands(), "Video=recordon") == 2);
        // The app's static flag shows that it learned the recording state from the status line,
        // which is what makes the next tap a stop.
        waitUntil("the status line", () -> HotApplication.isRecordLelian);
        // Switches to the recording page first, because page() returns whichever page is visible
        // and the button is looked up there.
        tap(live, "录像");
        ImageButton button = (ImageButton) page(live).findViewById(R.id.circle_takephoto);
        button.performClick();
        waitUntil("recording to stop", () -> "已关闭录像".equals(toast()));
        assertFalse(dashcam.recording());
        // The icon is checked by the resource it was created from: after a stop it shows
        // circle_record_stop.
        assertEquals(R.drawable.circle_record_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        waitUntil("the status line", () -> !HotApplication.isRecordLelian);
        // the driver starts recording with the device's own button; the app hears it on the status socket
        long heard = statusLines("VideoRecord=ON");
        dashcam.record(true);
        waitUntil("the status line", () -> statusLines("VideoRecord=ON") > heard);
        // so the next tap stops it
        pass(1000);
        // Clears the earlier identical toast, so the wait below can only be met by a toast from
        // this click.
        ShadowToast.reset();
        button.performClick();
        waitUntil("recording to stop again", () -> "已关闭录像".equals(toast()));
        assertFalse(dashcam.recording());
        pass(1000);
        // No reset is needed before this click, because the toast it waits for differs from the
        // last one.
        button.performClick();
        waitUntil("recording to start", () -> "已开启录像".equals(toast()));
        assertTrue(dashcam.recording());
        // After recording starts, the icon returns to circle_record.
        assertEquals(R.drawable.circle_record, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void takeAPhoto() {
        LelianRecordDeviceActivity live = online();
        // Comparing the dashcam's file list before and after isolates the file the shutter made.
        List<String> before = dashcam.fileNames();
        ImageButton shutter = (ImageButton) page(live).findViewById(R.id.circle_takephoto);
        shutter.performClick();
        waitUntil("the capture", () -> "拍照成功".equals(toast()));
        List<String> taken = new ArrayList<>(dashcam.fileNames());
        taken.removeAll(before);
        assertEquals(1, taken.size());
        pass(1000);
        waitUntil("the photo on the phone", () -> "照片已保存".equals(toast()));
        // Strips the card folder: Photo/NAME becomes NAME, which is then expected in the model's
        // Photo folder on the phone.
        String name = taken.get(0).substring("Photo/".length());
        assertTrue(new File(FileUtil.getSaveFolder(), "XH003/Photo/" + name).isFile());
        tap(live, "相册");
        waitUntil("the album", () -> screenText(live).contains(name));
    }

    @Test
    public void filesOnTheCardAndOnThePhone() {
        LelianRecordDeviceActivity live = online();
        // The card's sample files are named by day, so names are built from today and yesterday in
        // yyyyMMdd, in Locale.US so the digits do not depend on the device locale.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Goes back 86,400,000 ms, one day.
        String before = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        // The clip is today's, with the name <today>_090000.MOV; the photo is yesterday's,
        // <yesterday>_080200.JPG.
        String clip = day + "_090000.MOV";
        String photo = before + "_080200.JPG";
        // the album's first tile opens the card
        tap(live, "相册");
        pass(100);
        GridView album = (GridView) page(live).findViewById(R.id.gridview);
        album.performItemClick(album.getChildAt(0), 0, 0);
        Activity browser = next();
        waitUntil("the photos on the card", () -> screenText(browser).contains(photo));
        tap(browser, photo);
        Activity preview = next();
        assertEquals(LelianShowPhotoPreviewActivity.class, preview.getClass());
        // The preview receives its photo list as a serializable extra; the first entry's front
        // path is the photo's HTTP address on the card.
        List<PhotoGraphBean> shown = (List<PhotoGraphBean>) preview.getIntent().getSerializableExtra("photo_list");
        assertEquals("http://192.72.1.1/SD/Photo/" + photo, shown.get(0).getFrontpath());
        // The preview is closed so later taps act on the browser again.
        preview.finish();
        tap(browser, "下载");
        File saved = new File(FileUtil.getSaveFolder(), "XH003/Photo/" + photo);
        // the size shown is the photo's on the card; its bytes depend on its name, so on the day
        waitUntil("the photo's download", () -> screenText(browser).contains(photo + "\n" + saved.length() + "\n已下载"));
        assertTrue(saved.isFile());

        tap(browser, "普通视频");
        waitUntil("the clips on the card", () -> screenText(browser).contains(clip));
        // Both clips are listed at 16.03K, with today's above yesterday's, so the newest comes
        // first.
        assertTrue(screenText(browser).contains(clip + "\n16.03K\n下载\n" + before + "_080000.MOV\n16.03K\n下载"));
        tap(browser, "下载");
        waitUntil("the clip's download", () -> screenText(browser).contains(clip + "\n16.03K\n已下载"));
        File copy = new File(FileUtil.getSaveFolder(), "XH003/Normal/" + clip);
        assertTrue(copy.isFile());
        // Tapping a downloaded clip plays it, and the player's source must be the local copy
        // rather than the card's address.
        tap(browser, clip);
        Activity player = next();
        waitForText(player, clip);
        assertEquals(copy.getPath(), IjkMediaPlayer.lastPlayer().getDataSource());
        player.finish();

        // the floating button opens the copies on the phone, where the clip is deleted
        View floating = browser.findViewById(R.id.dragImg);
        // The floating button is draggable and reacts to touches, not clicks, so a DOWN and an UP
        // are sent at its centre to its parent frame.
        float x = floating.getLeft() + floating.getWidth() / 2f;
        float y = floating.getTop() + floating.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ViewGroup frame = (ViewGroup) floating.getParent();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms later at the same point, so no movement is seen and it counts as a
        // tap, not a drag.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Activity copies = next();
        waitUntil("the photo on the phone", () -> screenText(copies).contains(photo));
        tap(copies, "普通视频");
        waitUntil("the clip on the phone", () -> screenText(copies).contains(clip));
        tap(copies, "编辑");
        View tile = find(copies.getWindow().getDecorView(), clip);
        // The text view sits inside the tile, and the tile inside the grid, so two getParent calls
        // reach the grid.
        GridView grid = (GridView) tile.getParent().getParent();
        // Uses the tile's child index as the item position, which selects that clip in edit mode.
        grid.performItemClick((View) tile.getParent(), grid.indexOfChild((View) tile.getParent()), 0);
        tap(copies, "删除");
        // Confirms the delete dialog through its sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("the clip to go", () -> !screenText(copies).contains(clip));
        // Deleting on the phone removes only the local copy; the clip must still exist on the
        // card.
        assertFalse(copy.exists());
        assertTrue(dashcam.fileNames().contains("Normal/" + clip));
    }

    @Test
    public void changeASetting() throws Exception {
        LelianRecordDeviceActivity live = online();
        click(live, R.id.recoder_option);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The activity is built from the captured intent with a controller kept, so the test can
        // pause and resume it later.
        ActivityController<LelianRecoderSettingActivity> settings =
                Robolectric.buildActivity(LelianRecoderSettingActivity.class, intent).setup();
        // the screen asks for the menu values, the Wi-Fi key and the card, a second apart; all have come
        pass(3000);
        // Waits for the card figure and also for the private getSettingFlag, read by reflection,
        // which is set once the settings have been received.
        waitUntil("the settings", () -> screenText(settings.get()).contains("2950/3000")
                && ReflectionHelpers.<Boolean>getField(settings.get(), "getSettingFlag"));
        // the device stops recording while its settings are open
        assertFalse(dashcam.recording());

        tap(settings.get(), "循环录像");
        Activity choices = next();
        ListView list = (ListView) choices.findViewById(R.id.lvChoices);
        // The second row of the looping choices is expected to send 3MIN to the device.
        list.performItemClick(list.getChildAt(1), 1, 0);
        waitUntil("the choice to be sent", () -> choices.isFinishing());
        assertEquals("3MIN", dashcam.settings().get("Camera.Menu.LoopingVideo"));
        // The new value is asserted only after a pause and resume of the settings screen.
        settings.pause().resume();
        waitForText(settings.get(), "循环录像\n3分钟");

        View sound = settings.get().findViewById(R.id.soundrecord_onoff);
        long now = SystemClock.uptimeMillis();
        // The switch is worked by touch events at (5, 5) inside it, a tap with no movement; this
        // turns sound recording OFF.
        sound.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sound.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil("the switch to be set", () -> "设置成功".equals(toast()));
        assertEquals("OFF", dashcam.settings().get("Camera.Menu.SoundRecord"));
    }

    @Test
    public void changeTheWifiPassword() {
        LelianRecordDeviceActivity live = online();
        click(live, R.id.recoder_option);
        Activity settings = next();
        pass(3000);
        // Waits until the current key, 12345678, has been read from the device.
        waitUntil("the settings", () -> screenText(settings).contains("12345678"));
        tap(settings, "WiFi密码(8位)");
        Activity wifi = next();
        EditText password = (EditText) wifi.findViewById(R.id.wifipasswd);
        assertEquals("12345678", password.getText().toString());
        // a password that is not 8 characters is refused on the phone
        password.setText("1234567");
        click(wifi, R.id.reset);
        // The change goes through only after its confirm dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertDialogPositive).performClick();
        assertEquals("密码必须为8个字符", toast());
        assertEquals("12345678", dashcam.settings().get("Net.WIFI_AP.CryptoKey"));

        password.setText("87654321");
        click(wifi, R.id.reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertDialogPositive).performClick();
        waitUntil("the new password", () -> "87654321".equals(dashcam.settings().get("Net.WIFI_AP.CryptoKey")));
        // After a successful change, both the password screen and the live screen are expected to
        // close.
        waitUntil("the screens to close", () -> wifi.isFinishing() && live.isFinishing());
    }

    @Test
    public void aWifiThatIsNoXh003IsRefused() throws Exception {
        joinWifi("Home", "192.168.0.5");
        // Opens the connect screen directly with createIntent(app(), 1), so connect() and its
        // service are never used and stopLelian skips the service.
        Activity connect = launch(LelianConnectWifiActivity.class, LelianConnectWifiActivity.createIntent(app(), 1));
        pass(500);
        assertEquals("当前连接设备不是 XH003 机型！！！", toast());
        pass(3000);
        waitForText(connect, "去设置");
        // Nothing is saved as the current device and no further screen is started.
        assertNull(SharedPrefUtils.getCurrentDeviceInfo(app()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
