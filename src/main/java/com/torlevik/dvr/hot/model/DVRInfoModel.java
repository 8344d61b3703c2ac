/*
 * Holds one entry of a getDVR or getDVRPhoto list, filled by fastjson from the path key.
 */
package com.torlevik.dvr.hot.model;

/**
 * A file or folder on a mirror's DVR card; path is its path on the device, e.g. "/DCIM/Front/M01".
 */
public class DVRInfoModel {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
