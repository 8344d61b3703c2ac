/*
 * Produces AMap LatLng values: raw GPS fixes are shifted to GCJ-02 by ConvertUtil and then
 * rewrapped from the search-service point type.
 */
package com.torlevik.dvr.hot.utils;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标工具
 */
public class AMapUtil {

    /**
     * GPS坐标(WGS-84)转为高德地图坐标(GCJ-02)
     */
    public static LatLng GpsConvertToAmap(Context context, double latitude, double longitude) {
        return convertToLatLng(ConvertUtil.toGCJ02Point(latitude, longitude));
    }

    /**
     * 搜索服务的坐标转为地图的坐标
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
