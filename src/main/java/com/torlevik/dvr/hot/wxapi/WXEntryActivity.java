/*
 * Takes the WeChat SDK result through handleIntent and onResp, then steps through two fragments in
 * one container. The move from the first fragment to the second arrives as an EventBus event
 * handled in onEventMainThread. Registering in onCreate and unregistering in onDestroy limit that
 * delivery to the activity's lifetime.
 */
package com.torlevik.dvr.hot.wxapi;

import android.os.Bundle;

import com.dravirel.library.eventbus.EventBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.WXRegisterTab1Fragment;
import com.torlevik.dvr.hot.activity_fragment.WXRegisterTab2Fragment;
import com.torlevik.dvr.hot.application.HotApplication;

import zuo.biao.library.base.BaseActivity;

/**
 * 微信登录的回调界面：用户在微信中同意授权后，先绑定手机号(WXRegisterTab1Fragment)，
 * 新用户再设置用户名和密码(WXRegisterTab2Fragment)；取消或拒绝授权则直接关闭。
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        EventBus.getDefault().register(this);
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragments already added, so handling the intent again would add a second one.
        if (savedInstanceState == null) {
            HotApplication.getInstance().iwxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Anything other than a successful authorization response closes the screen without adding
        // a fragment.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, WXRegisterTab1Fragment.createInstance())
                .commitAllowingStateLoss();
    }

    /** 手机号是新用户时，进入设置用户名和密码 */
    public void onEventMainThread(Object event) {
        // Only this exact string triggers the switch, and any other event object is ignored.
        // replace removes the first fragment from the container.
        if ("WXRegisterTab01Fragment".equals(event)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, WXRegisterTab2Fragment.createInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
