/*
 * Help, company site and release notes pages, each a title plus an address, shown through
 * WebViewActivity.
 */
package com.torlevik.dvr.hot.act;

import android.content.Context;
import android.content.Intent;

/**
 * 使用帮助、公司网站、版本更新说明等网页：标题+网址的网页界面，显示同WebViewActivity
 */
public class UserHelpActivity extends WebViewActivity {

    public static Intent createIntent(Context context, String title, String url) {
        return WebViewActivity.createIntent(context, title, url).setClass(context, UserHelpActivity.class);
    }
}
