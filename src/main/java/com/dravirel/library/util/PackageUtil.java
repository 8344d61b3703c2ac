/*
 * Answers package name and version for this app from a Context stored by init; every getter
 * dereferences that Context, so init must run first.
 */
package com.dravirel.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的包信息。使用前由 Application 调用 init 传入 Context。
 */
public class PackageUtil {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps only the application Context so a static field does not hold an Activity.
        sContext = context.getApplicationContext();
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for the basic PackageInfo only, which already carries versionName and
            // versionCode.
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用自己的包总能找到
            throw new IllegalStateException(e);
        }
    }
}
