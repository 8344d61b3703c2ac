/* Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder): the answer to a GeocodeQuery
 * (never made here, see GeocodeQuery). */
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private final GeocodeQuery query;

    GeocodeResult(GeocodeQuery query) {
        this.query = query;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }
}
