package com.torlevik.dvr.hot.act.xh006;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.DashcamHomeTest;
import com.torlevik.dvr.hot.MediaIndex;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ConnectWifiActivity;
import com.torlevik.dvr.hot.act.StorageManagerActivity;
import com.torlevik.dvr.hot.model.FirmWareModel;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.dashcam.Dashcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The XH006 (front and rear camera), from the Home tab: connect, live view, a photo, its files, settings, firmware. */
public class XhJobsTest extends DashcamHomeTest {

    @Override
    protected Dashcam.Family family() {
        return Dashcam.Family.XH006;
    }

    /** From the Home tab: add a dashcam of the XH007/AE/XH006 kind; the connect screen opens the XH006's live screen. */
    private XhRecordDeviceActivity connectFromHome() {
        return (XhRecordDeviceActivity) connectFromHome(ConnectWifiActivity.class, R.id.ll_record_type);
    }

    /** The live screen once its stream plays. */
    private XhRecordDeviceActivity online() {
        XhRecordDeviceActivity live = connectFromHome();
        waitUntil("the live picture", () -> live.findViewById(R.id.ll_record_view).getVisibility() == View.GONE);
        return live;
    }

    /** The streams the players opened, as they log them. */
    private static List<String> players() {
        List<String> opened = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VLCVideoView")) {
            opened.add(item.msg);
        }
        return opened;
    }

    @Test
    public void connect() {
        XhRecordDeviceActivity live = connectFromHome();
        // under the picture the storage bar shows; a tap opens the XH006's card use, its close button hides it
        assertTrue(screenText(live).contains("XH006_0012\n存储卡空间不足，点击进行存储管理\n"));
        click(live, R.id.rl_tip);
        Activity card = next();
        assertEquals(StorageManagerActivity.class, card.getClass());
        waitForText(card, "容量\n29.72G\n速度等级\nC10\n已使用(天)\n120\n距建议格式化(天)\n30");
        // its loading dialog goes when the XH006's reply has come
        waitUntil("the card read from the XH006", () -> !ShadowDialog.getLatestDialog().isShowing());
        // the XH006 reports the fixed barcode, which the app keeps as "XH006", also after that screen read it
        assertEquals("XH006", SharedPrefUtils.getCurrentDeviceInfo(app()).getBarcode());
        assertEquals("XH006_0012", SharedPrefUtils.getCurrentDeviceInfo(app()).getDeviceWifiName());
        back(card);
        click(live, R.id.iv_dismiss);
        assertEquals(View.GONE, live.findViewById(R.id.rl_tip).getVisibility());
    }

    @Test
    public void liveViewSwitchesBetweenFrontAndRear() {
        XhRecordDeviceActivity live = online();
        assertEquals("createPlayer rtsp://192.72.1.1/liveRTSP/v1 HWDecoder=false", players().get(0));
        assertTrue(!screenText(live).contains("设备离线"));
        // the rear camera is connected, so the switch shows
        waitUntil("the switch", () -> live.findViewById(R.id.channel_switch_imageview).getVisibility() == View.VISIBLE);

        click(live, R.id.ll_channel_switch);
        waitUntil("the rear picture", () -> "已切换到后路画面".equals(toast()));
        assertEquals("rear", dashcam.settings().get("Camera.Preview.Source.1.Camid"));
        // the player opens the stream again, and the screen asks which camera shows
        pass(1000);
        // its icon then offers the front camera
        View icon = live.findViewById(R.id.channel_switch_imageview);
        waitUntil("the camera asked", () -> players().size() == 2
                && shadowOf(icon.getBackground()).getCreatedFromResId() == R.mipmap.xh_channel_front);
        click(live, R.id.ll_channel_switch);
        waitUntil("the front picture", () -> "已切换到前路画面".equals(toast()));
        assertEquals("front", dashcam.settings().get("Camera.Preview.Source.1.Camid"));

        click(live, R.id.ll_full_screen_);
        Activity full = next();
        assertEquals(XhFullVideoPlayActivity.class, full.getClass());
        assertTrue(screenText(full).contains("实时画面"));
    }

    @Test
    public void takeAPhoto() {
        XhRecordDeviceActivity live = online();
        List<String> before = dashcam.fileNames();
        click(live, R.id.circle_takephoto);
        waitUntil("the photo on the phone", () -> "照片已保存".equals(toast()));
        List<String> taken = new ArrayList<>(dashcam.fileNames());
        taken.removeAll(before);
        // each camera took one
        assertEquals(2, taken.size());
        String[] front = taken.get(0).split("/");
        assertEquals("DVRPhoto/Front", front[0] + "/" + front[1]);
        assertTrue(taken.get(1).startsWith("DVRPhoto/Rear/"));
        assertTrue(new File(FileUtil.getSaveFolder(), "CQ/DVRPhoto/Front/" + front[2] + "_" + front[3]).isFile());
        ImageView photo = (ImageView) live.findViewById(R.id.img_photo);
        waitUntil("the thumbnail", () -> photo.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rearCameraFilesDownloadAndPlay() {
        XhRecordDeviceActivity live = online();
        Activity browser = openRearVideos(live, XhRecorderFileBrowser.class);
        RecyclerView rows = visible(browser, R.id.lv_files);
        waitUntil("the clips", () -> rows.getChildCount() > 0);
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.fname)).getText().toString();
        String day = dashcam.fileNames().stream().filter(f -> f.startsWith("DVR/Rear/") && f.endsWith("/" + name))
                .findFirst().get().split("/")[2];

        rows.getChildAt(0).findViewById(R.id.ll_download).performClick();
        File saved = new File(FileUtil.getSaveFolder(), "CQ/DVR/Rear/" + day + "_" + name);
        waitUntil("the download", saved::isFile);
        waitUntil("the row marked", () -> screenText(browser).contains(name + "\n16.03K\n已下载"));

        rows.getChildAt(0).performClick();
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getExtras().toString().contains(saved.getPath()));
    }

    @Test
    public void changeASettingAndFormatTheCard() {
        XhRecordDeviceActivity live = online();
        menu(live, "记录仪设置");
        Activity settings = next();
        assertEquals(XhRecoderSettingActivity.class, settings.getClass());
        pass(1000);
        waitUntil("the settings", () -> screenText(settings).contains("XH006_0012"));

        click(settings, R.id.collision_sensitivity);
        Activity list = next();
        ListView choices = list.findViewById(R.id.lvChoices);
        choices.performItemClick(viewWithText(list, "高"), shadowOf(choices).findIndexOfItemContainingText("高"), 0);
        waitUntil("the list to close", list::isFinishing);
        assertEquals("high", dashcam.settings().get("Vox.Menu.GSensorSensitivity"));

        click(settings, R.id.format_sdcard_layout);
        assertTrue(dialogText().contains("确定要格式化吗？"));
        clickDialog(R.id.tv_sure_btn);
        waitUntil("the card formatted", () -> "格式化成功".equals(toast()));
        assertTrue(dashcam.fileNames().isEmpty());
    }

    @Test
    public void updateTheFirmware() throws Exception {
        byte[] image = "XH006_V1.4 firmware image".getBytes("US-ASCII");
        cloud.settings().publishFirmware("XH006", "V1.0", "XH006_V1.4", "SD_CarDV.bin", image);
        XhRecordDeviceActivity live = online();
        menu(live, "检查新版本");
        Activity update = next();
        assertEquals(XhCheckRecordUpdateActivity.class, update.getClass());
        assertTrue(screenText(update).contains("V1.3"));
        // an earlier update left its image on the phone, older than the dashcam's own version: not offered
        File old = new File(app().getFilesDir(), "SD_CarDV.bin");
        Files.write(old.toPath(), "XH006_V1.2 firmware image".getBytes("US-ASCII"));
        FirmWareModel saved = new FirmWareModel();
        saved.setVerison("XH006_V1.2");
        saved.setPath(old.getPath());
        saved.setHwVersion("V1.0");
        SharedPrefUtils.saveFirmwareInfo(app(), saved);
        // the user leaves the dashcam's Wi-Fi for mobile data, as the screen asks, and comes back after the download
        click(update, R.id.getNewFw);
        pass(500);
        network(ConnectivityManager.TYPE_MOBILE);
        waitUntil("the new version", () -> dialogText().contains("发现新版本固件 XH006_V1.4"));
        clickDialog(R.id.tv_sure_btn);
        Activity download = next();
        waitUntil("the download", download::isFinishing);
        joinWifi("\"XH006_0012\"", "192.72.1.100");
        pass(3500);
        pass(1000);
        waitUntil("the upload", () -> "上传成功".equals(toast()));
        // the screen restarts the dashcam, which burns the image
        waitUntil("the firmware burned", () -> dashcam.burnedFirmware() != null);
        assertArrayEquals(image, dashcam.burnedFirmware());
    }

    @Test
    public void versionInformationAndItsFirmwareUpdate() throws Exception {
        byte[] image = "XH006_V1.5 firmware image".getBytes("US-ASCII");
        cloud.settings().publishFirmware("XH006", "V1.0", "XH006_V1.5", "SD_CarDV.bin", image);
        XhRecordDeviceActivity live = online();
        menu(live, "记录仪设置");
        Activity settings = next();
        pass(1000);
        waitUntil("the settings", () -> screenText(settings).contains("XH006_0012"));
        assertTrue(screenText(settings).contains("关于记录仪\nXH006\nWiFi名称\nXH006_0012\nWiFi密码(8位)\n12345678\n"));
        click(settings, R.id.version_llayout);
        Activity version = next();
        waitForText(version, "固件版本\nV1.3\n");
        assertTrue(screenText(version).contains("设备型号\nXH006\n"));
        assertTrue(screenText(version).contains("固件日期\n2019-05-01\nMCU版本\nV1.0\n硬件版本\nV1.0\n检查新版本\n"));

        // the screen leaves the dashcam's Wi-Fi, checks over mobile data and joins the dashcam again after the download
        click(version, R.id.getNewFw);
        pass(500);
        network(ConnectivityManager.TYPE_MOBILE);
        waitUntil("the new version", () -> dialogText().contains("发现新版本固件 XH006_V1.5"));
        clickDialog(R.id.tv_sure_btn);
        Activity download = next();
        waitUntil("the download", download::isFinishing);
        joinWifi("\"XH006_0012\"", "192.72.1.100");
        // the service looks for the dashcam's network 3.5 s after it is asked, and reports it joined a second later
        pass(3500);
        pass(1000);
        waitUntil("the upload", () -> "上传成功".equals(toast()));
        waitUntil("the firmware burned", () -> dashcam.burnedFirmware() != null);
        assertArrayEquals(image, dashcam.burnedFirmware());
    }

    @Test
    public void photosOnThePhone() {
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        XhRecordDeviceActivity live = online();
        List<String> before = dashcam.fileNames();
        click(live, R.id.circle_takephoto);
        waitUntil("the photo on the phone", () -> "照片已保存".equals(toast()));
        List<String> taken = new ArrayList<>(dashcam.fileNames());
        taken.removeAll(before);
        String[] front = taken.get(0).split("/");
        // the album shows the copy after its first tile, which opens the dashcam's files
        tab(live, "相册");
        waitForText(live, front[3]);
        // the screen takes no second tap within a second of the last one
        pass(1000);
        GridView album = (GridView) live.findViewById(R.id.gridview);
        album.performItemClick(album.getChildAt(0), 0, 0);
        waitUntil("the file browser", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity browser = next();
        waitUntil("the photo folders", () -> screenText(browser).contains("日"));
        // the floating button opens the copies on the phone, by day
        tapFloatingButton(browser, R.id.dragImg);
        waitUntil("the copies", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity copies = next();
        assertEquals(XhBrowseFileActivity.class, copies.getClass());
        waitForText(copies, "前路照片");
        waitForText(copies, front[2] + "\n" + front[3]);
    }
}
