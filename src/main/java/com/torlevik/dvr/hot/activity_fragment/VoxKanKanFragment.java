/*
 * Hosts a three-tab screen: a MagicIndicator title bar built from a fixed list of channel names,
 * where tapping a title moves the indicator through FragmentContainerHelper and swaps the visible
 * child fragment inside fragment_container. Child fragments sit in mFragments at the same index as
 * their title in mDataList, and switchPages keeps one of them shown by hiding the rest and adding
 * the target the first time it is chosen. The fragment registers with EventBus when its view is
 * created and unregisters in onDestroy. String events in between toggle a no-network banner, and
 * tapping that banner opens the system network settings.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.NetUtils;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class VoxKanKanFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "VoxKanKanFragment";

    public static VoxKanKanFragment createInstance() {
        return new VoxKanKanFragment();
    }
    private RelativeLayout no_network_rl;
    private AsyncHttpClientUtils clientUtils;
    /**
     * Tab titles. Their count drives getCount, and a title's index is used directly as an index
     * into mFragments, so both lists must stay the same length.
     */
    private static final String[] CHANNELS = new String[]{"广场", "热门", "沃秀"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Fragment> mFragments;
    /**
     * Created with the field, so it already exists when initView calls handlePageSelected before
     * any indicator is attached.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.vox_kankan_fragment);
        clientUtils = AsyncHttpClientUtils.getInstance();
        EventBus.getDefault().register(this);
        // Order matters: initView needs the layout set above, and initEvent needs no_network_rl,
        // which initView looks up.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        // List position is the tab index used by switchPages, so fragments are added in title
        // order.
        mFragments = new ArrayList<>();
        ShareFragment mVoxShareFragment=ShareFragment.createInstance(ShareFragment.RANGE_ALL);
        ShareFragment mVoxShareFragment2=ShareFragment.createInstance(ShareFragment.RANGE_ALL);
        ShareFragment mVoxShareFragment3=ShareFragment.createInstance(ShareFragment.RANGE_ALL);
        mFragments.add(mVoxShareFragment);
        mFragments.add(mVoxShareFragment2);
        mFragments.add(mVoxShareFragment3);
        // Selects tab 0 without smooth scrolling, so the helper's starting index matches the page
        // that switchPages(0) shows below.
        mFragmentContainerHelper.handlePageSelected(0, false);
        initMagicIndicator();
        switchPages(0);
    }

    @Override
    public void initData() {

    }
    private void logout(){
        context.finish();
    }
    @Override
    public void initEvent() {
        no_network_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.startToSettings(getActivity());
            }
        });
    }
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (! isPositive) {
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
        // Cancels pending requests keyed to the host activity every time this fragment pauses.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSettingHead:
                showShortToast("onClick  ivSettingHead");
                break;
            default:
                break;
        }
    }

    /**
     * Banner is visible when disconnected and gone when connected. The null guard skips the call
     * if the banner has not been looked up yet.
     */
    public void setNetState(boolean isConnectNet) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(isConnectNet ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only String events are acted on; other types and unmatched strings are ignored. The last
     * check is a separate if, not part of the else chain, but a given string can match at most one
     * of the three comparisons.
     */
    public void onEventMainThread(Object event) {
        if (event != null && event instanceof String) {
            String action = (String) event;
            if (action != null && action.equals("KEY_EVENT_ACTION_HAS_NET")) {//更改网络状态
                LogUtils.i("网络状态：KEY_EVENT_ACTION_HAS_NET");
                setNetState(true);
            } else if (action != null && action.equals("KEY_EVENT_ACTION_NO_NET")) {//更改网络状态
                LogUtils.i("网络状态：KEY_EVENT_ACTION_NO_NET");
                setNetState(false);
            }
            if (action != null && action.equals("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE")) {//更改网络状态
                LogUtils.i("网络状态：KEY_EVENT_ACTION_NO_NET");
                setNetState(false);
            }
        }
    }

    /**
     * Builds one title per mDataList entry, gray when normal and white when selected, each wrapped
     * in a BadgePagerTitleView, with a white line indicator under the selected title.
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
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each click selects its own tab. The
                        // helper drives the indicator animation, and switchPages swaps the
                        // content.
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // must after setNavigator, because the divider is provided by navigator
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so this divider only adds 41dp of
        // empty space between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 41);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Attaching lets later handlePageSelected calls move this indicator.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }
    /**
     * Does the whole swap in one transaction. For example, on a first switch from 0 to 2, fragment
     * 0 is hidden, fragment 1 is skipped because it was never added, and fragment 2 is added to
     * the container. Later switches back to 2 only show it.
     */
    private void switchPages(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int position = 0, size = mFragments.size(); position < size; position++) {
            if (position == index) {
                continue;
            }
            Fragment fragment = mFragments.get(position);
            if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        Fragment targerFragment = mFragments.get(index);
        if (targerFragment.isAdded()) {
            ft.show(targerFragment);
        } else {
            ft.add(R.id.fragment_container, targerFragment);
        }
        // Allows the commit after the state is saved without throwing, but the change can then be
        // lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }

}
