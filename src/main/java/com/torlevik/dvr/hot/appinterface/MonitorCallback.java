package com.torlevik.dvr.hot.appinterface;

import com.torlevik.dvr.hot.appbean.DataDeviceBean;

/**
 * 车辆监控列表的按钮回调
 */
public interface MonitorCallback {

    /** 查看当前图片 */
    void checkCurrentPic(int position, DataDeviceBean dataDeviceBean);

    /** 查看历史图片 */
    void checkHistoryPic(int position, DataDeviceBean dataDeviceBean);

    /** 查看断电图片 */
    void checkCutOffPic(int position, DataDeviceBean dataDeviceBean);
}
