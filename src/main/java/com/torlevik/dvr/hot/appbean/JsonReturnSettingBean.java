/*
 * Envelope for the setting send, carrying only a result code.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of the terminal setting send; resultCode "1000" means sent, "602" that the device is
 * offline.
 */
public class JsonReturnSettingBean {
    /**
     * A String, so compare it with "1000" by equals, not with the int codes used elsewhere.
     */
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
