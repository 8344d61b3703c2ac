/*
 * Links a phone number to the logged-in account in two steps using an SMS code. The code button
 * posts only the phone number, and on a 1000 reply it starts a 60-second countdown on that button.
 * The submit button posts the token, phone and code, and closes the activity on a 1000 reply.
 * Before sending, the buttons only check that their fields are not empty. Pending requests are
 * cancelled on pause and again on destroy.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.TimecountUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.EditTextS;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

public class BindPhoneActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = "DemoActivity";
	

	Button submitBtn;
	Button verfyBtn;
	EditTextS phoneEdit;
	EditText verfyCodeEdit;	
	
	
	
	
	
	public static Intent createIntent(Context context) {
		return new Intent(context, BindPhoneActivity.class);
	}
	
	private AsyncHttpClientUtils clientUtils;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        clientUtils = AsyncHttpClientUtils.getInstance();
	        
	        setContentView(R.layout.activity_bind_phone);
	        initView();
	        initData();
	        initEvent();
	 
	    }
	 
		@Override
		public void initView() {
			phoneEdit=(EditTextS)findViewById(R.id.phoneEdit);
			verfyCodeEdit=(EditText)findViewById(R.id.verfyCodeEdit);
			
			submitBtn=(Button)findViewById(R.id.submitBtn);
			verfyBtn=(Button)findViewById(R.id.verfyCodeBtn);

			
		}

		
		@Override
		public void initEvent() {

			verfyBtn.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					// Only an empty phone field is rejected here. The format is not checked before
					// the request.
					if(BindPhoneActivity.this.phoneEdit.length()<1){
						showShortToast(R.string.no_phone_code);
					}else{
						getVerfyCodeHttp();
					}
					
				}
			});

			submitBtn.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {

					// Both the code and the phone must be non-empty before bind runs.
					if(BindPhoneActivity.this.verfyCodeEdit.length()<1||BindPhoneActivity.this.phoneEdit.length()<1){
						showShortToast(R.string.no_empty_code);
					}else{
						bind();
					}
					
				}
			});
		}
		
		/**
		 * bind opens its own progress dialog, and both callbacks dismiss it before doing anything
		 * else.
		 */
		private void bind(){
			showProgressDialog(R.string.sending);
			RequestParams params = new RequestParams();
			
			String token = SharedPrefUtils.getToken(this);
			Log.i("robin", "bind phone");
			params.add("token", token);
			params.add("sms_code", verfyCodeEdit.getText().toString());
			params.add("phone", phoneEdit.getText().toString());
			
			clientUtils.post("http://203.0.113.10:9080/app/controller?j_action=bindPhone", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
					dismissProgressDialog();
					JsonUtils.PrintJson(responseBody);
					JsonReturnBean returnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
					if(returnBean==null){					
				    	MyToast.showErrorTost(BindPhoneActivity.this,R.string.ErrorReturnData);
				    	return;
				    }
					// 1000 is the only success code. On success a toast is shown and the activity
					// closes, while any other code shows the server's message and keeps the form
					// open.
					if(returnBean.getCode()==1000){
						showShortToast(R.string.SucceedBind);
						
						BindPhoneActivity.this.getActivity().finish();
					}else{
				    	MyToast.showErrorTost(BindPhoneActivity.this,returnBean.getMsg());
				    	return;
				    	
				    }
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					dismissProgressDialog();
					MyToast.showErrorTost(BindPhoneActivity.this.getActivity(), ""+statusCode);
				}
			});
			
		}

		/**
		 * Unlike bind, this request carries no token, only the phone number passed through a map.
		 */
		private void getVerfyCodeHttp() {
			
			Map<String,String> map = new HashMap<String,String>();
			String phone = phoneEdit.getText().toString();
			map.put("phone", phone);
			Log.i("phone", phone);
			
			
			RequestParams params = new RequestParams(map);
			
			showProgressDialog(R.string.sending);
			clientUtils.post("http://203.0.113.10:9080/app/controller?j_action=sms", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
					dismissProgressDialog();
					JsonUtils.PrintJson(responseBody);
					JsonReturnBean returnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
					if(returnBean==null){					
				    	MyToast.showErrorTost(BindPhoneActivity.this.getActivity(),R.string.ErrorReturnData);
				    	return;
				    }
					if(returnBean.getCode()==1000){
						HttpReturnUtils.showMsg(BindPhoneActivity.this.getActivity(), responseBody,R.string.sendSms);
					    // Locks verfyBtn into a 60-second countdown with 1-second ticks.
					    new TimecountUtils(60000L,1000L, verfyBtn,BindPhoneActivity.this.getActivity()).start();
					}else{
				    	MyToast.showErrorTost(BindPhoneActivity.this.getActivity(),returnBean.getMsg());
				    	return;
				    	
				    }
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					dismissProgressDialog();
					MyToast.showErrorTost(BindPhoneActivity.this.getActivity(), ""+statusCode);
				}
			});	
		}

	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case -1:
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels requests tied to this activity when it leaves the foreground.
		clientUtils.cancelAllRequests(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clientUtils.cancelAllRequests(getActivity());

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
	@Override
	public void initData() {
		
	}
}
