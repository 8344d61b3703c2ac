/*
 * Envelope of a paged location reply: a status code, the server's message and one page of reports.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of a paged location query; code 1000 means success.
 */
public class JsonLocationPageBean {
    private int code;
    private String msg;
    /**
     * Not guaranteed to be set, so read it only after code is 1000 and check it for null.
     */
    private DataLocationPageBean data;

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

    public DataLocationPageBean getData() {
        return data;
    }

    public void setData(DataLocationPageBean data) {
        this.data = data;
    }
}
