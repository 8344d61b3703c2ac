/* Stand-in for the AMap 3D map SDK's BitmapDescriptor (com.amap.api.maps.model): an icon for the map. Nothing is
 * drawn here, so it only stands for the icon; one made from a view keeps the view, so a screen or test can read back
 * what the marker shows (getView()). */
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {

    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** The view the icon was made from (BitmapDescriptorFactory.fromView), else null. */
    public View getView() {
        return view;
    }
}
