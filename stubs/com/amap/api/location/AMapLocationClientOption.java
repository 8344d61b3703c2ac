/* Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location): how an AMapLocationClient
 * locates. Only "once" changes what the stand-in does; every mode gives the same fix here. */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }
}
