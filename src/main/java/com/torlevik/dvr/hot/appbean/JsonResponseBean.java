/*
 * Envelope whose data stays as raw text, so one envelope type can carry any inner shape.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply whose data is itself JSON text (for example a JsonXmlBodyBean), parsed by the caller; code
 * 1000 means success.
 */
public class JsonResponseBean {
    private int code;
    private String msg;
    /**
     * Parse this a second time only after code is 1000; it is null when never set.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
