/*
 * Shows the activity_main layout with no views, data or click handling wired up. It holds the
 * shared HTTP client helper and cancels requests tied to the host activity whenever the fragment
 * pauses. A positive dialog answer with request code 0 finishes the host activity.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class SettingFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    public static SettingFragment createInstance() {
        return new SettingFragment();
    }

    private AsyncHttpClientUtils clientUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fetched before the init calls, because onPause uses clientUtils and would fail if it
        // were still null.
        clientUtils = AsyncHttpClientUtils.getInstance();

        initView();
        initData();
        initEvent();

        return view;
    }


    private void logout() {
        context.finish();
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive answer acts; any other answer returns at once.
        if (isPositive == false) {
            return;
        }

        switch (requestCode) {
            case 0:
                logout();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause with the host activity as the key, so requests started for that
        // activity do not keep running while the fragment is paused.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void initView() {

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
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
