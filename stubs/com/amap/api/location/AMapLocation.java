/* Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a fix with its area names and address,
 * made by AMapLocationClient. Like the SDK's it is an android.location.Location, so the code hands it on to
 * LocationSource listeners. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The SDK's location type for a satellite fix. */
    private static final int LOCATION_TYPE_GPS = 1;

    private final String province;
    private final String city;
    private final String district;
    private final String address;

    AMapLocation(double latitude, double longitude, String province, String city, String district, String address) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    /** 0: the fix succeeded. */
    public int getErrorCode() {
        // Always 0 in this stub, so every fix reads as a success; in the AMap SDK a failed fix
        // carries a nonzero code and its reason in getErrorInfo().
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getLocationType() {
        // Fixed in this stub: every fix claims the satellite type, whatever the SDK would have
        // used.
        return LOCATION_TYPE_GPS;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
