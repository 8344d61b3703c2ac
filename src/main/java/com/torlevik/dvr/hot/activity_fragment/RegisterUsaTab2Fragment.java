/*
 * Runs the last step of email registration: the user enters an account name, types the password
 * twice and accepts the agreement. The address that RegisterUsaTab1Fragment stored in
 * AppConstants.userRegisterPhone is then posted together with the account and password. Text
 * watchers strip non-alphanumeric characters from both password fields and keep the submit
 * button's selected state in line with the form. A Handler message armed when the request is sent
 * acts as a 5 second timeout that posts an exit event and closes the activity, and both response
 * callbacks disarm it. On success the reply goes to UpdateUtils, a Registe_ok event is posted and
 * the activity finishes.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RightsStatementActivity;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.CheckString;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;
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
import java.util.regex.Pattern;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class RegisterUsaTab2Fragment extends BaseFragment implements
		View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

	private AsyncHttpClientUtils clientUtils;

 /**
  * The what code of the timeout message; goRegisterNextHttp arms it and both response callbacks
  * remove it.
  */
 private static final int NETWORK_TIMEOUT_EXIT = 1;
	EditTextS user_password_Edit, re_user_password_Edit, user_name_Edit;
	TextView tv_user_agreement;
	CheckBox ck_btn;
	Button submit;

	private static final String TAG = "RegisterTab2Fragment";
	private boolean re_eys_password_Btn_flag = false;
	private boolean eys_password_Btn_flag = false;

	// Closes the screen when the registration request takes too long
	private Handler mNetHandler = new Handler() {
		// Runs 5000 ms after the request is sent unless a response has removed the message first;
		// it then posts exit_login_activity on EventBus and finishes the host activity.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NETWORK_TIMEOUT_EXIT) {
				EventBus.getDefault().post("exit_login_activity");
				context.finish();
					}
		}
	};
	public static RegisterUsaTab2Fragment createInstance() {
		return new RegisterUsaTab2Fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setContentView(R.layout.register_tab2_fragment);
		initView();
		initData();
		initEvent();
		// Assigned after initEvent, which is enough because only the click handlers and onPause
		// use it, and they run later.
		clientUtils = AsyncHttpClientUtils.getInstance();
		
		return view;
	}

	/**
	 * 这里编写各控件/视图的初始化代码
	 */
	@Override
	public void initView() {
		submit = (Button) findViewById(R.id.submitBtn);
		user_password_Edit = (EditTextS) findViewById(R.id.user_password_Edit);
		re_user_password_Edit = (EditTextS) findViewById(R.id.re_user_password_Edit);
		user_name_Edit = (EditTextS) findViewById(R.id.user_name_Edit);
		ck_btn = (CheckBox) findViewById(R.id.ck_btn);
		tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
		// setFlags replaces every paint flag with the underline flag, so anti-aliasing is switched
		// back on right after.
		tv_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_user_agreement.getPaint().setAntiAlias(true);
	}

	/**
	 * 这里编写数据相关代码，如获取并刷新UI
	 */
	@Override
	public void initData() {

	}

	@Override
	public void onPause() {
		super.onPause();
		clientUtils.cancelAllRequests(getActivity());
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

		submit.setOnClickListener(this);

		user_password_Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Removes every character outside a-z, A-Z and 0-9, e.g. "ab#1 " becomes "ab1".
				// setText fires the watcher again, but the cleaned text then equals itself, so the
				// loop stops after one extra pass; setSelection puts the cursor at the end of the
				// shortened text.
				String str_password = user_password_Edit.getText().toString();
				Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
				String str_p = pattern.matcher(str_password).replaceAll("")
						.trim();
				if (!str_password.equals(str_p)) {
					user_password_Edit.setText(str_p);
					user_password_Edit.setSelection(str_p.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit looks selected only when all three fields are non-empty and the agreement
				// box is checked; the click handler still validates everything itself.
				if (re_user_password_Edit.length() >= 1
						&& user_name_Edit.length() >= 1
						&& user_password_Edit.length() >= 1
						&& ck_btn.isChecked())
					submit.setSelected(true);
				else
					submit.setSelected(false);
			}
		});
		re_user_password_Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Applies the same filtering as the first password field, so the two fields are
				// compared on cleaned text.
				String pass_Str = re_user_password_Edit.getText().toString();
				Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
				String str_p = pattern.matcher(pass_Str).replaceAll("").trim();
				if (!pass_Str.equals(str_p)) {
					re_user_password_Edit.setText(str_p);
					re_user_password_Edit.setSelection(str_p.length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (re_user_password_Edit.length() >= 1
						&& user_name_Edit.length() >= 1
						&& user_password_Edit.length() >= 1
						&& ck_btn.isChecked())
					submit.setSelected(true);
				else
					submit.setSelected(false);
			}
		});


		tv_user_agreement.setOnClickListener(this);
	}

	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		if (isPositive == false) {
			return;
		}
		if (requestCode == 0) {
			logout();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submitBtn: {
			// The checks run in this order: agreement, empty fields, account format, match of the
			// two passwords, password format; the first failure shows its toast and stops.
			if (!ck_btn.isChecked()) {
				showShortToast(R.string.please_agre_user_agreement);
				return;
			}

			String str_user_name = user_name_Edit.getText().toString();
			String str_password = user_password_Edit.getText().toString();
			String str_re_password = re_user_password_Edit.getText().toString();
			if (str_user_name.equals("") || str_password.equals("")
					|| str_re_password.equals("")) {
				showShortToast(R.string.ErrorRegisterUserNull);
				return;
			}
			if (!CheckString.validateAccount(str_user_name)) {
				showShortToast(R.string.ErrorRegisterUserAccount);
				return;
			}
			if (str_password.equals(str_re_password)) {
				if (!CheckString.validatePassword(str_password)
						|| !CheckString.validatePassword(str_re_password)) {
					showShortToast(R.string.ErrorRegisterUserPws);
					return;
				}
				// 发送注册包
				goRegisterNextHttp(AppConstants.userRegisterPhone, str_user_name,str_password);
			} else {
				showShortToast(R.string.ErrorreRegisterUserPassword);
				return;
			}

			break;
		}

		case R.id.tv_user_agreement:
			// Opens RightsStatementActivity with the uses_rights title and the address of the
			// agreement page.
			Intent intent = RightsStatementActivity
					.createIntent(context, getString(R.string.uses_rights),
							"http://203.0.113.14:9080/rightsprivacy.html");
			toActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击注册
	 */
	private void goRegisterNextHttp(String _emial,String _user,String _pass) {
		showProgressDialog(R.string.sending);

		Map<String, String> params = new HashMap<String, String>();

		params.put("email", _emial);
		params.put("account", _user);
		params.put("password", _pass);
		RequestParams requestParams = new RequestParams(params);
		List<Header> listHeader = new ArrayList<Header>();
		// Sends the session value saved by RegisterUsaTab1Fragment's requests.
		Header header = new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity()));
		listHeader.add(header);
		Header[] headers = listHeader.toArray(new Header[listHeader.size()]);
		// Clearing any earlier message first leaves only one timeout pending, so a second tap
		// restarts the 5000 ms window instead of stacking two.
		mNetHandler.removeMessages(NETWORK_TIMEOUT_EXIT);
		mNetHandler.sendEmptyMessageDelayed(NETWORK_TIMEOUT_EXIT, 5000);
		clientUtils.post(getActivity(), "http://203.0.113.14:9080/app/controller?j_action=registerEmail", headers,requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] responseHeaders, byte[] responseBody) {
						// Disarming the timeout before anything else keeps it from finishing the
						// activity after a reply has arrived.
						mNetHandler.removeMessages(NETWORK_TIMEOUT_EXIT);
						dismissProgressDialog();
						JsonUtils.PrintJson(responseBody);
						JsonReturnBean _jsonReturnBean = JsonUtils
								.json2JaveBean(responseBody,
										JsonReturnBean.class);
						if(_jsonReturnBean==null)
						{
							MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
						}else{
							
							// Only code 1000 counts as success: the raw body goes to
							// UpdateUtils.updateDevice, a toast confirms, Registe_ok is posted on
							// EventBus and logout finishes the host activity.
							if (_jsonReturnBean.getCode() == 1000) {
								
								UpdateUtils.updateDevice(getActivity(),
										responseBody);
								
								showShortToast(getString(R.string.toast_registe_ok));
								EventBus.getDefault().post("Registe_ok");
								logout();
								
							} else {
								
								MyToast.showErrorTost(getActivity(), _jsonReturnBean
						                .getMsg());
							}
							}

					}

					@Override
					public void onFailure(int code, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The timeout is disarmed on failure too, so a failed request shows the
						// status code instead of closing the screen.
						mNetHandler.removeMessages(NETWORK_TIMEOUT_EXIT);
						dismissProgressDialog();
						MyToast.showErrorTost(getActivity(), ""+code);
						
					}
				});

	}

}
