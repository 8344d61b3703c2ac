/*
 * Plain holder for a downloaded recorder firmware file. The field and accessor name verison is
 * kept as spelled, so any name-based JSON key follows that spelling. md5 belongs to the file at
 * path.
 */
package com.torlevik.dvr.hot.model;

/**
 * A downloaded recorder firmware: its version (verison), hardware version, local file path and MD5.
 */
public class FirmWareModel {
    private String verison;
    private String hwVersion;
    private String path;
    private String md5;

    public String getVerison() {
        return verison;
    }

    public void setVerison(String verison) {
        this.verison = verison;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
