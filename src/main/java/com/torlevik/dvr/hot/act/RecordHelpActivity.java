/*
 * Help screen for reaching the recorder's WiFi. Its one button opens ConnectWifiActivity and then
 * closes this screen, so the help page is not left in the back stack.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseActivity;

/**
 * 记录仪连接帮助：说明怎样连接记录仪的WiFi，按钮进入连接记录仪界面(同MirrorHelpActivity之于后视镜)
 */
public class RecordHelpActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, RecordHelpActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_help);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initEvent() {
        // The listener is set here rather than in the layout, after the view has been inflated in
        // onCreate.
        findViewById(R.id.btn_record_help_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help screen finishes right after the handoff, so Back on the connect screen
                // skips it.
                toActivity(ConnectWifiActivity.createIntent(getActivity(), 1));
                finish();
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
