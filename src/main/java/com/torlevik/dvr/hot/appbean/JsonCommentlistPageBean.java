/*
 * Envelope of the comment list reply: a status code, the server's message and one page of
 * comments.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of the comment list query; code 1000 means success.
 */
public class JsonCommentlistPageBean {
    private int code;
    private String msg;
    /**
     * Nothing here guarantees data is set, so read it only after code is 1000 and check it for
     * null.
     */
    private CommentListPageBean data;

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

    public CommentListPageBean getData() {
        return data;
    }

    public void setData(CommentListPageBean data) {
        this.data = data;
    }
}
