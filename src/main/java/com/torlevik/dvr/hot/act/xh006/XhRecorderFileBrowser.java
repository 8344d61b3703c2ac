/*
 * Activity that hosts the recorder file browser. onCreate hides the action bar, tints the status
 * bar, registers with EventBus and loads XhMainDirFragment as the root once; onDestroy
 * unregisters. Incoming events either finish the activity or show a dialog whose confirm button
 * finishes it.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

import zuo.biao.library.manager.SystemBarTintManager;

/**
 * 视频文件浏览界面
 */
public class XhRecorderFileBrowser extends SupportActivity {
	protected Window win;
	protected SystemBarTintManager tintManager;
	/**
	 * One dialog is reused for both the emergency and the delay message.
	 */
	VideoDialog mDialog;


	public static Intent createIntent(Context context)
	{
		return new Intent(context, XhRecorderFileBrowser.class);
	}



	@Override protected void onDestroy()
	{
		// Pairs with the register call in onCreate so the bus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.hide();
		}
		setContentView(R.layout.cqrecoder_filebrowser);

		// 注册Eventbus
		EventBus.getDefault().register(this);
		win = getWindow();
		// The translucent status bar flag is set only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置透明状态栏
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red_interest);


		// After re-creation the fragment manager already holds the root fragment, so it is loaded
		// only when absent, avoiding a duplicate.
		if (findFragment(XhMainDirFragment.class) == null) {

			loadRootFragment(R.id.fl_container, new XhMainDirFragment());

		}
		TextView left = (TextView) findViewById(R.id.img_topbar_return);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The top-bar back button takes the same path as the system back key.
				onBackPressedSupport();

			}
		});


	}

	@Override public void onBackPressedSupport()
	{

		super.onBackPressedSupport();

	}

	@Override protected void onPause()
	{
		super.onPause();

	}



	/**
	 * eventbus 订阅该方法。
	 * @param event
	 */
	public void onEventMainThread(EventBusModel event){
		// Dispatches on the action string; any other action is ignored.
		String action = event.getEventBusAction();

		Log.i("jesse", "onEventMainThread action："+action);
		if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)){
//			返回到设备界面
			finish();
		}else if ("KEY_EVENT_ACTION_EMERGVIDEO".equals(action)){
			// On reuse only the text changes; the confirm button still finishes the activity, as
			// set when the dialog was first created.
			if (mDialog != null) {
				mDialog.setmBtnItem1(getBaseContext().getResources().getString(R.string.emergVideo_record_device));
				mDialog.show();
			}else {
				mDialog = VideoDialog.createDialog(XhRecorderFileBrowser.this)
						.setItem1Text(getBaseContext().getResources().getString(R.string.emergVideo_record_device))
						.setOnSureListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
				mDialog.show();
			}
		}else if ("KEY_EVENT_ACTION_DELAYVIDEO".equals(action)){
			if (mDialog != null) {
				mDialog.setmBtnItem1(getBaseContext().getResources().getString(R.string.delayVideo_record_device));
				mDialog.show();
			}else {
				mDialog = VideoDialog.createDialog(XhRecorderFileBrowser.this)
						.setItem1Text(getBaseContext().getResources().getString(R.string.delayVideo_record_device))
						.setOnSureListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
				mDialog.show();
			}
		}
	}
}
