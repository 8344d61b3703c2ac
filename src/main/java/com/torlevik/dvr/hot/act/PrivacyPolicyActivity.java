/*
 * Privacy-policy gate that offers a link to the full text plus agree and disagree buttons.
 * Agreeing stores the choice and restarts SplashActivity, which can then go on. Disagreeing only
 * closes this screen and stores nothing.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import zuo.biao.library.base.BaseActivity;

/**
 * 首次启动的隐私政策确认：SplashActivity在未同意时打开本界面并关闭自己。
 * 同意后记住选择并重新从启动页进入；不同意(或返回)则关闭，应用不再继续。
 */
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用户协议与隐私政策全文
     */
    private static final String PRIVACY_URL = "http://203.0.113.10:9080/rightsprivacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initEvent() {
        // The two-argument findViewById is given this activity as the listener, so the link and
        // both buttons all end up in onClick.
        findViewById(R.id.tv_privacy_policy_link, this);
        findViewById(R.id.btn_privacy_policy_agree, this);
        findViewById(R.id.btn_privacy_policy_disagree, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_privacy_policy_link) {
            // The full text opens on top of this screen, so coming back still shows the buttons.
            toActivity(RightsStatementActivity.createIntent(context, getString(R.string.uses_rights), PRIVACY_URL));
        } else if (id == R.id.btn_privacy_policy_agree) {
            // The flag must be written before SplashActivity starts again, because otherwise it
            // would find no agreement and open this screen again in a loop.
            SharedPrefUtils.setPrivacyPolocyAgreement(getApplicationContext(), true);
            startActivity(new Intent(context, SplashActivity.class));
            finish();
        } else if (id == R.id.btn_privacy_policy_disagree) {
            // Disagreeing leaves the flag unset, so the next launch asks again.
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
