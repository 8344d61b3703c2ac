/*
 * Shows a list screen with the share_fragment layout: it finds the ListView and XRefreshView but
 * loads no data, and cancels HTTP requests tagged with it on pause.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import zuo.biao.library.base.BaseActivity;

public class MyCommentsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG ="MyCommentsActivity";
    private XRefreshView refreshView;
    /**
     * Paging fields: page numbering starts at 1 and totalPage starts at -1.
     */
    private int pageNo = 1;
    private int totalPage = -1;
    /**
     * mPinnedTime is fixed at 1000 and is never changed.
     */
    private final int mPinnedTime = 1000;

    private ListView lv;
    private AsyncHttpClientUtils clientUtils;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyCommentsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_fragment);
        // Must be set before onPause can run, because onPause cancels requests through it.
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        clientUtils = AsyncHttpClientUtils.getInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);

        // custom_view is the refresh wrapper; no refresh listener is attached to it here.
        refreshView = (XRefreshView) findViewById(R.id.custom_view);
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
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public Activity getActivity() {
        // Returns the activity itself for BaseActivity helpers that need one.
        return this;
    }
}
