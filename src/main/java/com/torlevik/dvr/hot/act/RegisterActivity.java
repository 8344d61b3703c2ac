/*
 * Drives a registration screen with two sections: a domestic one with phone-number and account
 * tabs, and an overseas one with email and account tabs. Only one section is visible at a time,
 * and the red title marks which. Each section has its own tab indicator, its own
 * FragmentContainerHelper and its own fragment container, and the fragments in each container are
 * tagged by position. The launch extras pick the starting tab and section and can pre-fill the
 * device barcode; the scan icon fills the same field from the scanner result. The
 * verification-code request sends that barcode, starts a 60-second countdown on its button and
 * saves the session cookie from the reply. String events posted on EventBus by the tab fragments
 * move their section to its second tab.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.ScannerActivity;
import com.torlevik.dvr.hot.activity_fragment.RegisterTab1Fragment;
import com.torlevik.dvr.hot.activity_fragment.RegisterTab2Fragment;
import com.torlevik.dvr.hot.activity_fragment.RegisterUsaTab1Fragment;
import com.torlevik.dvr.hot.activity_fragment.RegisterUsaTab2Fragment;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.TimecountUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.EditTextS;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key read as an int in initView to choose the starting tab and section; it is unrelated
     * to the string "TYPE" extra sent to the scanner.
     */
    public static final String TYPE = "TYPE";
    /**
     * Extra key whose string value, when present, pre-fills the barcode field.
     */
    public static final String ARGUMENT_BARCODE = "ARGUMENT_BARCODE";
    /**
     * Request code for the scanner; onActivityResult handles only this code.
     */
    public static final int REQUEST_CODE = 111;
    private String[] CHANNELS;
    private String[] CHANNELS_USA;
    /**
     * Fixed-size list view over CHANNELS from Arrays.asList, so the tab titles cannot be added to
     * or removed at runtime.
     */
    private List<String> mDataList;
    private List<String> mDataList_USA;
    int mType = 0;
    EditTextS etCode;
    EditText verfyCodeEdit;
    Button submitBtn, verfyBtn;
    TextView mTvch, mTvusa, tv_change;
    LinearLayout mLl_register_usa, mLl_register_ch;
    ImageView mIv_scan;
    /**
     * Fragments in tab order, so index i lines up with title i and with the tag "tab" + i used by
     * switchPages.
     */
    private List<Fragment> mFragments;
    private List<Fragment> mFragments_USA;
    /**
     * Tracks the selected index for the domestic indicator only; fragment switching is done
     * separately in switchPages, so every selection needs both calls.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private FragmentContainerHelper mFragmentContainerHelper_USA = new FragmentContainerHelper();
    private AsyncHttpClientUtils clientUtils;
    /**
     * Created on the first tap of tv_change and reused on every later tap.
     */
    BottomMeanDialog bottomMeanDialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }


    /**
     * EventBus registration and the HTTP client must exist before any view code runs, because
     * listeners and tab events use both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //could 注册EventBus
        EventBus.getDefault().register(this);
        //could 初始化异步网络请求框架
        clientUtils = AsyncHttpClientUtils.getInstance();

        // initView finds the views that initEvent attaches listeners to, so this order must stay.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        mTvch = (TextView) findViewById(R.id.tv_ch);
        mTvusa = (TextView) findViewById(R.id.tv_usa);
        tv_change = (TextView) findViewById(R.id.tv_change);
        mIv_scan = (ImageView) findViewById(R.id.iv_scan);
        mLl_register_usa = (LinearLayout) findViewById(R.id.ll_register_usa);
        mLl_register_ch = (LinearLayout) findViewById(R.id.ll_register_ch);
        // Red marks the active section; the domestic section starts active unless the TYPE extra
        // is 3.
        mTvch.setTextColor(getResources().getColor(R.color.red));
        mTvusa.setTextColor(getResources().getColor(R.color.bgColor_overlay));
        /**
         * 国内
         */
        CHANNELS = new String[]{getActivity().getResources().getString(R.string.phone_number), getActivity().getResources().getString(R.string.register_account)};
        // Tab titles for the domestic section: phone number first, account second.
        mDataList = Arrays.asList(CHANNELS);
        mFragments = new ArrayList<>();
        mFragments.add(RegisterTab1Fragment.createInstance());
        mFragments.add(RegisterTab2Fragment.createInstance());
        /**
         * 国外
         */
        CHANNELS_USA = new String[]{getActivity().getResources().getString(R.string.email_number), getActivity().getResources().getString(R.string.register_account)};
        // Overseas titles use the same account string at position 1, so index 1 means the account
        // tab in both sections.
        mDataList_USA = Arrays.asList(CHANNELS_USA);
        mFragments_USA = new ArrayList<>();
        mFragments_USA.add(RegisterUsaTab1Fragment.createInstance());
        mFragments_USA.add(RegisterUsaTab2Fragment.createInstance());

        // 0 and 1 pick the first or second tab, 3 additionally shows the USA section
        mType = getIntent().getIntExtra(TYPE, 0);
        // Each branch follows the same order: seed the helper without animation, build and attach
        // the indicator, animate to the target tab, then show that tab's fragment. TYPE 0 opens
        // the first tab in both sections.
        if (mType == 0) {
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            mFragmentContainerHelper.handlePageSelected(0);
            switchPages(0);
            mFragmentContainerHelper_USA.handlePageSelected(0, false);
            initMagicIndicator_usa();
            mFragmentContainerHelper_USA.handlePageSelected(0);
            switchPages_usa(0);
        } else if (mType == 1) {
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            mFragmentContainerHelper.handlePageSelected(1);
            switchPages(1);
            mFragmentContainerHelper_USA.handlePageSelected(0, false);
            initMagicIndicator_usa();
            mFragmentContainerHelper_USA.handlePageSelected(1);
            switchPages_usa(1);
        } else if (mType == 3) {
            mTvch.setTextColor(getResources().getColor(R.color.bgColor_overlay));
            mTvusa.setTextColor(getResources().getColor(R.color.red));
            mLl_register_usa.setVisibility(View.VISIBLE);
            mLl_register_ch.setVisibility(View.GONE);
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            mFragmentContainerHelper.handlePageSelected(1);
            switchPages(1);
            mFragmentContainerHelper_USA.handlePageSelected(0, false);
            initMagicIndicator_usa();
            mFragmentContainerHelper_USA.handlePageSelected(1);
            switchPages_usa(1);
        }
        etCode = (EditTextS) findViewById(R.id.edit_code);
        // A missing extra leaves the field as the layout defines it; a scanned code can still
        // replace it later through onActivityResult.
        if (getIntent().getStringExtra(ARGUMENT_BARCODE) != null) {
            etCode.setText(getIntent().getStringExtra(ARGUMENT_BARCODE));//扫码得到的设备条码
        }
        verfyCodeEdit = (EditText) findViewById(R.id.verfyCodeEdit);
        verfyBtn = (Button) findViewById(R.id.verfyCodeBtn);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // length() counts raw characters, so a single space passes this check.
                if (verfyCodeEdit.length() < 1) {
                    showShortToast(R.string.no_empty_code);
                }
            }
        });

    }

    /**
     * Builds the domestic tab strip. Title clicks do nothing, so the tab changes only through
     * handlePageSelected and switchPages, which are called from initView and onEventMainThread.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The plain colored title is wrapped in a badge container, so a badge can be
                // attached to it later without changing the title.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.RED);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        // The divider draws nothing of its own; it only reports a 4dp width, which spaces out the
        // titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 4);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Once attached, handlePageSelected calls on this helper move this indicator's line and
        // title colors.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Makes the fragment at index the only visible one in fragment_container, all in one
     * transaction. A fragment already tagged "tab" + i that is not the list's instance (for
     * example, one restored after the activity was recreated) is removed. Other list fragments
     * that are already added are hidden, not removed, so they keep their state. The selected one
     * is shown if added, otherwise added with its tag. Example: switchPages(1) on a fresh start
     * finds no tags and adds fragment 1 as "tab1"; a later switchPages(0) hides "tab1" and adds
     * fragment 0 as "tab0".
     */
    private void switchPages(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        int count = mFragments.size();
        for (int i = 0; i < count; i++) {
            Fragment old = fragmentManager.findFragmentByTag("tab" + i);
            if (old != null && old != mFragments.get(i)) {
                ft.remove(old);
            }
            if (i == index) {
                continue;
            }
            Fragment fragment = mFragments.get(i);
            if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }

        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fragment_container, fragment, "tab" + index);
        }
        // commitAllowingStateLoss lets the switch run even after the state has been saved, for
        // example from an event arriving late, instead of throwing.
        ft.commitAllowingStateLoss();
    }


    /**
     * 国外
     */
    private void initMagicIndicator_usa() {
        // Same construction as initMagicIndicator, but on the overseas indicator view and helper.
        // The count comes from mDataList while the titles come from mDataList_USA; both arrays
        // have two entries.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_usa);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.RED);
                simplePagerTitleView.setText(mDataList_USA.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 4);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper_USA.attachMagicIndicator(magicIndicator);
    }

    /**
     * Mirrors switchPages for fragment_container_usa. The "usa" prefix keeps its tags apart from
     * the domestic "tab" tags, since both sections share one FragmentManager.
     */
    private void switchPages_usa(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        int count = mFragments_USA.size();
        for (int i = 0; i < count; i++) {
            Fragment old = fragmentManager.findFragmentByTag("usa" + i);
            if (old != null && old != mFragments_USA.get(i)) {
                ft.remove(old);
            }
            if (i == index) {
                continue;
            }
            Fragment fragment = mFragments_USA.get(i);
            if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }

        Fragment fragment = mFragments_USA.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fragment_container_usa, fragment, "usa" + index);
        }
        // Both sections' fragments stay added at once; hiding a section's layout hides its
        // fragments too, without a transaction.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Switching sections only swaps visibility and title colors, so each section keeps the tab
        // it was on.
        mTvch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvch.setTextColor(getResources().getColor(R.color.red));
                mTvusa.setTextColor(getResources().getColor(R.color.bgColor_overlay));
                mLl_register_usa.setVisibility(View.GONE);
                mLl_register_ch.setVisibility(View.VISIBLE);
            }
        });
        mTvusa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvch.setTextColor(getResources().getColor(R.color.bgColor_overlay));
                mTvusa.setTextColor(getResources().getColor(R.color.red));
                mLl_register_usa.setVisibility(View.VISIBLE);
                mLl_register_ch.setVisibility(View.GONE);
            }
        });
        mIv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started for a result; the barcode comes back in onActivityResult
                // under REQUEST_CODE.
                Intent intent = ScannerActivity.createIntent(getActivity());
                intent.putExtra("TYPE", "1");
                toActivity(intent, REQUEST_CODE);
            }
        });
        verfyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerfyCodeHttp();
            }
        });
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilt on every tap, but only the first tap's list is used because the dialog
                // is created only once.
                ArrayList<String> list = new ArrayList<String>();
                list.add(context.getResources().getString(R.string.tv_ch));
                list.add(context.getResources().getString(R.string.tv_email));
                if (bottomMeanDialog == null) {
                    bottomMeanDialog = new BottomMeanDialog(getActivity(), list);
                    bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
                        @Override
                        public void clickItem(int position) {
                            Log.i("dev", "selectedPosition==" + position);
                            // Position 0 is the domestic choice; any other position selects the
                            // overseas section.
                            if (position == 0) {
                                mTvch.setTextColor(getResources().getColor(R.color.red));
                                mTvusa.setTextColor(getResources().getColor(R.color.bgColor_overlay));
                                mLl_register_usa.setVisibility(View.GONE);
                                mLl_register_ch.setVisibility(View.VISIBLE);
                            } else {
                                mTvch.setTextColor(getResources().getColor(R.color.bgColor_overlay));
                                mTvusa.setTextColor(getResources().getColor(R.color.red));
                                mLl_register_usa.setVisibility(View.VISIBLE);
                                mLl_register_ch.setVisibility(View.GONE);
                            }
                            // The dialog closes itself after a choice, so it must not be dismissed
                            // again by the caller.
                            bottomMeanDialog.dismiss();
                        }
                    });
                }
                bottomMeanDialog.show();
            }
        });
    }

    /**
     * http 请求 短信验证码
     */
    private void getVerfyCodeHttp() {
        // Posts the barcode field's text as "barcode" to the SMS endpoint. The progress dialog
        // shown first is dismissed in both the success and the failure callbacks.
        Map<String, String> map = new HashMap<String, String>();
        String phone = etCode.getText().toString();
        map.put("barcode", phone);
        Log.i("phone", phone);
        RequestParams params = new RequestParams(map);
        showProgressDialog(R.string.sending);

        clientUtils.post("http://203.0.113.14:9080/app/controller?j_action=sms", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissProgressDialog();
                JsonUtils.PrintJson(bytes);
                JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(bytes, JsonReturnBean.class);
                if (jsonReturnBean == null) {
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                    return;
                }
                // A reply that parses but whose code is not 1000 shows the server's own message
                // and skips the countdown and the cookie handling.
                if (jsonReturnBean.getCode() != 1000) {
                    MyToast.showErrorTost(getActivity(), jsonReturnBean.getMsg());
                    return;
                }
                // Without headers there is no cookie to read, so the success toast and the
                // countdown are skipped as well.
                if (headers == null) {
                    return;
                }
                HttpReturnUtils.showMsg(getActivity(), bytes, R.string.sendSms);
                // Countdown of 60000 ms with a 1000 ms tick on verfyBtn, so a new code can be
                // requested only after about 60 seconds.
                new TimecountUtils(60000, 1000, verfyBtn, getActivity()).start();//发送验证码后次按钮不可用
                for (int j = 0; j < headers.length; j++) {
                    // Only exact-case "Set-Cookie" header names match; every match is saved in
                    // header order.
                    if (headers[j].getName().equals("Set-Cookie")) {
                        LogUtils.i("cdheaders[i].getValue() received");
                        String cookie = headers[j].getValue();
                        int end = cookie.indexOf(";");
                        // Keeps the text before the first semicolon, so "SID=abc; Path=/" is
                        // stored as "SID=abc". A cookie with no semicolon is kept whole.
                        String sessionToken = end >= 0 ? cookie.substring(0, end) : cookie;
                        SharedPrefUtils.saveSessionID(getActivity(), sessionToken);
                        LogUtils.i("cdSharedPrefUtils.saveSessionID done");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissProgressDialog();
                // Shows the numeric status passed to onFailure as the error text.
                MyToast.showErrorTost(getActivity(), i + "");
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * 退出
     */
    private void logout() {
        context.finish();
    }

    /**
     * Only String events are handled, and anything unrecognised is ignored. Either domestic tab
     * event moves the domestic section to tab 1, and either overseas event moves the overseas
     * section to tab 1. The two checks are independent, so one event can affect at most one
     * section.
     */
    public void onEventMainThread(Object event) {
        if (event != null && event instanceof String) {
            String caseEvent = (String) event;
            if (caseEvent != null && caseEvent.equals("RegisterTab01Fragment")) {
                mFragmentContainerHelper.handlePageSelected(1);
                switchPages(1);
            } else if (caseEvent != null && caseEvent.equals("RegisterTab02Fragment")) {
                mFragmentContainerHelper.handlePageSelected(1);
                switchPages(1);
            }
            if (caseEvent != null && caseEvent.equals("RegisterUSATab01Fragment")) {
                mFragmentContainerHelper_USA.handlePageSelected(1);
                switchPages_usa(1);
            } else if (caseEvent != null && caseEvent.equals("RegisterUSATab02Fragment")) {
                mFragmentContainerHelper_USA.handlePageSelected(1);
                switchPages_usa(1);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the requests this activity started with the shared client, so a verification
        // request in progress is dropped when the screen loses focus.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    protected void onDestroy() {
        //could 反注册
        EventBus.getDefault().unregister(this);
        clientUtils.cancelAllRequests(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other non-OK result leaves the barcode field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                if (data != null) {
                    String barcode = data.getStringExtra("CARNUMBER");
                    // Appending "" turns a missing "CARNUMBER" extra into the text "null" rather
                    // than throwing.
                    etCode.setText(barcode + "");
                }
                break;
        }
    }

    /**
     * Lets the anonymous listeners and callbacks reach the activity as a Context, where this would
     * refer to the listener itself.
     */
    public Activity getActivity() {
        return this;
    }

}
