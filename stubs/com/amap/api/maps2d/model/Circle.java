/* Stand-in for the AMap 2D map SDK's Circle (com.amap.api.maps2d.model): a circle on an AMap; remove() takes it off. */
package com.amap.api.maps2d.model;

import java.util.List;

public final class Circle {

    private final List<Circle> circles;
    private final CircleOptions options;

    /** Made by AMap.addCircle; circles is the AMap's list of circles. */
    public Circle(List<Circle> circles, CircleOptions options) {
        this.circles = circles;
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    /** Metres. */
    public double getRadius() {
        return options.radius;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public void remove() {
        circles.remove(this);
    }
}
