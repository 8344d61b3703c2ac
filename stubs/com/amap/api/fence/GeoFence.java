/* Stand-in for the AMap location SDK's GeoFence (com.amap.api.fence): a round fence as GeoFenceClient made it. */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {

    private final DPoint center;
    private final float radius;
    private final String customId;

    GeoFence(DPoint center, float radius, String customId) {
        this.center = center;
        this.radius = radius;
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    /** Metres. */
    public float getRadius() {
        return radius;
    }

    public String getCustomId() {
        return customId;
    }
}
