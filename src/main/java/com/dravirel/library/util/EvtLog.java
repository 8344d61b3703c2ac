/*
 * Thin wrappers that forward debug messages and warning exceptions to android.util.Log unchanged.
 */
package com.dravirel.library.util;

import android.util.Log;

/**
 * 日志
 */
public class EvtLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, Exception e) {
        Log.w(tag, e);
    }
}
