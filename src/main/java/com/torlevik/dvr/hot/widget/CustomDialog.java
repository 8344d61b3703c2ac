/*
 * Builds a configurable alert dialog whose look is chosen in onCreate from values set earlier
 * through chained setters. The caller gets an instance from createDialog, sets type, texts,
 * listeners and ll_info visibility, then shows it. On first show onCreate inflates dialog_custom,
 * sizes the content to 80% of the screen width, and picks which title and buttons appear from
 * mType. Each button click closes the dialog first and then calls the matching listener. The item1
 * click only calls its listener. One static flag, set through setSureBtn2Gone, is shared by every
 * instance.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

public class CustomDialog extends Dialog {
    private int visible = View.GONE;//tv_item1

    /**
     * Selects the layout in onCreate: 1 shows only tv_sure_btn2, 2 shows the title and the bottom
     * button row, and any other value (0 unless set) shows the row without the title.
     */
    private int mType;

    /**设置确定按钮是否隐藏*/
    private static boolean sureBtn2Gone;

    /**
     * These texts are copied to their views in onCreate only when non-null and non-empty;
     * otherwise the text from the layout stays.
     */
    private String mTitleText;
    private String mResonText;
    //tv_item1
    private String mBtnItem1;
    //确定
    private String mSureBtnText;
    //取消
    private String mCancelBtnText;
    //取消监听
    private View.OnClickListener mOnCancelListener;
    //确定监听
    private View.OnClickListener mOnSureListener;

    private TextView tv_close_btn;
    private TextView tv_item1;
    private TextView tv_title;
    private TextView tv_reason;
    private TextView tv_sure_btn;
    private TextView tv_sure_btn2;
    private LinearLayout ll_btm_root;

    private LinearLayout ll_info;
    //tv_item1
    private View.OnClickListener mOnItem1Listener;

    /**
     * The constructor is private, so this factory is the only way to build the dialog, and it
     * always applies the CustomDialog style.
     */
    public static CustomDialog createDialog(Context context) {
        return new CustomDialog(context, R.style.CustomDialog);
    }

    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds a View visibility constant that onCreate copies to ll_info; GONE unless
     * setLl_infoVisibility is called first.
     */
    int llinfoVisible = View.GONE;

    //是否显示ll_info：默认不显示
    public CustomDialog setLl_infoVisibility(int visibility){
        this.llinfoVisible = visibility;
        return this;
    }
    /**
     * true-隐藏
     * @param isGone
     * @return
     */
    public static CustomDialog setSureBtn2Gone(boolean isGone){
        // Writes a static field, so the choice applies to every CustomDialog created afterwards
        // until it is set again; onCreate reads it only for type 1.
        sureBtn2Gone = isGone;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once, when the dialog is first created or shown, so every setter must be
        // called before then to take effect.
        setContentView(R.layout.dialog_custom);
        Log.i("CustomDialog","CustomDialog.onCreate");
        LinearLayout ll_content = findViewById(R.id.ll_content);
        ll_btm_root = findViewById(R.id.ll_btm_root);

        tv_item1 = findViewById(R.id.tv_item1);
        tv_title = findViewById(R.id.tv_title);
        tv_sure_btn = findViewById(R.id.tv_sure_btn);
        tv_close_btn = findViewById(R.id.tv_close_btn);
        tv_sure_btn2 =  findViewById(R.id.tv_sure_btn2);
        ll_info = findViewById(R.id.ll_info);
        tv_reason = findViewById(R.id.tv_reason);

        WindowManager windowManager = ((WindowManager) this.getContext().
                getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        // The width subtracts 10% of the screen width on each side, truncated once and doubled;
        // for example 1080 px gives 1080 - 108*2 = 864 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth() - (int) (display.getWidth() * 0.1f) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_content.setLayoutParams(params);

        getWindow().setGravity(Gravity.CENTER);

        //显示隐藏ll_info
        ll_info.setVisibility(llinfoVisible);

        // Type 1 hides the title and the two-button row, leaving a single confirm button whose
        // visibility follows the static sureBtn2Gone flag.
        if (mType == 1) {
            tv_title.setVisibility(View.GONE);
            ll_btm_root.setVisibility(View.GONE);
            if(sureBtn2Gone){
                tv_sure_btn2.setVisibility(View.GONE);
            }else{
                tv_sure_btn2.setVisibility(View.VISIBLE);
            }
            // Dismiss runs before the callback, so the dialog closes even when no sure listener is
            // set.
            tv_sure_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(mOnSureListener != null){
                        mOnSureListener.onClick(v);
                    }
                }
            });
        } else if (mType == 2) {
            // Type 2 shows the title and the close/sure row; both buttons dismiss first and then
            // notify their listener if one is set.
            tv_sure_btn2.setVisibility(View.GONE);
            ll_btm_root.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);

            tv_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(mOnCancelListener != null){
                        mOnCancelListener.onClick(v);
                    }
                }
            });

            tv_sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(mOnSureListener != null){
                        mOnSureListener.onClick(v);
                    }
                }
            });

        } else{
            // Every other type value, including the default 0, uses the same two-button row as
            // type 2 but with no title.
            tv_title.setVisibility(View.GONE);
            tv_sure_btn2.setVisibility(View.GONE);
            ll_btm_root.setVisibility(View.VISIBLE);
            tv_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(mOnCancelListener != null){
                        mOnCancelListener.onClick(v);
                    }
                }
            });
            tv_sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(mOnSureListener != null){
                        mOnSureListener.onClick(v);
                    }
                }
            });

        }

        // Unlike the other buttons, item1 does not dismiss the dialog, so a listener that wants it
        // closed must do that itself.
        tv_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItem1Listener != null){
                    mOnItem1Listener.onClick(v);

                }
            }
        });
        //标题
        if (mTitleText != null && !"".equals(mTitleText)) {
            //设置对话框标题
            tv_title.setText(mTitleText);
        }

        if(mResonText != null && !"".equals(mResonText)) {
            //设置对话框内容
            tv_reason.setText(mResonText);
        }

        if(mBtnItem1 != null && !"".equals(mBtnItem1)) {
            tv_item1.setText(mBtnItem1);
        }
        //设置确定按钮上面的文字
        if (mSureBtnText != null && !"".equals(mSureBtnText)) {
            tv_sure_btn.setText(mSureBtnText);
        }
        //设置取消按钮上面的文字
        if (mCancelBtnText != null && !"".equals(mCancelBtnText)) {
            tv_close_btn.setText(mCancelBtnText);
        }

    }

    /**
     * Read only in onCreate, so calling this after the first show does not change the layout.
     */
    public CustomDialog setDialogType(int type){
        mType = type;
        return this;

    }

    /**
     * Wraps setCanceledOnTouchOutside so the call can be chained with the other setters.
     */
    public CustomDialog setCanceledOnTouch(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomDialog setOnSureListener(View.OnClickListener listener) {
        mOnSureListener = listener;
        return this;
    }

    public CustomDialog setSureBtnText(String text) {
        mSureBtnText = text;
        return this;
    }

    public CustomDialog setCancelBtnText(String text) {
        mCancelBtnText = text;
        return this;
    }

    public CustomDialog setOnCancelListener(View.OnClickListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    public CustomDialog setTitleText(String title) {
        mTitleText = title;
        return this;
    }
    
    public CustomDialog setResonText(String reason) {
        mResonText = reason;
        return this;
    }

    //Item1
    public CustomDialog setItem1Text(String text) {
        mBtnItem1 = text;
        return this;
    }
    //Item1点击监听
    public CustomDialog setOnItem1Listener(View.OnClickListener listener) {
        mOnItem1Listener = listener;
        return this;
    }
}
