/*
 * Shows the recorder's media files as tabs, with a MagicIndicator title strip above a fragment
 * container. The ARGUMENT_TYPE extra picks the tab set: 0 gives a photo tab and two video tabs,
 * while 1 and 2 give one photo and one video tab built with different arguments. initData builds
 * the fragments and titles, then calls initMagicIndicator and switchPages(0). Title taps and the
 * right-hand button share indexCurrent, which maps to mTab01–mTab03, so the button always toggles
 * edit mode on the visible tab.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.ALLPhotoFragment;
import com.torlevik.dvr.hot.activity_fragment.ALLVideoFragment;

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

public class BrowseFileActivity extends BaseActivity {
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    /**
     * Tab titles; mDataList wraps this array, and index i in both matches index i in mFragments.
     */
    private String[] CHANNELS;
    private List<String> mDataList;
    private List<Fragment> mFragments;
    /**
     * Keeps the indicator's selection state in step with title taps; attached to the view in
     * initMagicIndicator.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    TextView tv_right_tab1;
    /**
     * Tab set chosen from the intent extra; values other than 0, 1 or 2 leave mFragments empty and
     * build no tabs.
     */
    int mType=0;
    /**
     * Index of the visible tab, written only by title clicks and read by the edit button to pick
     * its fragment.
     */
    int indexCurrent=0;
    public  static Intent createIntent(Context context){
        return new Intent(context,BrowseFileActivity.class);
    }
    ALLPhotoFragment mTab01=null;
    ALLVideoFragment mTab02=null;
    ALLVideoFragment mTab03=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_filebrowser);
        // Defaults to 0, the three-tab layout, when the extra is absent.
        mType=getIntent().getIntExtra(ARGUMENT_TYPE,0);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // Must exist before initData, which appends the tab fragments to it.
        mFragments = new ArrayList<Fragment>();
        tv_right_tab1 = findViewById(R.id.tv_right_tab1);
        tvBaseTitle.setText(R.string.bmediafiles);
        tv_right_tab1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Each branch must fill mFragments and mDataList before initMagicIndicator, whose adapter
        // reads mDataList.size() for the tab count.
        if(mType==0){
            mTab01 =  ALLPhotoFragment.createInstance();

            mTab02 = ALLVideoFragment.createInstance();
            mTab03 =ALLVideoFragment.createInstance(1);
            CHANNELS =  new String[]{getResources().getString(R.string.pic_recoder),
                    getResources().getString(R.string.normal_recoder),
                    getResources().getString(R.string.urgent_recoder)};
            mDataList = Arrays.asList(CHANNELS);
            mFragments.add(mTab01);
            mFragments.add(mTab02);
            mFragments.add(mTab03);
            // Marks page 0 as selected without animation, matching the switchPages(0) call below.
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            switchPages(0);
        }else if(mType==1){
            mTab01 =ALLPhotoFragment.createInstance(1);
            mTab02 = ALLVideoFragment.createInstance(2);
            CHANNELS =  new String[]{getResources().getString(R.string.pic_recoder),
                    getResources().getString(R.string.recoder_file)};
            mDataList = Arrays.asList(CHANNELS);
            mFragments.add(mTab01);
            mFragments.add(mTab02);
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            switchPages(0);
        }else if(mType==2){
            mTab01 = ALLPhotoFragment.createInstance(2);
            mTab02 =ALLVideoFragment.createInstance(3);
            CHANNELS =  new String[]{getResources().getString(R.string.pic_recoder),
                    getResources().getString(R.string.recoder_file)};
            mDataList = Arrays.asList(CHANNELS);
            mFragments.add(mTab01);
            mFragments.add(mTab02);
            mFragmentContainerHelper.handlePageSelected(0, false);
            initMagicIndicator();
            switchPages(0);
        }
        // Toggles edit mode on the fragment for indexCurrent and flips the label, for example tab
        // 1 not in edit mode becomes editing and shows cancel_1.
        tv_right_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indexCurrent==0){
                    if(!mTab01.isEditMode()){
                        mTab01.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab01.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }else if(indexCurrent==1){
                    if(!mTab02.isEditMode()){
                        mTab02.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab02.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }else if(indexCurrent==2){
                    if(!mTab03.isEditMode()){
                        mTab03.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab03.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }
            }
        });
    }


    /**
     * Builds a strip with one title per mDataList entry and a red line indicator, then hands it to
     * mFragmentContainerHelper so later handlePageSelected calls move the indicator.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator =  findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the few titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The badge view wraps the title view, giving each tab a slot for a badge.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);


                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                // Captures the final index, so each title switches to its own tab.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragmentContainerHelper.handlePageSelected(index);
                        // Before switching, the button label is synced to the new tab's edit
                        // state, because each fragment keeps its own edit mode across tab changes.
                        indexCurrent=index;
                        if(indexCurrent==0){
                            if(!mTab01.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }else if(indexCurrent==1){
                            if(!mTab02.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }else if(indexCurrent==2){
                            if(!mTab03.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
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
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A default ColorDrawable has a transparent color, so this divider only adds a 21dp gap
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 21);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }
    /**
     * Shows the fragment at index and hides the rest within one transaction, so each tab keeps its
     * state instead of being rebuilt.
     */
    private void switchPages(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0, j = mFragments.size(); i < j; i++) {
            // A fragment found under this tag that is not the current instance, such as one the
            // manager restored on its own, is removed so two copies never share a tag.
            Fragment old = fm.findFragmentByTag("tab" + i);
            if (old != null && old != mFragments.get(i)) {
                ft.remove(old);
            }
            // For example, with three tabs and index 1, tabs 0 and 2 are hidden if they were
            // already added.
            if(i != index){
                Fragment pagerFragment = mFragments.get(i);
                if (pagerFragment.isAdded()) {
                    ft.hide(pagerFragment);
                }
            }
          
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // Added with tag "tab" + index, the tag the cleanup loop above searches for.
            ft.add(R.id.fragment_container, fragment, "tab" + index);
        }
        // Commits even after the activity's state has been saved, when a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initEvent() {

    }
}
