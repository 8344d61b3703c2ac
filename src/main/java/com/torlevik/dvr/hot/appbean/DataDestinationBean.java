/*
 * Data holder for one saved destination: the server id, title, address text, coordinates and time
 * of last change.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A destination saved on the server for a device (JsonSetDesBean data.dests). updated is the time
 * of the last change in epoch milliseconds; latitude and longitude are degrees.
 */
public class DataDestinationBean {
    private int id;
    private String title;
    private String address;
    /**
     * An unset destination reads 0.0, 0.0. That is a real point on the map, not a marker for a
     * missing value.
     */
    private double latitude;
    private double longitude;
    /**
     * Boxed Long, so unlike the other numbers it is null when never set. Unboxing it into a long
     * then throws NullPointerException.
     */
    private Long updated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }
}
