/*
 * Describes one recorder or mirror the phone has connected to. The record and mirror flags tell
 * which kind it is, and only the settings bean or discovery entry matching that kind carries data.
 * The class holds plain bean fields with no logic, so whatever stores it as JSON relies on these
 * getter and setter names.
 */
package com.torlevik.dvr.hot.model;

import com.torlevik.dvr.hot.act.lelian.LelianRecorderSettingsBean;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;

/**
 * A local device (recorder or mirror) the phone has connected to: the current one and the history
 * list, kept as JSON in the preferences. record and mirror tell the kind; the settings bean of the
 * recorder line and, for a mirror, its discovery entry (pPortModel) come with it.
 */
public class DeviceInfoModel {
    /**
     * The device's barcode, kept as text.
     */
    private String barcode;
    private String nameByUser;
    /**
     * The Wi-Fi name used to reach the device.
     */
    private String deviceWifiName;
    /**
     * The hotspot name, kept separately from deviceWifiName.
     */
    private String deviceWifiHotName;
    /**
     * Card capacity as text, in whatever form the device reported it.
     */
    private String cardCapacityInfo;
    private boolean mirror;
    private boolean record;
    /**
     * Network id stored as an int alongside the Wi-Fi names.
     */
    private int wifiNetworkId;
    /**
     * Settings of the Vox recorder line, used when record is true.
     */
    private RecorderSettingsBean recorderSettingsBean;
    /**
     * Settings of the Lelian recorder line, kept next to the Vox bean in the same object.
     */
    private LelianRecorderSettingsBean lelianRecorderSettingsBean;
    /**
     * The discovery entry for a mirror. Its accessors are named getPPortModel and setPPortModel,
     * so any name-based JSON key follows that spelling.
     */
    private IPPortModel pPortModel;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getNameByUser() {
        return nameByUser;
    }

    public void setNameByUser(String nameByUser) {
        this.nameByUser = nameByUser;
    }

    public String getDeviceWifiName() {
        return deviceWifiName;
    }

    public void setDeviceWifiName(String deviceWifiName) {
        this.deviceWifiName = deviceWifiName;
    }

    public String getDeviceWifiHotName() {
        return deviceWifiHotName;
    }

    public void setDeviceWifiHotName(String deviceWifiHotName) {
        this.deviceWifiHotName = deviceWifiHotName;
    }

    public String getCardCapacityInfo() {
        return cardCapacityInfo;
    }

    public void setCardCapacityInfo(String cardCapacityInfo) {
        this.cardCapacityInfo = cardCapacityInfo;
    }

    public boolean getMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean getRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public int getWifiNetworkId() {
        return wifiNetworkId;
    }

    public void setWifiNetworkId(int wifiNetworkId) {
        this.wifiNetworkId = wifiNetworkId;
    }

    public RecorderSettingsBean getRecorderSettingsBean() {
        return recorderSettingsBean;
    }

    public void setRecorderSettingsBean(RecorderSettingsBean recorderSettingsBean) {
        this.recorderSettingsBean = recorderSettingsBean;
    }

    public LelianRecorderSettingsBean getLelianRecorderSettingsBean() {
        return lelianRecorderSettingsBean;
    }

    public void setLelianRecorderSettingsBean(LelianRecorderSettingsBean lelianRecorderSettingsBean) {
        this.lelianRecorderSettingsBean = lelianRecorderSettingsBean;
    }

    public IPPortModel getPPortModel() {
        return pPortModel;
    }

    public void setPPortModel(IPPortModel pPortModel) {
        this.pPortModel = pPortModel;
    }
}
