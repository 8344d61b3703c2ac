/*
 * Tests whether a string is null or has length zero.
 */
package com.dravirel.library.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** null 或空串 */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
