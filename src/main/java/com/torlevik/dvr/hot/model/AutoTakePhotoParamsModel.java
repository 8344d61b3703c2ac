/*
 * Holds a mirror's auto photo settings, parsed by fastjson in UserRequest.getAutoTakePhotoParams,
 * which fills the fields through these setters. The snake_case names must therefore match the JSON
 * keys exactly.
 */
package com.torlevik.dvr.hot.model;

/**
 * Auto photo settings of a mirror, as its getAutoTakePhotoParams reply gives them: the status (0
 * off), the interval type (0 = 3 s, 1 = 5 s, 2 = 10 s, else 15 s), the number of photos to take,
 * the number taken so far, and whether photos are synced to the phone (1 yes).
 */
public class AutoTakePhotoParamsModel {
    private int auto_take_photo_status;
    /**
     * The interval type. Values 0, 1 and 2 are read as 3, 5 and 10 seconds, and any other value as
     * 15 seconds. It uses the same key that setAutoTakePhotoParams sends.
     */
    private int auto_takephoto_time;
    /**
     * The total number of photos requested, sent under this same key by setAutoTakePhotoParams.
     */
    private int continue_takephoto_number;
    /**
     * The number of photos already taken, counted against continue_takephoto_number.
     */
    private int continue_auto_take_photo_number;
    /**
     * Set to 1 when photos are pushed to the phone; it is changed through setSyncPhotoStatus.
     */
    private int photo_sync_mobile;

    public int getAuto_take_photo_status() {
        return auto_take_photo_status;
    }

    public void setAuto_take_photo_status(int auto_take_photo_status) {
        this.auto_take_photo_status = auto_take_photo_status;
    }

    public int getAuto_takephoto_time() {
        return auto_takephoto_time;
    }

    public void setAuto_takephoto_time(int auto_takephoto_time) {
        this.auto_takephoto_time = auto_takephoto_time;
    }

    public int getContinue_takephoto_number() {
        return continue_takephoto_number;
    }

    public void setContinue_takephoto_number(int continue_takephoto_number) {
        this.continue_takephoto_number = continue_takephoto_number;
    }

    public int getContinue_auto_take_photo_number() {
        return continue_auto_take_photo_number;
    }

    public void setContinue_auto_take_photo_number(int continue_auto_take_photo_number) {
        this.continue_auto_take_photo_number = continue_auto_take_photo_number;
    }

    public int getPhoto_sync_mobile() {
        return photo_sync_mobile;
    }

    public void setPhoto_sync_mobile(int photo_sync_mobile) {
        this.photo_sync_mobile = photo_sync_mobile;
    }
}
