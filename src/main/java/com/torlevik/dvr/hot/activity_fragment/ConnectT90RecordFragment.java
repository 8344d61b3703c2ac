/*
 * The T90 page in the device picker, reusing ConnectXh003RecordFragment and swapping in the T90
 * image.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.widget.ImageView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.lelian.ConnectXh003RecordFragment;

/**
 * 设备选择页里的T90流媒体后视镜一页：同ConnectXh003RecordFragment，显示该设备的图片
 */
public class ConnectT90RecordFragment extends ConnectXh003RecordFragment {

    public static ConnectT90RecordFragment createInstance() {
        return new ConnectT90RecordFragment();
    }

    @Override
    public void initView() {
        // The image is set after super.initView, so it replaces whatever the parent left in
        // iv_type.
        super.initView();
        ((ImageView) findViewById(R.id.iv_type)).setImageResource(R.drawable.connect_select_t90record);
    }
}
