/*
 * Screen for picking the account's cloud device. It hosts a CloudDeviceListFragment in its
 * container, and that fragment lists the devices and handles the selection.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CloudDeviceListFragment;

import zuo.biao.library.base.BaseActivity;

/**
 * 选择云设备：CloudDeviceListFragment列出账号的云设备，点一个即切换为当前设备并关闭本界面
 */
public class SelectedCloudActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectedCloudActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_cloud);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // replace puts the list in place on each initView. On recreation a fresh instance replaces
        // the restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_selected_cloud, CloudDeviceListFragment.createInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
