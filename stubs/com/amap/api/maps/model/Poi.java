/* Stand-in for the AMap 3D map SDK's Poi (com.amap.api.maps.model): a point of interest of the base map, as a tap on
 * it reports it (see AMap.performPoiClick). PoiSearch.searchPOIIdAsyn answers ids of the form "name@lat,lng". */
package com.amap.api.maps.model;

public class Poi {

    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getPoiId() {
        return poiId;
    }
}
