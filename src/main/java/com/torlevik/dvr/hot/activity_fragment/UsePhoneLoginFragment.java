/*
 * Logs in with a phone number and an SMS code. The code button sends the typed number to the SMS
 * endpoint; on code 1000 it saves the session cookie from Set-Cookie and starts a countdown on
 * that button. The submit button checks both fields and the agreement box, then posts the phone
 * and code with that saved cookie attached. On code 1000 the response goes to
 * UpdateUtils.updateDevice, and after a two-second wait the user info is fetched and saved, login
 * events go out on EventBus, and the host activity finishes.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RegisterActivity;
import com.torlevik.dvr.hot.act.WebViewActivity;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.TimecountUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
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

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

/**
 * 使用手机号登录
 */
public class UsePhoneLoginFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

	public static UsePhoneLoginFragment createInstance() {
		return new UsePhoneLoginFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.use_phone_login_fragment);
		// This shared client does the posting for both requests, and onPause cancels requests
		// through it.
		clientUtils = AsyncHttpClientUtils.getInstance();
		initView();
		initData();
		initEvent();
		return view;
	}

	Button submit,verfyBtn;
	EditText verfyCode;
	EditTextS phone;
	private AsyncHttpClientUtils clientUtils;
	TextView tv_regiset_new_account,tv_forget_forget_password;
	CheckBox cb_agree;
	TextView expain_content;
	TextView privacy_policy;

	@Override
	public void initView() {
		submit = (Button) findViewById(R.id.submitBtn);
		verfyBtn = (Button) findViewById(R.id.verfyCodeBtn);
		verfyCode = (EditText) findViewById(R.id.verfyCodeEdit);
		phone = (EditTextS) findViewById(R.id.phoneEdit);
		tv_regiset_new_account = (TextView) findViewById(R.id.tv_regiset_new_account);
		tv_forget_forget_password = (TextView) findViewById(R.id.tv_forget_forget_password);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		expain_content = (TextView) findViewById(R.id.expain_content);
		privacy_policy = (TextView) findViewById(R.id.privacy_policy);
	}
	/**
	 * Finishes the host activity rather than removing the fragment, so the whole login screen
	 * closes. It runs after a saved user-info reply or after a positive answer to dialog request
	 * 0.
	 */
	private void logout(){
		context.finish();
	}
	@Override
	public void initData() {}
	@Override
	public void initEvent() {
		verfyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// HotService.isHasNet is a static flag read at click time. When it is false no
				// request is sent and only a toast shows.
				if (HotService.isHasNet)
					getVerfyCodeHttp();
				else
					showShortToast(R.string.net_unavailable);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden before the network check, so it closes even when offline.
				HideKeyboard(verfyCode);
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

	/**
	 * Only a positive click on a dialog with requestCode 0 closes the screen; any other code or a
	 * negative click does nothing.
	 */
	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		if (!isPositive) {
			return;
		}
		if (requestCode == 0) {
			logout();
		}
	}

	/**
	 * No view is routed here, since every clickable view gets its own anonymous listener in
	 * initEvent.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	/**
	 * 登录接口
	 */
	private void loginHttp() {
		String phonestr = phone.getText().toString();
		String verfystr = verfyCode.getText().toString();
		// The fields are compared to "" without trimming, so input made only of spaces passes and
		// is sent as typed.
		if (phonestr.equals("") || verfystr.equals("")) {
			Toast.makeText(getActivity(), R.string.ErrorPhoneOrverfyCodeNull, Toast.LENGTH_LONG).show();
			return;
		}
		if (!cb_agree.isChecked()){
			showShortToast(R.string.choose_protocol_useragree_tip);
			return;
		}
		// On the success path this dialog stays up until the delayed task. Parse failure, a
		// non-1000 code and an HTTP failure each dismiss it at once.
		showProgressDialog(R.string.sending);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone.getText().toString());
		map.put("sms_code", verfyCode.getText().toString());
		RequestParams params = new RequestParams(map);
		List<Header> requstlist = new ArrayList<Header>();
		// Sends the session value that getVerfyCodeHttp stored, so this login carries the same
		// session as the SMS request.
		requstlist.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity())));
		Header[] headers = requstlist.toArray(new Header[requstlist.size()]);
		clientUtils.post(getActivity(), "http://203.0.113.10:9080/app/controller?j_action=login", headers, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
				if(bean == null){
					dismissProgressDialog();
					showShortToast(R.string.ErrorReturnData);
				}else{
					switch (bean.getCode()) {
						// Code 1000 is the only success case. Any other code shows the server's
						// msg; the "" prefix turns a null msg into the text "null" instead of
						// failing.
						case 1000:
							UpdateUtils.updateDevice(getActivity(),responseBody);
							// new Handler() binds to the looper of the thread running this
							// callback. After 2000 ms it closes the dialog and starts the
							// user-info request.
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									dismissProgressDialog();
									updataUserinfohttp();	//获取登陆信息
								}
							}, 2000);
							break;
						default:
							dismissProgressDialog();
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
	 * Posts the device-list query. A null bean, null data or an empty list clears stored device
	 * info and posts "unbind". A non-empty list is saved along with the main-device flag, and
	 * "CouldNewFragment" is posted. The failure callback does nothing.
	 */
	private void updateDevicelistHttp(){
		UpdateUtils.httpPostDeviceListUtils(getActivity(), clientUtils, new HttpPostCallback() {
			@Override
			public void success(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				JsonDeviceBean deviceBean = JsonUtils.json2JaveBean(responseBody, JsonDeviceBean.class);
				if (deviceBean == null || deviceBean.getData() == null) {
					SharedPrefUtils.cleanDeviceinfo(getActivity());
					EventBus.getDefault().post("unbind");
					return;
				}
				List<DataDeviceBean> beans = deviceBean.getData();
				// The userid is copied into the static AppConstants before the list is checked, so
				// it changes even when the list turns out empty.
				AppConstants.userid = deviceBean.getUserid();
				if (beans != null && beans.size() > 0) {
					SharedPrefUtils.saveDeviceInfoList(getActivity(), beans);
					boolean hasMainDeviceFlag = deviceBean.isHasMainDeviceFlag();
					SharedPrefUtils.setDeviceState(getActivity(), hasMainDeviceFlag);
					EventBus.getDefault().post("CouldNewFragment");
				}else {
					SharedPrefUtils.cleanDeviceinfo(getActivity());
					EventBus.getDefault().post("unbind");
				}
			}
			@Override
			public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}
	/**
	 * If the bean or its data is missing, an error toast shows and the screen stays open.
	 * Otherwise the user info is saved before any event is posted, so subscribers reading
	 * SharedPrefUtils already see it, and then the activity closes.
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
				// Two separate events go out: String subscribers receive "login_ok", and
				// EventBusModel subscribers receive the action name.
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

	/**
	 * 获取手机验证码 http 请求
	 */
	private void getVerfyCodeHttp() {
		// No empty-field or agreement check runs here; the typed number is sent as it is.
		Map<String, String> map = new HashMap<String, String>();
		String tell = phone.getText().toString();
		map.put("phone", tell);
		Log.i("phone",tell);
		RequestParams params = new RequestParams(map);
		showProgressDialog(R.string.sending);
		clientUtils.post("http://203.0.113.10:9080/app/controller?j_action=sms", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Dismissing first means every branch below leaves the dialog closed.
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
				if(bean == null){
					MyToast.showErrorTost(getActivity(),R.string.ErrorReturnData);
				}else{
					switch (bean.getCode()){
						case 1000:
							// On a 1000 reply with null headers the method returns before the
							// toast, the countdown and the cookie saving.
							if(headers==null)
								return;
							HttpReturnUtils.showMsg(getActivity(), responseBody, R.string.sendSms);
							// The countdown is given verfyBtn and the activity. It is created only
							// after a 1000 reply with headers, never on failures.
							TimecountUtils time = new TimecountUtils(60000,1000,verfyBtn,getActivity());
							time.start();
							// 保存服务器返回的会话 cookie
							for (int i = 0; i < headers.length; i++) {
								if (headers[i].getName().equals("Set-Cookie")) {
									// Keeps the text before the first ';', so "SID=ab12; Path=/"
									// becomes "SID=ab12". The name match is case-sensitive, and
									// with several Set-Cookie headers the last one saved wins.
									String sessionid = headers[i].getValue().split(";")[0];
									SharedPrefUtils.saveSessionID(getActivity(), sessionid);
								}
							}

							break;
						default:
							MyToast.showErrorTost(getActivity(),bean.getMsg());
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

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the client's requests for this activity when the fragment pauses, then hides the
		// keyboard.
		clientUtils.cancelAllRequests(getActivity());
		HideKeyboard(verfyCode);
	}
	/**
	 * 输入法隐藏
	 */
	public void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the manager reports active, using the token of the window
		// that v is attached to.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
