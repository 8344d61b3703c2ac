/*
 * Base for dashcam screen tests that start on the app's Home tab, with start permissions granted
 * before each test. Its connect flow adds a device from Home, opens the connect screen for the
 * chosen kind, and waits for that screen to hand over to the device screen, keeping the main
 * screen in a field. The other helpers drive shared parts of the device and file screens: a bottom
 * menu, tabs, a drag frame's button and views that exist on several pages. Each of them idles the
 * main looper so posted work has run before the caller checks.
 */
package com.torlevik.dvr.hot;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dashcam screen tests that start on the Home tab: the user has allowed what the main screen asks for. */
public abstract class DashcamHomeTest extends DashcamScreenTest {

    @Before
    public void allowPermissions() {
        // This runs before each test, so permission prompts never block the main screen.
        allowStartPermissions();
    }

    /** The main screen connectFromHome started on. */
    protected MainTabActivity main;

    /** From the Home tab: adds a device of the kind this row offers; its connect screen, once it has read the device,
     * closes and opens the device's screen, which is given. */
    protected Activity connectFromHome(Class<? extends Activity> connectScreen, int row) {
        // The main screen is kept in the field so subclasses can reach it after the device screen
        // opens.
        main = launch(MainTabActivity.class);
        click(main, R.id.bt_add);
        Activity type = next();
        // The connect screen is started with the intent that the type screen produces for the
        // chosen row.
        Activity connect = launch(connectScreen, choose(type, row));
        // The service is started only after the connect screen is up, and pass gives it time to
        // read the device.
        startService();
        pass(500);
        // The connect screen is done once any new activity has been started; it must then be
        // finishing, and the started activity is returned as the device screen.
        waitUntil("the device's screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(connect.isFinishing());
        return next();
    }

    /** Taps an item of the device screen's menu (its top-right button). */
    protected static void menu(Activity screen, String item) {
        screen.findViewById(R.id.recoder_option).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvBottomMenu);
        // This finds the index of the first item containing the text, and the child at that index
        // is the one clicked.
        int index = shadowOf(items).findIndexOfItemContainingText(item);
        items.performItemClick(items.getChildAt(index), index, 0);
        // Item clicks can post work, and idling the main looper runs it before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the live screen's album tile, the file browser of this type with the first day of rear videos open. */
    protected Activity openRearVideos(Activity live, Class<? extends Activity> browserType) {
        tab(live, "相册");
        GridView album = (GridView) live.findViewById(R.id.gridview);
        waitUntil("the album", () -> album.getCount() > 0);
        album.performItemClick(album.getChildAt(0), 0, 0);
        waitUntil("the file browser", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity browser = next();
        assertEquals(browserType, browser.getClass());
        waitUntil("the photo folders", () -> screenText(browser).contains("日"));

        tab(browser, "后路普通视频");
        // (?s) lets each .* span newlines, so the text must hold two lines that end in a
        // year-month-day date, meaning two day folders are listed.
        waitUntil("two days of rear videos", () -> screenText(browser).matches("(?s).*年.*月.*日\n.*年.*月.*日\n.*"));
        ListView days = visible(browser, R.id.lv_dir);
        days.performItemClick(days.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    /** Taps the tab that shows this title. */
    protected static void tab(Activity activity, String title) {
        View tab = viewWithText(activity, title);
        // The title's own text view may not be clickable, so the walk climbs to its first
        // clickable ancestor, which is the tab.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the file screen's floating button (a drag frame takes the touch, a tap without moving clicks it). */
    protected static void tapFloatingButton(Activity activity, int id) {
        View button = visible(activity, id);
        // The point is the centre of the button in its parent's coordinates, which is where the
        // frame reads its touch events.
        float x = button.getLeft() + button.getWidth() / 2f;
        float y = button.getTop() + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ViewGroup frame = (ViewGroup) button.getParent();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The same point 50 ms later counts as a tap without a move, so the frame clicks the
        // button instead of dragging it.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id that shows on the screen (several pages may have one). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T visible(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collectById(activity.getWindow().getDecorView(), id, found);
        // The last match in depth-first order is returned; with no visible match the list is empty
        // and get(-1) throws.
        return (T) found.get(found.size() - 1);
    }

    private static void collectById(View view, int id, List<View> found) {
        // A view that is not visible skips its whole subtree, so views on pages that are not shown
        // are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectById(group.getChildAt(i), id, found);
            }
        }
    }
}
