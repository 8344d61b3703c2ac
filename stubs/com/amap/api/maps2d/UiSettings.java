/* Stand-in for the AMap 2D map SDK's UiSettings (com.amap.api.maps2d): the on-map buttons it switches are not drawn
 * here, so the settings have no effect. */
package com.amap.api.maps2d;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
