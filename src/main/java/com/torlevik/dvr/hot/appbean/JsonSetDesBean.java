/*
 * Envelope of the destination list reply: a status code, the server's message and a wrapper that
 * holds the destinations.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * Reply of the destination list query; code 1000 means success, and data holds the destinations.
 */
public class JsonSetDesBean {
    private int code;
    private String msg;
    private DestsBean data;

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

    public DestsBean getData() {
        return data;
    }

    public void setData(DestsBean data) {
        this.data = data;
    }

    /**
     * Adds one level: the destinations are under data.dests, not directly under data.
     */
    public static class DestsBean {
        /**
         * Stays null if never set, because no list is created here.
         */
        private List<DataDestinationBean> dests;

        public List<DataDestinationBean> getDests() {
            return dests;
        }

        public void setDests(List<DataDestinationBean> dests) {
            this.dests = dests;
        }
    }
}
