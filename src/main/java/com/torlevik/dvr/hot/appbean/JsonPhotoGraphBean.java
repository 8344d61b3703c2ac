/*
 * Envelope whose data is a plain list of picture entries rather than a page with counts.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * Reply of a picture query that returns a plain list; code 1000 means success.
 */
public class JsonPhotoGraphBean {
    private int code;
    private String msg;
    /**
     * Stays null if never set, so check it even when code is 1000.
     */
    private List<PhotoGraphBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PhotoGraphBean> getData() {
        return data;
    }

    public void setData(List<PhotoGraphBean> data) {
        this.data = data;
    }
}
