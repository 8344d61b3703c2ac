/*
 * Serializable wrapper for one picture path, so it can be carried inside other serializable
 * objects.
 */
package com.torlevik.dvr.hot.appbean;

import java.io.Serializable;

/**
 * Path of one picture of a shared post, relative to the image server.
 */
public class Path implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
