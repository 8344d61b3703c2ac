/*
 * Shows a full-screen sheet of share targets: QQ, Qzone, Weibo, WeChat and WeChat moments, plus a
 * cancel entry. The constructor inflates custom_share at once and routes every entry's click to
 * one handler. That handler passes the clicked view to the listener given through
 * setClickListener. The caller tells the targets apart by view id. Any key press while the sheet
 * is showing starts a fade-out on the root layout and closes it.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

import java.util.ArrayList;
import java.util.List;

public class CustomShareDialog extends Dialog implements View.OnClickListener {

	private LinearLayout lyWeibo;
	private LinearLayout lyWeixin_circle;
	private LinearLayout lyWexin;
	private LinearLayout lyMain;
	private LinearLayout lyQQ;
	private LinearLayout lyQzone;
	private TextView tvCancel;

	private ArrayAdapter<String> adapter;
	private ListView lvBottomMenu; // 底部的列表菜单
	private Handler handler;

	private List<String> nameList = new ArrayList<String>();
	private View.OnClickListener clickListener;
	private Activity context;
	private String imagePath ;
	public CustomShareDialog(Activity context) {
		// Delegates to the private constructor with the main_publishdialog_style theme; only an
		// Activity can be passed.
		this(context, R.style.main_publishdialog_style);

	}

	/**
	 * Must be set before the first click, because onClick calls this listener without a null
	 * check.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private CustomShareDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		// The views are inflated here rather than in onCreate, so they exist as soon as the object
		// is built.
		init();

	}
	
	private void init() {
		handler = new Handler();
		setContentView(R.layout.custom_share);
		lyMain = (LinearLayout) this
				.findViewById(R.id.mainPublish_dialog_rlMain);

		lyQQ = (LinearLayout) this.findViewById(R.id.qq);
		// All six clickable views register this dialog as their listener, so every click goes
		// through onClick below.
		lyQQ.setOnClickListener(this);


		lyQzone = (LinearLayout) this.findViewById(R.id.qqzone);
		lyQzone.setOnClickListener(this);

		lyWeibo = (LinearLayout) this.findViewById(R.id.weibo);
		lyWeibo.setOnClickListener(this);

		lyWexin = (LinearLayout) this.findViewById(R.id.weixin);
		lyWexin.setOnClickListener(this);


		lyWeixin_circle = (LinearLayout) this.findViewById(R.id.weixin_circle);
		lyWeixin_circle.setOnClickListener(this);

		tvCancel = (TextView) this.findViewById(R.id.tvBottomMenuCancel);
		tvCancel.setOnClickListener(this);


	}

	/**
	 * 输入dialog
	 */
	private void inputDialog() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key while the dialog is showing, including back, and closes it through
		// outputDialog instead of the default handling.
		if (isShowing()) {
			outputDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 输出dialog
	 */
	private void outputDialog() {
		lyMain.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.mainactivity_fade_out));
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		inputDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stretches the window to fill the screen in both directions after the base onCreate has
		// run.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.height = WindowManager.LayoutParams.MATCH_PARENT;
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lay);
	}


	@Override
	public void onClick(View v) {
		// Forwards the clicked view unchanged; the dialog does not close itself here, even for
		// tvBottomMenuCancel, so the listener decides that by checking v.getId().
		clickListener.onClick(v);

	}

	public void setImagePath(String path) {
		imagePath = path;
	}

}
