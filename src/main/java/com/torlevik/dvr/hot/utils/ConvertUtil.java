/*
 * Shifts a WGS-84 latitude/longitude into GCJ-02. Points outside a fixed rectangle pass through
 * unchanged. Other points get an offset computed by two polynomial-and-sine functions, which is
 * then scaled from distance into degrees using the ellipsoid constants.
 */
package com.torlevik.dvr.hot.utils;

import com.amap.api.services.core.LatLonPoint;

/**
 * 坐标转换：设备上报的GPS坐标(WGS-84)转为高德地图使用的火星坐标(GCJ-02)
 */
public class ConvertUtil {

    private static final double PI = 3.14159265358979324;
    /** 长半轴 */
    private static final double A = 6378245.0;
    /** 扁率 */
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 转 GCJ-02，国外的坐标不做偏移
     */
    public static LatLonPoint toGCJ02Point(double latitude, double longitude) {
        if (outOfChina(latitude, longitude)) {
            return new LatLonPoint(latitude, longitude);
        }
        // Both offsets are computed from the input shifted by fixed origins, not from the raw
        // coordinates.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLon = transformLon(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic * sqrtMagic is (1 - EE sin²φ)^1.5, so the divisor is one degree of arc along the
        // meridian at this latitude; dividing by it turns the offset into degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Likewise, A / sqrtMagic * cos(φ) is one degree of arc along the parallel, so the same
        // offset becomes more degrees of longitude at higher latitudes.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new LatLonPoint(latitude + dLat, longitude + dLon);
    }

    private static boolean outOfChina(double lat, double lon) {
        // A rectangle test only; every point inside the box gets shifted.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
