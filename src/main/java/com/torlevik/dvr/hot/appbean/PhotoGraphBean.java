/*
 * Describes one picture or video: its front and back file paths, thumbnails, time text, place,
 * coordinates and GPS data. It is serializable so that whole lists can be passed between screens.
 * Every text field is null until set and nothing is checked here. Both frontpath and frontPath are
 * kept because replies use either spelling, and no accessor merges them, so a reader must look at
 * both.
 */
package com.torlevik.dvr.hot.appbean;

import java.io.Serializable;

/**
 * A picture or video, local or in the cloud. Lists of it are passed as the "photo_list" extra. The
 * cloud replies use both spellings frontpath and frontPath; latitude and longitude are WGS-84
 * degrees.
 */
public class PhotoGraphBean implements Serializable {
    private String id;
    /**
     * Only letter case separates this field from frontPath. The two must stay separate fields,
     * since each spelling occurs in replies.
     */
    private String frontpath;
    private String frontPath;
    private String backpath;
    /**
     * This single thumbnail sits beside the separate front and back thumbnails; nothing here links
     * or derives one from another.
     */
    private String thumbnailPath;
    private String frontThumbnailPath;
    private String backThumbnailPath;
    /**
     * The creation time is held as text, with no parsing or format check.
     */
    private String createdateString;
    private String address;
    /**
     * Coordinates default to 0.0 when a reply has none, which cannot be told apart from a real
     * point at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * A primitive int, so a reply without this value leaves it at 0.
     */
    private int workingmode;
    /**
     * GPS data is stored as raw text and is not parsed here.
     */
    private String gpsFileData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrontpath() {
        return frontpath;
    }

    public void setFrontpath(String frontpath) {
        this.frontpath = frontpath;
    }

    public String getFrontPath() {
        return frontPath;
    }

    public void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public String getBackpath() {
        return backpath;
    }

    public void setBackpath(String backpath) {
        this.backpath = backpath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getFrontThumbnailPath() {
        return frontThumbnailPath;
    }

    public void setFrontThumbnailPath(String frontThumbnailPath) {
        this.frontThumbnailPath = frontThumbnailPath;
    }

    public String getBackThumbnailPath() {
        return backThumbnailPath;
    }

    public void setBackThumbnailPath(String backThumbnailPath) {
        this.backThumbnailPath = backThumbnailPath;
    }

    public String getCreatedateString() {
        return createdateString;
    }

    public void setCreatedateString(String createdateString) {
        this.createdateString = createdateString;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getWorkingmode() {
        return workingmode;
    }

    public void setWorkingmode(int workingmode) {
        this.workingmode = workingmode;
    }

    public String getGpsFileData() {
        return gpsFileData;
    }

    public void setGpsFileData(String gpsFileData) {
        this.gpsFileData = gpsFileData;
    }
}
