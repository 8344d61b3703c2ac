/*
 * Groups a bound device's car, the device and its terminal settings so that one reply can be read
 * as a unit. Any part the reply lacks stays null. Note that the class name is spelled with three
 * t's, and every reference must match it.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Settings of one bound device: its car, the device itself and its terminal settings.
 */
public class SetttingUtilsBean {
    private CarInfoBean car;
    private DataDeviceBean device;
    private TerminalSettingBean setting;

    public CarInfoBean getCar() {
        return car;
    }

    public void setCar(CarInfoBean car) {
        this.car = car;
    }

    public DataDeviceBean getDevice() {
        return device;
    }

    public void setDevice(DataDeviceBean device) {
        this.device = device;
    }

    public TerminalSettingBean getSetting() {
        return setting;
    }

    public void setSetting(TerminalSettingBean setting) {
        this.setting = setting;
    }
}
