/*
 * Shows the settings menu. Tapping an entry opens the about, storage-path or account screen, while
 * logout and cache clearing first ask for confirmation through an AlertDialog whose request code,
 * 0 or 1, comes back to onDialogButtonClick. The cache-size label is filled when the screen is
 * created and refreshed after a clear. Logout erases the stored token and device data, resets the
 * shared barcode and finishes the screen.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.DataCleanManagerUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "DemoActivity";
    private AsyncHttpClientUtils clientUtils;
    private LinearLayout ll_Logout,ll_About,ll_save_path,ll_clear_app_data,ll_account_safe;
    /**
     * Shows the total cache size from DataCleanManagerUtils; it is filled in initData and again
     * after each clear.
     */
    private TextView tv_size;
    public static Intent createIntent(Context context ) {
        return new Intent(context,SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    /**
     * 停止网络请求
     */
    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void initView() {
        ll_Logout = (LinearLayout) findViewById(R.id.ll_Logout);
        ll_About = (LinearLayout) findViewById(R.id.ll_About);
        ll_save_path = (LinearLayout) findViewById(R.id.ll_save_path);
        tv_size = (TextView) findViewById(R.id.tv_size);
        ll_clear_app_data = (LinearLayout) findViewById(R.id.ll_clear_app_data);
        ll_account_safe = (LinearLayout) findViewById(R.id.ll_account_safe);
    }



    @Override
    public void initData() {
        // If the size cannot be computed, only the stack trace is printed and the label keeps its
        // layout text.
        try {
            String totalCacheSize = DataCleanManagerUtils.getTotalCacheSize(getActivity());
            tv_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {
        ll_Logout.setOnClickListener(this);
        ll_About.setOnClickListener(this);
        ll_save_path.setOnClickListener(this);
        ll_clear_app_data.setOnClickListener(this);
        ll_account_safe.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_About://关于APP
                toActivity(AboutAPPActivity.createIntent(getActivity()));
                break;
            case R.id.ll_Logout:
                // Request code 0 sends a positive answer to the logout branch of
                // onDialogButtonClick.
                new AlertDialog(getActivity(), "" + getActivity().getResources().getString(R.string.eixt_login),
                        "" + getActivity().getResources().getString(R.string.are_eixt_login), true, 0, this).show();
                break;
            case R.id.ll_save_path:
                toActivity(StoragePathAct.createIntent(getActivity()));
                break;
            case R.id.ll_account_safe:
                toActivity(AccountSafeActivity.createIntent(getActivity()));
                break;
            case R.id.ll_clear_app_data:
                // Request code 1 sends a positive answer to the cache-clearing branch.
                new AlertDialog(getActivity(), "" + getString(R.string.clear_cache),
                        "" + getString(R.string.are_clear_cache), true, 1, this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative answer to either dialog does nothing.
        if(!isPositive)
            return;
        switch (requestCode){
            case 0://退出登录
                // Empties the static barcode shared with CouldNewFragment, then removes the stored
                // token and device data before the screen finishes.
                CouldNewFragment.barcode="";
                SharedPrefUtils.deleteToken(getActivity());//清除登录信息
                SharedPrefUtils.cleanDeviceinfo(getActivity());//清除默认设备信息
                SharedPrefUtils.saveDeviceInfoList(getActivity(),null);
                logout();
                break;
            case 1: //清空缓存
                GalleryFinal.cleanCacheFile();//清空拍照按成的照片，不包括录像
                DataCleanManagerUtils.cleanInternalCache(getActivity());//清除应用数据
                SharedPrefUtils.clearNettyMessageList(getActivity());//清除通知栏推送的消息
                // Recomputes the size after cleaning, so the label shows what remains.
                try {
                    String totalCacheSize = DataCleanManagerUtils.getTotalCacheSize(getActivity());
                    tv_size.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        clientUtils.cancelAllRequests(this);
        super.onDestroy();
    }

    private void logout() {//退出登录
        // finish() closes only this activity; other screens in the back stack are not touched
        // here.
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return SettingActivity.this;
    }

}
