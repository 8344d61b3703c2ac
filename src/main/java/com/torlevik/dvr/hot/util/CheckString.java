package com.torlevik.dvr.hot.util;

/**
 * 字符串校验
 */
public class CheckString {

    /** 账号：字母开头，4-16位字母、数字或下划线 */
    public static boolean validateAccount(String account) {
        return account != null && account.matches("^[a-zA-Z][a-zA-Z0-9_]{3,15}$");
    }

    /** 密码：6-16位字母或数字 */
    public static boolean validatePassword(String password) {
        return password != null && password.matches("^[a-zA-Z0-9]{6,16}$");
    }

    /** 为null或空串(含只有空白) */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }
}
