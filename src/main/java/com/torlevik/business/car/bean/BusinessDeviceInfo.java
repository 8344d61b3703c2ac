/*
 * A plain holder, apart from its identity rule: only deviceId decides equality and hashing. Every
 * other field, including the checked selection flag and the position text, can differ between two
 * entries that still compare equal.
 */
package com.torlevik.business.car.bean;

/**
 * A fleet device as the car list and the map show it, copied from the platform's device and GPS
 * messages and kept as JSON by BusinessSharePrefUtils. status 1 is online, 0 offline; latitude,
 * longitude, bearing (degrees) and speed are the platform's text. Two entries are equal when they
 * have the same deviceId, which is how the device list finds one it already holds.
 */
public class BusinessDeviceInfo {
    /**
     * The identity of the entry; defaults to 0 when never set.
     */
    private int deviceId;
    private String deviceName;
    private String groupId;
    private String groupName;
    private int devOnline;
    private int orgId;
    private String orgName;
    private int status;
    private String lastGpstimes;
    /**
     * Latitude, longitude, speed and bearing are held as text, so callers parse them before any
     * arithmetic or comparison.
     */
    private String latitude;
    private String longitude;
    private String speed;
    private String bearing;
    private String address;
    /**
     * Selection state only; it plays no part in equals or hashCode.
     */
    private boolean checked;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getDevOnline() {
        return devOnline;
    }

    public void setDevOnline(int devOnline) {
        this.devOnline = devOnline;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLastGpstimes() {
        return lastGpstimes;
    }

    public void setLastGpstimes(String lastGpstimes) {
        this.lastGpstimes = lastGpstimes;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check also lets a subclass instance with the same id compare equal, and
        // null returns false.
        if (!(o instanceof BusinessDeviceInfo)) {
            return false;
        }
        // Only the id counts. Entries with id 12 and different positions are equal, so a list
        // lookup with a fresh copy finds the entry already held.
        return deviceId == ((BusinessDeviceInfo) o).deviceId;
    }

    @Override
    public int hashCode() {
        // Uses the id itself, consistent with equals, so hash sets and maps keep one entry per id.
        // For example, id 12 hashes to 12.
        return deviceId;
    }
}
