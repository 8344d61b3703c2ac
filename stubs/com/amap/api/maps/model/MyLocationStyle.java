/* Stand-in for the AMap 3D map SDK's MyLocationStyle (com.amap.api.maps.model): how the own-position dot looks and
 * follows. Nothing is drawn here, so the style has no effect (the callers move the camera themselves). */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }
}
