/*
 * Holds one recorder's menu state as plain text fields, one per setting, with no conversion or
 * checks. Values are kept exactly as the recorder reports them. Because the bean is saved and read
 * back as JSON, the accessor names decide the stored keys, so renaming an accessor can change the
 * saved form and leave older saved settings unable to fill that field. HotApplication keeps the
 * current instance in a static field.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Menu settings of a recorder, each kept as the raw text the recorder sends ("on"/"off", a level, a
 * version...). wifiApInfo has the form "key:ssid key:password". Saved as JSON under
 * "recorderSettings".
 */
public class RecorderSettingsBean {
    /**
     * Like every field here, this is text exactly as received and null until set.
     */
    private String barcode;
    private String deviceName;
    /**
     * deviceVersion, hwVersion, mcuVersion and firmwareDate are separate texts that are never
     * parsed here, so any version comparison has to split the text itself.
     */
    private String deviceVersion;
    private String hwVersion;
    private String mcuVersion;
    private String firmwareDate;
    /**
     * Both the Wi-Fi name and the password share this one text. For example, with "a:CarCam
     * b:1234" the name is CarCam and the password is 1234, each taken after the colon of its
     * space-separated half.
     */
    private String wifiApInfo;
    /**
     * The switch fields hold on/off text, so test them with "on".equals(value). That test is
     * simply false, and never throws, when the recorder has not yet reported the setting.
     */
    private String wifiSwitch;
    /**
     * The card details arrive as one unparsed text.
     */
    private String cardInfo;
    private String videoSwitch;
    /**
     * Quality stays the recorder's own text rather than an index into a list, so an unfamiliar
     * value from the recorder is stored without error.
     */
    private String videoQuality;
    private String audioSwitch;
    private String delayVideoSwitch;
    /**
     * The sensitivity level text; the g-sensor switch, rate and record settings below are stored
     * independently of it.
     */
    private String sensorSensitivity;
    private String gsensorSwitch;
    /**
     * The lowercase g in getgSensorRate and setgSensorRate follows from the field name starting
     * with gS. Keep these accessor names as they are, since the JSON keys come from them.
     */
    private String gSensorRate;
    private String gSensorRecord;
    private String keyToneSwitch;
    private String tvOutSwitch;
    private String tvOutFormat;
    /**
     * Keep the spelling userProtocal, because the accessor names form the saved JSON key.
     */
    private String userProtocal;
    private String screensaverModel;
    private String screensaverTrigger;
    /**
     * The on/off text and the length text of the time-lapse setting are separate fields, and
     * nothing here keeps them consistent.
     */
    private String timeLapseRecord;
    private String timeLapseRecordLen;
    /**
     * batteryProtection and vehicleBatteryProtection are independent fields; setting one leaves
     * the other unchanged.
     */
    private String batteryProtection;
    private String vehicleBatteryProtection;
    private String autoRec;
    private String recAudio;
    /**
     * Held as text like the rest; nothing here turns it into a date or a number.
     */
    private String timestamp;
    private String delayRecord;
    private String connectedCzx;
    private String heartbeat;
    private String powerErrorTip;
    private String datelogoWatermark;
    /**
     * The frame rate is kept as text and must be parsed before any numeric use.
     */
    private String loopingRecordFps;
    private String voiceSpeak;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public String getFirmwareDate() {
        return firmwareDate;
    }

    public void setFirmwareDate(String firmwareDate) {
        this.firmwareDate = firmwareDate;
    }

    public String getWifiApInfo() {
        return wifiApInfo;
    }

    public void setWifiApInfo(String wifiApInfo) {
        this.wifiApInfo = wifiApInfo;
    }

    public String getWifiSwitch() {
        return wifiSwitch;
    }

    public void setWifiSwitch(String wifiSwitch) {
        this.wifiSwitch = wifiSwitch;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getAudioSwitch() {
        return audioSwitch;
    }

    public void setAudioSwitch(String audioSwitch) {
        this.audioSwitch = audioSwitch;
    }

    public String getDelayVideoSwitch() {
        return delayVideoSwitch;
    }

    public void setDelayVideoSwitch(String delayVideoSwitch) {
        this.delayVideoSwitch = delayVideoSwitch;
    }

    public String getSensorSensitivity() {
        return sensorSensitivity;
    }

    public void setSensorSensitivity(String sensorSensitivity) {
        this.sensorSensitivity = sensorSensitivity;
    }

    public String getGsensorSwitch() {
        return gsensorSwitch;
    }

    public void setGsensorSwitch(String gsensorSwitch) {
        this.gsensorSwitch = gsensorSwitch;
    }

    public String getgSensorRate() {
        return gSensorRate;
    }

    public void setgSensorRate(String gSensorRate) {
        this.gSensorRate = gSensorRate;
    }

    public String getgSensorRecord() {
        return gSensorRecord;
    }

    public void setgSensorRecord(String gSensorRecord) {
        this.gSensorRecord = gSensorRecord;
    }

    public String getKeyToneSwitch() {
        return keyToneSwitch;
    }

    public void setKeyToneSwitch(String keyToneSwitch) {
        this.keyToneSwitch = keyToneSwitch;
    }

    public String getTvOutSwitch() {
        return tvOutSwitch;
    }

    public void setTvOutSwitch(String tvOutSwitch) {
        this.tvOutSwitch = tvOutSwitch;
    }

    public String getTvOutFormat() {
        return tvOutFormat;
    }

    public void setTvOutFormat(String tvOutFormat) {
        this.tvOutFormat = tvOutFormat;
    }

    public String getUserProtocal() {
        return userProtocal;
    }

    public void setUserProtocal(String userProtocal) {
        this.userProtocal = userProtocal;
    }

    public String getScreensaverModel() {
        return screensaverModel;
    }

    public void setScreensaverModel(String screensaverModel) {
        this.screensaverModel = screensaverModel;
    }

    public String getScreensaverTrigger() {
        return screensaverTrigger;
    }

    public void setScreensaverTrigger(String screensaverTrigger) {
        this.screensaverTrigger = screensaverTrigger;
    }

    public String getTimeLapseRecord() {
        return timeLapseRecord;
    }

    public void setTimeLapseRecord(String timeLapseRecord) {
        this.timeLapseRecord = timeLapseRecord;
    }

    public String getTimeLapseRecordLen() {
        return timeLapseRecordLen;
    }

    public void setTimeLapseRecordLen(String timeLapseRecordLen) {
        this.timeLapseRecordLen = timeLapseRecordLen;
    }

    public String getBatteryProtection() {
        return batteryProtection;
    }

    public void setBatteryProtection(String batteryProtection) {
        this.batteryProtection = batteryProtection;
    }

    public String getVehicleBatteryProtection() {
        return vehicleBatteryProtection;
    }

    public void setVehicleBatteryProtection(String vehicleBatteryProtection) {
        this.vehicleBatteryProtection = vehicleBatteryProtection;
    }

    public String getAutoRec() {
        return autoRec;
    }

    public void setAutoRec(String autoRec) {
        this.autoRec = autoRec;
    }

    public String getRecAudio() {
        return recAudio;
    }

    public void setRecAudio(String recAudio) {
        this.recAudio = recAudio;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDelayRecord() {
        return delayRecord;
    }

    public void setDelayRecord(String delayRecord) {
        this.delayRecord = delayRecord;
    }

    public String getConnectedCzx() {
        return connectedCzx;
    }

    public void setConnectedCzx(String connectedCzx) {
        this.connectedCzx = connectedCzx;
    }

    public String getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(String heartbeat) {
        this.heartbeat = heartbeat;
    }

    public String getPowerErrorTip() {
        return powerErrorTip;
    }

    public void setPowerErrorTip(String powerErrorTip) {
        this.powerErrorTip = powerErrorTip;
    }

    public String getDatelogoWatermark() {
        return datelogoWatermark;
    }

    public void setDatelogoWatermark(String datelogoWatermark) {
        this.datelogoWatermark = datelogoWatermark;
    }

    public String getLoopingRecordFps() {
        return loopingRecordFps;
    }

    public void setLoopingRecordFps(String loopingRecordFps) {
        this.loopingRecordFps = loopingRecordFps;
    }

    public String getVoiceSpeak() {
        return voiceSpeak;
    }

    public void setVoiceSpeak(String voiceSpeak) {
        this.voiceSpeak = voiceSpeak;
    }
}
