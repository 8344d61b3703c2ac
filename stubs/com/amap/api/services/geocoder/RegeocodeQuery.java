/* Stand-in for the AMap search SDK's RegeocodeQuery (com.amap.api.services.geocoder): the point whose address
 * GeocodeSearch is asked for (radius in metres, coordinate type e.g. GeocodeSearch.AMAP). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    /**
     * The radius and latLonType are ignored here; the SDK sends both with the search.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
