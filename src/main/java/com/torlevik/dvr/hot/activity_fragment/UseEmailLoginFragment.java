/*
 * Signs a user in with an email address and a verification code sent to that address.
 * getVerfyCodeHttp posts the address, starts a countdown on the code button and saves the session
 * cookie from the reply's Set-Cookie header. loginHttp posts the address and code with the stored
 * session ID as its cookie header; on code 1000 it calls UpdateUtils.updateDevice and then
 * updataUserinfohttp. That method saves the user info, posts two EventBus events and finishes the
 * activity. Both network buttons check HotService.isHasNet first, and onPause cancels pending
 * requests and hides the keyboard.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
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
 * @description 验证码登录
 */
public class UseEmailLoginFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    TextView tv_regiset_new_account, tv_forget_forget_password;
    Button submit, verfyBtn;
    EditText verfyCode;
    /**
     * Despite the name, this field holds the email address: both requests send its text as the
     * "email" parameter.
     */
    EditTextS phone;
    /**
     * Login is refused with a toast unless this box is checked.
     */
    CheckBox cb_agree;
    TextView expain_content,privacy_policy;
    /**
     * Shared AsyncHttpClientUtils instance; onPause cancels every request it made for this
     * activity, so a reply that is still pending is dropped when the fragment pauses.
     */
    private AsyncHttpClientUtils clientUtils;

    /**
     * 创建一个实例
     *
     * @return
     */
    public static UseEmailLoginFragment createInstance() {
        return new UseEmailLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.use_email_login_fragment);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {//必须调用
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

    private void logout() {
        context.finish();
    }

    @Override
    public void initData() {//必须调用

    }


    @Override
    public void initEvent() {//必须调用
        verfyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This static flag on HotService is the only network check; when it is not true no
                // request is sent.
                if (HotService.isHasNet != true) {//没网络,请检查您的网络设置
                    showShortToast(R.string.net_unavailable);
                    return;
                }
                getVerfyCodeHttp();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the network check, so it closes even when the
                // login can't proceed.
                HideKeyboard(verfyCode);
                if (HotService.isHasNet != true) {//没网络,请检查您的网络设置
                    showShortToast(R.string.net_unavailable);
                    return;
                }
                loginHttp();
            }
        });
        tv_regiset_new_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration without finishing this screen.
                toActivity(RegisterActivity.createIntent(context));
            }
        });
        // expain_content and privacy_policy open the same WebViewActivity with a "url" extra; the
        // two URLs differ only in type, 0 for the user agreement and 1 for the privacy page.
        expain_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "http://api.example:9080/app/controller?j_action=userAgreement&type=0");
                startActivity(intent);
            }
        });
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "http://api.example:9080/app/controller?j_action=userAgreement&type=1");
                startActivity(intent);
            }
        });
    }

    //OnDialogButtonClickListener >>
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {//AlertDialog.OnDialogButtonClickListener
        if (isPositive == false) {
            return;
        }

        //根据requestCode判断点击了DialogFragment中的什么按钮，并做相应操作
        switch (requestCode) {
            case 0:
                logout();
                break;
            default:
                break;
        }
    }
    //OnDialogButtonClickListener <<


    @Override
    public void onClick(View v) {
    }

    /**
     * 邮箱验证码登录
     */
    private void loginHttp() {
        String emailStr = phone.getText().toString();
        String verfyCodeStr = verfyCode.getText().toString();
        // Only exactly empty fields are rejected, so whitespace-only input passes through to the
        // server.
        if (emailStr.equals("") || verfyCodeStr.equals("")) {
            Toast.makeText(getActivity(), R.string.toast_email, Toast.LENGTH_LONG).show();
            return;
        }
        if (!cb_agree.isChecked()) {
            showShortToast(R.string.choose_protocol_useragree_tip);
            return;
        }
        showProgressDialog(R.string.sending);
        Map<String, String> textParams = new HashMap<String, String>();
        // Reads the fields again instead of using emailStr and verfyCodeStr; the values are the
        // same because nothing changes them in between.
        textParams.put("email", phone.getText().toString());
        textParams.put("sms_code", verfyCode.getText().toString());
        RequestParams params = new RequestParams(textParams);
        List<Header> headers = new ArrayList<>();
        // The cookie value is whatever SharedPrefUtils holds; getVerfyCodeHttp stores the
        // "name=value" part of Set-Cookie there, so requesting a code before logging in supplies
        // the session the server expects.
        headers.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity())));
        Header[] allHeader = headers.toArray(new Header[headers.size()]);
        clientUtils.post(getActivity(), "http://203.0.113.10:9080/app/controller?j_action=loginByEmail", allHeader, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JsonReturnBean returnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                if (returnBean == null) {
                    showShortToast(R.string.ErrorReturnData);
                    return;
                }
                // Only code 1000 leads to login; any other code shows the server's msg text.
                if (returnBean.getCode() == 1000) {
                    //成功登陆
                    UpdateUtils.updateDevice(getActivity(), responseBody);//升级设备
                    // The progress dialog is already dismissed at this point, so the user-info
                    // query runs without one.
                    UseEmailLoginFragment.this.updataUserinfohttp();
                } else {//登陆请求被拒绝，或者其他错误
                    MyToast.showErrorTost(getActivity(), returnBean.getMsg() + "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {//网络异常时回调
                dismissProgressDialog();
                // Only the numeric status code is shown, with no server message.
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    /**
     * 查询用户信息
     */
    private void updataUserinfohttp() {
        UpdateUtils.httpPostqueryUserInfoUtils(getActivity(), clientUtils, new HttpPostCallback() {

            @Override
            public void success(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JsonUserInfoBean userInfoBean = JsonUtils.json2JaveBean(responseBody, JsonUserInfoBean.class);
                // A reply that fails to parse or has no data object counts as bad data, and no
                // user info is saved.
                if (userInfoBean == null || userInfoBean.getData() == null) {
                    showShortToast(R.string.ErrorReturnData);
                    return;
                }
                DataUserInfoBean userInfo = userInfoBean.getData();
                if (userInfo == null) {
                    showShortToast(R.string.ErrorReturnData);
                    return;
                }
                showShortToast(R.string.SucceedLogin);//成功登陆
                // The user info is saved before the "login_ok" string and the
                // CouldNewFragment_ININT_DATE model are posted, and the activity is finished only
                // after both events are sent.
                SharedPrefUtils.saveUserInfo(getActivity(), userInfo);
                EventBus.getDefault().post("login_ok");
                EventBusModel model = new EventBusModel();
                model.setEventBusAction("CouldNewFragment_ININT_DATE");
                EventBus.getDefault().post(model);
                logout();
            }

            @Override
            public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {//网络异常时回调
            }
        });
    }

    /**
     * 获取邮箱验证码
     */
    private void getVerfyCodeHttp() {
        Map<String, String> params = new HashMap<String, String>();
        String emailStr = phone.getText().toString();
        params.put("email", emailStr);
        Log.i("email", emailStr);
        // 创建请求数据实体
        RequestParams entity = new RequestParams(params);
        showProgressDialog(R.string.sending);
        clientUtils.post("http://203.0.113.10:9080/app/controller?j_action=smsEmail", entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JsonReturnBean returnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                if (returnBean == null) {
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                    return;
                }
                // As in loginHttp, code 1000 is the success branch.
                if (returnBean.getCode() == 1000) {
                    //保存Cookie
                    if (headers == null) {
                        // With no headers nothing else happens: no sent-code toast, no countdown
                        // and no cookie is saved.
                        return;
                    }
                    HttpReturnUtils.showMsg(getActivity(), responseBody, R.string.sendSms);
                    //开启倒计时
                    TimecountUtils time = new TimecountUtils(60000, 1000, verfyBtn, getActivity());// 构造CountDownTimer对象
                    time.start();//开始计时
                    for (int i = 0; i < headers.length; i++) {
                        // The name match is case-sensitive, and if several Set-Cookie headers
                        // arrive, the last one's value is the one kept.
                        if (headers[i].getName().equals("Set-Cookie")) {
                            // Keeps only the text before the first ";", e.g. "SID=abc; Path=/app"
                            // becomes "SID=abc", which is the form loginHttp later sends as its
                            // cookie header.
                            String jesssion = headers[i].getValue().split(";")[0];
                            SharedPrefUtils.saveSessionID(getActivity(), jesssion);
                        }
                    }
                } else {//登陆请求被拒绝，或者其他错误
                    MyToast.showErrorTost(getActivity(), returnBean.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {//网络异常时回调
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
        // Hides the keyboard when leaving the screen, so it doesn't stay over the next screen.
        HideKeyboard(verfyCode);
    }


    public void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active; the view only provides the
        // context and the window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
