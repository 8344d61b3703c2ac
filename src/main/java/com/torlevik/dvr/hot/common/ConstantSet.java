package com.torlevik.dvr.hot.common;

/**
 * 魔镜DVR卡的路径及当前设备信息。
 * DVR_CARD_ROOT_PATH按设备能力在运行时切换(/storage/extsd或/storage/extsd2)，其它路径随之重新赋值。
 */
public class ConstantSet {

    /** DVR卡根目录 */
    public static String DVR_CARD_ROOT_PATH = "/storage/extsd";
    /** 录像目录前缀，后接Front/Back */
    public static String DVR_PREFIX_PATH = DVR_CARD_ROOT_PATH + "/DVR/";
    /** 照片目录前缀，后接Front/Back */
    public static String DVR_PHOTO_PREFIX_PATH = DVR_CARD_ROOT_PATH + "/DVRPhoto/";
    /** 录像根目录 */
    public static String DVR_ROOT_PATH = DVR_CARD_ROOT_PATH + "/DVR";
    /** 照片根目录 */
    public static String DVR_PHOTO_ROOT_PATH = DVR_CARD_ROOT_PATH + "/DVRPhoto";

    /** 云端同步时使用的录像根目录，后接"/Front"或"/Back" */
    public static String DVR_PREFIX_PATH1 = "/storage/extsd/DVR";
    /** 云端同步时使用的照片根目录，后接"/Front"或"/Back" */
    public static String DVR_PHOTO_ROOT_PATH1 = "/storage/extsd/DVRPhoto";

    /** 当前设备名称 */
    public static String currentDeviceName;
    /** 当前设备最后一次在线的时间(毫秒) */
    public static long currentDeviceOnLine;
}
