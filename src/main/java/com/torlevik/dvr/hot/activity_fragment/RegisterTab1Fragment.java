/*
 * Runs the first step of account registration: it asks the server to text a verification code to
 * the typed phone number, then sends the phone number and code back for checking. The two requests
 * are linked by a session cookie. The SMS reply's Set-Cookie value is saved through
 * SharedPrefUtils and sent back as the cookie header on the next-step request. When that request
 * returns code 1000, the session ID is saved again and the phone number goes into
 * AppConstants.userRegisterPhone, where RegisterTab2Fragment reads it. The string event
 * "RegisterTab01Fragment" is then posted on EventBus. Pending requests are cancelled when the
 * fragment pauses.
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

import com.andview.refreshview.utils.LogUtils;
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

/**
 * The class-level onClick does nothing. The buttons are handled by anonymous listeners set up in
 * initEvent.
 */
public class RegisterTab1Fragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {


    /**
     * Takes no arguments and sets no Bundle, so every instance starts with empty fields.
     */
    public static RegisterTab1Fragment createInstance() {
        return new RegisterTab1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.register_tab1_fragment);


        // initView must run before initEvent, because the listeners are attached to the views that
        // initView looks up.
        initView();
        initData();
        initEvent();

        // The client is assigned after the listeners are wired. This works because the listeners
        // only use it when a button is clicked, and onPause comes later still.
        clientUtils = AsyncHttpClientUtils.getInstance();
        return view;
    }


    EditTextS phoneEdit;
    EditText verfyCodeEdit;
    Button submitBtn;
    Button verfyBtn;

    private AsyncHttpClientUtils clientUtils;

    @Override
    public void initView() {
        phoneEdit = (EditTextS) findViewById(R.id.phoneEdit);
        verfyCodeEdit = (EditText) findViewById(R.id.verfyCodeEdit);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        verfyBtn= (Button) findViewById(R.id.verfyCodeBtn);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // 设置监听器监听控件属性变化
        verfyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button shows as selected only when both fields hold at least one
                // character. For example, phone "5" with an empty code leaves it unselected. The
                // check only reruns when the code field changes, because only that field has this
                // watcher.
                if (verfyCodeEdit.length() >= 1&&phoneEdit.length()>=1) {
                    submitBtn.setSelected(true);

                } else {
                    submitBtn.setSelected(false);
                }
            }
        });


        verfyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Only emptiness is checked here; the phone number's format is not validated before
              // the SMS request.
              if (phoneEdit.length()<1){
                  showShortToast(R.string.no_phone_code);
              }else {
                  getVerfyCodeHttp();

              }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden on every tap, including taps that then fail validation.
                HideKeyboard(verfyCodeEdit);
                if (verfyCodeEdit.length()<1||phoneEdit.length()<1){
                    showShortToast(R.string.no_empty_code);
                }else{
                    goRegisterNextHttp();

                }
            }
        });

    }


    /**
     * 隐藏键盘
     */

    public void HideKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager) v.getContext()

                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the input method reports it is active; flag 0 means no
        // extra hide options.
        if (imm.isActive()) {

            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }

    }


    /**
     * 使用sessionID+手机号码+验证吗，提交到下一步，并返回sessionID保存
     */
    private void goRegisterNextHttp(){
        String phone=phoneEdit.getText().toString();
        String smscode=verfyCodeEdit.getText().toString();

        // This repeats the emptiness check, so the method itself refuses blank input no matter how
        // it is called, and it shows a long toast.
        if(phone.equals("")||smscode.equals("")){
            Toast.makeText(getActivity(), R.string.ErrorPhoneOrverfyCodeNull, Toast.LENGTH_LONG).show();
            return;

        }
        // Both the success and the failure callback dismiss this dialog, so it never stays on
        // screen once the request ends.
        showProgressDialog(R.string.sending);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("sms_code", smscode);


        RequestParams params = new RequestParams(map);
        List<Header> headermap = new ArrayList<>();
        // Sends the session ID saved from the SMS reply as the cookie header, so the server can
        // match this code to the session that sent it.
        headermap.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity())));
        Header[] headers2 = headermap.toArray(new Header[headermap.size()]);

        clientUtils.post(getActivity(), "http://203.0.113.10:9080/app/controller?j_action=nextStep", headers2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissProgressDialog();
                JsonUtils.PrintJson(bytes);
                JsonReturnBean jsonreturnbean = JsonUtils.json2JaveBean(bytes,
                        JsonReturnBean.class);
                // A null bean means the body could not be turned into JsonReturnBean, and a
                // generic bad-data error is shown.
                if (jsonreturnbean == null) {
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);

                } else if (jsonreturnbean.getCode() == 1000) {


                    //先找到保存的头信息
                    for (int cd = 0; cd < headers.length; cd++) {
                        // The header name must match "Set-Cookie" exactly, including case. If
                        // several headers match, each one overwrites the saved value, so the last
                        // one is kept.
                        if (headers[cd].getName().equals("Set-Cookie"))
                        {
                            LogUtils.i("cdheaders[i]: Set-Cookie");
                            // Keeps only the text before the first semicolon. For example,
                            // "sid=abc; Path=/" is saved as "sid=abc", which can be sent back as a
                            // cookie header.
                            String sessionID = headers[cd].getValue().split(";")[0];
                            SharedPrefUtils.saveSessionID(getActivity(), sessionID);
                            LogUtils.i("cdSharedPrefUtils.saveSessionID");
                        }
                    }

                    // The phone number is stored after the event is posted, and it is read again
                    // from the field at this point rather than reusing the local copy.
                    EventBus.getDefault().post("RegisterTab01Fragment");
                    AppConstants.userRegisterPhone=phoneEdit.getText().toString();





                } else {
                    MyToast.showErrorTost(getActivity(), jsonreturnbean.getMsg());

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissProgressDialog();
                // The error toast shows only the numeric HTTP status code as text, for example
                // "500".
                MyToast.showErrorTost(getActivity(), i+"");


            }


        });

    }

    /**
     * 使用手机号码，获取验证吗
     */
    private void getVerfyCodeHttp(){
        Map<String, String> map = new HashMap<String, String>();
        String phone=phoneEdit.getText().toString();
        map.put("phone", phone);
        Log.i("phone", phone);


        RequestParams params = new RequestParams(map);
        showProgressDialog(R.string.sending);

        // No cookie header is sent here; the session ID is taken from this response instead.
        clientUtils.post("http://203.0.113.10:9080/app/controller?j_action=sms", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissProgressDialog();
                JsonUtils.PrintJson(bytes);
                JsonReturnBean jsonreturnbean = JsonUtils.json2JaveBean(bytes,
                        JsonReturnBean.class);
                if (jsonreturnbean == null) {
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);

                } else if (jsonreturnbean.getCode() == 1000) {

                    // If the headers are null, the method returns before the success toast, the
                    // countdown and saving the session.
                    if (headers == null)
                        return;


                    HttpReturnUtils.showMsg(getActivity(), bytes, R.string.sendSms);

                    // Passes verfyBtn to TimecountUtils with a 60000 ms total and a 1000 ms tick,
                    // so the countdown is tied to the code button.
                    TimecountUtils timecount = new TimecountUtils(60000, 1000,
                            verfyBtn, getActivity());
                    timecount.start();

                    //先找到保存的头信息
                    for (int cd = 0; cd < headers.length; cd++) {
                        if (headers[cd].getName().equals("Set-Cookie"))
                        {
                            LogUtils.i("cdheaders[i]: Set-Cookie");
                            String sessionID = headers[cd].getValue().split(";")[0];
                            SharedPrefUtils.saveSessionID(getActivity(), sessionID);
                            LogUtils.i("cdSharedPrefUtils.saveSessionID");
                        }
                    }

                } else {
                    MyToast.showErrorTost(getActivity(), jsonreturnbean.getMsg());

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), i+"");


            }


        });

    }


        /**
         * Finishes through the inherited context. The only caller is the dialog callback with
         * request code 0.
         */
        private void logout() {
            context.finish();
        }
    @Override
    public void onClick(View v) {

        int id = v.getId();


    }


    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative or cancelled dialog answer does nothing, whatever the request code.
        if (isPositive == false) {
            return;
        }
        switch(requestCode) {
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
        // Asks the client to cancel requests tied to the host activity whenever the fragment
        // pauses.
        clientUtils.cancelAllRequests(getActivity());
    }
}
