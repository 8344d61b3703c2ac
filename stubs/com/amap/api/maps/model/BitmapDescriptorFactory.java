/* Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory (com.amap.api.maps.model): icons from a drawable or a
 * view (nothing is drawn here). */
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        // The resource id is ignored: every icon made this way is the same empty descriptor with
        // no view, where the SDK's holds the drawable's bitmap.
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
