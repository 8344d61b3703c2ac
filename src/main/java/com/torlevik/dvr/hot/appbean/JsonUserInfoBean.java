/*
 * Holds the reply of the user info query in a single data field, with no logic of its own.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * Reply of the user info query; data is null when the token is not valid.
 */
public class JsonUserInfoBean {
    private DataUserInfoBean data;

    public DataUserInfoBean getData() {
        return data;
    }

    public void setData(DataUserInfoBean data) {
        this.data = data;
    }
}
