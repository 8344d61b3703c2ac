/*
 * A LastInputEditText subclass that adds no behaviour; its three constructors pass straight
 * through to the parent.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录、注册等页面的输入框：与 LastInputEditText 相同（光标停在文字末尾）。
 */
public class EditTextS extends LastInputEditText {

    public EditTextS(Context context) {
        super(context);
    }

    public EditTextS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
