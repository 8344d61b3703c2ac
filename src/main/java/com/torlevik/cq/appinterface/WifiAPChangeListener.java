/*
 * Two no-argument callbacks for the Wi-Fi AP turning on or off.
 */
package com.torlevik.cq.appinterface;

public interface WifiAPChangeListener {
    void wifiAPEnable();

    void wifiAPDisenable();

}
