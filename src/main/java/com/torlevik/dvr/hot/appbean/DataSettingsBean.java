/*
 * Data holder splitting the setting reply into the user's details and a list with one entry per
 * device.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * Reply data of the setting query: the user's own details and one entry per bound device.
 */
public class DataSettingsBean {
    private UserBean user;
    /**
     * Stays null if never set, because no list is created here.
     */
    private List<SetttingUtilsBean> settingUtils;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<SetttingUtilsBean> getSettingUtils() {
        return settingUtils;
    }

    public void setSettingUtils(List<SetttingUtilsBean> settingUtils) {
        this.settingUtils = settingUtils;
    }
}
