/*
 * Data holder for one car, with get and set pairs for its id, licence plate and model.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Car bound to a cloud device, as the setting query returns it (SetttingUtilsBean.car). The id goes
 * back to the server as "cid" when the settings are submitted.
 */
public class CarInfoBean {
    /**
     * Primitive int, so an id that is never set reads 0. It is sent back as cid unchanged.
     */
    private int id;
    private String carLicense;
    private String carModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }
}
