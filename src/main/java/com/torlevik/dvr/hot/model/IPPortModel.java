/*
 * Represents one discovered mirror and can be passed between components by Java serialization or
 * by Parcel. The Parcel constructor and writeToParcel must handle fields in the same order: ip,
 * devid, version, ability, onlineTime. A Parcel carries no field names. onlineTime is epoch
 * milliseconds, so subtracting it from System.currentTimeMillis gives how long ago the device was
 * last heard.
 */
package com.torlevik.dvr.hot.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A mirror found on the local network by its discovery broadcast: address, device id, firmware
 * version and abilities. onlineTime is when it was last heard, in epoch milliseconds. Lists of it
 * go into Intents both as Serializable and as Parcelable extras.
 */
public class IPPortModel implements Serializable, Parcelable {
    private String ip;
    private String devid;
    private String version;
    private String ability;
    /**
     * The last time the device was heard; 0 until it is set.
     */
    private long onlineTime;

    public IPPortModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both methods.
     */
    protected IPPortModel(Parcel in) {
        ip = in.readString();
        devid = in.readString();
        version = in.readString();
        ability = in.readString();
        onlineTime = in.readLong();
    }

    /**
     * Android looks up CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<IPPortModel> CREATOR = new Creator<IPPortModel>() {
        @Override
        public IPPortModel createFromParcel(Parcel in) {
            return new IPPortModel(in);
        }

        @Override
        public IPPortModel[] newArray(int size) {
            return new IPPortModel[size];
        }
    };

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(devid);
        dest.writeString(version);
        dest.writeString(ability);
        // The long goes last to mirror the readLong at the end of the Parcel constructor.
        dest.writeLong(onlineTime);
    }
}
