package com.torlevik.dvr.hot.appinterface;

import com.torlevik.dvr.hot.appbean.DataDeviceBean;

/**
 * 我的设备列表的操作回调
 */
public interface MyDeviceCallback {

    /** 解绑设备 */
    void unBindMyDevice(int position, DataDeviceBean dataDeviceBean);

    /** 添加副车主 */
    void addMySubCarOwner(int position, DataDeviceBean dataDeviceBean);

    /** 删除副车主 */
    void delMySubCarOwner(int position, DataDeviceBean dataDeviceBean, String subOwnerUserName, String subOwnerUserPhone);

    /** 清除设备的云端数据 */
    void clearCloudDataDevice(int position, DataDeviceBean dataDeviceBean);
}
