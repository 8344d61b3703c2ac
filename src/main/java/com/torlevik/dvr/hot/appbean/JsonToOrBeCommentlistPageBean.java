/*
 * Envelope of the reply listing comments made by or to the user: a status code and one page, with
 * no message.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of the query for comments made by or to the user; code 1000 means success.
 */
public class JsonToOrBeCommentlistPageBean {
    private int code;
    /**
     * Not guaranteed to be set, so read it only after code is 1000.
     */
    private ToOrBeCommentListPageBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ToOrBeCommentListPageBean getData() {
        return data;
    }

    public void setData(ToOrBeCommentListPageBean data) {
        this.data = data;
    }
}
