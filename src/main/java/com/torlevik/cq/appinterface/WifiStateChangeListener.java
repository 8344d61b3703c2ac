/*
 * Four no-argument callbacks: Wi-Fi state enabled or disabled, plus wifiNamedisConnect and
 * wifiNameChangeConnected.
 */
package com.torlevik.cq.appinterface;

public interface WifiStateChangeListener {
    void wifiStateEnable();

    void wifiStateDisenable();

    void wifiNamedisConnect();

    void wifiNameChangeConnected();

}
