/*
 * Envelope of a paged media reply: a status code, the server's message and one page of picture or
 * video entries.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of a paged picture or video query; code 1000 means success.
 */
public class JsonPageBean {
    private int code;
    private String msg;
    /**
     * Not guaranteed to be set, so read it only after code is 1000 and check it for null.
     */
    private DataPhotoGraphPageBean data;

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

    public DataPhotoGraphPageBean getData() {
        return data;
    }

    public void setData(DataPhotoGraphPageBean data) {
        this.data = data;
    }
}
