/* Stand-in for the AMap 3D map SDK's MapView (com.amap.api.maps; map renderer with native code, can't run here): a
 * plain FrameLayout that draws no map. getMap() gives the one AMap of this view, which keeps what the code puts on the
 * map; onDestroy() stops its location and camera timers. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * These lifecycle calls do nothing here. The SDK's MapView uses them to create, pause, resume
     * and save its renderer, so code that skips them runs here but not with the SDK.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }
}
