/*
 * Envelope of a shared post list reply: a status code, the server's message and one page of posts.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of a shared post list query; code 1000 means success.
 */
public class JsonIssueListPageBean {
    private int code;
    private String msg;
    /**
     * Not guaranteed to be set, so read it only after code is 1000 and check it for null.
     */
    private IssueListPageBean data;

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

    public IssueListPageBean getData() {
        return data;
    }

    public void setData(IssueListPageBean data) {
        this.data = data;
    }
}
