/*
 * Shows a confirmation screen with a checkbox and a submit button. The button's selected state
 * follows the checkbox, and submitting moves on to the Wi-Fi scan screen only once the box is
 * ticked. onCreate runs initView, initData and initEvent in that order, so the listeners find the
 * views already looked up.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class ReStartDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ReStartDeviceActivity";

    CheckBox ck_btn;
    Button bt_submit;


    /**
     * Builds the explicit intent that callers use to open this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ReStartDeviceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restart_device);
        // initView must run before initEvent, because initEvent attaches listeners to the fields
        // that initView fills; the other order would hit null views.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("jesse", "ReStartDeviceActivityonResume");
        Log.i("jesse", "ReStartDeviceActivityonResume--end");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ck_btn = findViewById(R.id.ck_btn);
        bt_submit = findViewById(R.id.bt_submit);
        // Both start unset, so the button looks inactive until the user ticks the box.
        ck_btn.setChecked(false);
        bt_submit.setSelected(false);
    }

    @Override
    public void initEvent() {
        bt_submit.setOnClickListener(this);
        ck_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The selected state only changes how the button looks; clicks still arrive, so
                // onClick checks the box again itself.
                if (isChecked) {
                    bt_submit.setSelected(true);
                } else {
                    bt_submit.setSelected(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // When ticked, it opens the scan screen and finishes this one, so Back does not
                // return here. When unticked, it shows a toast asking the user to confirm the
                // recorder has restarted, and the screen stays open.
                if (ck_btn.isChecked()) {
                    toActivity(ScanRecordWifiActivity.createIntent(getActivity()));
                    finish();
                } else {
                    showShortToast("请确认记录仪已重新启动");
                    return;
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void logout() {
      context.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
