/* Stand-in for the AMap 2D map SDK's CameraUpdate (com.amap.api.maps2d): what a camera move changes, applied by AMap
 * to its current camera (unset parts keep their value). */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {

    LatLng target;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int padding;

    CameraUpdate() {
    }
}
