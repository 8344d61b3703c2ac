package com.torlevik.dvr.hot.util;

import android.util.Log;

/**
 * 魔镜固件版本检查
 */
public class DialogUtil {

    /** 最近一次发现的魔镜固件版本 */
    public static String mirrorVersion;

    /**
     * 判断版本号是否需要升级提示。发现设备时调用，记录设备上报的版本；
     * 应用中没有魔镜固件的升级来源，所以不会弹出升级框。
     */
    public static void checkVersion(String version) {
        mirrorVersion = version;
        Log.i("DialogUtil", "mirror version=" + version);
    }
}
