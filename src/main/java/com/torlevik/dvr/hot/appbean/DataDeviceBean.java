/*
 * Data holder for one bound device: its codes and model, the car it sits in, the main user, the
 * deputies, the bind time and two feature flags. The same shape is read from the query reply and
 * from the saved preferences, so adding or renaming a field changes both.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A cloud device bound to the account, as the my_device query returns it and as it is kept in the
 * "device_infos" preferences. bindDate is in epoch milliseconds; deputyUserNames is display text.
 */
public class DataDeviceBean {
    /**
     * Codes are kept as text, so leading zeros and long digit runs are preserved.
     */
    private String barcode;
    private String imei;
    private String model;
    /**
     * carId is a String here, while CarInfoBean.id is an int, so comparing them means converting
     * one side.
     */
    private String carId;
    private String carLicense;
    /**
     * The main user's id and name. Deputies are given only as the single display string below.
     */
    private String mainUserId;
    private String mainUserName;
    private String phone;
    private String deputyUserNames;
    /**
     * Boxed Long, so a missing bind time stays null. Unboxing a null throws NullPointerException.
     */
    private Long bindDate;
    /**
     * Primitive flags default to false when never set.
     */
    private boolean cloud;
    private boolean video;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getMainUserName() {
        return mainUserName;
    }

    public void setMainUserName(String mainUserName) {
        this.mainUserName = mainUserName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeputyUserNames() {
        return deputyUserNames;
    }

    public void setDeputyUserNames(String deputyUserNames) {
        this.deputyUserNames = deputyUserNames;
    }

    public Long getBindDate() {
        return bindDate;
    }

    public void setBindDate(Long bindDate) {
        this.bindDate = bindDate;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
