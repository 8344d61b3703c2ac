/*
 * Manages wifi connections through WifiManager. A typical connect builds a WifiConfiguration with
 * createWifiConfig, which also deletes any saved network with the same SSID, then passes it to
 * addNetwork to save and join. disconnectWifi undoes this by network id. SSIDs are kept in the
 * quoted form the system uses, so isExist and createWifiConfig wrap the plain name in double
 * quotes before comparing or storing. The class keeps no state of its own.
 */
package com.torlevik.dvr.hot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

/**
 * WIFI连接工具：生成配置、连接、断开、查询当前网络
 */
public class WifiUtil {

    private static final String TAG = "WifiUtil";

    /** 当前连接的WIFI名称(系统返回的形式，带引号)，取不到时为"" */
    public String getConnectWifiSsid(Context context) {
        // Taken from the application context because a wifi service obtained through an activity
        // context can keep that activity alive on older Android versions.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return "";
        }
        return wifiInfo.getSSID();
    }

    /** 当前是否连着WIFI */
    public boolean isWifiAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 当前连接的网络ID，没有连接时为-1 */
    public int getNetworkId(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? -1 : wifiInfo.getNetworkId();
    }

    /** 已保存的同名网络配置，没有时返回null */
    public WifiConfiguration isExist(String ssid, WifiManager wifiManager) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved configurations store the SSID with quotes, so "Cam" is compared against
                // "\"Cam\""; the first match wins.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * 生成网络配置，已保存的同名配置先删除
     *
     * @param type 0：无密码，1：WEP，2：WPA/WPA2
     */
    public WifiConfiguration createWifiConfig(WifiManager wifiManager, String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Clears every bitset so that only the flags chosen below end up set.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + ssid + "\"";

        // Side effect: any saved network with this SSID is deleted here, before the new config has
        // been added.
        WifiConfiguration tempConfig = isExist(ssid, wifiManager);
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId);
        }

        // A type other than 0, 1 or 2 leaves only the SSID set, with every security bitset empty.
        if (type == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 1) {
            config.hiddenSSID = true;
            // Text keys are stored wrapped in double quotes, as WifiConfiguration expects for
            // ASCII passwords.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == 2) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /** 添加网络并连接 */
    public void addNetwork(WifiConfiguration config, WifiManager wifiManager) {
        int netId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and that value is passed straight to enableNetwork.
        // Passing true asks the system to connect to this network. The outcome is only logged,
        // never returned.
        boolean enabled = wifiManager.enableNetwork(netId, true);
        Log.i(TAG, "addNetwork netId=" + netId + " enable=" + enabled);
    }

    /** 断开并删除该网络 */
    public void disconnectWifi(int netId, WifiManager wifiManager) {
        wifiManager.disableNetwork(netId);
        wifiManager.removeNetwork(netId);
        wifiManager.disconnect();
    }

    /** 关闭手机热点(打开WIFI前需要先关闭热点) */
    public void closeWifiAp(WifiManager wifiManager) {
        try {
            // isWifiApEnabled and setWifiApEnabled are hidden WifiManager methods reached by
            // reflection. If they are absent or refused, the exception is logged and the hotspot
            // state is left unchanged.
            Method isEnabled = wifiManager.getClass().getMethod("isWifiApEnabled");
            if ((Boolean) isEnabled.invoke(wifiManager)) {
                Method setEnabled = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                setEnabled.invoke(wifiManager, null, false);
            }
        } catch (Exception e) {
            Log.e(TAG, "closeWifiAp " + e);
        }
    }
}
