/*
 * Activity screen that shows the track-device layout. createIntent builds the Intent callers use
 * to open it, and onCreate sets the content view before running the base class's setup hooks in
 * view, data, event order.
 */
package com.torlevik.business.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseActivity;

/**跟踪界面
 */
public class BusinessDeviceTrackAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "bbbb";
    private static final boolean DEBUG = true;

    public static Intent createIntent(Context context) {
        return new Intent(context, BusinessDeviceTrackAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_track_device_act);

        // The layout must be set before these hooks run so that views can be found; the order lets
        // data and listeners rely on views already bound.
        initView();
        initData();
        initEvent();
    }

    //用户点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**退出登录
     */
    private void logout() {
        if (context != null) {
            context.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取Activity
    @Override
    public Activity getActivity() {
        return this;
    }

    //初始化View
    @Override
    public void initView() {//必须调用
    }

    //初始化数据
    @Override
    public void initData() {//必须调用
    }


    @Override
    public void initEvent() {//必须调用

    }
}
