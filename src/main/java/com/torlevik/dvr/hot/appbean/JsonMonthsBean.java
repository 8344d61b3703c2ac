/*
 * Envelope of the months reply: a status code, the server's message and the list of months with
 * pictures.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * Reply of the months query; code 1000 means success.
 */
public class JsonMonthsBean {
    private int code;
    private String msg;
    /**
     * A plain list, not a page; stays null if never set.
     */
    private List<DataMonthsBean> data;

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

    public List<DataMonthsBean> getData() {
        return data;
    }

    public void setData(List<DataMonthsBean> data) {
        this.data = data;
    }
}
