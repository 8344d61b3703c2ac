package com.torlevik.dvr.hot.constants;

/**
 * 当前登录账号的信息(运行时赋值)
 */
public class AppConstants {

    /** 当前用户ID，查询设备列表后设置 */
    public static String userid;

    /** 注册/登录时填写的手机号 */
    public static String userRegisterPhone;
}
