/*
 * Shows the scan_frame_dialog layout as a full-screen dialog that closes with a fade-out. Tapping
 * the root layout or pressing any key while it is showing starts the fade. The dismiss then
 * follows 400 ms later through a Handler.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.ClickCallback;

import java.util.List;

public class EditTextDialog extends Dialog {

	private Context context;
	private Handler handler;
	private RelativeLayout rlMain;

	private ClickCallback clickCallback;

	public void setOnClickCallbackListener(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	public EditTextDialog(Context context, List<String> photoList) {
		this(context, R.style.main_publishdialog_style, photoList);
	}

	public EditTextDialog(Context context, int theme, List<String> photoList) {
		super(context, theme);
		this.context = context;
		// Layout and click wiring happen in the constructor, so rlMain is ready before show or
		// onCreate.
		init();

	}

	public EditTextDialog(Context context) {
		this(context, R.style.main_publishdialog_style, null);
	}

	private void init() {
		// The Handler is bound to the looper of the thread that builds the dialog, which is where
		// the delayed dismiss will run.
		handler = new Handler();
		setContentView(R.layout.scan_frame_dialog);
		rlMain = (RelativeLayout) this
				.findViewById(R.id.mainPublish_dialog_rlMain);

		// A tap anywhere on the root layout starts the closing sequence.
		rlMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outputDialog();
			}
		});
	}

	/**
	 * 输入dialog
	 */
	private void inputDialog() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key while the dialog is showing and uses the animated close in place of
		// the default back handling.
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
		rlMain.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.mainactivity_fade_out));
		// Waiting 400 ms gives the fade-out animation time to play on rlMain before the window is
		// removed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 400);
	}

	@Override
	public void show() {
		super.show();
		inputDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window fill the screen in both width and height once the base onCreate has
		// run.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.height = WindowManager.LayoutParams.MATCH_PARENT;
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lay);
	}


}
