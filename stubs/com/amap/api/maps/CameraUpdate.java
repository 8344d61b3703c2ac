/* Stand-in for the AMap 3D map SDK's CameraUpdate (com.amap.api.maps): what a camera move changes, applied by AMap
 * to its current camera (unset parts keep their value). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    CameraPosition position;
    LatLng target;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int padding;

    CameraUpdate() {
    }
}
