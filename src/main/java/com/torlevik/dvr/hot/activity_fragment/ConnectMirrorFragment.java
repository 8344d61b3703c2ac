/*
 * Shows a picture of the device model being connected, chosen from a barcode passed through the
 * arguments; no data is loaded and no click events are wired. onCreateView reads the barcode,
 * inflates the layout and lets initView pick the image. A positive dialog click with requestCode 0
 * finishes the host activity, and pause and destroy both cancel pending HTTP requests.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

/**
 * 连接后视镜
 */
public class ConnectMirrorFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    /**
     * 设备条码参数键
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    /**
     * 设备条码
     */
    String barcord="X93";
    private AsyncHttpClientUtils clientUtils;
    private ImageView iv_type;
    /**
     * 按设备条码创建
     *
     * @param barcode
     * @return
     */
    public static ConnectMirrorFragment createInstance(String barcode) {

        ConnectMirrorFragment fragment = new ConnectMirrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_RANGE, barcode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ConnectMirrorFragment createInstance() {
        return new ConnectMirrorFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        argument = getArguments();
        if (argument != null) {
            barcord = argument.getString(ARGUMENT_RANGE);
        }
        setContentView(R.layout.connect_mirror_fragment);
        clientUtils=AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        iv_type= (ImageView) findViewById(R.id.iv_type);
        // Checks run in order and the first substring match wins. T96 shares the T93 image, while
        // T97 and GT share the T95 image. A barcode matching none of them keeps the layout's own
        // image.
        if(barcord.contains("X93")){
            iv_type.setImageResource(R.mipmap.connect_select_x93record);
        }else if(barcord.contains("T93")){
            iv_type.setImageResource(R.mipmap.connect_select_t93record);
        }else if(barcord.contains("T96")){
            iv_type.setImageResource(R.mipmap.connect_select_t93record);
        }else if(barcord.contains("T95")){
            iv_type.setImageResource(R.mipmap.connect_select_t95record);
        }else if(barcord.contains("T97")){
            iv_type.setImageResource(R.mipmap.connect_select_t95record);
        }else if(barcord.contains("GT")){
            iv_type.setImageResource(R.mipmap.connect_select_t95record);
        }
    }

    @Override
    public void initData() {
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {
    }


    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Negative clicks are ignored, and only requestCode 0 finishes the activity.
        if (! isPositive){
            return;
        }
        if (requestCode == 0){
            logout();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests tied to the host activity each time the fragment pauses.
        clientUtils.cancelAllRequests(getActivity());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    @Override
    public void onDestroy() {
        clientUtils.cancelAllRequests(context);
        super.onDestroy();
    }
}
