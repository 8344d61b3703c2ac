/*
 * A custom-themed dialog created through createDialog, whose fluent setters store title, item and
 * button texts and listeners before it is shown. onCreate inflates the layout, sets the content
 * width to the screen width minus two 10% margins, centres the window, and copies each stored text
 * that is neither null nor empty onto its view. The sure button and the close button both dismiss
 * the dialog and then call the sure listener, which can tell them apart by view id through
 * getDialogSureViewID and getDialogCloseViewID.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

public class XhToSettingsDialog extends Dialog {

	private LinearLayout ll_btm_root;
	private TextView tv_title;
	private TextView tv_item1;
	private TextView tv_sure_btn2;
	private TextView tv_sure_btn;
	private TextView tv_close_btn;

	private int visible = View.GONE;
	private String mTitleText;
	private String mBtnItem1;

	public String getmTitleText() {
		return mTitleText;
	}

	/**
	 * 设置标题
	 * @param mTitleText
	 */
	public void setmTitleText(String mTitleText) {
		this.mTitleText = mTitleText;
	}

	public String getmBtnItem1() {
		return mBtnItem1;
	}

	/***
	 * 设置选项文字
	 * @param mBtnItem1
	 */
	public void setmBtnItem1(String mBtnItem1) {
		// Unlike setItem1Text, this also writes to the view at once, so it needs onCreate to have
		// run; before that, tv_item1 is still null.
		this.mBtnItem1 = mBtnItem1;
		if(mBtnItem1 != null && !"".equals(mBtnItem1)){
			tv_item1.setText(mBtnItem1);
		}
		
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param themeResId
	 */
	private XhToSettingsDialog(Context context, int themeResId) {
		// Private, so callers go through createDialog, which fixes the CustomDialog theme.
		super(context, themeResId);
	}

	public static XhToSettingsDialog createDialog(Context context) {
		return new XhToSettingsDialog(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xh_dialog_video);
		Log.i("CustomDialog", "CustomDialog.onCreate");

		// 实例化控件
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_btm_root = (LinearLayout) findViewById(R.id.ll_btm_root);
		tv_item1 = (TextView) findViewById(R.id.tv_item1);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_sure_btn = (TextView) findViewById(R.id.tv_sure_btn);
		tv_close_btn = (TextView) findViewById(R.id.tv_close_btn);
		tv_sure_btn2 = (TextView) findViewById(R.id.tv_sure_btn2);
		// 设置宽度
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		// The margin is truncated before it is doubled; for a screen 1080 px wide, f is 108.0 and
		// the content width is 1080 - 216 = 864.
		float f = width * 0.1f;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width
				- ((int) f) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_content.setLayoutParams(p);

		// 居中显示
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		tv_sure_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses before calling the listener, so the listener runs with the
						// dialog already closing.
						dismiss();
						if (mOnSureListener != null) {
							mOnSureListener.onClick(v);
						}
					}
				});
		
		tv_close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls the sure listener as well; the listener tells the buttons apart by
				// comparing v.getId() with getDialogCloseViewID.
				dismiss();
				if (mOnSureListener != null) {
					mOnSureListener.onClick(v);
				}
			}
		});
		
		// Null or empty texts leave the layout's default text in place.
		if (mTitleText != null && !"".equals(mTitleText)) {
			tv_title.setText(mTitleText);
		}
		if(mBtnItem1 != null && !"".equals(mBtnItem1)) {
			tv_item1.setText(mBtnItem1);
	      }
		if(mSureBtnText != null && !"".equals(mSureBtnText)){
			tv_sure_btn.setText(mSureBtnText);
		}
		
		if(mCancelBtnText != null && !"".equals(mCancelBtnText)){
			tv_close_btn.setText(mCancelBtnText);
		}
	}

	public int getDialogCloseViewID(int dialogType) {
		// dialogType is ignored; the id is available only after onCreate has assigned the view.
		return tv_close_btn.getId();
	}

	public int getDialogSureViewID(int dialogType) {
    		return tv_sure_btn.getId();
	}

	/**
	 * 类型设置不做任何处理
	 * @param dialogType
	 * @return
	 */
	public XhToSettingsDialog setDialogType(int dialogType) {
		return this;
	}

	public XhToSettingsDialog setCanceledOnTouch(boolean flag) {
		// Controls whether a touch outside the window cancels the dialog; it returns this for
		// chaining.
		this.setCanceledOnTouchOutside(flag);
		return this;
	}

	//确定监听
	private android.view.View.OnClickListener mOnSureListener;

	public XhToSettingsDialog setOnSureListener(android.view.View.OnClickListener listener) {
		this.mOnSureListener = listener;
		return this;
	}
	//关闭监听
	private View.OnClickListener mOnCancelListener;

	public XhToSettingsDialog setOnCancelListener(android.view.View.OnClickListener listener2) {
		this.mOnCancelListener = listener2;
		return this;
	}

	private  View.OnClickListener mOnItem1Listener;

  public  XhToSettingsDialog setItem1Text(String itemText1) {
    // Only stores the text, which onCreate applies; calling this after onCreate has run changes
    // nothing on screen.
    this.mBtnItem1 = itemText1;
    return this;
  }

	public  XhToSettingsDialog setTitleText(String itemText1) {
		this.mTitleText = itemText1;
		return this;
	}


  public  XhToSettingsDialog setOnItem1Listener(android.view.View.OnClickListener listener3) {
    this.mOnItem1Listener = listener3;
    return this;
  }
	

	
	private String mSureBtnText;
	private String mCancelBtnText;
	/**
	 * Stored and applied in onCreate only when neither null nor empty, like the cancel text below.
	 */
	public XhToSettingsDialog setSureBtnText(String mSureBtnText) {
		this.mSureBtnText = mSureBtnText;
		return this;
	}
	
	public XhToSettingsDialog setCancelBtnText(String mCancelBtnText) {
		this.mCancelBtnText = mCancelBtnText;
		return this;
	}



}
