/*
 * Fragment that inflates its layout, fetches the shared HTTP client helper and finds one image
 * view, then cancels that helper's requests whenever it is paused or destroyed. A positive answer
 * to a dialog whose request code is 0 finishes the host activity, while a negative answer or any
 * other code does nothing.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class ConnectXh003RecordFragment extends BaseFragment  implements View.OnClickListener,AlertDialog.OnDialogButtonClickListener{

    /**获取实例
     */
    public static ConnectXh003RecordFragment createInstance() {
        return new ConnectXh003RecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.lelian_connect_record_fragment);
        // The helper must be assigned here, before onPause or onDestroy can run, because both call
        // it.
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }
    private AsyncHttpClientUtils clientUtils;
    private ImageView iv_type;
    @Override
    public void initView() {//必须调用
        iv_type = (ImageView) findViewById(R.id.iv_type);
    }

    @Override
    public void initData() {//必须调用

    }

    @Override
    public void initEvent() {//必须调用

    }

    /**退出
     */
    private void logout() {
        context.finish();
    }
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative answer returns before the request code is even checked.
        if (isPositive == false) {
            return;
        }

        switch (requestCode) {
            case 0:
                logout();
                break;
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Requests registered with the shared client for the host activity are dropped as soon as
        // the fragment leaves the foreground.
        clientUtils.cancelAllRequests(getActivity());
    }


    @Override
    public void onClick(View v) {


    }

    @Override
    public void onDestroy() {
        // This cancels again through the stored context in case requests were started after the
        // last pause.
        clientUtils.cancelAllRequests(context);
        super.onDestroy();
    }
}
