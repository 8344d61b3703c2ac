/*
 * Plain holder with no validation or checks.
 */
package com.torlevik.business.car.bean;

/**
 * Fleet platform sign-in details kept by BusinessSharePrefUtils: server address, port, user,
 * password and whether the terms were agreed.
 */
public class AccountLoginInfo {
    /**
     * Each field starts at the Java default until set: null strings, port 0, agree false.
     */
    private String serverName;
    /**
     * Kept apart from serverName; nothing here joins the two or checks the port range.
     */
    private int port;
    private String userName;
    private String password;
    private boolean agree;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
