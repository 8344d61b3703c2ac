/*
 * Envelope holding only a status code and the server's message.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Plain server reply: code 1000 means success, msg is the server's message.
 */
public class JsonReturnBean {
    /**
     * Primitive int, so a reply without a code reads 0, not 1000.
     */
    private int code;
    private String msg;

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
}
