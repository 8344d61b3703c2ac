/*
 * Keeps the phone's coordinates and address text together so that the e-card activation can hand
 * them over as one value.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * The phone's location and its address text, used for the e-card activation.
 */
public class LocationInfo {
    /**
     * Both coordinates stay 0.0 until set, and no setter checks their range.
     */
    private double latitude;
    private double longitude;
    private String addressName;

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

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
}
