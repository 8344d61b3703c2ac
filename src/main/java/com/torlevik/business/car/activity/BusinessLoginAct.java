/*
 * Login screen. The user fills in server, user name and password and ticks the agreement box;
 * pressing login checks these in that order, shows a progress dialog and asks PlatformUtils for a
 * web platform token on port 8003. On success the token and the time it was stored go to
 * BusinessSharePrefUtils, the form is saved as the account info, and the main screen replaces this
 * one. On failure the server's description is shown as a toast. initData refills the form from the
 * saved account info, so the fields come prefilled on the next visit.
 */
package com.torlevik.business.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlevik.business.car.bean.AccountLoginInfo;
import com.torlevik.business.car.utils.BusinessSharePrefUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.widget.EditTextS;
import com.lorroza.library.platform.PlatformUtils;
import com.lorroza.pb.Common;
import com.lorroza.pb.Login;

import zuo.biao.library.base.BaseActivity;

/**登录界面
 */
public class BusinessLoginAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "bbbb";
    private static final boolean DEBUG = true;

    public static Intent createIntent(Context context) {
        return new Intent(context, BusinessLoginAct.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_act_login);

        initView();
        initData();
        initEvent();
    }

    //用户点击监听
    private EditTextS server_edit, user_name_edit, password_edit;
    private CheckBox cb_agree;
    private TextView expain_content;
    private Button btn_login;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Values are trimmed, so a field holding only spaces counts as empty. The checks
                // stop at the first problem, so only one toast shows per press.
                String serverName = server_edit.getText().toString().trim();
                String userName = user_name_edit.getText().toString().trim();
                String password = password_edit.getText().toString().trim();
                if (TextUtils.isEmpty(serverName)) {
                    showShortToast(R.string.business_login_server_null_tip);
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    showShortToast(R.string.business_login_user_null_tip);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showShortToast(R.string.business_login_psw_null_tip);
                    return;
                }
                if (!cb_agree.isChecked()) {
                    showShortToast(R.string.business_login_protocol_tip);
                    return;
                }
                loginService(serverName, userName, password);
                break;
            // The underlined explain text opens a web-page screen titled with the same explain
            // string.
            case R.id.expain_content:
                toActivity(BusinessManageUserActivity.createIntent(getActivity(), getString(R.string.business_login_explain_content), "http://203.0.113.14:9080/rightsprivacy.html"));
                break;
        }
    }

    /**
     * 登录平台
     * @param serverName
     * @param userName
     * @param password
     */
    private void loginService(String serverName, String userName, String password){
        // Both callbacks dismiss this dialog, so any new path out of the login call must dismiss
        // it too.
        showProgressDialog(getString(R.string.business_user_login_title), getString(R.string.business_user_login_msg));
        PlatformUtils.getWebPlatformToken(serverName, 8003, userName, password, new PlatformUtils.LoginCallback() {
            @Override
            public void onSuccessLogin(Login.login_result login_result) {
                dismissProgressDialog();
                if (login_result != null) {
                    final String status = login_result.getStatus();
                    final String token = login_result.getToken();
                    login_result.getDefaultPw();
                    login_result.getBackUrl();
                    if (DEBUG) {
                        Log.d(TAG, "loginService()....onSuccessLogin()" +
                                ".....status = " + status);
                    }
                    // The token and the moment it was stored are saved together in shared
                    // preferences.
                    BusinessSharePrefUtils.saveToken(BusinessLoginAct.this, token);
                    BusinessSharePrefUtils.saveTokenTime(BusinessLoginAct.this, System.currentTimeMillis());
                }
                // These steps run even when login_result is null. In that case the form is still
                // saved and the main screen opens, but no token is stored.
                saveAccountInfo();
                toActivity(BusinessMainAct.createIntent(BusinessLoginAct.this));
                // finish removes the login screen from the back stack, so Back from the main
                // screen does not return here.
                finish();
            }

            @Override
            public void onFailed(int catalog, Common.common_response common_response) {
                dismissProgressDialog();
                // A null response shows no toast, so the user only sees the dialog close.
                if (common_response != null) {
                    String code = common_response.getCode();
                    String status = common_response.getStatus();
                    String description = common_response.getDescription();
                    if (DEBUG) {
                        Log.d(TAG, "loginService()....onFailed()" +
                                ".....code = " + code
                                + ", status = " + status
                                + ", description = " + description);
                    }
                    showShortToast(description);
                }
            }
        });
    }
    /**退出登录
     */
    private void logout() {
        context.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取Activity
    @Override
    public Activity getActivity() {
        return this;
    }

    //初始化View
    @Override
    public void initView() {//必须调用
        server_edit = (EditTextS) findViewById(R.id.server_edit);
        user_name_edit = (EditTextS) findViewById(R.id.user_name_edit);
        password_edit = (EditTextS) findViewById(R.id.password_edit);
        // The two-argument base-class findViewById is passed this activity along with the id.
        // These are the only two views that onClick handles.
        btn_login = (Button) findViewById(R.id.btn_login, this);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        expain_content = (TextView) findViewById(R.id.expain_content, this);
    }

    //初始化数据
    @Override
    public void initData() {//必须调用
        // Wrapping the string in u tags and passing it through Html.fromHtml shows it underlined,
        // like a link.
        String text = "<u>"+getString(R.string.business_login_explain_content)+"</u>";
        expain_content.setText(Html.fromHtml(text));

        // When nothing was saved, the fields stay empty and the checkbox keeps its layout default.
        AccountLoginInfo accountInfo = BusinessSharePrefUtils.getAccountInfo(this);
        if (accountInfo != null) {
            server_edit.setText(accountInfo.getServerName());
            user_name_edit.setText(accountInfo.getUserName());
            password_edit.setText(accountInfo.getPassword());
            cb_agree.setChecked(accountInfo.isAgree());
        }
    }

    //Event事件
    @Override
    public void initEvent() {//必须调用

    }


    /**
     * 隐藏键盘
     * @param v
     */
    public void hideKeyboard(View v)
    {
        // The keyboard is hidden only when the input method reports itself active; flag 0 adds no
        // extra conditions to the hide request.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
        }
    }

    /**
     * Rereads the fields instead of taking the values passed to loginService, so it saves what the
     * form holds when the success callback runs. An empty field leaves its setter uncalled.
     */
    private void saveAccountInfo() {
        AccountLoginInfo loginInfo = new AccountLoginInfo();
        String serverName = server_edit.getText().toString().trim();
        String userName = user_name_edit.getText().toString().trim();
        String password = password_edit.getText().toString().trim();
        if (!TextUtils.isEmpty(serverName)) {
            loginInfo.setServerName(serverName);
        }
        if (!TextUtils.isEmpty(userName)) {
            loginInfo.setUserName(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            loginInfo.setPassword(password);
        }
        loginInfo.setAgree(cb_agree.isChecked());
        // The saved port is the same fixed 8003 that loginService passes to the token request.
        loginInfo.setPort(8003);
        BusinessSharePrefUtils.saveAccountInfo(this, loginInfo);
    }
}
