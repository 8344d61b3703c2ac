/*
 * Envelope of the setting reply: a status code and the settings data, with no message.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of the setting query; code 1000 means success.
 */
public class JsonSettingsBean {
    private int code;
    /**
     * Check it for null before reading user or settingUtils.
     */
    private DataSettingsBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataSettingsBean getData() {
        return data;
    }

    public void setData(DataSettingsBean data) {
        this.data = data;
    }
}
