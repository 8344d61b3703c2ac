/* Stand-in for the AMap location SDK's GeoFenceClient (com.amap.api.fence; fences watched by the location service,
 * can't run here). addGeoFence() keeps the fence and reports, on the main looper, every fence kept so far with error
 * code 0 (made) and the new fence's custom id to the listener set by then. Entering and leaving are not watched. */
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;

    public GeoFenceClient(Context context) {
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void addGeoFence(DPoint center, float radius, final String customId) {
        fences.add(new GeoFence(center, radius, customId));
        final List<GeoFence> made = new ArrayList<>(fences);
        handler.post(() -> {
            if (listener != null) {
                listener.onGeoFenceCreateFinished(made, 0, customId);
            }
        });
    }
}
