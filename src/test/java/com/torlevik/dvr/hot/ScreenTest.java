package com.torlevik.dvr.hot;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlevik.dvr.hot.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens under Robolectric as a user would, against the stand-ins on this machine: the stand-in
 * network (which the JVM's HTTP proxy settings point at) and the cloud server run for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected CloudServer cloud;
    private final List<ActivityController<? extends Activity>> launched =
            new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void startStandIns() {
        // the phone's storage is mounted, so the app's save folders are under the test's own storage folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cloud = CloudServer.get();
        // the app's guard against a second tap within a second keeps the last tap in a static field, which outlives
        // the test before, while Robolectric's clock starts again: the first tap of this test is no second tap
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -1000L);
    }

    /** Held until this test class's JVM ends (see holdTheMachine). */
    private static FileLock machine;

    /** The app takes what the machine has only once: fixed ports (its service's 12345, the Home tab's 8764 where
     * mirrors are heard). One test class at a time on the machine holds them: a second build waits instead of taking
     * them from under it. */
    @Before
    public void holdTheMachine() throws IOException {
        if (machine == null) {
            machine = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "dvr-hot-machine.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the system would and brings it to the resumed state. */
    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** Starts an activity as the system would and keeps its controller, to pause or close it later. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller;
    }

    /** The screen goes back: the system pauses, stops and destroys it. */
    protected void back(Activity activity) {
        for (ActivityController<? extends Activity> controller : launched) {
            if (controller.get() == activity) {
                activity.finish();
                controller.pause().stop().destroy();
                launched.remove(controller);
                return;
            }
        }
    }

    /** The screens over this one have closed: the system, which stopped it behind them, restarts and resumes it. */
    protected void comeBack(Activity activity) {
        for (ActivityController<? extends Activity> controller : launched) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
                return;
            }
        }
    }

    /** The system recreates the screen, as when the phone is turned: its state is saved and a new instance restores it. */
    protected Activity recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : launched) {
            if (controller.get() == activity) {
                return controller.recreate().get();
            }
        }
        throw new AssertionError("not open: " + activity);
    }

    /** Closes the screens the test opened, newest first, as the system would, so none outlives its test. */
    @After
    public void closeScreens() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = launched.get(i);
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // a screen that fails to close must not hide the test's own result
                }
            }
        }
        launched.clear();
    }

    /** Launches the next activity the app asked to start, as the system would. */
    protected Activity next() {
        Intent intent = started();
        assertNotNull("no activity was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked to start; the system's permission requests (no screen of the app) are passed over. */
    protected Intent started() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The user allows what the app asks for at its start: storage, location, camera, network and Wi-Fi state. */
    protected void allowStartPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /** Taps what shows this text on the screen (or the nearest clickable view around it). */
    protected static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a kind of device (answering the location permission dialog when it asks) and gives the screen it opens. */
    protected Intent choose(Activity deviceKinds, int rowId) {
        click(deviceKinds, rowId);
        Intent started = shadowOf(app()).getNextStartedActivity();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
            // the user allows it in the system's dialog
            String[] asked = started.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] granted = new int[asked.length];
            shadowOf(deviceKinds).receiveResult(started, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
            started = shadowOf(app()).getNextStartedActivity();
        }
        return started;
    }

    /** Lets the main looper's clock run on, e.g. past a screen's delay. */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper's due tasks while the app's background work goes on, until the condition holds. */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                Throwable notYet = null;
                try {
                    if (condition.call()) {
                        return;
                    }
                } catch (AssertionError | RuntimeException e) {
                    // what the condition reads is not on the screen yet (a view or its picture may still be missing)
                    notYet = e;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what, notYet);
                }
                Thread.sleep(20);
                // the app's timers go on as the time passes
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity's screen shows the text (what a screen shows often comes with a reply). */
    protected void waitForText(final Activity activity, final String text) {
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> screenText(activity).contains(text));
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts on the activity's screen, one a line, as a user reads them. */
    protected static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The texts of the visible views under this one, one a line. */
    protected static String text(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    /** The visible view that shows exactly this text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
