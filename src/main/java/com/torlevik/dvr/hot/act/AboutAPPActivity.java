/*
 * Shows the About screen: the app name and version, plus rows that open web pages or QR code
 * dialogs, and a remote debug screen reached by tapping the version label quickly. onCreate runs
 * initView, initData and initEvent in that order, so the views exist before initEvent makes this
 * activity their click listener. Row clicks share one onClick switch, while the version label has
 * its own listener whose tap state lives in activity fields.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.widget.ScanFrameDialog;
import com.dravirel.library.util.PackageUtil;

import zuo.biao.library.base.BaseActivity;

public class AboutAPPActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AboutAPPActivity.class.getSimpleName();
	private TextView tv_version;
	LinearLayout ll_rights_statement, ll_vox_website,ll_updata_help,ll_weixin,ll_weixin_service;

	public static Intent createIntent(Context context) {

		return new Intent(context, AboutAPPActivity.class);
	}
	
	private TextView tv_vox_website;
	/**
	 * Tap times in milliseconds: start is set on the first tap of a run, end on the seventh.
	 */
	long start, end;
	/**
	 * Taps in the current run; reset after a seventh tap or once 2500 ms pass since start.
	 */
	int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);

		initView();
		initData();
		initEvent();

	}

	@Override
	public void initView() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(getString(R.string.app_name)+" "+PackageUtil.getVersionName());
		ll_rights_statement = (LinearLayout) findViewById(R.id.ll_rights_statement);
		ll_vox_website = (LinearLayout) findViewById(R.id.ll_vox_website);
		ll_updata_help = (LinearLayout) findViewById(R.id.ll_updata_help);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_weixin_service = (LinearLayout) findViewById(R.id.ll_weixin_service);
	
		// 连续点击版本号进入远程调试
		tv_version.setOnClickListener(versionPrefListener);
		tv_vox_website = (TextView) findViewById(R.id.tv_vox_website);

	}

	public View.OnClickListener versionPrefListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			count++;

			if (count == 1) {

				start = System.currentTimeMillis();
			}
			if (count == 7) {

				end = System.currentTimeMillis();

			}
			// The seventh tap is judged before the 2500 ms reset below, so six taps within 1500 ms
			// then a seventh at 3000 ms still open the debug screen (3000 < 4000), while a seventh
			// at 4500 ms only resets.
			if (count >= 7) {

				if (end - start < 4000) {

					startActivity(new Intent(AboutAPPActivity.this,
							com.torlevik.dvr.hot.act.RemoteDebugAct.class));
				}

				Log.i("AboutAct", "====end-start====" + (end - start));

				count = 0;

			}
			// Runs on every tap, dropping a run that drifts past 2.5 s from its first tap; the
			// next tap then starts over at count 1.
			if (System.currentTimeMillis() - start > (2000 + 500)) {

				count = 0;
				start = System.currentTimeMillis();

				Log.i("AboutAct", "====超过2000ms=====");
			}

		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		ll_rights_statement.setOnClickListener(this);
		ll_vox_website.setOnClickListener(this);
		ll_updata_help.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weixin_service.setOnClickListener(this);
		tv_vox_website.setOnClickListener(this);
	}

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		String url;
		Intent intent;
		// Ids not registered in initEvent fall to the empty default.
		switch (v.getId()) {
		case R.id.tv_vox_website:// 公司网站
			intent = UserHelpActivity.createIntent(context,
					getString(R.string.vox_web), "http://www.company.example");
			toActivity(intent);
			break;
		case R.id.ll_rights_statement:// 使用权
			url = "http://203.0.113.10:9080/rightsprivacy.html";
			intent = RightsStatementActivity.createIntent(context,
					getString(R.string.uses_rights), url);
			toActivity(intent);
			break;
			
		case R.id.ll_updata_help:// 版本更新
			// The page name carries the installed version code, so version code 12 requests
			// versioninfo_12.html.
			url = "http://203.0.113.10:9080/versioninfo_"+PackageUtil.getVersionCode()+".html";
			intent = UserHelpActivity.createIntent(context,
					getString(R.string.updata_help), url);
			toActivity(intent);
			break;
			
	
		case R.id.ll_weixin:
			new ScanFrameDialog(getActivity()).show();
			break;
			
		case R.id.ll_weixin_service:
			// Same dialog as the row above, but also given the weixin_service mipmap.
			new ScanFrameDialog(getActivity(),R.mipmap.weixin_service).show();
			break;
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


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
