/* Stand-in for the AMap 3D map SDK's RotateAnimation (com.amap.api.maps.model.animation): turns a marker from one
 * rotate angle to another; the marker ends at the second. */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class RotateAnimation extends Animation {

    private final float toDegrees;

    /**
     * fromDegrees is dropped, while the SDK's turn starts from it.
     */
    public RotateAnimation(float fromDegrees, float toDegrees) {
        this.toDegrees = toDegrees;
    }

    @Override
    protected void end(Marker marker) {
        marker.setRotateAngle(toDegrees);
    }
}
