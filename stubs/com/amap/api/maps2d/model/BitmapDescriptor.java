/* Stand-in for the AMap 2D map SDK's BitmapDescriptor (com.amap.api.maps2d.model): an icon for the map. Nothing is
 * drawn here, so it only stands for the icon. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
