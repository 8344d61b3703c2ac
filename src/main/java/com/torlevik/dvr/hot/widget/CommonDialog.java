/*
 * Builds a confirm dialog through createDialog() and chained setters, then shows it. Every setting
 * is read in onCreate(), which Dialog runs on the first show, so setters called after that do not
 * change the views. mType picks the layout: 1 gives one confirm button and no title, 2 gives a
 * title with cancel and confirm buttons, and any other value gives cancel and confirm without a
 * title. The confirm and cancel buttons dismiss the dialog before calling their listener, while
 * item1 calls its listener and leaves the dialog open.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

public class CommonDialog extends Dialog {

    /**
     * The constructor is private, so this factory is the only way in and always applies the
     * CommonDialog style.
     */
    public static CommonDialog createDialog(Context context) {
        return new CommonDialog(context, R.style.CommonDialog);
    }

    private CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_btm_root = (LinearLayout) findViewById(R.id.ll_btm_root);
        tv_item1 = (TextView) findViewById(R.id.tv_item1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sure_btn = (TextView) findViewById(R.id.tv_sure_btn);
        this.tv_close_btn = (TextView) findViewById(R.id.tv_close_btn);
        tv_sure_btn2 = (TextView) findViewById(R.id.tv_sure_btn2);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // The margin is truncated to an int and then doubled, giving 10% per side. For width 1080
        // the margin is 108, 216 is taken off, and the content is 864 px wide. For width 1085 the
        // margin 108.5 truncates to 108, so the content is 869 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - (int) (width * 0.1f) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_content.setLayoutParams(params);

        getWindow().setGravity(Gravity.CENTER);

        // mType starts at 0, so a dialog without setDialogType() falls through to the last branch.
        if (mType == 1) {
            tv_title.setVisibility(View.GONE);
            ll_btm_root.setVisibility(View.GONE);
            tv_sure_btn2.setVisibility(View.VISIBLE);

            tv_sure_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so the listener runs with it already closed.
                    CommonDialog.this.dismiss();
                    if (mOnSureListener != null) {
                        mOnSureListener.onClick(v);
                    }
                }
            });
        } else if (mType == 2) {
            tv_sure_btn2.setVisibility(View.GONE);
            ll_btm_root.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);

            // Types 2 and other values wire the same two buttons and differ only in whether the
            // title is shown.
            tv_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.this.dismiss();
                    if (mOnCancelListener != null) mOnCancelListener.onClick(v);
                }
            });

            tv_sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.this.dismiss();
                    if (mOnSureListener != null) mOnSureListener.onClick(v);
                }
            });
        } else {
            tv_title.setVisibility(View.GONE);
            tv_sure_btn2.setVisibility(View.GONE);
            ll_btm_root.setVisibility(View.VISIBLE);

            tv_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.this.dismiss();
                    if (mOnCancelListener != null) mOnCancelListener.onClick(v);
                }
            });

            tv_sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.this.dismiss();
                    if (mOnSureListener != null) mOnSureListener.onClick(v);
                }
            });
        }

        // Wired for every type; this listener does not dismiss the dialog.
        tv_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItem1Listener != null) mOnItem1Listener.onClick(v);
            }
        });

        // Null or empty texts keep whatever text the layout already shows.
        if (mTitleText != null && !"".equals(mTitleText)) tv_title.setText(mTitleText);
        if (mBtnItem1 != null && !"".equals(mBtnItem1)) tv_item1.setText(mBtnItem1);
        if (mSureBtnText != null && !"".equals(mSureBtnText)) {
            tv_sure_btn.setText(mSureBtnText);
            // The same text goes to both confirm buttons because the type decides which of them is
            // visible.
            tv_sure_btn2.setText(mSureBtnText);
        }
        if (mCancelBtnText != null && !"".equals(mCancelBtnText)) tv_close_btn.setText(mCancelBtnText);
    }

    private int mType;
    private View.OnClickListener mOnSureListener;
    private View.OnClickListener mOnCancelListener;
    private String mSureBtnText;
    private String mCancelBtnText;
    private String mTitleText;
    private LinearLayout ll_btm_root;
    private TextView tv_sure_btn;
    private TextView tv_close_btn;
    private TextView tv_sure_btn2;
    private TextView tv_item1;
    private String mBtnItem1;
    private View.OnClickListener mOnItem1Listener;
    private int visible = View.GONE;

    /**
     * This must be called before the first show, since the type is only read in onCreate().
     */
    public CommonDialog setDialogType(int type) {
        this.mType = type;
        return this;
    }

    /**
     * Wraps Dialog.setCanceledOnTouchOutside so the call can be chained.
     */
    public CommonDialog setCanceledOnTouch(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public CommonDialog setOnSureListener(View.OnClickListener onSureListener) {
        this.mOnSureListener = onSureListener;
        return this;
    }

    public CommonDialog setSureBtnText(String sureBtnText) {
        this.mSureBtnText = sureBtnText;
        return this;
    }

    public CommonDialog setCancelBtnText(String cancelBtnText) {
        this.mCancelBtnText = cancelBtnText;
        return this;
    }

    /**
     * This overloads Dialog's own setOnCancelListener with a View.OnClickListener. It fires only
     * when the cancel button is tapped, not when the dialog is cancelled by back or an outside
     * touch.
     */
    public CommonDialog setOnCancelListener(View.OnClickListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
        return this;
    }

    public CommonDialog setTitleText(String titleText) {
        this.mTitleText = titleText;
        return this;
    }


    /**
     * Changes the label only; the item's visibility comes from the layout.
     */
    public CommonDialog setItem1Text(String item1Text) {
        this.mBtnItem1 = item1Text;
        return this;
    }

    public CommonDialog setOnItem1Listener(View.OnClickListener onItem1Listener) {
        this.mOnItem1Listener = onItem1Listener;
        return this;
    }
}
