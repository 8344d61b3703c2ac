/*
 * The phone-hotspot variant of WlanConnectFragment: the same discovery and connect flow, with its
 * own tip text, button text and settings screen.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.provider.Settings;

import com.torlevik.dvr.hot.R;

/**
 * 后视镜连接方式之"手机热点"：后视镜连接手机开的热点，发现和连接同WlanConnectFragment，
 * 按钮打开的是手机的热点(无线和网络)设置
 */
public class WifiHotConnectFragment extends WlanConnectFragment {

    public static WifiHotConnectFragment createInstance() {
        return new WifiHotConnectFragment();
    }

    @Override
    protected int getTipResId() {
        return R.string.wifi_hot_connect_tip;
    }

    @Override
    protected int getSettingTextResId() {
        return R.string.wifi_hot_connect_setting;
    }

    @Override
    protected String getSettingAction() {
        // Opens the wireless and networks settings, where the hotspot is found, instead of the
        // Wi-Fi list.
        return Settings.ACTION_WIRELESS_SETTINGS;
    }
}
