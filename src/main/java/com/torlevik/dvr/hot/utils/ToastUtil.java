/*
 * Shows a short toast with the given text on the given context.
 */
package com.torlevik.dvr.hot.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单提示
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
