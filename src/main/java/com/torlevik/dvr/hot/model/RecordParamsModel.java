/*
 * Filled by fastjson from a getDVRRecordParams reply. Each flag is 1 for on and 0 for off, the
 * same values UserRequest's setter calls send as their status.
 */
package com.torlevik.dvr.hot.model;

/**
 * Recording settings of a mirror: time stamp, watermark, record at power-on and sound, each 1 for
 * on.
 */
public class RecordParamsModel {
    /**
     * Time stamp flag; 1 means on.
     */
    private int timestamp_flag;
    /**
     * Watermark flag, spelled watermarker as in the reply key.
     */
    private int watermarker_flag;
    /**
     * Record-at-power-on flag.
     */
    private int poweronautorec_flag;
    /**
     * Sound recording flag.
     */
    private int audiorec_flag;

    public int getTimestamp_flag() {
        return timestamp_flag;
    }

    public void setTimestamp_flag(int timestamp_flag) {
        this.timestamp_flag = timestamp_flag;
    }

    public int getWatermarker_flag() {
        return watermarker_flag;
    }

    public void setWatermarker_flag(int watermarker_flag) {
        this.watermarker_flag = watermarker_flag;
    }

    public int getPoweronautorec_flag() {
        return poweronautorec_flag;
    }

    public void setPoweronautorec_flag(int poweronautorec_flag) {
        this.poweronautorec_flag = poweronautorec_flag;
    }

    public int getAudiorec_flag() {
        return audiorec_flag;
    }

    public void setAudiorec_flag(int audiorec_flag) {
        this.audiorec_flag = audiorec_flag;
    }
}
