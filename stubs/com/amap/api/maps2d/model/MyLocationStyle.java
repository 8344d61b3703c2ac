/* Stand-in for the AMap 2D map SDK's MyLocationStyle (com.amap.api.maps2d.model): how the own-position dot looks.
 * Nothing is drawn here, so the style has no effect; positions come from the code's LocationSource. */
package com.amap.api.maps2d.model;

public class MyLocationStyle {

    /**
     * Every setter here ignores its argument; in the SDK they set the look and mode of the
     * location dot.
     */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }
}
