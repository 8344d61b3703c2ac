/*
 * Opens a title-and-URL web page under its own activity class.
 */
package com.torlevik.business.car.activity;

import android.content.Context;
import android.content.Intent;

import com.torlevik.dvr.hot.act.WebViewActivity;

/**
 * 车队管理的用户协议与隐私政策网页：标题+网址的网页界面，显示同WebViewActivity
 */
public class BusinessManageUserActivity extends WebViewActivity {

    public static Intent createIntent(Context context, String title, String url) {
        // Reuses the parent's extras and only retargets the class.
        return WebViewActivity.createIntent(context, title, url).setClass(context, BusinessManageUserActivity.class);
    }
}
