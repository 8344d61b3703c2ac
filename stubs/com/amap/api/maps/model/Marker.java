/* Stand-in for the AMap 3D map SDK's Marker (com.amap.api.maps.model): a marker on an AMap, made from the options
 * the code gave (getOptions() returns that same object). remove() and destroy() take it off the map. */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final MarkerOptions options;
    private LatLng position;
    private float rotateAngle;
    private boolean clickable = true;
    private Animation animation;

    /** Made by AMap.addMarker; markers is the AMap's list of markers. */
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.options = options;
        this.position = options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation last set; false when there is none. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.runOn(this);
        return true;
    }

    public void remove() {
        markers.remove(this);
    }

    public void destroy() {
        remove();
    }
}
