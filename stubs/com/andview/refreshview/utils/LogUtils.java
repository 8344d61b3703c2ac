/*
 * Stand-in for XRefreshView's log helper (com.andview.refreshview, not served by Maven Central):
 * writes to the Android log.
 */
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XRefreshView";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
