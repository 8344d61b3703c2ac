/*
 * Hosts MirrorDayFilesCloudFragment under a folder-list title, passing it the range and path taken
 * from the launching intent. onCreate reads ARGUMENT_RANGE and ARGUMENT_PATH before initView,
 * because initView needs both to build the fragment. initData and initEvent do nothing, and
 * clientUtils requests tied to this activity are cancelled on pause and again on destroy.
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

public class GT8DayFileActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ShowCommentPersonal";
    private AsyncHttpClientUtils clientUtils;


    public static Intent createIntent(Context context) {
        return new Intent(context, GT8DayFileActivity.class);
    }
    private String path="";
    private int range=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.could_file_activity);
        clientUtils=AsyncHttpClientUtils.getInstance();
        // range keeps its initial value 1 when the extra is absent, while path becomes null in
        // that case.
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
        // replace swaps out any fragment already in R.id.container, and commitAllowingStateLoss
        // lets the commit go through even after state has been saved, though the change can then
        // be lost on restore.
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.container, MirrorDayFilesCloudFragment.createInstance(range,path)).
                commitAllowingStateLoss();

        tvBaseTitle.setText(""+getResources().getString(R.string.folder_list_title));
    }


    @Override
    public void initData() {

    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before super.onDestroy so none outlive the activity.
        clientUtils.cancelAllRequests(this);

        super.onDestroy();

    }
    private void logout(){
        context.finish();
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
