package com.torlevik.dvr.hot.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlevik.dvr.hot.act.LoginActivity;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

/**
 * 页面跳转
 */
public class ActivityUtils {

    /**
     * 跳转页面
     *
     * @param needLogin true时需要已登录，未登录则跳转到登录页
     */
    public static void jumpActivity(Context context, Intent intent, boolean needLogin) {
        if (needLogin && !jumphaslogin(context)) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 跳转页面，附带参数(放在名为"bundle"的extra里，由目标页的getBundleExtra("bundle")取出)
     *
     * @param needLogin true时需要已登录，未登录则跳转到登录页
     */
    public static <T> void jumpActivity(Context context, Class<T> cls, Bundle bundle, boolean needLogin) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        jumpActivity(context, intent, needLogin);
    }

    /**
     * 是否已登录(有token)，未登录时跳转到登录页
     */
    public static boolean jumphaslogin(Context context) {
        String token = SharedPrefUtils.getToken(context);
        if (token == null || token.equals("")) {
            context.startActivity(LoginActivity.createIntent(context));
            return false;
        }
        return true;
    }
}
