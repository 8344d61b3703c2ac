/*
 * Runs a fake CQ T90 dashcam through the phone app from the Home tab: connecting, taking a photo,
 * downloading a rear clip, changing a recording setting and the Wi-Fi password, losing heartbeats,
 * updating firmware, opening help and listing the photos copied to the phone. Each test starts
 * with connectFromHome, which goes through the shared home flow and then waits on the T90 screen's
 * static connected flag, so later steps can talk to the device. Results are checked on both sides.
 * On the dashcam side these are its settings, clock, file names and burned firmware. On the phone
 * side they are the files the app saves in a CQ subtree of its save folder, which mirrors the
 * camera's paths.
 */
package com.torlevik.cq;

import android.app.Activity;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torlevik.dvr.hot.DashcamHomeTest;
import com.torlevik.dvr.hot.MediaIndex;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.dashcam.Dashcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CQ T90, from the Home tab: connect, a photo, its files, a setting, the heartbeat. */
public class CqJobsTest extends DashcamHomeTest {

    @Override
    protected Dashcam.Family family() {
        // The family tells the shared base which fake dashcam to run, here the T90.
        return Dashcam.Family.CQ_T90;
    }

    /** From the Home tab: add a T90; its connect screen reads the device and opens the T90's screen, which connects. */
    private CqRecordDeviceActivity connectFromHome() {
        CqRecordDeviceActivity device =
                (CqRecordDeviceActivity) connectFromHome(CqConnectWifhotActivity.class, R.id.ll_t90_type);
        // isConnectDevice is a static flag of the device screen, and the screen is returned only
        // once the flag is true.
        waitUntil("the connection", () -> CqRecordDeviceActivity.isConnectDevice);
        return device;
    }

    @Test
    public void connect() {
        CqRecordDeviceActivity device = connectFromHome();
        // connected as the app's phone, the clock set to the phone's
        assertEquals("on", dashcam.settings().get("Vox.Menu.ConnectedCzx"));
        // The clocks must agree within 5 seconds, which allows for the time the connect flow
        // takes.
        assertTrue(Math.abs(dashcam.clock() - System.currentTimeMillis()) < 5000);
        // The device's barcode is stored in shared preferences as the current device.
        assertEquals("T9019050100034", SharedPrefUtils.getCurrentDeviceInfo(app()).getBarcode());
        assertTrue(screenText(device).contains("设备在线\n"));
        assertTrue(screenText(device).contains("T9019050100034\n"));
    }

    @Test
    public void takeAPhoto() {
        CqRecordDeviceActivity device = connectFromHome();
        List<String> before = dashcam.fileNames();
        click(device, R.id.circle_takephoto);
        waitUntil("the photo on the phone", () -> "照片已保存".equals(toast()));
        // New files are found by removing the names seen before the tap, and the T90 writes two
        // files for one photo.
        List<String> taken = new ArrayList<>(dashcam.fileNames());
        taken.removeAll(before);
        assertEquals(2, taken.size());
        // The first new path splits into folder, camera and two more parts. For example,
        // DVRPhoto/Front/a/b is saved on the phone as CQ/DVRPhoto/Front/a_b, with the last two
        // parts joined by an underscore.
        String[] front = taken.get(0).split("/");
        assertEquals("DVRPhoto/Front", front[0] + "/" + front[1]);
        assertTrue(new File(FileUtil.getSaveFolder(), "CQ/DVRPhoto/Front/" + front[2] + "_" + front[3]).isFile());
    }

    @Test
    public void rearCameraFilesDownloadedToThePhone() {
        CqRecordDeviceActivity device = connectFromHome();
        Activity browser = openRearVideos(device, CqRecorderFileBrowser.class);
        RecyclerView rows = visible(browser, R.id.lv_files);
        waitUntil("the clips", () -> rows.getChildCount() > 0);
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.fname)).getText().toString();
        // The clip's path on the camera is found by matching the row's name against the dashcam's
        // rear files, and its third part is used to build the phone path.
        String day = dashcam.fileNames().stream().filter(f -> f.startsWith("DVR/Rear/") && f.endsWith("/" + name))
                .findFirst().get().split("/")[2];
        rows.getChildAt(0).findViewById(R.id.ll_download).performClick();
        // The download lands under the save folder at CQ/DVR/Rear/ followed by the day and the
        // name joined by an underscore, the same flattening as for photos.
        File saved = new File(FileUtil.getSaveFolder(), "CQ/DVR/Rear/" + day + "_" + name);
        waitUntil("the download", saved::isFile);
        // After the download, the row shows the clip's size, 16.03K, and the downloaded mark.
        waitUntil("the row marked", () -> screenText(browser).contains(name + "\n16.03K\n已下载"));
    }

    @Test
    public void changeASetting() {
        CqRecordDeviceActivity device = connectFromHome();
        menu(device, "录像设置");
        Activity settings = next();
        assertEquals(CqRecoderSettingActivity.class, settings.getClass());
        // pass gives the settings screen two seconds to read the current values before the switch
        // is tapped.
        pass(2000);
        assertEquals("on", dashcam.settings().get("Vox.Menu.RecAudio"));
        // The recording-audio switch turns the setting from on to off on the device, and a success
        // toast confirms it.
        tap(settings.findViewById(R.id.sb_video_voice));
        waitUntil("the answer", () -> "设置成功".equals(toast()));
        assertEquals("off", dashcam.settings().get("Vox.Menu.RecAudio"));

        // its Wi-Fi row shows the T90's name and password; only a password of 8 characters is sent
        tap(settings, "修改WiFi名称和密码");
        Activity wifi = next();
        // The screen fills the fields with the T90's current Wi-Fi name and password.
        assertEquals("T90_0012", ((EditText) wifi.findViewById(R.id.wifiname)).getText().toString());
        EditText password = wifi.findViewById(R.id.wifipasswd);
        assertEquals("12345678", password.getText().toString());
        // With seven characters, confirming the dialog only yields the length toast.
        password.setText("1234567");
        click(wifi, R.id.reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertDialogPositive).performClick();
        assertEquals("密码必须为8个字符", toast());
        password.setText("87654321");
        click(wifi, R.id.reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertDialogPositive).performClick();
        // Eight characters are written to the device's Wi-Fi key, after which the screen closes.
        waitUntil("the new password", () -> "87654321".equals(dashcam.settings().get("Net.WIFI_AP.CryptoKey")));
        waitUntil("the Wi-Fi screen to close", wifi::isFinishing);
    }

    @Test
    public void twoFailedHeartbeatsEndTheConnection() throws Exception {
        CqRecordDeviceActivity device = connectFromHome();
        // the T90 restarts: it no longer holds the phone's connection and refuses its heartbeats
        dashcam.restart();
        waitUntil("two heartbeats", device::isFinishing);
        // When the connection ends, the device screen starts the T90 connect screen again.
        assertEquals(CqConnectWifhotActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateTheFirmware() throws Exception {
        // The image is a short ASCII byte string, and only its exact bytes matter, since they are
        // compared with what the dashcam burns.
        byte[] image = "T90_V1.4 firmware image".getBytes("US-ASCII");
        // The image is published to the fake cloud for model T90, and the update screen later
        // reports T90_V1.4 as the new firmware.
        cloud.settings().publishFirmware("T90", "V2.7", "T90_V1.4", "SD_CarDV.bin", image);
        CqRecordDeviceActivity device = connectFromHome();
        menu(device, "检查新版本");
        Activity update = next();
        assertEquals(CqCheckRecordUpdateActivity.class, update.getClass());
        // The screen first shows the T90's current firmware, V1.3.
        waitForText(update, "V1.3");
        click(update, R.id.getNewFw);
        waitForText(update, "发现新版本固件 T90_V1.4");
        click(update, R.id.bt_down);
        // The image goes from the cloud to the T90 before the success toast appears.
        waitUntil("the upload", () -> "上传成功".equals(toast()));
        // the screen restarts the T90, which burns the image
        waitUntil("the restart", () -> dialogText().contains("固件已上传，记录仪将开始升级并自动重启"));
        // The dashcam burned, byte for byte, the image the cloud published.
        assertArrayEquals(image, dashcam.burnedFirmware());
    }

    @Test
    public void help() {
        CqRecordDeviceActivity device = connectFromHome();
        NavigationView drawer = device.findViewById(R.id.nav_view);
        // The help entry sits in the drawer menu, so it is triggered as an identifier action
        // rather than by a click.
        drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);
        Activity help = next();
        assertEquals(CqRecordHelpActivity.class, help.getClass());
        assertTrue(screenText(help).contains("T90使用帮助\n1、连接："));
    }

    @Test
    public void photosOnThePhone() {
        // MediaIndex is registered as the media store's provider so that the app's copy can be
        // indexed and the album can list it.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        CqRecordDeviceActivity device = connectFromHome();
        List<String> before = dashcam.fileNames();
        click(device, R.id.circle_takephoto);
        waitUntil("the photo on the phone", () -> "照片已保存".equals(toast()));
        List<String> taken = new ArrayList<>(dashcam.fileNames());
        taken.removeAll(before);
        String[] front = taken.get(0).split("/");
        // the album shows the copy after its first tile, which opens the T90's files
        tab(device, "相册");
        GridView album = (GridView) device.findViewById(R.id.gridview);
        // There are two tiles: the first opens the T90's files and the second is the copy just
        // saved.
        waitUntil("the copy in the album", () -> album.getCount() == 2);
        // the screen takes no second tap within a second of the last one
        pass(1000);
        album.performItemClick(album.getChildAt(0), 0, 0);
        waitUntil("the file browser", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity browser = next();
        waitUntil("the photo folders", () -> screenText(browser).contains("日"));
        // the floating button opens the copies on the phone, by day
        tapFloatingButton(browser, R.id.dragImg);
        waitUntil("the copies", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity copies = next();
        assertEquals(CqBrowseFileActivity.class, copies.getClass());
        waitForText(copies, "前路照片");
        // The copies are grouped by day, and the row shows the third and fourth parts of the
        // dashcam path on separate lines.
        waitForText(copies, front[2] + "\n" + front[3]);
    }
}
