/*
 * Envelope that holds only the location list. It has no code or message, so the reply is judged by
 * data alone.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * Reply of the mylocation query: the location reports of a device.
 */
public class JsonLocationDean {
    private List<LocationDean> data;

    public List<LocationDean> getData() {
        return data;
    }

    public void setData(List<LocationDean> data) {
        this.data = data;
    }
}
