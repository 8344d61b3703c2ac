/*
 * A centred dialog with a title, an extra item button, and confirm and close buttons, configured
 * through chained setters before it is shown. The setters only store text and listeners in fields.
 * onCreate inflates the layout, sizes the content to the screen width less a tenth on each side,
 * and then copies any non-empty stored text into the views. Confirm and close dismiss the dialog
 * before calling their listener, while the item button calls its listener without dismissing. Only
 * setmBtnItem1 also updates a view that already exists.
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

public class VideoDialog extends Dialog {

    private int visible = View.GONE;
    private String mTitleText,mBtnItem1;//标题
    private String mSureBtnText;//确定按钮
    private String mCancelBtnText;//取消按钮
    private View.OnClickListener mOnSureListener;
    private View.OnClickListener mOnCancelListener;
    private View.OnClickListener mOnItem1Listener;
    private LinearLayout ll_btm_root;
    private TextView tv_close_btn,tv_sure_btn,tv_sure_btn2,tv_title,tv_item1;

    /**
     * This is the only way to get an instance, since the constructor is private; it applies the
     * CustomDialog style.
     */
    public static VideoDialog createDialog(Context context) {
        return new VideoDialog(context, R.style.CustomDialog);
    }

    public String getmTitleText() {
        return mTitleText;
    }

    public void setmTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
    }
    public String getmBtnItem1() {
        return mBtnItem1;
    }

    public void setmBtnItem1(String mBtnItem) {
        this.mBtnItem1 = mBtnItem;

        // before onCreate the view does not exist yet; onCreate applies the text then
        if(tv_item1!=null&&mBtnItem!=null&&!"".equals(mBtnItem)){
            tv_item1.setText(mBtnItem);
        }
    }

    private VideoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);

        Log.i("CustomDialog", "CustomDialog.onCreate");

        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_btm_root = (LinearLayout) findViewById(R.id.ll_btm_root);

        tv_item1 = (TextView)findViewById(R.id.tv_item1);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_sure_btn= (TextView) findViewById(R.id.tv_sure_btn);
        tv_close_btn= (TextView) findViewById(R.id.tv_close_btn);
        tv_sure_btn2 = (TextView) findViewById(R.id.tv_sure_btn2);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenwidth = display.getWidth();
        // Ten percent of the screen width on each side; for a 1080 px wide screen the margin is
        // 108 and the content is 864 px wide.
        int sideMargin=(int) (screenwidth * 0.1f);//dialog与屏幕两边的距离

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenwidth - sideMargin*2, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_content.setLayoutParams(param);

        this.getWindow().setGravity(Gravity.CENTER);

        tv_sure_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; with a null listener the
                // button just closes it.
                dismiss();
                if(mOnSureListener!=null){
                    mOnSureListener.onClick(v);
                }
            }
        });

        tv_close_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mOnCancelListener!=null){
                    mOnCancelListener.onClick(v);
                }
            }
        });

        tv_item1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, this one leaves the dialog open.
                if(mOnItem1Listener!=null){
                    mOnItem1Listener.onClick(v);
                }
            }
        });

        // Null or empty text keeps whatever the layout defines for that view; the same rule
        // applies to the three checks below.
        if(mTitleText!=null&&!"".equals(mTitleText)){
            tv_title.setText(mTitleText);
        }

        if(mBtnItem1!=null&&!"".equals(mBtnItem1)){
            tv_item1.setText(mBtnItem1);
        }

        if(mSureBtnText!=null&&!"".equals(mSureBtnText)){
            tv_sure_btn.setText(mSureBtnText);
        }

        if(mCancelBtnText!=null&&!"".equals(mCancelBtnText)){
            tv_close_btn.setText(mCancelBtnText);
        }
    }

    /**
     * Returns this so calls can be chained, as the other setters below also do.
     */
    public VideoDialog setCanceledOnTouch(boolean isCancle) {
        setCanceledOnTouchOutside(isCancle);
        return this;
    }

    public VideoDialog setOnSureListener(View.OnClickListener sureListener){
        this.mOnSureListener=sureListener;
        return this;
    }

    public VideoDialog setSureBtnText(String text){
        this.mSureBtnText=text;
        return this;
    }

    public VideoDialog setDialogType(int type){
        return this;
    }

    public VideoDialog setCancelBtnText(String text){
        this.mCancelBtnText=text;
        return this;
    }

    public VideoDialog setOnCancelListener(View.OnClickListener cancleListener){
        this.mOnCancelListener=cancleListener;
        return this;
    }

    /**
     * Like setmTitleText, this only stores the text, so it shows only if set before onCreate runs.
     */
    public VideoDialog setTitleText(String text){
        this.mTitleText=text;
        return this;
    }
    /**
     * Stores the text only; unlike setmBtnItem1 it does not update an existing view, so it takes
     * effect only if called before the dialog is first created.
     */
    public VideoDialog setItem1Text(String text){
        this.mBtnItem1=text;
        return this;
    }

    public VideoDialog setOnItem1Listener(View.OnClickListener itemclickListener){
        this.mOnItem1Listener = itemclickListener;
        return this;
    }

}
