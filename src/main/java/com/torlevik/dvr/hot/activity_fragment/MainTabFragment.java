/*
 * Root page of MainTabCouldActivity. It inflates a container and places a CouldTabFragment in it
 * once, letting the restored child stand after recreation.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;

/**
 * MainTabCouldActivity的根页面：显示云平台(CouldTabFragment)
 */
public class MainTabFragment extends LatteDelegate {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_tab_fragment, container, false);
        // 重建后子页面已被恢复，不再添加
        if (getChildFragmentManager().findFragmentById(R.id.fl_main_tab) == null) {
            // Committed allowing state loss, so the add does not throw if the state has already
            // been saved.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_main_tab, CouldTabFragment.createInstance())
                    .commitAllowingStateLoss();
        }
        return rootView;
    }
}
