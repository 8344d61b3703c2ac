/*
 * Data holder pairing a month label with the path of one picture.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A month that has pictures, with the path of one picture shown for it (data of JsonMonthsBean).
 */
public class DataMonthsBean {
    /**
     * Kept as the text it arrives with; no month format is checked here.
     */
    private String month;
    private String photoPath;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
