/*
 * Lets the user pick a device type from a two-page pager with a circle indicator, where page 0 is
 * the mirror page and page 1 is the record page. The connect button's label follows the current
 * page. The click handler reads that label to decide which activity to start. onCreateView must
 * run initView before initData and initMagicIndicator, because both use the views and the page
 * list. It registers with the event bus there and unregisters in onDestroy. The string events
 * replaceToRecordFragment and replaceToMirrorFragment finish the host activity.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ConnectWifiActivity;
import com.torlevik.dvr.hot.act.MirrorConnectModeActivity;
import com.torlevik.dvr.hot.act.MirrorHelpActivity;
import com.torlevik.dvr.hot.act.RecordHelpActivity;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.widget.NoScrollViewPager;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class SelectDeviceTypFragment extends BaseFragment
        implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener  , ViewPager.OnPageChangeListener  {
    private static final String TAG = "SelectDeviceRecordFragment";

    public static SelectDeviceTypFragment createInstance() {
        return new SelectDeviceTypFragment();
    }

    private NoScrollViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Page order matters: every label switch in this class treats index 0 as mirror and any other
     * index as record.
     */
    private List<Fragment> mFragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.select_device_record_fragment);
        // Paired with the unregister in onDestroy, so events arrive from view creation until the
        // fragment is destroyed, not only while it is visible.
        EventBus.getDefault().register(this);

        // initView fills btn_connect and mViewPager, which the adapter and indicator use. initData
        // fills mFragments, whose size sets the indicator's circle count, so these calls cannot be
        // reordered.
        initView();
        initData();
        initEvent();
        initMagicIndicator();

        return view;
    }

    Button btn_connect;

    LinearLayout ll_record_type;
    LinearLayout ll_mirror_type;
    TextView tv_mirror_help;
    TextView tv_record_help;
    ImageButton recoder_option;

    @Override
    public void initView(){
        mViewPager = (NoScrollViewPager)findViewById(R.id.view_pager);
        btn_connect =(Button)findViewById(R.id.btn_connect);
        recoder_option = (ImageButton)findViewById(R.id.recoder_option);

        ll_record_type = (LinearLayout)findViewById(R.id.ll_record_type);
        ll_mirror_type = (LinearLayout)findViewById(R.id.ll_mirror_type);
        tv_mirror_help = (TextView)findViewById(R.id.tv_mirror_help);
        tv_record_help = (TextView)findViewById(R.id.tv_record_help);
    }

    @Override
    public void initData(){
        mFragments = new ArrayList<>();
        ConnectMirrorFragment connectMirrorFragment = ConnectMirrorFragment.createInstance();
        ConnectXh007RecordFragment connectXh007RecordFragment = ConnectXh007RecordFragment.createInstance();
        mFragments.add(connectMirrorFragment);
        mFragments.add(connectXh007RecordFragment);

        // Child fragment manager, so the two pages belong to this fragment rather than to the host
        // activity.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The label is set as a side effect of the pager creating a page.
                // FragmentPagerAdapter calls getItem only when it has no stored fragment for that
                // position, so this alone does not track later page changes.
                if(position == 0){
                    btn_connect.setText(getString(R.string.connect_mirror));
                }else{
                    btn_connect.setText(getString(R.string.connect_record));
                }
                return mFragments.get(position);
            }
        };
        mViewPager.setNoScroll(false);
        mViewPager.setAdapter(mAdapter);
        // onPageScrolled below is what keeps the button label in step while the user swipes.
        mViewPager.addOnPageChangeListener(this);

    }

    /**
     * Reached only from a positive dialog answer with request code 0, and closes the host
     * activity.
     */
    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent(){
        btn_connect.setOnClickListener(this);
        recoder_option.setOnClickListener(this);
        ll_record_type.setOnClickListener(this);
        ll_mirror_type.setOnClickListener(this);
        tv_mirror_help.setOnClickListener(this);
        tv_record_help.setOnClickListener(this);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative or cancel answer does nothing.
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base class tears down, so no event can reach the fragment after
        // this point.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Builds one red circle per page. Clicking a circle sets the label and then moves the pager.
     * ViewPagerHelper.bind forwards the pager's scroll events so the highlighted circle follows
     * swipes.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CircleNavigator circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setFollowTouch(false);
        circleNavigator.setCircleCount(mFragments.size());
        circleNavigator.setCircleColor(Color.RED);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                if(index == 0){
                    btn_connect.setText(getString(R.string.connect_mirror));
                }else{
                    btn_connect.setText(getString(R.string.connect_record));
                }
                mViewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(circleNavigator);

        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_connect:
                LogUtils.i("bt_connect----->btn_connect"+btn_connect.getText());
                // The choice rests on the label text. For example, on page 1 the label is
                // connect_record, so ConnectWifiActivity starts with argument 1. Any other label,
                // including the mirror one, goes to MirrorConnectModeActivity.
                if(btn_connect.getText().equals(getString(R.string.connect_record))){
                    getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity(),1));
                }else{
                    ActivityUtils.jumpActivity(getActivity(),MirrorConnectModeActivity.createIntent(getActivity()),false);
                }
                break;
            // The type rows start their activity directly, whichever page is showing.
            case R.id.ll_mirror_type:
                ActivityUtils.jumpActivity(getActivity(),MirrorConnectModeActivity.createIntent(getActivity()),false);
                break;
            case R.id.ll_record_type:
                getActivity().startActivity((ConnectWifiActivity.createIntent(getActivity(),1)));
                break;
            case R.id.tv_mirror_help:
                toActivity(MirrorHelpActivity.createIntent(getActivity()));
                break;
            case R.id.tv_record_help:
                toActivity(RecordHelpActivity.createIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers events to this method on the main thread. The Object parameter means it
     * receives every posted event, and anything that is not a String is ignored.
     */
    public  void  onEventMainThread(Object eventObj){
        if(eventObj == null || !(eventObj instanceof String)){
            return;
        }
        String event = (String)eventObj;
        Log.i("SelectDevice","onEventMainThread"+event);
        // Both replace events end up finishing the host activity instead of swapping fragments
        // here.
        if(event!=null && event.equals("replaceToRecordFragment")){
            getActivity().finish();
        }else if(event !=null && event.equals("replaceToMirrorFragment")){
            getActivity().finish();
        }else if(event != null && event.equals("replaceToSelectDeviceRecordFragment")){
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost page in view. Dragging from page 0 toward page 1 keeps
            // position 0, so the mirror label stays until the pager settles on 1. Dragging back
            // from 1 reports 0 at once, so the label flips to mirror as soon as the drag starts.
            if(position == 0){
                btn_connect.setText(getString(R.string.connect_mirror));
            }else{
                btn_connect.setText(getString(R.string.connect_record));
            }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
