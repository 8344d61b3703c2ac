package com.torlevik.dvr.hot.spinner;

import android.content.Context;

/**
 * 在屏幕中间弹出的选择框（省、市、性别等），与 SpinerPopWindow 相同：当前值用 refreshS 标出。
 */
public class SpinerPopCWindow extends SpinerPopWindow {

    public SpinerPopCWindow(Context context) {
        super(context);
    }
}
