/* Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch; a client of AMap's web service,
 * can't be reached here). It answers on the main looper, like the SDK, through the listener set by then, with code
 * 1000 (success):
 * - searchPOIAsyn(): a keyword search finds 5 places in all, named after the keyword ("<keyword>1" ... "<keyword>5"),
 *   0.002 degrees apart going north-east from the device position (the amap.latitude / amap.longitude settings of
 *   AMapLocationClient, default 22.543, 114.058), addressed "<query city> lat,lng"; pages (from 0, page size 20 unless
 *   set) cut that list.
 * - searchPOIIdAsyn(id): the place of an id "name@lat,lng" (the form of the ids the stand-ins give out); for any
 *   other id a place with empty name and address. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    private static final int RESULTS = 5;
    private static final double SPACING_DEGREES = 0.002;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        final String keyword;
        final String city;
        int pageNum;
        int pageSize = 20;

        /** category: the POI type code (not used here); city: the city to search in. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Ignored here; in the SDK, true keeps the results inside the query's city.
         */
        public void setCityLimit(boolean limit) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored here, unlike the SDK, which needs it to reach its service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        double latitude = Double.parseDouble(System.getProperty("amap.latitude", "22.543"));
        double longitude = Double.parseDouble(System.getProperty("amap.longitude", "114.058"));
        final ArrayList<PoiItem> pois = new ArrayList<>();
        int first = query.pageNum * query.pageSize;
        for (int n = first; n < Math.min(first + query.pageSize, RESULTS); n++) {
            String name = query.keyword + (n + 1);
            LatLonPoint point = new LatLonPoint(latitude + (n + 1) * SPACING_DEGREES,
                    longitude + (n + 1) * SPACING_DEGREES);
            pois.add(new PoiItem(name + "@" + point, point, name, query.city + " " + point));
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, pois), 1000);
            }
        });
    }

    public void searchPOIIdAsyn(final String poiId) {
        int at = poiId.lastIndexOf('@');
        String[] latLng = poiId.substring(at + 1).split(",");
        PoiItem item;
        try {
            LatLonPoint point = new LatLonPoint(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            item = new PoiItem(poiId, point, poiId.substring(0, at), point.toString());
        } catch (RuntimeException notOurs) {
            item = new PoiItem(poiId, null, "", "");
        }
        final PoiItem found = item;
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiItemSearched(found, 1000);
            }
        });
    }
}
