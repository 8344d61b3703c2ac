/* Stand-in for the AMap 3D map SDK's Circle (com.amap.api.maps.model): a circle on an AMap; remove() takes it off. */
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> map;
    private final CircleOptions options;

    /** Made by AMap.addCircle; map is the AMap's list of circles. */
    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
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
        map.remove(this);
    }
}
