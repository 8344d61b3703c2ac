/* Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder; a client of AMap's web service,
 * can't be reached here). getFromLocationAsyn() answers on the main looper, like the SDK, through the listener set by
 * then: onRegeocodeSearched with code 1000 (success) and an address made from the query's point (see
 * RegeocodeAddress). */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    /** Coordinates in AMap's own system (GCJ-02). */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The code is always 1000 here, so the error codes the SDK reports on a failed search
        // never reach the listener.
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(query.point)), 1000);
            }
        });
    }
}
