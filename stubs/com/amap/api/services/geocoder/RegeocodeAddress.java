/* Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the address GeocodeSearch
 * found for a point. Without map data it is made from the point: the formatted address is the coordinates, and the
 * one POI sits on the point, titled and addressed by them. City, district and roads are not known (empty). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegeocodeAddress {

    private final String formatAddress;
    private final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(LatLonPoint point) {
        formatAddress = point.toString();
        pois.add(new PoiItem(formatAddress + "@" + point, point, formatAddress, formatAddress));
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public List<RegeocodeRoad> getRoads() {
        return Collections.emptyList();
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
