/* Stand-in for the AMap 2D map SDK's CircleOptions (com.amap.api.maps2d.model): what a circle is made from. The
 * stroke is not kept (nothing is drawn). */
package com.amap.api.maps2d.model;

public final class CircleOptions {

    LatLng center;
    double radius;
    int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
