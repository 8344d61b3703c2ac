/*
 * Static state shared by the cloud screens; the fields are read and written directly, for example
 * by CouldTabFragment.
 */
package com.torlevik.dvr.hot.activity_fragment;

import com.amap.api.maps2d.model.LatLng;

/**
 * 云平台各界面共用的状态
 */
public class CouldNewFragment {

    /**
     * 当前选中的云设备条码，切换后以EventBus事件"CouldNewFragment_barcode"通知
     */
    public static String barcode = "";
    /**
     * 刚绑定了新设备，设备页打开时先查询它的电子保修卡
     */
    public static boolean sNewBindDevice = false;
    /**
     * 直播地址
     */
    public static String LIVE_PATH = "";
    /**
     * 手机所在城市，定位后更新
     */
    public static String city = "";
    /**
     * 手机位置，定位后更新，未定位为null
     */
    public static LatLng myLatLng = null;

    /**
     * Private, so the holder is never instantiated and only its static fields are used.
     */
    private CouldNewFragment() {
    }
}
