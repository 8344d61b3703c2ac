/*
 * Hosts a tabbed file browser: a MagicIndicator title bar above a container whose tab fragments
 * are switched by hiding and showing them. The ARGUMENT_TYPE extra picks the tab set in initData:
 * three tabs (one LelianALLPhotoFragment and two LelianALLVideoFragment) for type 0, and two tabs
 * for types 1 and 2. Each fragment gets its own type through createInstance. indexCurrent, changed
 * by title clicks, tells the right-hand button which tab's edit mode to toggle and which label to
 * show. initView must run before initData, which fills mFragments and wires tv_right_tab1.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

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

import zuo.biao.library.base.BaseActivity;

public class LelianBrowseFileActivity extends BaseActivity {
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";

    /**
     * Keeps the indicator's selected position in step with page changes made in code. It is told
     * about page 0 before the indicator exists and attached to it at the end of
     * initMagicIndicator.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private String[] CHANNELS;
    private List<String> mDataList;
    /**
     * Tab fragments in title order. A title's index in mDataList is the index handed to
     * switchPages.
     */
    private List<Fragment> mFragments;

    TextView tv_right_tab1;
    int mType = 0;
    /**
     * Starts at 0 to match switchPages(0) in initData, and is changed only by title clicks.
     */
    int indexCurrent = 0;//保存当前的标签
    /**
     * mTab03 is created only for type 0. For types 1 and 2 it stays null and there is no third
     * title.
     */
    LelianALLPhotoFragment mTab01 = null;
    LelianALLVideoFragment mTab02 = null;
    LelianALLVideoFragment mTab03 = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, LelianBrowseFileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_filebrowser);
        mType = getIntent().getIntExtra(ARGUMENT_TYPE, 0);
        if (savedInstanceState != null) {
            // Tab fragments are created anew below, so drop the ones the manager restored.
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> restored = fm.getFragments();
            if (restored != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                for (Fragment f : restored) {
                    // Only fragments that sat in fragment_container are removed; any restored
                    // elsewhere stay.
                    if (f != null && f.getId() == R.id.fragment_container) {
                        transaction.remove(f);
                    }
                }
                // This removal is queued ahead of the transaction from switchPages(0), so stale
                // copies are gone before the new first tab is added. commitAllowingStateLoss
                // avoids a throw if state was already saved.
                transaction.commitAllowingStateLoss();
            }
        }
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        mFragments = new ArrayList<>();
        tv_right_tab1 = (TextView) findViewById(R.id.tv_right_tab1);
        tvBaseTitle.setText(R.string.bmediafiles);
        tv_right_tab1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Types 1 and 2 differ only in the types passed to their fragments. Any other type leaves
        // mFragments empty and mDataList unset, so no indicator or page is set up.
        if (mType == 0) {
            mTab01 = LelianALLPhotoFragment.createInstance();
            mTab02 = LelianALLVideoFragment.createInstance();
            mTab03 = LelianALLVideoFragment.createInstance(1);
            String[] mChannels = new String[]{getResources().getString(R.string.pic_recoder),
                    getResources().getString(R.string.normal_recoder),
                    getResources().getString(R.string.urgent_recoder)};
            CHANNELS = mChannels;
            mDataList = Arrays.asList(mChannels);
            mFragments.add(mTab01);
            mFragments.add(mTab02);
            mFragments.add(mTab03);
            // Marks page 0 selected without animation before the indicator exists, matching
            // switchPages(0) below.
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            switchPages(0);
        } else if (mType == 1) {
            mTab01 = LelianALLPhotoFragment.createInstance(1);
            mTab02 = LelianALLVideoFragment.createInstance(2);
            String[] mChannels = new String[]{getResources().getString(R.string.pic_recoder),
                    getResources().getString(R.string.recoder_file)};
            CHANNELS = mChannels;
            mDataList = Arrays.asList(mChannels);
            mFragments.add(mTab01);
            mFragments.add(mTab02);
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            switchPages(0);
        } else if (mType == 2) {
            mTab01 = LelianALLPhotoFragment.createInstance(2);
            mTab02 = LelianALLVideoFragment.createInstance(3);
            String[] mChannels = new String[]{getResources().getString(R.string.pic_recoder),
                    getResources().getString(R.string.recoder_file)};
            CHANNELS = mChannels;
            mDataList = Arrays.asList(mChannels);
            mFragments.add(mTab01);
            mFragments.add(mTab02);
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            switchPages(0);
        }

        // Toggles edit mode on the tab at indexCurrent and swaps the label between cancel and
        // edit, so the label shows the action the next tap will take.
        tv_right_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexCurrent == 0) {
                    if (!mTab01.isEditMode()) {
                        mTab01.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    } else {
                        mTab01.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                } else if (indexCurrent == 1) {
                    if (!mTab02.isEditMode()) {
                        mTab02.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    } else {
                        mTab02.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                } else if (indexCurrent == 2) {
                    if (!mTab03.isEditMode()) {
                        mTab03.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    } else {
                        mTab03.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }
            }
        });
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // In adjust mode the titles share the bar width instead of scrolling.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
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
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The helper moves the indicator first. indexCurrent is then set so the
                        // edit button refers to the tab about to be shown, and the label is set
                        // from that tab's current mode before the page switches.
                        mFragmentContainerHelper.handlePageSelected(index);
                        indexCurrent = index;
                        switch (indexCurrent) {
                            case 0:
                                if (!mTab01.isEditMode()) {
                                    tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                                } else {
                                    tv_right_tab1.setText(R.string.cancel_1);
                                }
                                break;
                            case 1:
                                if (!mTab02.isEditMode()) {
                                    tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                                } else {
                                    tv_right_tab1.setText(R.string.cancel_1);
                                }
                                break;
                            case 2:
                                if (!mTab03.isEditMode()) {
                                    tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                                } else {
                                    tv_right_tab1.setText(R.string.cancel_1);
                                }
                                break;
                        }
                        switchPages(index);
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
        // A ColorDrawable with no colour set draws nothing, so this divider is a transparent 21 dp
        // gap between titles; only its intrinsic width matters.
        titleContainer.setDividerDrawable(new ColorDrawable(){
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 21);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Attaching hands the helper's earlier page 0 selection to the indicator, so the red line
        // starts under the first title.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Fragments, once added, are only hidden, never removed, so each tab keeps its views and
     * state, such as edit mode, between switches. For example, with three tabs and index 1, tabs 0
     * and 2 are hidden if added, and tab 1 is shown, or added to fragment_container on its first
     * visit.
     */
    private void switchPages(int index) {
        // switch pages
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int pageCount = mFragments.size();
        for (int i = 0; i < pageCount; i++) {
            if (i == index) {
                continue;
            }
            Fragment fragment = mFragments.get(i);
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        // Allowing state loss lets a switch made after state was saved go through instead of
        // throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initEvent() {

    }
}
