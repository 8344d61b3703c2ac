/* Stand-in for the AMap 3D map SDK's SpatialRelationUtil (com.amap.api.maps.utils): the point of a polyline nearest
 * to a given point. */
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * Returns the index of the first point of the nearest segment and the nearest point on it (the only point when the
     * line has one). Distances are measured on the plane, longitudes scaled by the cosine of the latitude.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points.size() == 1) {
            return Pair.create(0, points.get(0));
        }
        double scale = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double dx = (b.longitude - a.longitude) * scale;
            double dy = b.latitude - a.latitude;
            double px = (point.longitude - a.longitude) * scale;
            double py = point.latitude - a.latitude;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / lengthSquared));
            double ex = px - t * dx;
            double ey = py - t * dy;
            double distance = ex * ex + ey * ey;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                best = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return Pair.create(bestIndex, best);
    }
}
