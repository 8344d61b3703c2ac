/*
 * Holds the device path from a takePhoto reply. Appending it to ServerAPIConstant.getDownloadUrl
 * gives its download address.
 */
package com.torlevik.dvr.hot.model;

/**
 * Reply of a mirror's takePhoto: the path of the new photo on the device.
 */
public class TakePhotoModel {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
