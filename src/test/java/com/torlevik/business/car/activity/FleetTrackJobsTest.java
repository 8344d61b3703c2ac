/*
 * Replays one day of the truck's fixes on the track screen and checks the timeline against them.
 * The test seeds six fixes a minute apart on the 1st of the month, picks the truck in the car list
 * and that day in the calendar, then opens the track screen, which draws one polyline through
 * every fix and moves a car marker along it. The speed buttons, play, the rewind after the end and
 * a drag of the seek bar are each checked by the time label, the bar's progress and the car's
 * position. A second day holding a single fix covers the case where there is no line to draw.
 */
package com.torlevik.business.car.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.haibin.calendarview.CalendarView;
import com.torlevik.business.car.FleetScreenTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.utils.AMapUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replaying a car's track of a day chosen in the calendar: play, faster, slower, seek. */
public class FleetTrackJobsTest extends FleetScreenTest {

    /** The truck's round on the 1st of this month: a fix a minute from 08:00 to 08:05, going north-east. */
    private static final double[][] ROUND = {
            {22.540, 114.050}, {22.542, 114.052}, {22.544, 114.055}, {22.547, 114.057}, {22.549, 114.060}, {22.551, 114.062}};

    @Test
    public void replayATrackOfADay() {
        // The fixes are stamped from 08:00:00 local time on day 1, so fix i lands at 08:00 plus i
        // minutes and the last one, i = 5, is at 08:05:00.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        for (int i = 0; i < ROUND.length; i++) {
            // Speed 30, heading 45 and the place text are the same for every fix; only the time
            // and the position change.
            fleet.moveDevice(TRUCK, day.getTimeInMillis() + i * 60000L, ROUND[i][0], ROUND[i][1], 30f, 45f, "深圳市福田区");
        }
        BusinessMainAct main = logIn();
        click(main, R.id.llBottomTabTab1);
        // pass gives the tab time to load before the car list is opened.
        pass(300);
        click(main, R.id.tv_car_no);
        ExpandableListView cars = (ExpandableListView) main.findViewById(R.id.single_bs_car_list);
        cars.expandGroup(0);
        tapRow(cars, "粤B12345");
        pass(100);
        click(main, R.id.business_car_touch_dismiss);
        assertEquals("粤B12345", ((TextView) main.findViewById(R.id.tv_car_no)).getText().toString());
        // The month header reads year-month with a 1-based month, for example 2024-3 for March,
        // because Calendar counts months from 0.
        dayOf((CalendarView) main.findViewById(R.id.calendarView), 1).performClick();
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1),
                ((TextView) main.findViewById(R.id.tv_year_month)).getText().toString());

        click(main, R.id.video_back_play);
        final BusinessServerTrackAct track = (BusinessServerTrackAct) next();
        waitUntil("the track", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map(track).getPolylines().size() == 1;
            }
        });
        pass(200);
        assertEquals(ROUND.length, map(track).getPolylines().get(0).getPoints().size());
        // Both labels are joined with newlines so that one assert reports both: the replay starts
        // at the first fix's time at normal speed.
        assertEquals("08:00:00\nX1\n", textOf(track, R.id.progress_time_tv) + "\n" + textOf(track, R.id.multiple_tv) + "\n");

        // Two steps faster and one step slower leave the replay one step above normal, which the
        // screen shows as X2.
        click(track, R.id.forward_fast_imgv);
        click(track, R.id.forward_fast_imgv);
        click(track, R.id.backward_fast_imgv);
        pass(100);
        assertEquals("X2", textOf(track, R.id.multiple_tv));
        click(track, R.id.play_imgv);
        final SeekBar seek = (SeekBar) track.findViewById(R.id.seekbar_track);
        waitUntil("the car at the end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Positions are compared as LatLng strings, converted the way the map shows them,
                // so the marker must stand exactly on the last fix.
                return car(track).getPosition().toString().equals(at(ROUND.length - 1));
            }
        });
        // The bar counts fixes, so the last of six fixes is progress 5, at 08:05:00.
        assertEquals(ROUND.length - 1, seek.getProgress());
        assertEquals("08:05:00", textOf(track, R.id.progress_time_tv));

        // After the car stands at the end for a while, the replay rewinds to the first fix.
        pass(1500);
        assertEquals(0, seek.getProgress());
        drag(seek, 3);
        // Progress 3 is the fourth fix, 08:00 plus 3 minutes.
        assertEquals("08:03:00", textOf(track, R.id.progress_time_tv));
        assertEquals(at(3), car(track).getPosition().toString());

        // a day with a single fix (not today, which has the truck's fix at the start): no line or car, and a drag
        // of the bar leaves the page as it is
        Calendar lone = (Calendar) day.clone();
        // Day 2 is used unless today is the 2nd, in which case day 3 is used, so the lone day
        // never also holds today's fix.
        lone.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 2 ? 3 : 2);
        fleet.moveDevice(TRUCK, lone.getTimeInMillis(), ROUND[0][0], ROUND[0][1], 30f, 45f, "深圳市福田区");
        back(track);
        // back(track) returns to the main screen, where the calendar picks the lone day before the
        // track screen opens afresh.
        dayOf((CalendarView) main.findViewById(R.id.calendarView), lone.get(Calendar.DAY_OF_MONTH)).performClick();
        click(main, R.id.video_back_play);
        final BusinessServerTrackAct single = (BusinessServerTrackAct) next();
        waitUntil("the fix's time", () -> textOf(single, R.id.progress_time_tv).equals("08:00:00"));
        // With only one fix there is nowhere to move: after a drag to 1, the time stays at that
        // fix's time.
        drag((SeekBar) single.findViewById(R.id.seekbar_track), 1);
        assertEquals("08:00:00", textOf(single, R.id.progress_time_tv));
        assertTrue(map(single).getPolylines().isEmpty());
    }

    /** Where the map shows fix i of the round. */
    private static String at(int i) {
        // The fix's GPS coordinates go through the same AMap conversion the screen uses, with null
        // as the first argument, and the result's string is compared with marker positions.
        return AMapUtil.GpsConvertToAmap(null, ROUND[i][0], ROUND[i][1]).toString();
    }

    /** The moving car: the marker added after the start and end flags. */
    private Marker car(BusinessServerTrackAct track) {
        List<Marker> markers = map(track).getMapScreenMarkers();
        // The assert fails the test if a flag or the car is missing or doubled, before index 2 is
        // read.
        assertEquals(3, markers.size());
        return markers.get(2);
    }

    /** Drags the bar to this progress as a finger does: touch, move, release. */
    private void drag(SeekBar bar, int progress) {
        // Robolectric's shadow exposes the listener the screen set, so the calls below reach the
        // screen's own code in the order a real drag produces them, with fromUser true.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        // Time is passed so that the screen's reaction to the release has run before the caller
        // reads the labels.
        pass(200);
    }

    private static String textOf(BusinessServerTrackAct track, int id) {
        return ((TextView) track.findViewById(id)).getText().toString();
    }

    /**
     * The search goes depth-first over the calendar's views, and a leaf matches when its tag
     * equals the Integer of the day. A group is searched fully before its later siblings, and null
     * comes back when no view carries that tag.
     */
    private static View dayOf(ViewGroup calendar, int day) {
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View child = calendar.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = dayOf((ViewGroup) child, day);
                if (found != null) {
                    return found;
                }
            } else if (Integer.valueOf(day).equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }
}
