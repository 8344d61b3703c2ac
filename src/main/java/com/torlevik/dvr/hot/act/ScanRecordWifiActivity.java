package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.RecordWlanConnectFragment;

import zuo.biao.library.base.BaseActivity;

public class ScanRecordWifiActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ScanRecordWifiActivity";


    public static Intent createIntent(Context context) {
        return new Intent(context, ScanRecordWifiActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror_and_recordfragment);
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public Activity getActivity() {
        return ScanRecordWifiActivity.this;
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, RecordWlanConnectFragment.createInstance(RecordWlanConnectFragment.RANGE_RECORD)).commitAllowingStateLoss();
    }


    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
