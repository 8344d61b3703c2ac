/*
 * Plain holder for one location report. It carries both spellings of the time and place-name
 * fields side by side so that either reply form can fill it. Nothing here reconciles the two
 * spellings, so a reader must check both of them.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A location report of a device. Both time forms occur: reportDate in epoch milliseconds (0 when
 * the reply did not give it) and reportdate as text; likewise the place name comes as locationName
 * or locationname. bearing is in degrees; latitude and longitude are WGS-84 degrees.
 */
public class LocationDean {
    /**
     * Both coordinates default to 0.0 when unset, and that is itself a valid point, so these
     * fields alone cannot tell an unset report from one at 0,0.
     */
    private double latitude;
    private double longitude;
    private String address;
    private float bearing;
    /**
     * A boxed Byte, so it stays null when the reply leaves it out, unlike the primitive fields,
     * which fall back to zero.
     */
    private Byte bsType;
    private String path;
    /**
     * A primitive long, so a missing time reads as 0. That value equals the epoch itself, so 0 has
     * to be treated as absent rather than formatted as a real time.
     */
    private long reportDate;
    /**
     * The text form of the report time. It can be filled while reportDate stays 0, or the other
     * way round, so neither field alone tells whether a time is known.
     */
    private String reportdate;
    private String locationName;
    private String locationname;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public Byte getBsType() {
        return bsType;
    }

    public void setBsType(Byte bsType) {
        this.bsType = bsType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getReportDate() {
        return reportDate;
    }

    public void setReportDate(long reportDate) {
        this.reportDate = reportDate;
    }

    public String getReportdate() {
        return reportdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }
}
