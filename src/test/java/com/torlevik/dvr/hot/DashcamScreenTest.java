/*
 * Gives screen tests a running Dashcam and a phone joined to its Wi-Fi, on top of ScreenTest's
 * launching and looper helpers. Before each test, startDashcam resets the static
 * RecordDeviceActivity flag, mounts storage, starts the Dashcam of family() and calls joinWifi.
 * joinWifi sets the Wi-Fi connection info, the saved network and the active network, and sends the
 * broadcasts the app listens for. connect() or startService() build HotService from the intent a
 * screen queued, and keep it in the service field. After each test, stopDashcam closes the
 * screens, destroys that service and then stops the Dashcam.
 */
package com.torlevik.dvr.hot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torlevik.dvr.hot.act.ConnectWifiActivity;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Callable;

import standin.dashcam.Dashcam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen tests with an XH007 dashcam (the stand-in at 192.72.1.1) whose Wi-Fi the phone has joined: the phone's
 * address is 192.72.1.x, so the app picks 192.72.1.1 as the recorder. connect() runs the connect screen, which
 * starts the app's service, reads the device's menu settings and stores the device as the current one.
 */
public abstract class DashcamScreenTest extends ScreenTest {

    /**
     * Started anew before each test and stopped after it; its settings supply the SSID the phone
     * joins.
     */
    protected Dashcam dashcam;
    /**
     * Set only when this class built the service in connect or startService, so stopDashcam
     * destroys only a service it created.
     */
    private ServiceController<HotService> service;

    @Before
    public void startDashcam() throws Exception {
        // no live screen is open (its flag is static and outlives screens of earlier tests)
        RecordDeviceActivity.isOnDestroy = true;
        // the phone's storage is there (else the app's save folder is "" and files land in the root folder)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // family() is read here, so a subclass that overrides it changes which Dashcam starts
        // before any test step runs.
        dashcam = Dashcam.start(family(), "192.72.1.1");
        // The SSID is passed in quotes, the form WifiConfiguration.SSID takes; joinWifi strips
        // them for the connection info and for the lookup of saved networks.
        joinWifi("\"" + dashcam.settings().get("Net.WIFI_AP.SSID") + "\"", "192.72.1.100");
    }

    /** The family of dashcam the test's phone meets. */
    protected Dashcam.Family family() {
        // The default family; subclasses override this method to meet another one.
        return Dashcam.Family.HOT;
    }

    @After
    public void stopDashcam() {
        // the screens close before the system stops the service, as on a phone: they stop the heartbeats they started
        closeScreens();
        // Null when the test never started the service, or when connect found a HotService already
        // running.
        if (service != null) {
            service.destroy();
        }
        // Stopped last, after the service that could still be talking to it is gone.
        dashcam.stop();
    }

    /** The phone is on this Wi-Fi network with this address. */
    protected void joinWifi(String ssid, String ip) throws Exception {
        // The connection info the WifiManager will report: this address, the unquoted SSID and
        // network id 1.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifi).setSSID(ssid.replace("\"", ""));
        shadowOf(wifi).setNetworkId(1);
        WifiManager wifiManager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on before the connection info is set, so the app never reads a
        // connection on a radio that is off.
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        // A null from isExist is read as no saved network with that SSID; adding only then keeps a
        // second join of the same network from saving it twice.
        if (new WifiUtil().isExist(ssid.replace("\"", ""), wifiManager) == null) {
            // the phone keeps the network it joined in the system's Wi-Fi settings
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            wifiManager.addNetwork(config);
        }
        // The active network is set before the Wi-Fi broadcast, so a receiver of
        // NETWORK_STATE_CHANGED that reads the active network already finds Wi-Fi.
        network(ConnectivityManager.TYPE_WIFI);
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(joined);
    }

    /** The phone's active network is now of this type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE), as announced. */
    protected void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reported as connected and available, of the given type; the CONNECTIVITY_ACTION
        // broadcast that follows makes receivers read it again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The system starts the app's service that a screen asked for. */
    protected void startService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Fails if a HotService instance already exists, since building another would leave two
        // side by side.
        assertNull(HotService.getInstance());
        // create() and then startCommand(0, 1) run onCreate and onStartCommand with no flags and
        // start id 1, as for a first start.
        service = Robolectric.buildService(HotService.class, intent).create().startCommand(0, 1);
    }

    /** Opens the connect screen and lets it read the dashcam until the device is saved as the current one. */
    protected void connect() {
        launch(ConnectWifiActivity.class);
        Intent started = shadowOf(app()).getNextStartedService();
        // The service is built only when the connect screen queued a start and none runs yet;
        // otherwise the field keeps its earlier value.
        if (started != null && HotService.getInstance() == null) {
            service = Robolectric.buildService(HotService.class, started).create().startCommand(0, 1);
        }
        // Half a second of looper time lets the connect screen's delayed steps run before the
        // polling starts.
        pass(500);
        waitUntil("the dashcam to be saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The device counts as saved once SharedPrefUtils holds a current device.
                return SharedPrefUtils.getCurrentDeviceInfo(app()) != null;
            }
        });
        // Drops the activities the connect screen queued, so a later next() or started() sees only
        // what the test itself causes.
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Taps a switch (SlipButton) as a finger would: down and up on the same spot. */
    protected static void tap(View view) {
        // Both events share this down time; the up event is 50 ms later at the same point (5, 5)
        // inside the view, so the switch reads a tap and not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs what the tap posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the dialogs showing now, one a line. */
    protected static String dialogText() {
        StringBuilder text = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The list can hold dialogs that have since closed; only those still showing are read.
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), text);
            }
        }
        return text.toString();
    }

    /** Taps a view of the dialog showing on top that has it. */
    protected static void clickDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the end of the list, so the most recently shown dialog that has the id is the
        // one tapped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no dialog showing has the view");
    }

    /** The visible view of the activity that shows this text. */
    protected static View viewWithText(Activity activity, String text) {
        // find needs the exact, whole text of a visible TextView and returns the first such view
        // in depth-first order.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        return view;
    }

}
