package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.torlevik.dvr.hot.DashcamScreenTest;
import com.torlevik.dvr.hot.R;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInNetwork;
import standin.dashcam.Dashcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dashcam's information, and its firmware updated from the cloud. */
public class DashcamFirmwareJobsTest extends DashcamScreenTest {

    private static final byte[] IMAGE = "XH007_V1.4 firmware image".getBytes(StandardCharsets.US_ASCII);

    /** The user leaves the dashcam's Wi-Fi for mobile data, as the screen asks, and comes back after the download. */
    private void downloadOverMobileData(Activity screen, String phoneIp) throws Exception {
        click(screen, R.id.getNewFw);
        pass(500);
        network(ConnectivityManager.TYPE_MOBILE);
        waitUntil("the new version", () -> dialogText().contains("发现新版本固件 XH007_V1.4"));
        clickDialog(R.id.tv_sure_btn);
        Activity download = next();
        waitUntil("the download", download::isFinishing);
        joinWifi("\"XH007_0012\"", phoneIp);
    }

    @Test
    public void updateTheFirmware() throws Exception {
        cloud.settings().publishFirmware("XH007", "V1.0", "XH007_V1.4", "SD_CarDV.bin", IMAGE);
        connect();
        CheckRecordUpdateActivity update = launch(CheckRecordUpdateActivity.class);
        waitUntil("the version", () -> screenText(update).contains("V1.3"));
        downloadOverMobileData(update, "192.72.1.100");
        // the second before the dashcam is asked into update mode is a timer: the screen is not held meanwhile
        AtomicBoolean asked = new AtomicBoolean();
        StandInNetwork.get().register("192.72.1.1", call -> {
            asked.compareAndSet(false, "UIMode".equals(call.param("property")));
            dashcam.handle(call);
        });
        try {
            waitUntil("reconnected", () -> "重新连接行车记录仪成功".equals(toast()));
            Thread.sleep(300);
            pass(0);
            assertFalse(asked.get());
            waitUntil("update mode", asked::get);
        } finally {
            StandInNetwork.get().register("192.72.1.1", dashcam);
        }
        waitUntil("the upload", () -> dialogText().contains("请长按设备电源键10s，手动重启设备并完成固件更新！"));
        assertEquals("上传成功", toast());
        assertNull(dashcam.burnedFirmware());
        dashcam.restart();
        assertArrayEquals(IMAGE, dashcam.burnedFirmware());
    }

    /** A dashcam at the address the app gives one on another network than 192.72.1.x. */
    @Test
    public void seeTheDashcamInformationAndUpdateFromThere() throws Exception {
        cloud.settings().publishFirmware("XH007", "V1.0", "XH007_V1.4", "SD_CarDV.bin", IMAGE);
        dashcam.stop();
        dashcam = Dashcam.start(Dashcam.Family.HOT, "192.168.11.8");
        joinWifi("\"XH007_0012\"", "192.168.11.100");
        connect();
        AboutRecordInfoActivity about = launch(AboutRecordInfoActivity.class);
        waitUntil("the information", () -> screenText(about).contains("XH00719050100012"));
        String text = screenText(about);
        assertTrue(text.contains("XH007\n"));
        assertTrue(text.contains("V1.3"));
        assertTrue(text.contains("2019-05-01"));
        downloadOverMobileData(about, "192.168.11.100");
        pass(3500);
        pass(1000);
        waitUntil("the firmware to be burned", () -> dashcam.burnedFirmware() != null);
        assertArrayEquals(IMAGE, dashcam.burnedFirmware());
    }
}
