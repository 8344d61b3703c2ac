/* Stand-in for the AMap 2D map SDK's LocationSource (com.amap.api.maps2d): where the map gets its own position from.
 * AMap activates it when the my-location layer is switched on and deactivates it when switched off. */
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
