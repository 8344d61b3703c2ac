/* Stand-in for the AMap 3D map SDK's BitmapDescriptor (com.amap.api.maps.model): an icon for the map. Nothing is
 * drawn here, so it only stands for the icon. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
