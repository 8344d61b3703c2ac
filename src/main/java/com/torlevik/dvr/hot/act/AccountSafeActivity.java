/*
 * Shows the signed-in account from the stored user info and opens the password-change screen from
 * its row. onCreate runs view lookup, data filling and listener setup in that order, so each step
 * finds the views the previous one prepared.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import zuo.biao.library.base.BaseActivity;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AccountSafeActivity";
    LinearLayout ll_bind_phone;
    LinearLayout ll_change_password;
    TextView tv_user_account;
    public static Intent createIntent(Context context) {
        return new Intent(context, AccountSafeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_safe);
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        ll_bind_phone=findViewById(R.id.ll_bind_phone);
        ll_change_password=findViewById(R.id.ll_change_password);
        tv_user_account = findViewById(R.id.tv_user_account);

    }

    @Override
    public void initData() {
        // With no stored user info, the account view keeps its layout text. Appending an empty
        // string turns whatever getAccount returns into text.
        DataUserInfoBean userInfo = SharedPrefUtils.getUserInfo(getActivity());
        if(userInfo !=null){
            tv_user_account.setText(userInfo.getAccount()+"");
        }
    }

    @Override
    public void initEvent() {
        // Only the change-password row gets a listener, so onClick handles just that id.
        ll_change_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_change_password:
                toActivity(ChangePwdActivity.createIntent(getActivity()));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return AccountSafeActivity.this;
    }
}
