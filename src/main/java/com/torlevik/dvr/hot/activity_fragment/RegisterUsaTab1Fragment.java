/*
 * Runs the first step of email registration: the user asks for a verification code for the address
 * typed in phoneEdit, then submits that address together with the code. Both requests go through
 * the shared AsyncHttpClientUtils. The verification-code request saves the session cookie from its
 * reply, and the next-step request sends that cookie back and saves any new one. On a success code
 * the entered address is kept in AppConstants.userRegisterPhone for RegisterUsaTab2Fragment, and a
 * string event is posted on EventBus. Pending requests tied to the host activity are cancelled in
 * onPause.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.TimecountUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.EditTextS;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class RegisterUsaTab1Fragment extends BaseFragment implements
		View.OnClickListener, AlertDialog.OnDialogButtonClickListener{

	/**
	 * Shared client singleton, assigned in onCreateView before initEvent wires up the buttons that
	 * use it.
	 */
	private AsyncHttpClientUtils clientUtils;
	
	/**
	 * Its text is sent as the email parameter in both requests.
	 */
	EditTextS phoneEdit;
	EditText verfyCodeEdit;
	Button submitBtn, verfyBtn;
	
	public static RegisterUsaTab1Fragment createInstance() {
		return new RegisterUsaTab1Fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setContentView(R.layout.register_usa_tab1_fragment);
		clientUtils = AsyncHttpClientUtils.getInstance();
		// initView has to run before initEvent, because initEvent attaches listeners to the views
		// that initView looks up; in the other order those fields would still be null.
		initView();
		initData();
		initEvent();
		return view;
	}

	/**
	 * 这里编写各控件/视图的初始化代码
	 */
	@Override
	public void initView() {
		phoneEdit = (EditTextS) findViewById(R.id.phoneEdit);
		verfyCodeEdit= (EditText) findViewById(R.id.verfyCodeEdit);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		verfyBtn = (Button) findViewById(R.id.verfyCodeBtn);
	}

	/**
	 * 这里编写数据相关代码，如获取并刷新UI
	 */
	@Override
	public void initData() {

	}

	/**
	 * 退出
	 */
	private void logout() {
		context.finish();
	}

	/**
	 * 这里编写更新UI/视图的代码，常用于按钮等控件的监听
	 */
	@Override
	public void initEvent() {
		
		verfyCodeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				// Submit shows as selected only while both fields hold at least one character;
				// this is only the visual state, and the click handler checks again.
				if (verfyCodeEdit.length() >= 1 && phoneEdit.length() >= 1)
					submitBtn.setSelected(true);
				else
					submitBtn.setSelected(false);
				
			}
		});
		
		verfyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getVerfyCodeHttp();
				
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If either field is empty, toast_email is shown and nothing is sent.
				if(verfyCodeEdit.length()>=1&&phoneEdit.length()>=1)
				{
					goRegisterNextHttp();
					
				}else{
					
					showShortToast(getString(R.string.toast_email));
				}
			}
		});
	}

	/**
	 * 点击进入下一步
	 */
	private void goRegisterNextHttp() {
		
		String _email=phoneEdit.getText().toString();
		String _verfy_code=verfyCodeEdit.getText().toString();
		// A second guard before any network work, so the progress dialog appears only once both
		// values are present.
		if(_email.equals("")||_verfy_code.equals("")){
			
			Toast.makeText(getActivity(), R.string.toast_email, Toast.LENGTH_LONG).show();
			
		}else{
			
			showProgressDialog(R.string.sending);

			Map<String, String> params = new HashMap<String, String>();
			
			params.put("email", _email);
			params.put("sms_code", _verfy_code);
			RequestParams requestParams = new RequestParams(params);
			List<Header> listHeader = new ArrayList<Header>();
			// Sends back the session value that getVerfyCodeHttp saved from its Set-Cookie reply.
			Header header = new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity()));
			listHeader.add(header);
			Header[] headers = listHeader.toArray(new Header[listHeader.size()]);
			
			clientUtils.post(getActivity(), "http://203.0.113.14:9080/app/controller?j_action=nextStepEmail", headers,requestParams,new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int code, Header[] headers,
								byte[] responseBody) {
							// The dialog is closed before parsing, so it is dismissed even when
							// the body cannot be read.
							dismissProgressDialog();
							JsonUtils.PrintJson(responseBody);
							JsonReturnBean _jsonReturnBean = JsonUtils
									.json2JaveBean(responseBody,
											JsonReturnBean.class);
							
							// A null bean means the body could not be mapped to JsonReturnBean,
							// and a generic ErrorReturnData toast is shown.
							if(_jsonReturnBean==null)
							{
								MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
							}else{
								
								if (_jsonReturnBean.getCode() == 1000) {
									
									// Only code 1000 counts as success. Each Set-Cookie header
									// replaces the stored session with its text before the first
									// ';', e.g. "SID=ab12; Path=/" stores "SID=ab12"; when there
									// are several such headers, the last one wins.
									for (int i = 0; i < headers.length; i++) {
										if (headers[i].getName().equals("Set-Cookie")) {
											SharedPrefUtils.saveSessionID(getActivity(), 
													headers[i].getValue().split(";")[0]);
										}
									}
									
									// Posts a plain string event on the default EventBus, then
									// stores the address for RegisterUsaTab2Fragment, which sends
									// it as its email parameter.
									EventBus.getDefault().post("RegisterUSATab01Fragment");
									AppConstants.userRegisterPhone=phoneEdit.getText().toString();
									
								} else {
									MyToast.showErrorTost(
											getActivity(),
											_jsonReturnBean.getMsg());
								}
								
								}

						}

						@Override
						public void onFailure(int code, Header[] headers,
								byte[] responseBody, Throwable error) {
							dismissProgressDialog();
							// Concatenation turns the status code into text, so it is shown as
							// written rather than passed as an int like the resource ids above.
							MyToast.showErrorTost(getActivity(), ""+code);
						}
					});
		}

	}

	/**
	 * 获取验证码
	 */
	private void getVerfyCodeHttp() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		String _mail=phoneEdit.getText().toString();
		
		params.put("email", _mail);
		
		Log.i("email", _mail);
		
		RequestParams requestParams = new RequestParams(params);
		
		showProgressDialog(R.string.sending);
		
		// This request carries no cookie header; the session it returns is the one
		// goRegisterNextHttp later sends back.
		clientUtils.post("http://203.0.113.14:9080/app/controller?j_action=smsEmail", requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers, byte[] responseBody) {
						dismissProgressDialog();
						JsonUtils.PrintJson(responseBody);
						JsonReturnBean _jsonReturnBean = JsonUtils
								.json2JaveBean(responseBody,
										JsonReturnBean.class);
						
						if(_jsonReturnBean==null)
						{
							MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
						}else{
							if (_jsonReturnBean.getCode() == 1000) {
								
								// A null header array ends the handler here, which also skips the
								// success message, the button timer and the cookie save.
								if (headers == null) {
									return;
								}
								HttpReturnUtils.showMsg(getActivity(), responseBody,
										R.string.sendSms);
								// The verify button is handed to a TimecountUtils built with 60000
								// and 1000, and it is started only after a success code, before
								// the cookie is saved.
								new TimecountUtils(60000, 1000,verfyBtn,getActivity()).start();
								for (int i = 0; i < headers.length; i++) {
									if (headers[i].getName().equals("Set-Cookie")) {
										SharedPrefUtils.saveSessionID(getActivity(), 
												headers[i].getValue().split(";")[0]);
									}
								}
								
							} else {
								MyToast.showErrorTost(
										getActivity(),
										_jsonReturnBean.getMsg());
							}
							
							}

					}

					@Override
					public void onFailure(int code, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissProgressDialog();
						MyToast.showErrorTost(getActivity(), ""+code);
						
					}
				});

	}

	
	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		// Only a positive click with request code 0 finishes the host activity; any other code is
		// ignored.
		if (isPositive == false) {
			return;
		}
		if (requestCode == 0) {
			logout();
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Cancels pending requests registered with the host activity whenever the fragment pauses.
		clientUtils.cancelAllRequests(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
