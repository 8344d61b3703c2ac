/*
 * Holds a cloud device's upload settings. The intervals are boxed, so a missing value stays null
 * instead of reading as 0, which would mean the upload is off.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Upload settings of a cloud device. The intervals are null when the server has none; 0 means the
 * upload is off. chokePhoto is 1 when the choke photo switch is on.
 */
public class TerminalSettingBean {
    private Integer id;
    /**
     * Unboxing a null interval, for instance by comparing it with 0, throws NullPointerException,
     * so test for null first.
     */
    private Integer uploadImageInterval;
    private Integer uploadLocationInterval;
    /**
     * A primitive int, so it reads 0, meaning the switch is off, when the server sends nothing.
     */
    private int chokePhoto;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUploadImageInterval() {
        return uploadImageInterval;
    }

    public void setUploadImageInterval(Integer uploadImageInterval) {
        this.uploadImageInterval = uploadImageInterval;
    }

    public Integer getUploadLocationInterval() {
        return uploadLocationInterval;
    }

    public void setUploadLocationInterval(Integer uploadLocationInterval) {
        this.uploadLocationInterval = uploadLocationInterval;
    }

    public int getChokePhoto() {
        return chokePhoto;
    }

    public void setChokePhoto(int chokePhoto) {
        this.chokePhoto = chokePhoto;
    }
}
