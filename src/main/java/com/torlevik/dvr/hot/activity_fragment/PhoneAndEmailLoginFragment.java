/*
 * Hosts a login screen that keeps one child login form in fragment_container. It starts with the
 * phone form, and a bottom menu swaps it for the phone or the e-mail form. A second button sends a
 * WeChat authorization request through the application-wide API object. The fragment registers
 * with EventBus in onCreateView and unregisters in onDestroy, and events arrive in
 * onEventMainThread in between.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.BottomMeanLoginDialog;
import com.dravirel.library.eventbus.EventBus;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class PhoneAndEmailLoginFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    /**
     * Log tag for this class's own log lines.
     */
    private final static String TAG = "MirrorAndRecordFragment";
    TextView tv_change;
    LinearLayout weixin;
    // life cycle ----------------------------------------------------------------------------------
    public static PhoneAndEmailLoginFragment createInstance() {
        return new PhoneAndEmailLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentView(R.layout.phone_and_emailloginfragment);
        Log.i(TAG, "onCreateView !!");
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Views must be found before initEvent attaches listeners to them.
        initView();
        initData();
        initEvent();
        return view;
    }

    // view ----------------------------------------------------------------------------------
    @Override
    public void initView() {
        tv_change = (TextView)findViewById(R.id.tv_change);
        weixin = (LinearLayout)findViewById(R.id.weixin);
    }


    /**
     * Adds without checking whether the container is already filled; initData does that check.
     */
    private void addFragment(Fragment fragment){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    // data ----------------------------------------------------------------------------------
    @Override
    public void initData() {
        // After recreation the child manager restores the form it held, so adding again would
        // stack a second form in the same container.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        addFragment(UsePhoneLoginFragment.createInstance());

    }

    /**
     * Finishes the host activity; it runs only from onDialogButtonClick on a positive answer with
     * request code 0.
     */
    private void logout(){
        context.finish();
    }

    // event ----------------------------------------------------------------------------------
    @Override
    public void initEvent() {
        // WeChat login request
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a SendAuth request with a user-info scope and a state string; the
                // response is not handled in this method.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                // HotApplication must have set iwxapi before the first tap.
                HotApplication.getInstance().iwxapi.sendReq(req);
            }
        });
        // lets the user choose between phone and e-mail login
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List order sets the menu positions: 0 for phone and 1 for e-mail, as the
                // clickItem branches expect.
                ArrayList<String> strings = new ArrayList<String>();
                strings.add(context.getResources().getString(R.string.phone_login));
                strings.add(context.getResources().getString(R.string.email_login));
                // The dialog and its callback are built on the first tap only and then reused, so
                // the item texts come from that first build.
                if (bottomMeanDialog==null) {
                    bottomMeanDialog = new BottomMeanLoginDialog(getActivity(), strings);
                    bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
                        @Override
                        public void clickItem(int selectedPosition) {
                            Log.i("tester", "selectedPosition==" + selectedPosition);
                            // For any other position, neither form is swapped in, but the dialog
                            // is still dismissed.
                            if (selectedPosition==0) {
                                replaceToUsePhoneLoginFragment();
                            } else if(selectedPosition==1) {
                                replaceToUseEmailLoginFragment();
                            }
                            bottomMeanDialog.dismiss();
                        }
                    });
                }
                bottomMeanDialog.show();
            }
        });
    }
    /**
     * Stays null until the first tap on tv_change.
     */
    BottomMeanLoginDialog bottomMeanDialog;
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Negative answers are ignored, and of the positive ones only request code 0 leads to
        // logout.
        if (isPositive==false) {
            return;
        }
        if (requestCode==0) {
            logout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "add new SelectDeviceRecordFragment !!");
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Object object) {
        SharedPrefUtils.getToken(getActivity());
        // Only String events are logged; other event objects get no further handling here.
        if (object instanceof String) {
            Log.i(TAG, "UpdateUtils--ok=" + (String) object);
        }
    }

    /**
     * replace drops the current form and inserts a new instance, so text typed into the old form
     * is lost, even when the same form is picked again.
     */
    private void replaceToUsePhoneLoginFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, UsePhoneLoginFragment.createInstance());
        transaction.commitAllowingStateLoss();
    }

    private void replaceToUseEmailLoginFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, UseEmailLoginFragment.createInstance());
        transaction.commitAllowingStateLoss();
    }
}
