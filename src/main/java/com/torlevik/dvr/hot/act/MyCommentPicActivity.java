/*
 * Shows the current user's comments by placing CommentsFragment in RANGE_ME mode into the
 * container and setting the title. The activity's own work is cancelling HTTP requests tagged with
 * it on pause and destroy.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CommentsFragment;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import zuo.biao.library.base.BaseActivity;

public class MyCommentPicActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG ="MyCommentPicActivity";
    /**
     * Set in onCreate, before onPause can run, because onPause cancels the requests tagged with
     * this activity.
     */
    private AsyncHttpClientUtils clientUtils;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyCommentPicActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_share);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // lets the commit go ahead even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CommentsFragment.createInstance(CommentsFragment.RANGE_ME)).commitAllowingStateLoss();

        // tvBaseTitle comes from BaseActivity and holds the screen title.
        tvBaseTitle.setText("我的评论");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    private void logout() {//确定登出
        context.finish();
    }

    // resultCode 为回应标识码，可根据该码来判断返回的数据来自于哪个Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Cancels the tagged requests once more before super.onDestroy runs.
        clientUtils.cancelAllRequests(this);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
