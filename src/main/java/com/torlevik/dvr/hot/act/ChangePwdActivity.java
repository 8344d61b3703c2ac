/*
 * Lets a logged-in user set a new password by typing it twice. Text watchers strip each field to
 * letters and digits and mark the submit button selected only while both fields are non-empty. On
 * submit the two entries must match and pass CheckString.validatePassword, and then a request
 * carrying the stored token, the user's phone and the new password is posted. A success code of
 * 1000 clears the saved session data, opens the login screen and finishes this activity. Seven
 * quick taps on the title open SengPicAndTextAct.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.CheckString;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;
import com.torlevik.dvr.hot.widget.EditTextS;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Pattern;

import zuo.biao.library.base.BaseActivity;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "LoginActivity";
    private AsyncHttpClientUtils clientUtils;
    EditTextS user_password_Edit;
    EditTextS re_user_password_Edit;
    Button submit;
    /**
     * Tap counter and its time window for versionPrefListener.
     */
    int count = 0;
    long start,end;
    public  static Intent createIntent(Context context){
        return new Intent(context,ChangePwdActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Registration is paired with unregister in onDestroy so the bus holds no reference after
        // the activity is gone.
        EventBus.getDefault().register(this);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        submit=findViewById(R.id.submitBtn);
        user_password_Edit= (EditTextS) findViewById(R.id.user_password_Edit);
        re_user_password_Edit= (EditTextS) findViewById(R.id.re_user_password_Edit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        submit.setOnClickListener(this);
        user_password_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = user_password_Edit.getText().toString();
                // Removes every character that is not an ASCII letter or digit, so "ab#1" becomes
                // "ab1".
                String str  = Pattern.compile("[^a-zA-Z0-9]").matcher(editable).replaceAll("").trim();
                if(!editable.equals(str)){
                    // setText fires this watcher again, but the cleaned text then equals itself,
                    // so the recursion stops after one pass.
                    user_password_Edit.setText(str);
                    //设置新的光标所在位置
                    user_password_Edit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Selected state only marks the button as enabled; onClick still runs the
                // empty-field check itself.
                if(re_user_password_Edit.length()>=1&&user_password_Edit.length()>=1){
                    submit.setSelected(true);
                }else {
                    submit.setSelected(false);
                }
            }
        });
        re_user_password_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = re_user_password_Edit.getText().toString();
                String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable).replaceAll("").trim();
                if(!editable.equals(str)){
                    re_user_password_Edit.setText(str);
                    //设置新的光标所在位置
                    re_user_password_Edit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(re_user_password_Edit.length()>=1&&user_password_Edit.length()>=1){
                    submit.setSelected(true);
                }else {
                    submit.setSelected(false);
                }
            }
        });
        tvBaseTitle.setOnClickListener(versionPrefListener);
    }

    /**
     * Hides the soft keyboard for the window holding view; does nothing if the input method is not
     * active.
     */
    public void HideKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                HideKeyboard(re_user_password_Edit);
                String p1 = user_password_Edit.getText().toString();
                String p2 = re_user_password_Edit.getText().toString();
                // Empty fields are rejected first, so the mismatch and format checks only see
                // non-empty input.
                if (p1.equals("") || p2.equals("")) {
                    showShortToast(R.string.ErrorRegisterUserNull);
                    return;
                }
                if (p1.equals(p2)) {
                    //密码格式
                    if (!CheckString.validatePassword(p1) || !CheckString.validatePassword(p2)) {
                        showShortToast(R.string.ErrorRegisterUserPws);
                        return;
                    }
                    RequestParams params = new RequestParams();
                    DataUserInfoBean userInfoBean = SharedPrefUtils.getUserInfo(getActivity());
                    // The phone comes from the stored user info bean and identifies the account
                    // for the server.
                    params.add("token", SharedPrefUtils.getToken(getActivity()));
                    params.add("phone", userInfoBean.getPhone());
                    // Reads the confirm field, which equals the first field once the equality
                    // check above has passed.
                    params.add("passwd", re_user_password_Edit.getText().toString());
                    updateUserInFohttp(params);

                } else {
                    showShortToast(R.string.ErrorreRegisterUserPassword);
                }
                break;
        }
    }

    protected void updateUserInFohttp(RequestParams params) {
        UpdateUtils.httpPostRegisterUpdateUserInfoUtils(getActivity(), clientUtils, params,
                new HttpPostCallback() {
                    @Override
                    public void success(int statusCode, Header[] headers,
                                        byte[] responseBody) {
                        JsonUtils.PrintJson(responseBody);
                        // A null bean means the body could not be parsed, which is reported as a
                        // data error.
                        JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                        if (jsonReturnBean == null) {
                            MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                            return;
                        }
                        if (jsonReturnBean.getCode() == 1000) {
                            //removetoken
                            SharedPrefUtils.deleteToken(getActivity());
                            SharedPrefUtils.cleanDeviceinfo(getActivity());
                            SharedPrefUtils.saveDeviceInfoList(getActivity(), null);
                            toActivity(LoginActivity.createIntent(getActivity()));
                            // Finishes this activity after starting the login screen, so back does
                            // not return here.
                            logout();
                        }else
                            MyToast.showErrorTost(getActivity(), jsonReturnBean.getMsg());
                    }

                    @Override
                    public void failure(int statusCode, Header[] headers,
                                        byte[] responseBody, Throwable error) {
                        // Shows only the numeric HTTP status, or "0" when no response arrived.
                        MyToast.showErrorTost(getActivity(), statusCode + "");
                    }
                });

    }

    private void logout() {
        context.finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels requests tied to this context so their callbacks do not run on a destroyed
        // activity.
        clientUtils.cancelAllRequests(this);
        super.onDestroy();
    }
    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        // The forward action opens the registration screen.
        toActivity(RegisterActivity.createIntent(context));
    }

    //EventBus配置开始===================================================================================
    /**当EventBus收到消息时执行
     * @param data
     */
    public void onEventMainThread(Object data) {
        // Only String events pass; the type is read but not yet acted on.
        if (data == null || ! (data instanceof String)) {
            return;
        }

        String type = (String) data;

    }

    /**
     * Counts taps on the title and opens SengPicAndTextAct when the seventh tap comes less than
     * 4000 ms after the first, then resets the counter.
     */
    public  View.OnClickListener versionPrefListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //4秒之内连续点击7次，启动图片文字界面
            count++;
            if (count == 1) {
                // The first tap starts the timing window.
                start = System.currentTimeMillis();
            }
            if (count == 7) {
                end = System.currentTimeMillis();
            }
            if (count >= 7) {
                if ((end - start) < 4000) {
                    startActivity(new Intent(getActivity(), SengPicAndTextAct.class));
                }
                Log.i("AboutAct","====end-start===="+(end - start));
                count = 0;
            }
            //定时清0
            long timeSpan = (System.currentTimeMillis() - start);
            // Any tap arriving more than 2500 ms after start clears the count and restarts the
            // window. That tap is not counted, so in practice all seven taps must land within 2.5
            // seconds.
            if (timeSpan > 2500) {
                count = 0;
                start = System.currentTimeMillis();
                Log.i("AboutAct","====超过2000ms=====");
            }
        }
    };
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
