/*
 * Exercises the full car tree on the main screen: the organisation headers with their counts, the
 * search box, picking the truck so it shows on the map, and the fake server then moving the truck
 * and taking it offline. Marker positions are compared as strings after the same GPS-to-GCJ-02
 * conversion the screen uses. Icons are compared by the drawable resource each image was created
 * from. The helpers read marker views, row icons and tree rows directly, so they only see rows the
 * list has laid out.
 */
package com.torlevik.business.car.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.torlevik.business.car.FleetScreenTest;
import com.torlevik.business.car.activity.BusinessMainAct;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.utils.ConvertUtil;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cars of each organisation in a tree, searched, shown on the map, moved and recoloured by the server. */
public class FleetMonitorJobsTest extends FleetScreenTest {

    @Test
    public void carsOfEachOrganisationOnTheMapFollowTheServer() {
        final BusinessMainAct main = logIn();
        click(main, R.id.business_display_all_car);
        ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.business_car_list);
        // Each header shows a count in brackets, and both headers start at 0 of 1 before any car
        // is picked.
        waitForText(main, "深圳车队(0/1)\n顺达物流(0/1)\n");

        ((EditText) main.findViewById(R.id.et_search_content)).setText("67890");
        // A search by part of a plate expands the group that holds the match, here the second
        // group at index 1, and lists only that car.
        click(main, R.id.search_car);
        assertTrue(tree.isGroupExpanded(1));
        waitForText(main, "顺达物流(0/1)\n粤B67890\n");
        assertEquals(R.drawable.business_car_offline, iconOf(row(tree, "粤B67890"), R.id.device_status));
        ((EditText) main.findViewById(R.id.et_search_content)).setText("粤A");
        click(main, R.id.search_car);
        // A search that matches no plate shows a not-found toast.
        assertEquals("没有找到该车辆", toast());

        tree.expandGroup(0);
        // Tapping the truck's row selects it: the first header's count becomes 1 of 1 and the row
        // shows the online icon.
        tapRow(tree, "粤B12345");
        pass(300);
        waitForText(main, "深圳车队(1/1)\n粤B12345\n");
        assertEquals(R.drawable.business_car_online, iconOf(row(tree, "粤B12345"), R.id.device_status));
        click(main, R.id.business_car_touch_dismiss);
        pass(500);
        List<Marker> markers = map(main).getMapScreenMarkers();
        assertEquals(1, markers.size());
        // The single marker stands at the truck's seeded fix, 22.540, 114.050, as the map shows
        // it.
        assertEquals(gcj(22.540, 114.050), markers.get(0).getPosition().toString());
        assertEquals("粤B12345", ((TextView) markerView(markers.get(0)).findViewById(R.id.title)).getText().toString());

        map(main).performMarkerClick(markers.get(0));
        pass(100);
        waitForText(main, "粤B12345\n定位时间：\n");
        click(main, R.id.single_device_track);
        assertEquals("车辆跟踪\n", screenText(next()));

        // The server reports a new fix with speed 48.5 and heading 180, and the panel prints the
        // speed with two decimals as 48.50km/h.
        fleet.moveDevice(TRUCK, 22.560, 114.070, 48.5f, 180f, "深圳市南山区科技园");
        waitUntil("the truck to move", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Marker> now = map(main).getMapScreenMarkers();
                return now.size() == 1 && now.get(0).getPosition().toString().equals(gcj(22.560, 114.070));
            }
        });
        waitForText(main, "速度：\n48.50km/h\n");

        fleet.setOnline(TRUCK, false);
        // Going offline keeps the marker but swaps its icon, so the check polls on the icon
        // resource.
        waitUntil("the truck to go offline", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Marker> now = map(main).getMapScreenMarkers();
                return now.size() == 1
                        && iconOf(markerView(now.get(0)), R.id.iconIv) == R.drawable.business_location_offline;
            }
        });
        pass(300);
        // Once the truck is offline, the panel's location time is gone from the screen.
        assertFalse(screenText(main).contains("定位时间："));
        click(main, R.id.business_display_all_car);
        assertEquals(R.drawable.business_car_offline, iconOf(row(tree, "粤B12345"), R.id.device_status));
    }

    /** Where the map shows a GPS fix (converted to GCJ-02 as the screen does). */
    private static String gcj(double lat, double lng) {
        // ConvertUtil returns a LatLonPoint, and rebuilding it as a LatLng makes its toString
        // match a marker's position string.
        LatLonPoint point = ConvertUtil.toGCJ02Point(lat, lng);
        return new LatLng(point.getLatitude(), point.getLongitude()).toString();
    }

    private static View markerView(Marker marker) {
        // The markers carry a view-based icon, so the title and the status image are looked up
        // inside that view.
        return marker.getOptions().getIcon().getView();
    }

    private static int iconOf(View view, int id) {
        // Robolectric's shadow of the drawable records the resource id the drawable was created
        // from.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View row(ExpandableListView list, String name) {
        // Only the list's current children are searched, so the group must be expanded and the row
        // laid out; a missing row fails the test with its name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.device_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
