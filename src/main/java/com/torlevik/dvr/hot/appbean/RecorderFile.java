/*
 * Holds one entry of a recorder folder listing, all as text values plus a lock flag, ready for
 * display in a file list.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A file in a recorder folder listing: name, thumbnail or image URL, size in bytes as text, time
 * and lock flag.
 */
public class RecorderFile {
    private String fileName;
    private String fileImg;
    /**
     * The size is text, so it must be parsed, for example with Long.parseLong, before any sorting
     * or summing, and a non-numeric value then throws NumberFormatException.
     */
    private String fileSize;
    private String createTime;
    /**
     * A primitive boolean, so an entry counts as unlocked unless the flag is set.
     */
    private boolean locked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileImg() {
        return fileImg;
    }

    public void setFileImg(String fileImg) {
        this.fileImg = fileImg;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
