/*
 * Posts a runnable to the main looper after a delay, so it runs on the UI thread whichever thread
 * schedules it.
 */
package com.torlevik.dvr.hot.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延时执行
 */
public class HandlerUtils {

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param runnable    在主线程执行的任务
     * @param delayMillis 延时(毫秒)
     */
    public static void DelayedShow(Runnable runnable, int delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
