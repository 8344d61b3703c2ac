/*
 * Fragment whose layout holds a submit button that opens ScannerActivity. A barcode passed through
 * createInstance(String) is stored in barcord, replacing its default. It takes the shared
 * AsyncHttpClientUtils instance and cancels that client's requests on pause, for the activity, and
 * on destroy, for the context.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.ScannerActivity;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.Utils;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class AddCloudDeviceFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {


        public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

        private AsyncHttpClientUtils clientUtils;
    Button submitBtn;

        /**
         * The barcode goes under ARGUMENT_RANGE and is read back in onCreateView.
         */
        public static AddCloudDeviceFragment createInstance(String barcode) {
            AddCloudDeviceFragment fragment = new AddCloudDeviceFragment();
            Bundle args = new Bundle();
            args.putString(ARGUMENT_RANGE, barcode);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Kept only when the fragment has no arguments; arguments without the key set it to null.
         */
        String barcord ="X93";


    public static AddCloudDeviceFragment createInstance() {
        return new AddCloudDeviceFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // The arguments are read before the layout, and the client is set before onPause or
            // onDestroy can use it.
            argument = getArguments();
            if (argument != null) {
                barcord = argument.getString(ARGUMENT_RANGE);
            }
            setContentView(R.layout.add_cloud_mirror_fragment);
            clientUtils = AsyncHttpClientUtils.getInstance();
            initView();
            initData();
            initEvent();

                return view;

        }


        @Override
        public void initView() {


        }

        @Override
        public void initData() {


        }


        private void logout(){

            context.finish();
        }

        @Override
        public void initEvent() {

        // The button is found here because initView is empty; this needs setContentView to have
        // run first.
        submitBtn = (Button) findViewById(R.id.submitBtn);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNotFastClick()) {
                        //非快速按钮时间
                        Intent intent = new Intent(getActivity(), ScannerActivity.class);
                        // The scanner opens only when Utils.isNotFastClick returns true.
                        ActivityUtils.jumpActivity(getActivity(), intent,true);

                    }

                }
            });


    }

        @Override
        public void onDialogButtonClick(int requestCode, boolean isPositive) {
            // Only a positive button with request code 0 closes the host activity.
            if (isPositive == false) {
                return;
            }

            if (requestCode == 0) {
                logout();
            } else {
            }
        }



        @Override
        public void onPause() {
            super.onPause();
            // Cancels the client's requests tied to this activity whenever the fragment pauses.
            clientUtils.cancelAllRequests(getActivity());

        }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                }

            }



        @Override
        public void onDestroy() {
            // Cancellation happens before super.onDestroy, while context is still the fragment's
            // activity.
            clientUtils.cancelAllRequests(context);
            super.onDestroy();
        }

    }
