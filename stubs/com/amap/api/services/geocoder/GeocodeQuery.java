/* Stand-in for the AMap search SDK's GeocodeQuery (com.amap.api.services.geocoder): a place name to find. The code
 * never asks for a place by name, so GeocodeSearch never makes one; it is here for the listener's signature. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;

    GeocodeQuery(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}
