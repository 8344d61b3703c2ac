/*
 * A base for Robolectric tests that drive the app's cloud screens. Each test starts signed in:
 * logIn registers a new cloud user and submits the login form, and myDevice adds devices already
 * bound to that user. openCloudTab opens the main tabs only after the stored device list matches
 * the number of devices added. Before each test, the screens' static state is reset and
 * permissions are granted. After each test, the screens close first and then any service that
 * startHotService built is destroyed. The helpers tap, touch and wait by running the main looper,
 * either in real time (idle) or on its clock (passSeconds).
 */
package com.torlevik.dvr.hot.act.couldact;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.act.LoginActivity;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.activity_fragment.MirrorCloudDeviceFragment;
import com.torlevik.dvr.hot.activity_fragment.UseUserNameLoginFragment;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.AccountApi;
import standin.cloud.Device;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud jobs start logged in: a user registered in the cloud signs in through the login screen with user name,
 * password and the agreement ticked. Their devices are registered in the cloud as the factory would, and bound to the
 * user as the bind job leaves them.
 */
public abstract class CloudJobTest extends ScreenTest {

    /**
     * Static, so it keeps counting across tests in one JVM and no two logIn calls register the
     * same account name.
     */
    private static final AtomicInteger users = new AtomicInteger();

    /**
     * Set by logIn; myDevice binds its devices to it, so logIn must run first.
     */
    protected AccountApi.User user;
    /** How many devices are bound to the user (myDevice). */
    private int devices;
    /**
     * Only set when a test calls startHotService; otherwise null, and stopHotService skips it.
     */
    private ServiceController<HotService> hotService;

    /** Each test is a fresh start of the app: the cloud screens' shared state is as a new process has it. */
    @Before
    public void freshStart() {
        // These fields are static, so without this reset a value left by an earlier test in the
        // same JVM would carry over.
        MirrorCloudDeviceFragment.isCloud = false;
        CouldNewFragment.barcode = "";
        CouldNewFragment.sNewBindDevice = false;
        MainTabActivity.size = -1;
    }

    /** The permissions the app asks for at its first start, given by the user. */
    @Before
    public void grantPermissions() {
        // JUnit 4 runs @Before methods in no fixed order; this one and freshStart do not depend on
        // each other.
        allowStartPermissions();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Registers a new user in the cloud and signs in with it on the login screen's user-name page. */
    protected AccountApi.User logIn() {
        // For example, the seventh call gives driver7 / pass7 and a phone of 1390000 followed by
        // 0007, because %04d pads the number to four digits.
        int n = users.incrementAndGet();
        user = cloud.accounts().addUser("driver" + n, "pass" + n, String.format("1390000%04d", n), null);
        final LoginActivity login = launch(LoginActivity.class);
        clickText(login, "用户名登录");
        View page = null;
        // Only a fragment of this type gives the page; if several are attached, the last one found
        // wins.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UseUserNameLoginFragment) {
                page = fragment.getView();
            }
        }
        ((EditText) page.findViewById(R.id.user_name_Edit)).setText(user.account);
        ((EditText) page.findViewById(R.id.user_password_Edit)).setText(user.password);
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        // The click only starts the sign-in; the wait below is what lets the reply arrive.
        page.findViewById(R.id.submitBtn).performClick();
        waitUntil("signed in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the screen finishing and a token being stored
                // together show the sign-in completed and was not just left.
                return login.isFinishing() && SharedPrefUtils.getToken(app()) != null;
            }
        });
        return user;
    }

    /** The system starts the app's service once a screen has asked for it. */
    protected void startHotService() {
        // This intent is the one a screen asked for; the assertion fails the test if this is
        // called before any screen has started the service.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertNotNull("no service asked for", intent);
        // create() then startCommand with flags 0 and start id 1, the order the system uses for a
        // first start.
        hotService = Robolectric.buildService(HotService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void stopHotService() {
        // the screens close before the system stops the service, as on a phone
        closeScreens();
        // Null when the test never called startHotService.
        if (hotService != null) {
            hotService.destroy();
        }
    }

    /** A device the cloud knows, bound to the signed-in user with a car, reporting where it is with the engine on. */
    protected Device myDevice(String barcode, String model) {
        // The factory fields come from the cloud; the rest then binds the device to the current
        // user, gives it a first position (speed 36) and turns the engine on.
        Device device = cloud.devices().add(barcode, model, "8660000" + Math.abs(barcode.hashCode()));
        device.mainUser = user;
        device.mainUserName = user.account;
        device.bindDate = System.currentTimeMillis();
        device.carLicense = "粤B12345";
        device.moveTo(22.5431, 114.0579, 36, "广东省深圳市福田区深南大道");
        device.setAcc(true);
        // openCloudTab waits until the app has stored this many devices.
        devices++;
        return device;
    }

    /** The main tabs, once they have fetched the user's devices, on the cloud tab. */
    protected MainTabActivity openCloudTab() {
        // Starting the activity makes it fetch the devices; the tab is tapped only after the list
        // is stored, so the cloud tab sees every device.
        MainTabActivity main = launch(MainTabActivity.class);
        waitUntil("the device list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<DataDeviceBean> list = SharedPrefUtils.getDeviceInfoList(app());
                // With no devices there is nothing to wait for, because the stored list may stay
                // null.
                return devices == 0 || list != null && list.size() == devices;
            }
        });
        // The tab is tapped only once the wait has passed.
        click(main, R.id.llBottomTabTab1);
        return main;
    }

    /** Lets the app's network replies come in for a while. */
    protected static void idle(long ms) {
        // Real sleeps let background network threads reply; each step then runs what they posted
        // to the main looper. For example, idle(120) loops at t = 0, 50 and 100, so it takes 150
        // ms.
        try {
            for (long t = 0; t < ms; t += 50) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets this much of the app's time pass (its delayed tasks run). */
    protected static void passSeconds(int seconds) {
        // Moves the main looper's clock forward without real waiting, so posted delays up to this
        // long run; network replies still need idle or waitUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen the app starts, once it has asked for one. */
    protected Activity nextScreen() {
        waitUntil("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks without taking the intent, so next() can still launch it.
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        return next();
    }

    /** Taps the visible view showing this text (a tap on a label reaches the row around it that takes taps). */
    protected void clickText(Activity activity, String text) {
        waitForText(activity, text);
        // Searches the whole window, including views outside the content area.
        clickText(activity.getWindow().getDecorView(), text);
    }

    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" in:\n" + text(root), view);
        // Climbs from the label to the nearest clickable ancestor; if none is clickable, the
        // topmost View reached is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the view (for the views that act on touches). */
    protected static void touch(View view) {
        // A down at time 0 and an up at 100 ms, both at (1, 1), for views that act in onTouch
        // rather than onClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, and its texts. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
