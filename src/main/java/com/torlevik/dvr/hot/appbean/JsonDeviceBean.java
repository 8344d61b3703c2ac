/*
 * Envelope of the device list reply: a status code, the user id, a main-device flag and the device
 * list.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * Reply of the my_device query: the account's user id, whether it owns a device as main user, and
 * the bound devices. code 3001 means the token is no longer valid.
 */
public class JsonDeviceBean {
    /**
     * There is no msg field here, so only the code tells the outcome.
     */
    private int code;
    private String userid;
    /**
     * Primitive flag, false when never set.
     */
    private boolean hasMainDeviceFlag;
    /**
     * Stays null if never set, because no list is created here.
     */
    private List<DataDeviceBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isHasMainDeviceFlag() {
        return hasMainDeviceFlag;
    }

    public void setHasMainDeviceFlag(boolean hasMainDeviceFlag) {
        this.hasMainDeviceFlag = hasMainDeviceFlag;
    }

    public List<DataDeviceBean> getData() {
        return data;
    }

    public void setData(List<DataDeviceBean> data) {
        this.data = data;
    }
}
