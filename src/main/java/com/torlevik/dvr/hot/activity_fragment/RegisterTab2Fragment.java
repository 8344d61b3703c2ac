/*
 * Runs the second and final step of registration. It collects an account name and a password typed
 * twice, and sends them with the phone number saved by RegisterTab1Fragment. As the password
 * fields are typed in, they strip every character that is not an ASCII letter or digit. Submitting
 * requires, in order: the agreement checkbox ticked, no empty fields, an account and password that
 * pass CheckString, and matching passwords. The register request carries the saved session cookie
 * and starts a 5-second timer. If the timer fires before either callback, the fragment posts
 * "exit_login_activity" and closes the activity. On server code 1000 it posts "Registe_ok" and
 * finishes.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

/**
 * A single onClick handles both the submit button and the underlined user-agreement text.
 */
public class RegisterTab2Fragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    public static RegisterTab2Fragment createInstance() {
        return new RegisterTab2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.register_tab2_fragment);


        initView();
        initData();
        initEvent();

        // The client is created after the listeners are registered. This works because it is only
        // used on submit and in onPause.
        clientUtils = AsyncHttpClientUtils.getInstance();
        return view;
    }

    Button submit;

    EditTextS user_password_Edit;
    EditTextS re_user_password_Edit;
    EditTextS user_name_Edit;

    CheckBox ck_btn;
    TextView tv_user_agreement;

    private boolean re_eys_password_Btn_flag = false;
    private boolean eys_password_Btn_flag = false;


    private AsyncHttpClientUtils clientUtils;

    @Override
    public void initView() {
        submit = (Button) findViewById(R.id.submitBtn);
        user_password_Edit = (EditTextS) findViewById(R.id.user_password_Edit);
        re_user_password_Edit = (EditTextS) findViewById(R.id.re_user_password_Edit);
        user_name_Edit = (EditTextS) findViewById(R.id.user_name_Edit);
        ck_btn = (CheckBox) findViewById(R.id.ck_btn);
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        // setFlags replaces every paint flag, which also clears anti-aliasing, so anti-aliasing is
        // turned back on in the next line.
        tv_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_user_agreement.getPaint().setAntiAlias(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void initData() {

    }


    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {
        // 设置监听器监听控件属性变化
        submit.setOnClickListener(this);

        user_password_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips non-alphanumerics as the user types. For example, "ab#1 " becomes "ab1".
                String beforeStr = user_password_Edit.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(beforeStr);
                String afterStr = m.replaceAll("").trim();
                if (!beforeStr.equals(afterStr)) {
                    // setText calls this watcher again, but on that second pass the text is
                    // already clean and equal to itself, so it does not loop. Moving the selection
                    // puts the cursor back at the end.
                    user_password_Edit.setText(afterStr);
                    user_password_Edit.setSelection(afterStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit shows as selected only when all three fields are non-empty and the
                // agreement box is ticked. This is rechecked only when one of the two password
                // fields changes.
                if (re_user_password_Edit.length() >= 1 && user_name_Edit.length() >= 1 && user_password_Edit.length() >= 1 && ck_btn.isChecked()) {
                    submit.setSelected(true);
                } else {
                    submit.setSelected(false);
                }
            }
        });

        // Applies the same letter-and-digit filter and selection rule as the first password field.
        re_user_password_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String beforeStr = re_user_password_Edit.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(beforeStr);
                String afterStr = m.replaceAll("").trim();
                if (!beforeStr.equals(afterStr)) {
                    re_user_password_Edit.setText(afterStr);
                    re_user_password_Edit.setSelection(afterStr.length());
                }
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
        // The agreement text goes to the same onClick as submit and is told apart by view id.
        tv_user_agreement.setOnClickListener(this);

    }

    /**
     * 隐藏键盘
     *
     * @param v
     */

    public void HideKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager) v.getContext()

                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {

            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each failed check shows one toast and stops, so only the first problem is reported.
        if (id == R.id.submitBtn) {
            HideKeyboard(re_user_password_Edit);
            if (!ck_btn.isChecked()) {
                showShortToast(R.string.please_agre_user_agreement);
                return;
            }
            String user = user_name_Edit.getText().toString();
            String password = user_password_Edit.getText().toString();
            String repassword = re_user_password_Edit.getText().toString();
            if (user.equals("") || password.equals("") || repassword.equals("")) {
                showShortToast(R.string.ErrorRegisterUserNull);
                return;
            }

            if (!CheckString.validateAccount(user)) {
                showShortToast(R.string.ErrorRegisterUserAccount);

                return;
            }
            // The passwords must match exactly. For example, "abc123" against "abc124" shows the
            // mismatch toast and sends nothing.
            if (password.equals(repassword)) {
                // The two strings are equal at this point, so both validatePassword calls always
                // give the same result.
                if (!CheckString.validatePassword(password) || !CheckString.validatePassword(repassword)) {
                    showShortToast(R.string.ErrorRegisterUserPws);
                    return;
                }

                goRegisterNextHttp(AppConstants.userRegisterPhone, user, password);

            } else {
                showShortToast(R.string.ErrorreRegisterUserPassword);

            }


        } else if (id == R.id.tv_user_agreement) {
            // Opens the rights and privacy page in RightsStatementActivity, titled with the
            // uses_rights string.
            toActivity(RightsStatementActivity.createIntent(context, getString(R.string.uses_rights), "http://203.0.113.10:9080/rightsprivacy.html"));

        }
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative answer is ignored. Only a positive answer with request code 0 leads to
        // logout.
        if (isPositive == false) {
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

    /**
     * The phone number comes from the caller; onClick passes the value RegisterTab1Fragment saved
     * in AppConstants.
     */
    private void goRegisterNextHttp(String phone, String account, String password) {
        showProgressDialog(R.string.sending);

        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("account", account);
        map.put("password", password);

        RequestParams params = new RequestParams(map);
        List<Header> headermap = new ArrayList<>();
        // Sends the session cookie that the verification step saved, so the server can link this
        // registration to the checked phone number.
        headermap.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(getActivity())));
        Header[] headers2 = headermap.toArray(new Header[headermap.size()]);

        // Any earlier pending timeout is removed first, so at most one is waiting. Then a new one
        // is armed for 1000 * 5 = 5000 ms.
        mNetHandler.removeMessages(NETWORK_TIMEOUT_EXIT);
        mNetHandler.sendEmptyMessageDelayed(NETWORK_TIMEOUT_EXIT, 1000 * 5);
        clientUtils.post(getActivity(), "http://203.0.113.10:9080/app/controller?j_action=register", headers2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The timeout is cancelled before anything else. Otherwise, once a reply arrived,
                // it could still close the activity up to 5 s later.
                mNetHandler.removeMessages(NETWORK_TIMEOUT_EXIT);
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JsonReturnBean jsonreturnbean = JsonUtils.json2JaveBean(responseBody,
                        JsonReturnBean.class);
                if (jsonreturnbean == null) {
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);

                } else if (jsonreturnbean.getCode() == 1000) {
                    // Passes the raw response body to UpdateUtils.updateDevice before the success
                    // toast.
                    UpdateUtils.updateDevice(getActivity(), responseBody);

                    showShortToast("注册成功");

                    // After "Registe_ok" is posted, the activity is finished through logout.
                    EventBus.getDefault().post("Registe_ok");
                    logout();


                } else {
                    MyToast.showErrorTost(getActivity(), jsonreturnbean.getMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure also cancels the timeout, so only this toast, showing the status code,
                // is seen.
                mNetHandler.removeMessages(NETWORK_TIMEOUT_EXIT);
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), statusCode + "");

            }
        });


    }

    /**
     * 发送超时处理
     */
    private static final int NETWORK_TIMEOUT_EXIT = 1;
    /**
     * This handler has no explicit Looper, so it runs on the looper of the thread that constructs
     * the fragment.
     */
    private Handler mNetHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NETWORK_TIMEOUT_EXIT: {

                    // Reached only when neither callback has removed the message within 5 s. It
                    // then posts the exit event and finishes the activity.
                    EventBus.getDefault().post("exit_login_activity");
                    context.finish();
                }
                break;

            }
        }
    };

    private static final String TAG = "RegisterTab2Fragment";

}
