/* Stand-in for the AMap 2D map SDK's Marker (com.amap.api.maps2d.model): a marker on an AMap, made from the options
 * the code gave. remove() takes it off the map; showInfoWindow() / hideInfoWindow() put its info window into the
 * MapView and take it out again (see AMap). */
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public final class Marker {

    private final AMap map;
    private final MarkerOptions options;
    private float rotateAngle;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        // Only stored here; the SDK also turns the drawn marker by this angle.
        this.rotateAngle = rotateAngle;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
