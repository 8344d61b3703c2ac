/*
 * Plain holder for the current location reply body; it is filled and read only through its getters
 * and setters, and it checks nothing.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * Body of the current location reply (the data text of JsonResponseBean): the latest location
 * reports and whether the car's ACC is off.
 */
public class JsonXmlBodyBean {
    private List<LocationDean> locationInfos;
    /**
     * This is a primitive, so it reads false whenever the reply never set it.
     */
    private boolean accOff;

    public List<LocationDean> getLocationInfos() {
        return locationInfos;
    }

    public void setLocationInfos(List<LocationDean> locationInfos) {
        this.locationInfos = locationInfos;
    }

    public boolean isAccOff() {
        return accOff;
    }

    public void setAccOff(boolean accOff) {
        this.accOff = accOff;
    }
}
