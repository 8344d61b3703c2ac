/* Stand-in for the AMap 3D map SDK's UiSettings (com.amap.api.maps): the on-map buttons and gestures it switches are
 * not drawn here, so the settings have no effect. */
package com.amap.api.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomPosition(int position) {
    }
}
