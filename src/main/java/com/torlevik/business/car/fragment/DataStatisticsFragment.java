/*
 * Inflates the business_data_statistics_frag layout and runs the base class's init hooks in the
 * order view, data, events. None of the hooks adds any behavior, so the screen shows only what the
 * layout itself holds. createInstance returns a new instance for the host to attach.
 */
package com.torlevik.business.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseFragment;

public class DataStatisticsFragment extends BaseFragment {
    private static final String TAG = "bbbb";
    private static final boolean DEBUG = true;

    public static DataStatisticsFragment createInstance() {
        return new DataStatisticsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.business_data_statistics_frag);
        initView();
        initData();
        initEvent();
        return view;
    }

    private void logout() {
        // Calls finish on the base class's context field.
        context.finish();
    }

    public void onEventMainThread(Object e) {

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

    int indexCurrent = 0;

}
