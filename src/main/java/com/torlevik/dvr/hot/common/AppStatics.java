package com.torlevik.dvr.hot.common;

import java.util.List;

/**
 * 运行时的全局状态(不是常量，都在运行时赋值)
 */
public class AppStatics {

    /** 屏幕宽度(px)，MainTabActivity按屏幕参数设置 */
    public static int mScreenW;
    /** 屏幕高度(px) */
    public static int mScreenH;

    /** 当前魔镜设备的IP，发现设备时设置 */
    public static String ip_address;

    /** 手机存储卡根目录列表：0为内置存储，1为外置SD卡(如果有) */
    public static List<String> mSDPathList;
}
