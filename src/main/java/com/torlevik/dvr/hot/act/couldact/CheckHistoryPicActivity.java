/*
 * Provides the history photo screen as a thin subclass of CheckPicBaseActivity, which it
 * configures through overridden hooks: a directory-style picture screen, a month subtitle string,
 * and mode "on".
 */
package com.torlevik.dvr.hot.act.couldact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.torlevik.dvr.hot.R;

/**
 * 查看历史图片的详情页面
 */

public class CheckHistoryPicActivity extends CheckPicBaseActivity implements OnClickListener{
	
	private static final String TAG = "CheckHistoryPicActivity";
	
	public static Intent createIntent(Context context) {
		return new Intent(context, CheckHistoryPicActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	 boolean isDirPicActivity() {
		return true;
	}
	
	@Override
	String getPicSubTitle() {
		return getString(R.string.historyPicMonth);
	}

	/**
	 * Reports mode "on", the same mode value that gives the catch-video title on the video detail
	 * screen.
	 */
	@Override
	String getPicMode() {
		return "on";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void logout() {
		context.finish();
	}
}
