/*
 * Serializable pair of a device barcode and a stream address, so the pair can travel as one intent
 * extra between screens.
 */
package com.torlevik.dvr.hot.appbean;

import java.io.Serializable;

/**
 * Live stream of a cloud device: name is the device barcode, url the stream address. Passed as the
 * "livedata" extra.
 */
public class LiveData implements Serializable {
    private String name;
    private String url;

    /**
     * Both values are stored as given, and neither is checked for null or format.
     */
    public LiveData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
