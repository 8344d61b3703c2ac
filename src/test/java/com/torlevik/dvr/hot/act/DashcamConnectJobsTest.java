/*
 * Tests adding a device from the Home tab: which connect screen each device kind opens, a
 * successful dashcam Wi-Fi connection, and a failed one. opened() reduces a row choice to the
 * class name of the screen it would start, so each device row can be checked without going
 * further. The success case uses connectFromHome from DashcamHomeTest and checks both the live
 * screen and the device history saved in shared preferences. The failure case puts the phone on
 * another network, starts the connect screen and service directly, and checks that nothing is
 * saved.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;

import com.torlevik.cq.CqConnectWifhotActivity;
import com.torlevik.dvr.hot.DashcamHomeTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.lelian.LelianConnectWifiActivity;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the Home tab, choosing the kind of device to add and connecting to the dashcam's Wi-Fi. */
public class DashcamConnectJobsTest extends DashcamHomeTest {

    @Test
    public void chooseTheKindOfDevice() {
        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.bt_add);
        Activity type = next();
        waitForText(type, "行车记录仪(XH007/AE/XH006)");

        // Each row must start the screen named in its assert; the T95 and mirror rows both lead to
        // MirrorConnectModeActivity.
        assertEquals(ConnectWifiActivity.class.getName(), opened(type, R.id.ll_record_type));
        assertEquals(LelianConnectWifiActivity.class.getName(), opened(type, R.id.ll_record_type_add));
        assertEquals(CqConnectWifhotActivity.class.getName(), opened(type, R.id.ll_t90_type));
        assertEquals(MirrorConnectModeActivity.class.getName(), opened(type, R.id.ll_t95_type));
        assertEquals(MirrorConnectModeActivity.class.getName(), opened(type, R.id.ll_mirror_type));

        // The 4G row opens no connect screen; instead the type screen finishes and the Home tab
        // shows the scan-to-add entry.
        click(type, R.id.ll_4g_type);
        // Time is advanced before checking isFinishing, so the finish does not have to happen
        // within the click itself.
        pass(100);
        assertTrue(type.isFinishing());
        waitForText(main, "扫码添加设备");
    }

    @Test
    public void connectToTheDashcamWifi() {
        Activity live = connectFromHome(ConnectWifiActivity.class, R.id.ll_record_type);
        assertEquals(RecordDeviceActivity.class, live.getClass());

        waitForText(live, "XH007_0012");
        List<DeviceInfoModel> saved = SharedPrefUtils.getHistoryDeviceInfoList(app());
        // Exactly one entry must be in the history, holding both the barcode and the Wi-Fi name
        // read from the dashcam.
        assertEquals(1, saved.size());
        assertEquals("XH00719050100012", saved.get(0).getBarcode());
        assertEquals("XH007_0012", saved.get(0).getDeviceWifiName());
        // the Home tab now offers the saved dashcam
        waitForText(main, "记录仪XH007\nXH007_0012");
    }

    @Test
    public void aPhoneOnAnotherWifiFindsNoDashcam() throws Exception {
        // The SSID is given with surrounding quotes, the form Android reports for a named network.
        joinWifi("\"Home\"", "192.168.0.5");
        Activity connect = launch(ConnectWifiActivity.class, ConnectWifiActivity.createIntent(app(), 1));
        startService();
        pass(500);
        waitUntil("the failure", () -> "连接记录仪失败".equals(toast()));
        // The failed attempt must leave the recorder address at this value.
        assertEquals("192.168.11.8", HotApplication.getRecoderIp());
        waitForText(connect, "去设置");
        // A failed connection must save no current device and keep the screen open, offering the
        // settings link.
        assertNull(SharedPrefUtils.getCurrentDeviceInfo(app()));
        assertFalse(connect.isFinishing());
    }

    /**
     * Returns the class name of the activity that choosing the given row on the type screen would
     * start.
     */
    private String opened(Activity type, int row) {
        return choose(type, row).getComponent().getClassName();
    }
}
