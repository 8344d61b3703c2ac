/*
 * Holds a recorder's settings and device details as plain strings, with one getter and setter per
 * field. Values are stored exactly as given, with no parsing, defaults or checks, so each field
 * stays null until set. Being Serializable, an instance can be put in an Intent extra or Bundle as
 * a whole.
 */
package com.torlevik.dvr.hot.act.lelian;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM computes one from the class shape.
 */
public class LelianRecorderSettingsBean  implements Serializable {
    /**
     * Every field is a String, so callers compare the recorder's own text, such as "ON", rather
     * than booleans or numbers.
     */
    private String videoRes;
    private String soundRecord;
    private String voiceControl;
    private String voiceSwitch;
    private String loopingVideo;
    private String timelapse;
    private String timelapseTime;
    /**
     * Kept separate from GSensor so both values can be stored independently.
     */
    private String powerOnGSensor;
    /**
     * Capitalised, unlike the other fields. The setter below assigns it without this.
     */
    private String GSensor;
    private String flicker;
    private String dateLogoStamp;
    /**
     * The recorder's Wi-Fi name and password are kept as given, in plain text, within this object.
     */
    private String wifiName;
    private String wifiPasswd;
    private String firmwareVersion;
    /**
     * Total and remaining card space are raw strings, with no units applied here.
     */
    private String tfCardTotalInfo;
    private String tfCardRemainInfo;
    private String wifiApInfo;
    private String barcode;
    public  String getVideoRes() {
        return videoRes;
    }

    public  void setVideoRes(String videoRes) {
        this.videoRes = videoRes;
    }

    public  String getSoundRecord() {
        return soundRecord;
    }

    public  void setSoundRecord(String soundRecord) {
        this.soundRecord = soundRecord;
    }

    public  String getVoiceControl() {
        return voiceControl;
    }

    public  void setVoiceControl(String voiceControl) {
        this.voiceControl = voiceControl;
    }

    public  String getVoiceSwitch() {
        return voiceSwitch;
    }

    public  void setVoiceSwitch(String voiceSwitch) {
        this.voiceSwitch = voiceSwitch;
    }

    public  String getLoopingVideo() {
        return loopingVideo;
    }

    public  void setLoopingVideo(String loopingVideo) {
        this.loopingVideo = loopingVideo;
    }

    public  String getTimelapse() {
        return timelapse;
    }

    public  void setTimelapse(String timelapse) {
        this.timelapse = timelapse;
    }

    public  String getTimelapseTime() {
        return timelapseTime;
    }

    public  void setTimelapseTime(String timelapseTime) {
        this.timelapseTime = timelapseTime;
    }

    public  String getPowerOnGSensor() {
        return powerOnGSensor;
    }

    public  void setPowerOnGSensor(String powerOnGSensor) {
        this.powerOnGSensor = powerOnGSensor;
    }

    public  String getGSensor() {
        return GSensor;
    }

    /**
     * The parameter gSensor differs from the field only in case, so the assignment needs no this.
     */
    public  void setGSensor(String gSensor) {
        GSensor = gSensor;
    }

    public  String getFlicker() {
        return flicker;
    }

    public  void setFlicker(String flicker) {
        this.flicker = flicker;
    }

    public  String getDateLogoStamp() {
        return dateLogoStamp;
    }

    public  void setDateLogoStamp(String dateLogoStamp) {
        this.dateLogoStamp = dateLogoStamp;
    }

    public  String getWifiName() {
        return wifiName;
    }

    public  void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public  String getWifiPasswd() {
        return wifiPasswd;
    }

    public  void setWifiPasswd(String wifiPasswd) {
        this.wifiPasswd = wifiPasswd;
    }

    public String getTfCardTotalInfo() {
        return tfCardTotalInfo;
    }

    public void setTfCardTotalInfo(String tfCardTotalInfo) {
        this.tfCardTotalInfo = tfCardTotalInfo;
    }

    public String getTfCardRemainInfo() {
        return tfCardRemainInfo;
    }

    public void setTfCardRemainInfo(String tfCardRemainInfo) {
        this.tfCardRemainInfo = tfCardRemainInfo;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getWifiApInfo() {
        return wifiApInfo;
    }

    public void setWifiApInfo(String wifiApInfo) {
        this.wifiApInfo = wifiApInfo;
    }
}
