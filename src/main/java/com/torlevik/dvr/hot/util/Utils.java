/*
 * Small static helpers: a click throttle and a mainland phone-number format check.
 */
package com.torlevik.dvr.hot.util;

import android.os.SystemClock;

/**
 * 通用工具
 */
public class Utils {

    /** 两次点击的最小间隔(毫秒) */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static and shared by every caller, so one accepted click anywhere rejects all other clicks
     * for the next second.
     */
    private static long lastClickTime;

    /**
     * 防止快速重复点击：距上次有效点击不到1秒时返回false
     */
    public static boolean isNotFastClick() {
        long curClickTime = SystemClock.elapsedRealtime();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    /** 中国大陆手机号：1开头的11位数字，第二位3-9 */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
