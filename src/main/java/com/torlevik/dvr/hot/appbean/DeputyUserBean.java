/*
 * Data holder for one deputy's combined name and phone. For example, "A::123" splits into the name
 * A and the phone 123.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A deputy user of a device. eputyUserName holds "name::phone".
 */
public class DeputyUserBean {
    private String eputyUserName;

    public String getEputyUserName() {
        return eputyUserName;
    }

    public void setEputyUserName(String eputyUserName) {
        this.eputyUserName = eputyUserName;
    }
}
