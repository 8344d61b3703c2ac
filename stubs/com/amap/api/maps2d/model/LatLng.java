/* Stand-in for the AMap 2D map SDK's LatLng (com.amap.api.maps2d.model): a point in degrees. */
package com.amap.api.maps2d.model;

/**
 * Unlike the SDK's LatLng, there is no value equals here, so points compare by identity.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
