/*
 * Shows the terms and privacy policy page with WebViewActivity's behaviour under its own class
 * name.
 */
package com.torlevik.dvr.hot.act;

import android.content.Context;
import android.content.Intent;

/**
 * 使用权声明(用户协议与隐私政策)网页：标题+网址的网页界面，显示同WebViewActivity
 */
public class RightsStatementActivity extends WebViewActivity {

    public static Intent createIntent(Context context, String title, String url) {
        return WebViewActivity.createIntent(context, title, url).setClass(context, RightsStatementActivity.class);
    }
}
