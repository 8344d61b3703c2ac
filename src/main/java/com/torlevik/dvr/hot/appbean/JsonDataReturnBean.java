/*
 * Envelope of an upload reply: a status code, the server's message and the stored file path.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of an upload; code 1000 means success, and data is the stored file path.
 */
public class JsonDataReturnBean {
    private int code;
    private String msg;
    /**
     * Plain text, used as the server sends it; null when never set.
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
