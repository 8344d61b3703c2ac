/*
 * Static helpers that catch their own errors and report a failure by returning 0 or null.
 */
package com.torlevik.cq.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 应用信息工具类
 */
public class APPUtils {

    /**
     * 获取当前应用的版本号(versionCode)，取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取文件的MD5(十六进制)，不是文件或读取失败时返回null
     */
    public static String getFileMD5(File file) {
        // Directories and missing paths return null before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Reads 1 KB at a time, so memory stays fixed however large the file is.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the 16-byte digest a nonnegative number.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // %032x pads with leading zeros, so a digest that starts with byte 0x0a keeps its "0a" and
        // the result is always 32 lowercase hex characters.
        return String.format("%032x", bigInt);
    }
}
