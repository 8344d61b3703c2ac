/* Stand-in for the AMap search SDK's LatLonPoint (com.amap.api.services.core): a point in degrees, Parcelable like
 * the SDK's (the code passes it between activities in intents). Its text, "lat,lng" with six decimals, is what the
 * search stand-ins use for addresses. */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class LatLonPoint implements Parcelable {

    public static final Creator<LatLonPoint> CREATOR = new Creator<LatLonPoint>() {
        @Override
        public LatLonPoint createFromParcel(Parcel in) {
            return new LatLonPoint(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLonPoint[] newArray(int size) {
            return new LatLonPoint[size];
        }
    };

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
    }
}
