/*
 * Settings screen for automatic photo taking. Each onResume runs GetAutoTakePhotoParamsTask off
 * the main thread, and a "0" ResultCode fills the interval, photo count and sync switch through
 * updateUI. Toggling the switch sends 1 or 0 through SetSyncPhotoStatusTask. Tapping either row
 * opens MirrorListRadioActivity with the current values. Both tasks show and dismiss the shared
 * mLoadingUpView.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.model.AutoTakePhotoParamsModel;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.widget.SlipButton;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.LoadingUpView;

public class MirrorAutoTakePhotoSettingActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "DemoActivity";

	public static Intent createIntent(Context context){
		return new Intent(context, MirrorAutoTakePhotoSettingActivity.class);
	}

	TextView tv_atakephoto_continue_time,tv_auto_takephoto_continue_sum;
	LinearLayout ll_atakephoto_continue_time,ll_atakephoto_continue_sum;

	protected AutoTakePhotoParamsModel mAutoTakePhotoParamsModel;
	/**
	 * An index from 0 to 3 into the TAKE_PHOTO_INTERVAL_ITEM values, not minutes. It stays 0 until
	 * the first fetch succeeds.
	 */
	protected int currTakePhotoTimeType = 0;
	/**
	 * Number of photos per run. It stays 10 until a fetch replaces it.
	 */
	protected int currAutoTakePhotoTotalNumber = 10;

	SlipButton sync_onoff;
	//自动拍摄时间：
	public final static int TAKE_PHOTO_INTERVAL_ITEM1 = 3;
	public final static int TAKE_PHOTO_INTERVAL_ITEM2 = 5;
	public final static int TAKE_PHOTO_INTERVAL_ITEM3 = 10;
	public final static int TAKE_PHOTO_INTERVAL_ITEM4 = 15;

	//自动拍摄张数：
	private static final int TAKE_PHOTO_NUMBER_ITEM1 = 10;
	private static final int TAKE_PHOTO_NUMBER_ITEM2 = 20;
	private static final int TAKE_PHOTO_NUMBER_ITEM3 = 30;
	private static final int TAKE_PHOTO_NUMBER_ITEM4 = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_take_photo_setting);
		// Created before the tasks can run, since both pass it to show and dismiss.
		mLoadingUpView = new LoadingUpView(getActivity(), true);
		initView();
		initData();
		initEvent();

	}


	@Override
	public void initView() {
		tv_atakephoto_continue_time = (TextView) findViewById(R.id.tv_atakephoto_continue_time);
		tv_auto_takephoto_continue_sum = (TextView) findViewById(R.id.tv_auto_takephoto_continue_sum);
		ll_atakephoto_continue_time = (LinearLayout) findViewById(R.id.ll_atakephoto_continue_time);
		ll_atakephoto_continue_sum = (LinearLayout) findViewById(R.id.ll_atakephoto_continue_sum);
		sync_onoff = (SlipButton)findViewById(R.id.sync_onoff);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		sync_onoff.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(View v, boolean checkState) {
				// The switch maps to status 1 when on and 0 when off; the switch's final state is
				// set by the task's result.
				if(checkState)//选中
				{
					setSyncPhotoStatus(1);
				}else{
					setSyncPhotoStatus(0);
				}
			}
		});
		ll_atakephoto_continue_time.setOnClickListener(this);
		ll_atakephoto_continue_sum.setOnClickListener(this);
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Both rows pass the same two current values; "type" tells the list screen which one to edit,
	 * 0 for the interval and 1 for the count.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_atakephoto_continue_time:
			intent.putExtra("type", 0);
			intent.putExtra("currTakePhotoTimeType", currTakePhotoTimeType);
			intent.putExtra("currAutoTakePhotoTotalNumber", currAutoTakePhotoTotalNumber);
			intent.setClass(MirrorAutoTakePhotoSettingActivity.this,MirrorListRadioActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_atakephoto_continue_sum:
			intent.putExtra("type", 1);
			intent.putExtra("currTakePhotoTimeType", currTakePhotoTimeType);
			intent.putExtra("currAutoTakePhotoTotalNumber", currAutoTakePhotoTotalNumber);
			intent.setClass(MirrorAutoTakePhotoSettingActivity.this,MirrorListRadioActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume shows any value changed in MirrorListRadioActivity when this
		// screen comes back into view.
		getAutoTakePhotoParams();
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


	class GetAutoTakePhotoParamsTask extends AsyncTask<Void, Void, ActionResult>{
		@Override
		protected void onPreExecute() {
			showLoadingUpView(mLoadingUpView);
			super.onPreExecute();
		}

		@Override
		protected ActionResult doInBackground(Void... params) {
			return UserRequest.getAutoTakePhotoParams();
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissLoadingUpView(mLoadingUpView);
			// Returns without touching the UI when there is no result; a non-"0" code is also
			// ignored without a message.
			if(result == null){
				return;
			}

			if("0".equals(result.ResultCode)){
				mAutoTakePhotoParamsModel = (AutoTakePhotoParamsModel)result.ResultObject;
				updateUI();
			}
		}
	}

	class SetSyncPhotoStatusTask extends AsyncTask<Void, Void, ActionResult>{

		private int status;

		public SetSyncPhotoStatusTask(int status){
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			showLoadingUpView(mLoadingUpView);
			super.onPreExecute();
		}

		@Override
		protected ActionResult doInBackground(Void... params) {
			return UserRequest.setSyncPhotoStatus(this.status+"");
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissLoadingUpView(mLoadingUpView);

			// Only statuses 0 and 1 change the switch; any other value leaves it as is but still
			// shows the success toast.
			if("0".equals(result.ResultCode)){
				switch (status){
					case 0:
						sync_onoff.setChecked(false);
						break;

					case 1:
						sync_onoff.setChecked(true);
						break;
				}
				showShortToast(getString(R.string.set_params_success));
			} else{
				showErrorMsg(result);
			}
		}
	}

	/**
	 * Maps the interval index to a label: 0 gives 3, 1 gives 5, 2 gives 10, and any other value,
	 * negative ones included, gives 15 minutes. For example, 2 shows "10分钟".
	 */
	private void updateUI(){
		currTakePhotoTimeType = mAutoTakePhotoParamsModel.getAuto_takephoto_time();
		if(0 == currTakePhotoTimeType){
			tv_atakephoto_continue_time.setText(TAKE_PHOTO_INTERVAL_ITEM1 + "分钟");
		}else if(1 == currTakePhotoTimeType){
			tv_atakephoto_continue_time.setText(TAKE_PHOTO_INTERVAL_ITEM2 + "分钟");
		}else if(2 == currTakePhotoTimeType){
			tv_atakephoto_continue_time.setText(TAKE_PHOTO_INTERVAL_ITEM3 + "分钟");
		}else{
			tv_atakephoto_continue_time.setText(TAKE_PHOTO_INTERVAL_ITEM4 + "分钟");
		}

		currAutoTakePhotoTotalNumber = mAutoTakePhotoParamsModel.getContinue_takephoto_number();
		tv_auto_takephoto_continue_sum.setText(currAutoTakePhotoTotalNumber + "张");

		// Only a value of 1 turns the switch on; any other value turns it off.
		if(mAutoTakePhotoParamsModel.getPhoto_sync_mobile() == 1)
			sync_onoff.setChecked(true);
		else
			sync_onoff.setChecked(false);
	}

	private void getAutoTakePhotoParams(){
		// A new task object is needed for each call, because an AsyncTask can only be executed
		// once.
		new MirrorAutoTakePhotoSettingActivity.GetAutoTakePhotoParamsTask().execute();
	}

	private void setSyncPhotoStatus(int status){
		new MirrorAutoTakePhotoSettingActivity.SetSyncPhotoStatusTask(status).execute();
	}
	
}
