package com.torlevik.dvr.hot.appinterface;

import com.torlevik.dvr.hot.appbean.DataDestinationBean;

/**
 * 目的地列表的操作回调
 */
public interface SetDesCallback {

    /** 删除搜索记录 */
    void delSearchHistory(int groupPosition, int childPosition, DataDestinationBean dataDestinationBean);

    /** 发送目的地到设备 */
    void sendDes2Service(int groupPosition, int childPosition, DataDestinationBean dataDestinationBean);
}
