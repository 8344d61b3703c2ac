/*
 * Base class for screen tests of the app's fleet part. Before each test it starts a FleetServer
 * with two organisations, one user and two vehicles, and only the first vehicle gets a position
 * and goes online. After each test it closes the screens and stops the server. Helpers drive the
 * app as a user would: fillLogIn starts at the Home tab, logIn also waits for the main screen and
 * its car tree, and showOnMap ticks one car in that tree. pass and the waitUntil-based helpers let
 * main-looper and background work move on.
 */
package com.torlevik.business.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.torlevik.business.car.activity.BusinessLoginAct;
import com.torlevik.business.car.activity.BusinessMainAct;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.fleet.FleetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen tests of the fleet platform against the fleet server stand-in at fleet.example:8003: the company 顺达物流
 * (org 1) with its team 深圳车队 (org 2), the dispatcher zhang, the truck 粤B12345 of the team (online, located in
 * Futian) and the van 粤B67890 of the company (offline, never located).
 */
public abstract class FleetScreenTest extends ScreenTest {

    protected static final String SERVER = "fleet.example";
    protected static final String USER = "zhang";
    protected static final String PASSWORD = "Sd-2024";
    /**
     * The device id of the first vehicle, which tests compare with the operations the server
     * records.
     */
    protected static final int TRUCK = 101;

    protected FleetServer fleet;

    @Before
    public void startFleet() {
        fleet = FleetServer.start(SERVER + ":8003");
        fleet.addOrg(1, "顺达物流", 0);
        fleet.addOrg(2, "深圳车队", 1);
        fleet.addUser(USER, PASSWORD, "张伟", "13800138000", 1, 900);
        fleet.addDevice(TRUCK, "粤B12345", 2);
        fleet.addDevice(102, "粤B67890", 1);
        // Only the truck gets a position and goes online; device 102 stays offline with no
        // position.
        fleet.moveDevice(TRUCK, 22.540, 114.050, 36f, 90f, "深圳市福田区深南大道");
        fleet.setOnline(TRUCK, true);
    }

    /**
     * The screens close (so their listeners of the platform's shared device data go) and the server ends its sessions,
     * so the app's event long poll stops instead of reaching the next test's server.
     */
    @After
    public void stopFleet() throws InterruptedException {
        closeScreens();
        fleet.stop();
        Thread.sleep(300);
    }

    /** The next screen the app asked for, past the system's permission requests (no screen of the app). */
    private Intent nextIntent() {
        // peek leaves the intent queued, so the app screen found here is still there for next() to
        // take; intents with no component are taken and dropped.
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            shadowOf(app()).getNextStartedActivity();
            intent = shadowOf(app()).peekNextStartedActivity();
        }
        return intent;
    }

    /** From the Home tab's fleet entry: types the server, user and password, ticks the agreement and taps 登录. */
    protected BusinessLoginAct fillLogIn(String password) {
        return fillLogIn(USER, password);
    }

    protected BusinessLoginAct fillLogIn(String user, String password) {
        Activity home = launch(MainTabActivity.class);
        click(home, R.id.bt_login_business_car);
        // The tap must start the login screen; any other screen fails the cast.
        BusinessLoginAct login = (BusinessLoginAct) next();
        ((EditText) login.findViewById(R.id.server_edit)).setText(SERVER);
        ((EditText) login.findViewById(R.id.user_name_edit)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // Returns right after the tap without waiting for the server's answer, so callers wait for
        // the toast or screen that follows.
        click(login, R.id.btn_login);
        return login;
    }

    /** Logs in and waits until the fleet main screen has loaded the user's cars. */
    protected BusinessMainAct logIn() {
        // Two groups, matching the two organisations set up in startFleet, each holding one
        // vehicle.
        return logIn(USER, PASSWORD, 2);
    }

    /** Logs in as the user and waits until the car list holds the given number of teams. */
    protected BusinessMainAct logIn(String user, String password, final int teams) {
        fillLogIn(user, password);
        waitUntil("the fleet main screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the app asks for its next screen, which login starts once the server
                // accepts the user.
                return nextIntent() != null;
            }
        });
        final BusinessMainAct main = (BusinessMainAct) next();
        waitUntil("the car tree", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.business_car_list);
                // The adapter stays null until the cars are loaded, so both checks are needed.
                return tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == teams;
            }
        });
        return main;
    }

    /** Opens the car list, ticks the car (by its name) and closes the list, so the car is shown on the map. */
    protected void showOnMap(BusinessMainAct main, String name) {
        click(main, R.id.business_display_all_car);
        ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.business_car_list);
        // Every group is expanded so that the car rows are laid out before the search.
        for (int group = 0; group < tree.getExpandableListAdapter().getGroupCount(); group++) {
            tree.expandGroup(group);
        }
        tapRow(tree, name);
        // the list ticks the car on a worker thread, then counts it in its group
        waitForText(main, "(1/1)\n" + name + "\n");
        // After the list closes, 500 ms of looper time lets the map place the ticked car.
        click(main, R.id.business_car_touch_dismiss);
        pass(500);
    }

    /** Taps the list row that shows the text, as a finger would. */
    protected void tapRow(ExpandableListView list, String text) {
        // Idling first runs pending layout, so the list has child rows to search.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.device_name);
            if (name != null && text.equals(name.getText().toString())) {
                // getChildAt counts only visible rows, so the first visible position is added to
                // get the adapter position; a row scrolled out of view is not found and the test
                // fails.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("no row " + text);
    }

    /** The map of the monitor tab. */
    protected AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /** Lets the main looper's clock run on by the time given (and the background work a little). */
    protected void pass(long millis) {
        // Time moves in 100 ms steps, so it rounds up: pass(250) runs three steps, 300 ms of
        // looper time and about 30 ms of real sleep.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep in each step lets worker threads, which the looper clock
                // does not drive, make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForToast(final String text) {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
        assertEquals(text, toast());
    }
}
