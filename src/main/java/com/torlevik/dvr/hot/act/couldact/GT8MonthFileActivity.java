/*
 * Hosts one MirrorMonthFilesCloudFragment under the folder list title, built from the range and
 * path extras of the launching intent. createIntent sets neither extra, so range stays 1 unless
 * the caller adds "ARGUMENT_RANGE", and path comes back null without "ARGUMENT_PATH". Requests are
 * cancelled on pause and destroy.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import zuo.biao.library.base.BaseActivity;

/**
 * 远程文件浏览
 */
public class GT8MonthFileActivity extends BaseActivity implements View.OnClickListener {

    private AsyncHttpClientUtils clientUtils;
    private int range = 1;
    private String path="";
    private static final String TAG = "ShowCommentPersonal";
    public static Intent createIntent(Context context) {

        return new Intent(context, GT8MonthFileActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.could_file_activity);
        clientUtils = AsyncHttpClientUtils.getInstance();
        // Extras are read before initView because the fragment is built from them; a missing range
        // keeps the default of 1.
        range = getIntent().getIntExtra("ARGUMENT_RANGE",range);
        path = getIntent().getStringExtra("ARGUMENT_PATH");

        initView();
        initData();
        initEvent();
    }


    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }


    @Override
    public void initView() {

        // Replace, rather than add, leaves exactly one fragment in the container each time
        // initView runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MirrorMonthFilesCloudFragment.createInstance(range,path))
                .commitAllowingStateLoss();

        tvBaseTitle.setText("" + getResources().getString(R.string.folder_list_title));
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onDestroy() {
        clientUtils.cancelAllRequests(this);
        super.onDestroy();

    }


    private void logout() {
        context.finish();
    }


    @Override
    public void initData() {
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
