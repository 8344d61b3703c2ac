/* Stand-in for the AMap 3D map SDK's SmoothMoveMarker (com.amap.api.maps.utils.overlay): a marker that travels along
 * a list of points. startSmoothMove() steps it from point to point on the main looper, spreading the total duration
 * (seconds; 0 = as fast as the looper runs) evenly over the steps, and after each step calls MoveListener.move with
 * the distance left to the last point in metres (0 on arrival). stopMove() pauses it where it is; startSmoothMove()
 * goes on from there. setPoints() puts the marker (added to the map on first use) back on the first point. */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    public interface MoveListener {
        void move(double distance);
    }

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private int index;
    private int totalDurationSeconds;
    private MoveListener moveListener;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points.clear();
        this.points.addAll(points);
        index = 0;
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDurationSeconds = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public Marker getMarker() {
        return marker;
    }

    public void startSmoothMove() {
        stopMove();
        if (index < points.size() - 1) {
            handler.postDelayed(step, stepMillis());
        }
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    private long stepMillis() {
        return totalDurationSeconds * 1000L / Math.max(1, points.size() - 1);
    }

    private void step() {
        index++;
        // Jumps straight to the next point, where the SDK glides the marker along the segment.
        marker.setPosition(points.get(index));
        double left = 0;
        for (int i = index; i < points.size() - 1; i++) {
            left += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        if (index < points.size() - 1) {
            handler.postDelayed(step, stepMillis());
        }
        if (moveListener != null) {
            moveListener.move(left);
        }
    }
}
