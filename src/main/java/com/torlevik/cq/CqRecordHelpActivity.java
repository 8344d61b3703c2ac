/*
 * Shows the activity_cqrecord_help layout; its view, data and event hooks are empty, so the screen
 * is the static layout alone. Callers build the launching intent with one of the two createIntent
 * factories. onCreate sets the layout first and then runs initView, initData and initEvent in that
 * order.
 */
package com.torlevik.cq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseActivity;

public class CqRecordHelpActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = "HelpActivity";
    public static final int WIFI_SCAN_PERMISSION_CODE = 100;

    /**
     * 创建跳转至此界面的Intent
     *
     * @param context
     * @param title
     * @param url
     * @return
     */
    public static Intent createIntent(Context context, String title, String url) {
        // Stores the title and url under the keys INTENT_TITLE and INTENT_URL; no code in this
        // class reads them back.
        return new Intent(context, CqRecordHelpActivity.class)
                .putExtra("INTENT_TITLE", title)
                .putExtra("INTENT_URL", url);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CqRecordHelpActivity.class);
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    /**
     * 权限申请的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the init hooks run, so any view lookup placed in
        // initView finds the inflated layout.
        setContentView(R.layout.activity_cqrecord_help);
        initView();
        initData();
        initEvent();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void logout() {
        // Calls finish through the context field inherited from BaseActivity rather than on this.
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
