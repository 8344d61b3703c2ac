/*
 * Hosts the login screen: two login fragments in a view pager, with a MagicIndicator tab strip
 * whose titles switch pages on tap. Results come back as EventBus string events. A successful
 * login or registration starts a user-info request and the activity finishes at once. The response
 * is saved to shared preferences, binds the account for cloud push and is announced as another
 * event. onDestroy posts a state-update event, hides the keyboard and cancels outstanding requests
 * unless the user-info fetch has begun.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.PhoneAndEmailLoginFragment;
import com.torlevik.dvr.hot.activity_fragment.UseUserNameLoginFragment;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;
import com.torlevik.dvr.hot.widget.NoScrollViewPager;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import zuo.biao.library.base.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG="LoginActivity";
    /**
     * Tab titles; their order must match mFragments, because one index selects both the title and
     * the page.
     */
    private String[] CHANNELS;
    private List<String> mDataList;
    private NoScrollViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    /**
     * Shared HTTP client singleton. The same instance is passed to the user-info request and used
     * for cancellation in onDestroy.
     */
    private AsyncHttpClientUtils clientUtils;
    /**
     * Set in updataUserinfohttp just before the request is made. It is never reset, since the
     * activity finishes right after.
     */
    private boolean userInfoRequested;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);

        clientUtils=AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        // initMagicIndicator runs last because it reads mDataList and binds to mViewPager, both
        // set in initView.
        initMagicIndicator();
    }
    @Override
    public void initView() {
        CHANNELS = new String[]{getActivity().getResources().getString(R.string.kj_login),getActivity().getResources().getString(R.string.username_login)};
        mDataList = Arrays.asList(CHANNELS);

        mFragments=new ArrayList<>();
        mFragments.add(PhoneAndEmailLoginFragment.createInstance());
        mFragments.add(UseUserNameLoginFragment.createInstance());

        // Both fragments are created up front and returned by index. getItem must return the
        // fragment at the same index as its tab title.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        mViewPager = findViewById(R.id.view_pager);
        // Page changes come from the tab titles, which call setCurrentItem.
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Wraps each title in a badge view; no badge is attached here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                // Black when not selected and red when selected. Tapping the title moves the pager
                // to the same index.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.RED);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set is transparent, so the divider is only a 41 dp gap
        // between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(LoginActivity.this, 41);
            }
        });
        // Keeps the indicator in step with the pager's scrolling and page selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }

    private void logout() {
        this.finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        // Posts a state-update event for other listeners as the login screen closes.
        EventBus.getDefault().post("updata_dsm_state");
        // Uses the pager's window token because the focused field may be in either fragment.
        HideKeyboard(mViewPager);
        EventBus.getDefault().unregister(this);
        // Asks the shared client to cancel requests made for this activity, unless the user-info
        // fetch was started, since it must complete after finish.
        if (!userInfoRequested) {
            clientUtils.cancelAllRequests(this);
        }
        super.onDestroy();
    }
    public void HideKeyboard(View v) {
        // isActive reports whether the input method is active, so hiding is skipped when there is
        // nothing to hide.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }
    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        toActivity(RegisterActivity.createIntent(context));
    }
    /**
     * Takes any posted object but reacts only to three strings. "Registe_ok" first posts
     * "login_ok_to_PersonInfoctivity"; then both it and "login_ok" start the user-info request and
     * finish. "exit_login_activity" only finishes. finish is called while the request is still
     * pending, which is why userInfoRequested is set before onDestroy runs.
     */
    public void onEventMainThread(Object object) {
        if (object!=null && object instanceof  String){
            String event = (String) object;
            Log.i("LoginActivity", "UpdateUtils--ok="+event);
            if (event!=null && event.equals("Registe_ok")){
                EventBus.getDefault().post("login_ok_to_PersonInfoctivity");
                updataUserinfohttp();
                getActivity().finish();
            }
            else if (event!=null && event.equals("login_ok")){
                updataUserinfohttp();
                getActivity().finish();
            }
            else if (event!=null && event.equals("exit_login_activity"))
                getActivity().finish();

        }
    }


    /**
     * The callbacks run after this activity has finished, and getActivity still returns that
     * activity as the context for preference storage.
     */
    private void updataUserinfohttp(){
        userInfoRequested = true;
        UpdateUtils.httpPostqueryUserInfoUtils(getActivity(), clientUtils, new HttpPostCallback() {
            @Override
            public void success(int statusCode, Header[] headers, byte[] response) {
                JsonUtils.PrintJson(response);
                JsonUserInfoBean jsonUserInfoBean= JsonUtils.json2JaveBean(response, JsonUserInfoBean.class);
                // Only a parsed body with non-null data is saved. A missing body or missing data
                // posts "saveUserInfo_fail", and an HTTP failure posts nothing.
                if(jsonUserInfoBean != null && jsonUserInfoBean.getData() != null) {
                    DataUserInfoBean dataUserInfoBean = jsonUserInfoBean.getData();
                    if (dataUserInfoBean != null) {
                        SharedPrefUtils.saveUserInfo(getActivity(),dataUserInfoBean);
                        // Binds the account name to the push service. Both outcomes are only
                        // logged, and "saveUserInfo_ok" is posted without waiting for them.
                        PushServiceFactory.getCloudPushService().bindAccount(dataUserInfoBean.getAccount(), new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i("NettyService","bindaccount success");
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                Log.i("NettyService","bindaccount onFailed");
                            }
                        });
                        EventBus.getDefault().post("saveUserInfo_ok");
                    }
                    else
                        EventBus.getDefault().post("saveUserInfo_fail");
                }
                else
                    EventBus.getDefault().post("saveUserInfo_fail");
            }
            @Override
            public void failure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
