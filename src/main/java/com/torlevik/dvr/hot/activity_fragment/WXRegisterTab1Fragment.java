/*
 * Verifies a phone number in two HTTP steps after a wx sign-in. The code button posts the phone to
 * the sms action. On a code-1000 reply, it starts a 60-second countdown on that button and stores
 * the session id from Set-Cookie. The submit button then posts phone and sms_code, sending that
 * session id as the cookie header, so the code step must succeed first. The reply either marks a
 * new user, storing the phone and the wx user's ids and posting an event for the next step, or
 * returns a token for an existing user, posting login events and finishing the activity.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class WXRegisterTab1Fragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    public static WXRegisterTab1Fragment createInstance() {
        return new WXRegisterTab1Fragment();
    }

    Button verfyBtn;
    Button submitBtn;
    EditTextS phoneEdit;
    EditText verfyCodeEdit;
    private AsyncHttpClientUtils clientUtils;
    /**
     * Static, so the next step can read them without this instance. They are set only when the
     * server reports newUser, and they stay null until then.
     */
    public static String unionid;
    public static String openid;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.register_tab1_fragment);
        initView();
        initData();
        initEvent();
        // Assigned after initEvent. That works because the listeners only use clientUtils on a
        // click, which comes after onCreateView returns.
        clientUtils = AsyncHttpClientUtils.getInstance();
        return view;
    }

    @Override
    public void initView() {
        phoneEdit = (EditTextS) findViewById(R.id.phoneEdit);
        verfyCodeEdit = (EditText) findViewById(R.id.verfyCodeEdit);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        verfyBtn = (Button) findViewById(R.id.verfyCodeBtn);
    }

    @Override
    public void initData() {

    }

    private void logout(){
        context.finish();
    }
    @Override
    public void initEvent() {
        // Only the code field is watched, so the submit button's selected look is recomputed only
        // when the code text changes.
        verfyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(verfyCodeEdit.length() >= 1 && phoneEdit.length() >= 1) {
                    // Selection is visual only; the submit click handler checks both lengths again
                    // on its own.
                    submitBtn.setSelected(true);
                } else {
                    submitBtn.setSelected(false);
                }
            }
        });
        verfyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty phone, only a toast is shown and no request is sent.
                if(phoneEdit.length() < 1) {
                    showShortToast(R.string.no_phone_code);
                } else {
                    getVerfyCodeHttp();
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it also closes when the fields are
                // empty.
                HideKeyboard(verfyCodeEdit);
                if(verfyCodeEdit.length() >= 1 && phoneEdit.length() >= 1) {
                    goRegisterNextHttp();
                } else {
                    showShortToast(R.string.no_empty_code);
                }
            }
        });
    }
   //隐藏软键盘
   public void HideKeyboard(View v)
   {
       InputMethodManager imm = (InputMethodManager) v.getContext()
               .getSystemService(Context.INPUT_METHOD_SERVICE);
       // Hides the keyboard only when the input method reports it is active, using the view's
       // application window token.
       if (imm.isActive()) {
           imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
       }
   }
    private void goRegisterNextHttp() {
        String phone = phoneEdit.getText().toString();
        String verfyCode = verfyCodeEdit.getText().toString();
        // The submit handler has already checked that both fields are non-empty; this check shows
        // a long toast instead.
        if(!phone.equals("") && !verfyCode.equals("")){
            showProgressDialog(R.string.sending);
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("phone", phone);
            paramsMap.put("sms_code", verfyCode);
            final RequestParams params = new RequestParams(paramsMap);
            List<Header> headerList = new ArrayList<>();
            // Sends the session id saved by getVerfyCodeHttp, so the server can tie this code to
            // the SMS it sent.
            headerList.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity())));
            Header[] header = headerList.toArray(new Header[headerList.size()]);
            clientUtils.post(getActivity(), "http://203.0.113.14:9080/app/controller?j_action=wxCheckPhone", header, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            dismissProgressDialog();
                            JsonUtils.PrintJson(responseBody);
                            JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                            int code = jsonObject.getInteger("code");
                            // Only code 1000 is handled. Any other code dismisses the dialog and
                            // shows nothing.
                            if (code == 1000) {
                                JSONObject jsData = JSON.parseObject(jsonObject.getString("data"));
                                // newUser true means the next registration step is needed. False
                                // means the account exists and a token is returned.
                                if(jsData.getBoolean("newUser")){
                                    AppConstants.userRegisterPhone = phoneEdit.getText().toString();
                                    JSONObject jsWxUser = JSON.parseObject(jsData.getString("wxUser"));
                                    unionid=jsWxUser.getString("unionid");
                                    openid=jsWxUser.getString("openid");
                                    EventBus.getDefault().post("WXRegisterTab01Fragment");

                                }else{
                                    SharedPrefUtils.saveToken(getActivity(), jsData.getString("token"));
                                    EventBus.getDefault().post("login_ok");
                                    // The extra event is posted after login_ok, and only when
                                    // isConcernOfficialAccounts is false.
                                    if(!jsData.getBoolean("isConcernOfficialAccounts")){
                                        EventBus.getDefault().post("no_concern_official_accounts");
                                    }
                                    getActivity().finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            dismissProgressDialog();
                            // The HTTP status code is shown as text; the empty-string prefix turns
                            // the int into a String.
                            MyToast.showErrorTost(getActivity(), "" + statusCode);
                        }
                    }
            );
        }else{
            Toast.makeText(getActivity(), R.string.ErrorPhoneOrverfyCodeNull, Toast.LENGTH_LONG).show();
        }

    }

    private void getVerfyCodeHttp() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        String phone = phoneEdit.getText().toString();
        paramsMap.put("phone", phone);
        Log.i("phone",phone);
        final RequestParams params = new RequestParams(paramsMap);
        showProgressDialog(R.string.sending);
        // No cookie header is sent here; this response is what supplies the session cookie.
        clientUtils.post("http://203.0.113.14:9080/app/controller?j_action=sms", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                // A body that does not map to JsonReturnBean gives null, and that shows the
                // generic error toast.
                JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody,JsonReturnBean.class);
                if (jsonReturnBean==null){
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                }else{
                    if (jsonReturnBean.getCode() == 1000) {
                        // With no response headers, the message, countdown and cookie save are all
                        // skipped.
                        if (header == null) return;
                        HttpReturnUtils.showMsg(getActivity(), responseBody, R.string.sendSms);
                        // Runs for 60000 ms with 1000 ms ticks on verfyBtn, so a new code can't be
                        // requested during the countdown.
                        TimecountUtils timer = new TimecountUtils(60000, 1000, verfyBtn, getActivity());
                        timer.start();
                        for (int i = 0; i < header.length; i++) {
                            if (header[i].getName().equals("Set-Cookie")) {
                                // Keeps only the part before the first semicolon. For example,
                                // "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc". If several
                                // Set-Cookie headers arrive, the last one saved wins.
                                String cdSessionID = header[i].getValue().split(";")[0];//截取分号前的会话ID
                                SharedPrefUtils.saveSessionID(getActivity(), cdSessionID);
                            }
                        }

                    } else
                        MyToast.showErrorTost(getActivity(), jsonReturnBean.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), "" + statusCode);
            }
        });
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (! isPositive) {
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

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending sms or check request keyed to the host activity.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here, because the buttons get their own listeners in initEvent.
        switch (v.getId()) {

            default:
                break;
        }
    }
}
