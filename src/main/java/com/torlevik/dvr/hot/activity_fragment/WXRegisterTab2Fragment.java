/*
 * Runs a registration step that collects an account name and a password typed twice, checks them
 * locally, then posts them along with the openid and unionid held in static fields of
 * WXRegisterTab1Fragment. The two password watchers strip disallowed characters as the user types
 * and toggle the submit button's selected look. onClick runs the checks in a fixed order and only
 * then calls goRegisterNextHttp. A response with code 1000 yields a token, which is saved and used
 * in a second request for the user profile. When that request returns, two events are posted and
 * the host activity is finished.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RightsStatementActivity;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.CheckString;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class WXRegisterTab2Fragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
	private static final String TAG = "RegisterTab2Fragment";

	EditTextS user_name_Edit;
	EditTextS user_password_Edit;
	EditTextS re_user_password_Edit;
	CheckBox ck_btn;
	Button submit;
	private boolean re_eys_password_Btn_flag = false;
	private boolean eys_password_Btn_flag = false;
	private AsyncHttpClientUtils clientUtils;
	TextView tv_user_agreement;

	public static WXRegisterTab2Fragment createInstance() {
		return new WXRegisterTab2Fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The layout must be set before initView, because the views it looks up come from this
		// content.
		setContentView(R.layout.register_tab2_fragment);

		// Order matters: initEvent attaches listeners to the fields that initView looks up, so
		// swapping the calls would dereference null views.
		initView();
		initData();
		initEvent();
		// Assigned after the listeners are attached; onPause and goRegisterNextHttp both
		// dereference it, so it must be set before either can run.
		clientUtils = AsyncHttpClientUtils.getInstance();
		return view;
	}

	@Override
	public void initView() {
		submit = (Button) findViewById(R.id.submitBtn);
		user_password_Edit = (EditTextS) findViewById(R.id.user_password_Edit);
		re_user_password_Edit = (EditTextS) findViewById(R.id.re_user_password_Edit);
		user_name_Edit = (EditTextS) findViewById(R.id.user_name_Edit);
		ck_btn = (CheckBox) findViewById(R.id.ck_btn);
		tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
		tv_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_user_agreement.getPaint().setAntiAlias(true);//抗锯齿
	}

	@Override
	public void onPause() {
		// 取消所有请求
		super.onPause();
		// Cancelling by the host activity abandons a registration or profile request still in
		// flight when the page loses the foreground.
		clientUtils.cancelAllRequests(getActivity());
	}

	/**
	 * 关闭当前页面
	 */
	private void logout() {

		// Finishes the host activity, not just this fragment; it is reached from a confirmed
		// dialog and at the end of a successful registration.
		context.finish();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		submit.setOnClickListener(this);

		user_password_Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any character outside ASCII letters and digits is removed, then the result is
				// trimmed; for example typing "ab c!1" leaves "abc1".
				String regEx = "[^a-zA-Z0-9]";
				String beforeStr = user_password_Edit.getText().toString();
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(beforeStr);
				String afterStr = m.replaceAll("").trim();
				// Only writes back when something was removed: setText fires this watcher again,
				// and on that second pass the text is already clean, so the equality check ends
				// the recursion.
				if (!beforeStr.equals(afterStr)) {
					user_password_Edit.setText(afterStr);
					// Puts the cursor after the last character, so typing continues at the end of
					// the rewritten text.
					user_password_Edit.setSelection(afterStr.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The selected look appears only when all three fields are non-empty and the
				// agreement box is checked. It is recomputed only when a password field changes,
				// and onClick repeats its own checks whatever this state is.
				if (re_user_password_Edit.length() >= 1 && user_name_Edit.length() >= 1 && user_password_Edit.length() >= 1 && ck_btn.isChecked()) {
					submit.setSelected(true);
				} else {
					submit.setSelected(false);
				}
			}
		});
		// Applies the same filter and readiness rule as the first password field, here to the
		// confirmation field.
		re_user_password_Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String regEx = "[^a-zA-Z0-9]";
				String beforeStr = re_user_password_Edit.getText().toString();
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(beforeStr);
				String afterStr = m.replaceAll("").trim();
				if (!beforeStr.equals(afterStr)) {
					re_user_password_Edit.setText(afterStr);
					re_user_password_Edit.setSelection(afterStr.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (re_user_password_Edit.length() >= 1 && user_name_Edit.length() >= 1 && user_password_Edit.length() >= 1 && ck_btn.isChecked()) {
					submit.setSelected(true);
				} else {
					submit.setSelected(false);
				}
			}
		});
		tv_user_agreement.setOnClickListener(this);
	}


	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		// Negative answers are ignored; only request code 0 has an action, which closes the page.
		if (!isPositive) {
			return;
		}
		switch (requestCode) {
			case 0:
				logout();
				break;
			default:
				break;
		}

	}

	public void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard through the given view's window token, so any view attached to
		// this window will do.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}

	/**
	 * UI组件点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submitBtn:
				// The keyboard is dismissed before any check, so it closes whether or not the
				// input passes.
				HideKeyboard(re_user_password_Edit);
			// Checks run in this order, each showing its own toast and leaving the switch:
			// agreement box, empty fields, account format, password match, password format.
			if (ck_btn.isChecked() == true) {
				String account = user_name_Edit.getText().toString();
				String pws = user_password_Edit.getText().toString();
				String rePwd = re_user_password_Edit.getText().toString();

				// The empty-field test comes before the account validator, so an empty account
				// gets the required-fields message rather than the format one.
				if (account.equals("") || pws.equals("") || rePwd.equals("")) {
					showShortToast(R.string.ErrorRegisterUserNull);
					break;
				} else if (!CheckString.validateAccount(account)) {
					showShortToast(R.string.ErrorRegisterUserAccount);
					break;
				}
				// Equality is tested before format, so "abc123" against "abc124" reports the
				// mismatch even if one of them would also fail validatePassword.
				if (pws.equals(rePwd)) {
					if (!CheckString.validatePassword(pws) || !CheckString.validatePassword(rePwd)) {
						showShortToast(R.string.ErrorRegisterUserPws);
						break;
					}
                    // The first argument is the fixed AppConstants.userRegisterPhone value, not
                    // user input; it is sent as the "phone" field.
                    goRegisterNextHttp(AppConstants.userRegisterPhone, account, pws);
				} else {
					showShortToast(R.string.ErrorreRegisterUserPassword);
					break;
				}
			}else{
				showShortToast(R.string.please_agre_user_agreement);
			}

				break;
			case R.id.tv_user_agreement:
				// Opens the rights statement page with a fixed title and a fixed page address.
				toActivity(RightsStatementActivity.createIntent(context, getString(R.string.uses_rights),
						"http://203.0.113.14:9080/rightsprivacy.html"));
				break;
			default:
				break;
		}

	}


	private void goRegisterNextHttp(String phone, String account, String pws) {
		// The progress dialog stays up until the first response arrives and is dismissed before
		// the follow-up profile request starts.
		showProgressDialog(R.string.sending);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("account", account);
		map.put("password", pws);
		// openid and unionid are read from static fields of WXRegisterTab1Fragment, so that step
		// must have set them before this request is sent.
		map.put("openid", WXRegisterTab1Fragment.openid);
		map.put("unionid", WXRegisterTab1Fragment.unionid);

		RequestParams params = new RequestParams(map);
		//用集合来来封装
		List<Header> headerList = new ArrayList<>();
		// The stored session id is sent as the raw cookie header value, tying this request to the
		// existing session.
		headerList.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity())));
		Header[] headers = headerList.toArray(new Header[headerList.size()]);

		clientUtils.post(getActivity(), "http://203.0.113.14:9080/app/controller?j_action=registerWx", headers, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				// 转换成json对象
				JSONObject object = JSON.parseObject(new String(responseBody));
				// Only code 1000 leads anywhere; any other code ends here with the dialog already
				// dismissed.
				int code = object.getInteger("code");
				switch (code) {
					case 1000:
						// The "data" member is read as a string and parsed a second time to reach
						// the token.
						JSONObject dataObject = JSON.parseObject(object.getString("data"));
						String token = dataObject.getString("token");
						// The token is saved before the profile request, so it stays stored even
						// if that request fails.
						SharedPrefUtils.saveToken(getActivity(), token);
						//用新的Token获取信息
						RequestParams tokenParams = new RequestParams();
						tokenParams.add("token", dataObject.getString("token"));
						// No headers are sent here; the new token in the parameters identifies the
						// user.
						AsyncHttpClientUtils.getInstance().post(getActivity(), "http://203.0.113.14:9080/app/issue?j_action=queryUserInfoByToken", null, tokenParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								JsonUtils.PrintJson(responseBody);
								JsonUserInfoBean jsonUserInfoBean = JsonUtils.json2JaveBean(responseBody, JsonUserInfoBean.class);
								// The profile is stored only when both the bean and its data are
								// present, but the events, toast and close below run either way.
								if (jsonUserInfoBean != null) {
									if (jsonUserInfoBean.getData() != null) {
										DataUserInfoBean data = jsonUserInfoBean.getData();
										SharedPrefUtils.saveUserInfo(getActivity(), data);
									}
								}
								// The events are posted as plain strings, so any receiver has to
								// compare against these exact spellings.
								EventBus.getDefault().post("login_ok");
								showShortToast("注册成功");

								EventBus.getDefault().post("Registe_ok");
								logout();
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							}
						});
						break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Dismisses the dialog and shows only the HTTP status code, for example "500", as
				// the error text.
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(), "" + statusCode);
			}
		});
	}


}
