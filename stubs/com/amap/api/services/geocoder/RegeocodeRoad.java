/* Stand-in for the AMap search SDK's RegeocodeRoad (com.amap.api.services.geocoder): a road near a looked-up point.
 * The stand-in has no road data, so RegeocodeAddress lists none. */
package com.amap.api.services.geocoder;

public class RegeocodeRoad {

    private String name;

    public String getName() {
        return name;
    }
}
