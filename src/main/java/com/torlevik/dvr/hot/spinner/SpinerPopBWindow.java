package com.torlevik.dvr.hot.spinner;

import android.content.Context;

/**
 * 在屏幕中间弹出的设备条码选择框（showAtLocation），与 SpinerPopWindow 相同：当前值用 refreshS 标出。
 */
public class SpinerPopBWindow extends SpinerPopWindow {

    public SpinerPopBWindow(Context context) {
        super(context);
    }
}
