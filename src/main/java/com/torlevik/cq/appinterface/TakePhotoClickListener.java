/*
 * Three no-argument callbacks: Wi-Fi AP turned on, turned off, and enableClickButton.
 */
package com.torlevik.cq.appinterface;

public interface TakePhotoClickListener {
    void wifiAPEnable();

    void wifiAPDisenable();

    void enableClickButton();


}
