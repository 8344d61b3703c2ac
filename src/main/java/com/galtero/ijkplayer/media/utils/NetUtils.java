/*
 * Reports whether the device has a connected mobile-data or Wi-Fi network by asking the system
 * ConnectivityManager for that network type, counting a missing NetworkInfo as not connected.
 */
package com.galtero.ijkplayer.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    public static boolean isMobileConn(Context context) {
        // devices without a mobile radio report no network info for this type
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConn(Context context) {
        // Applies the same rule as the mobile check to the Wi-Fi type: no info or not connected
        // returns false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }
}
