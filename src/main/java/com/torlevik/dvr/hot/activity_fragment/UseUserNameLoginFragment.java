/*
 * Logs in with an account name and password. A watcher strips every character except ASCII letters
 * and digits from the password field. Submit hides the keyboard, rejects empty fields and checks
 * the network; loginHttp then checks the agreement box and posts the account and password with the
 * saved session cookie. On code 1000 the response goes to UpdateUtils.updateDevice, login events
 * are posted and the host activity finishes; other codes and HTTP failures show toasts.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.content.Intent;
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

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RegisterActivity;
import com.torlevik.dvr.hot.act.WebViewActivity;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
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

/**
 * 使用帐号密码登录
 */
public class UseUserNameLoginFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

	public static UseUserNameLoginFragment createInstance() {
		return new UseUserNameLoginFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.use_username_login_fragment);
		initView();
		initData();
		initEvent();
		// The client is assigned after initEvent. The listeners read it only when clicked, which
		// is after this line has run.
		clientUtils = AsyncHttpClientUtils.getInstance();

		return view;
	}

	Button submit ;
	EditTextS user_password_Edit,user_name_Edit;
	private AsyncHttpClientUtils clientUtils;
	TextView tv_regiset_new_account,tv_forget_forget_password;
	CheckBox cb_agree;
	TextView expain_content;
	TextView privacy_policy;

	@Override
	public void initView() {
		submit = (Button) findViewById(R.id.submitBtn);
		user_password_Edit = (EditTextS) findViewById(R.id.user_password_Edit);
		user_name_Edit = (EditTextS) findViewById(R.id.user_name_Edit);

		tv_regiset_new_account = (TextView) findViewById(R.id.tv_regiset_new_account);
		tv_forget_forget_password = (TextView) findViewById(R.id.tv_forget_forget_password);

		// 密码只保留字母和数字
		user_password_Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than s and deletes every character outside a-z, A-Z
				// and 0-9, so "ab#1 é" becomes "ab1".
				String beforeStr =user_password_Edit.getText().toString();
				String newStr = Pattern.compile("[^a-zA-Z0-9]")
						.matcher(beforeStr).replaceAll("").trim();
				if (!beforeStr.equals(newStr)) {
					// setText runs this watcher again, but that pass finds nothing to strip, so it
					// stops after one level. The selection is set to the end because setText moves
					// the cursor.
					user_password_Edit.setText(newStr);
					user_password_Edit.setSelection(newStr.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		expain_content = (TextView) findViewById(R.id.expain_content);
		privacy_policy = (TextView) findViewById(R.id.privacy_policy);
	}
	private void logout(){
		context.finish();
	}
	@Override
	public void initData() {}
	@Override
	public void initEvent() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HideKeyboard(user_password_Edit);
				// Both fields need at least one character, and this check runs before the network
				// check and the agreement check in loginHttp.
				if (user_password_Edit.length() < 1 || user_name_Edit.length() < 1 ){
					showShortToast("帐号或密码不能为空");
					return;
				}
				if (HotService.isHasNet)
					loginHttp();
				else
					showShortToast(R.string.net_unavailable);
			}
		});

		tv_regiset_new_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toActivity(RegisterActivity.createIntent(context));
			}
		});

		expain_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(),WebViewActivity.class);
				intent.putExtra("url","http://tsp.example:9080/app/controller?j_action=userAgreement&type=0");
				startActivity(intent);
			}
		});

		privacy_policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(),WebViewActivity.class);
				intent.putExtra("url","http://tsp.example:9080/app/controller?j_action=userAgreement&type=1");
				startActivity(intent);
			}
		});

	}

	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		if (!isPositive) {
			return;
		}
		if (requestCode == 0) {
			logout();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
	/**
	 * 使用帐号密码登录接口
	 */
	private void loginHttp() {

		// This toast can appear only after the click handler's empty-field and network checks have
		// passed.
		if (!cb_agree.isChecked()){
			showShortToast(R.string.choose_protocol_useragree_tip);
			return;
		}

		String accountstr = user_name_Edit.getText().toString();
		String passwordstr = user_password_Edit.getText().toString();
		// Unlike the phone screen, the dialog is dismissed at the top of onSuccess, and no delayed
		// user-info fetch follows.
		showProgressDialog(R.string.sending);
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", accountstr);
		map.put("password", passwordstr);
		RequestParams params = new RequestParams(map);
		List<Header> requstlist = new ArrayList<Header>();
		// The cookie is whatever session value SharedPrefUtils holds, which the phone screen's SMS
		// request stores.
		requstlist.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity())));
		Header[] headers = requstlist.toArray(new Header[requstlist.size()]);
		clientUtils.post(getActivity(), "http://203.0.113.10:9080/app/controller?j_action=loginByAccount", headers, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
				if (bean ==null){
					showShortToast(R.string.ErrorReturnData);
				}else{
					switch (bean.getCode()) {
						case 1000:
							// After updateDevice, the String "login_ok" and the refresh model are
							// posted and the activity closes. No user info is saved on this path.
							UpdateUtils.updateDevice(getActivity(),responseBody);
							EventBus.getDefault().post("login_ok");
							EventBusModel model = new EventBusModel();
							model.setEventBusAction("CouldNewFragment_ININT_DATE");
							EventBus.getDefault().post(model);
							logout();
							break;
						default:
							MyToast.showErrorTost(getActivity(), ""+bean.getMsg());
							break;
					}
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(), ""+statusCode);
			}
		});
	}
	/**
	 * Works like the phone screen's version. A missing bean or data shows an error toast;
	 * otherwise the user info is saved, both events are posted and the activity finishes. The
	 * failure callback does nothing.
	 */
	private void updataUserinfohttp() {
		UpdateUtils.httpPostqueryUserInfoUtils(getActivity(), clientUtils, new HttpPostCallback() {
			@Override
			public void success(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				JsonUserInfoBean userbean = JsonUtils.json2JaveBean(responseBody, JsonUserInfoBean.class);
				if (userbean == null ||userbean.getData() ==null ) {
					showShortToast(R.string.ErrorReturnData);
					return;
				}
				DataUserInfoBean bean = userbean.getData();
				if (bean == null){
					showShortToast(R.string.ErrorReturnData);
					return;
				}
				showShortToast(R.string.SucceedLogin);
				SharedPrefUtils.saveUserInfo(getActivity(),bean);  //保存用户信息
				EventBus.getDefault().post("login_ok");
				EventBusModel model = new EventBusModel();
				model.setEventBusAction("CouldNewFragment_ININT_DATE");
				EventBus.getDefault().post(model);
				logout();
			}
			@Override
			public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// This only hides the keyboard; no requests are cancelled on pause here.
		HideKeyboard(user_password_Edit);
	}
	/**
	 * 输入法隐藏
	 */
	public void HideKeyboard(View v) {
		// Hides the keyboard only when the manager reports active, using the window token of v.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
