/*
 * Hosts six file-list pages for the recorder media browser and switches between them from a row of
 * tab titles. The pages come in a fixed order: two photo-list fragments, then four video-list
 * fragments. The same order is used for the title strings in CHANNELS, for mFragments and for the
 * indexCurrent branches. Choosing a title updates the selected indicator, records the tab in
 * indexCurrent, relabels the edit button from that page's edit mode and calls switchPages. The
 * edit button toggles edit mode only on the page at indexCurrent, so each page keeps its own edit
 * state across tab changes.
 */
package com.torlevik.cq;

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

import com.torlevik.cq.main.CqALLPhotoFragment;
import com.torlevik.cq.main.CqdownVideoFragment;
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

public class CqBrowseFileActivity extends BaseActivity {

    TextView tv_right_tab1;

    public static Intent createIntent(Context context) {
        return new Intent(context, CqBrowseFileActivity.class);
    }

    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private static final String TAB_TAG = "tab";
    int mType = 0;

    /**
     * Position of the visible page in mFragments, 0 to 5. It starts at 0 to match the first
     * switchPages call, and the edit button reads it to pick the page to toggle.
     */
    int indexCurrent = 0;
    /**
     * The six page instances are kept as typed fields so the edit listeners can call the edit-mode
     * methods, while mFragments holds the same objects for switchPages.
     */
    CqALLPhotoFragment mTab01 = null;
    CqALLPhotoFragment mTab02 = null;
    CqdownVideoFragment mTab03 = null;
    CqdownVideoFragment mTab04 = null;
    CqdownVideoFragment mTab05 = null;
    CqdownVideoFragment mTab06 = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_filebrowser);
        mType = getIntent().getIntExtra(ARGUMENT_TYPE, 0);
        // initView must run before initData, because it creates mFragments and looks up
        // tv_right_tab1, and initData fills the list and sets the listener on that view.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {//必须调用

        // The list is created empty here and filled in initData, in the same order as the tab
        // titles.
        mFragments = new ArrayList<>();
        tv_right_tab1 = findViewById(R.id.tv_right_tab1);

        tvBaseTitle.setText(R.string.bmediafiles);
        // The edit button is hidden by default in the layout or base class and is shown only on
        // this screen.
        tv_right_tab1.setVisibility(View.VISIBLE);
    }


    private String[] CHANNELS;
    private List<String> mDataList;
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private List<Fragment> mFragments;
    @Override
    public void initData() {//必须调用


        mTab01 = CqALLPhotoFragment.createInstance();
        mTab02 = CqALLPhotoFragment.createInstance(1);

        mTab03 = CqdownVideoFragment.createInstance(0);
        mTab04 = CqdownVideoFragment.createInstance(1);
        mTab05 = CqdownVideoFragment.createInstance(2);
        mTab06 = CqdownVideoFragment.createInstance(3);

        // Index i of these titles must name the page at mFragments index i. For example, title 2
        // is the normal front recording and maps to mTab03, which is built with argument 0.
        CHANNELS = new String[]{getResources().getString(R.string.pic_frontrecoder), getResources().getString(R.string.pic_backrecoder),
                getResources().getString(R.string.normal_frontrecoder), getResources().getString(R.string.normal_backrecoder),
        getResources().getString(R.string.urgent_frontrecoder), getResources().getString(R.string.urgent_backrecoder)};
        mDataList = Arrays.asList(CHANNELS);

        mFragments.add(mTab01);
        mFragments.add(mTab02);
        mFragments.add(mTab03);
        mFragments.add(mTab04);
        mFragments.add(mTab05);
        mFragments.add(mTab06);
        // Marks page 0 as selected without a smooth scroll, so the indicator starts on the same
        // tab that switchPages(0) shows below.
        mFragmentContainerHelper.handlePageSelected(0,false);
        initMagicIndicator();
        switchPages(0);


        // Toggles edit mode on whichever page indexCurrent names. The label shows the action that
        // comes next: cancel_1 while editing, edit_wifi_hot_name otherwise. For example, on tab 3
        // with mTab04 not editing, a tap enters edit mode and the label becomes cancel_1.
        tv_right_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (indexCurrent == 0){
                    if (!mTab01.isEditMode()){
                        mTab01.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab01.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }else if (indexCurrent == 1){
                    if (!mTab02.isEditMode()){
                        mTab02.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab02.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }else if (indexCurrent == 2){
                    if (!mTab03.isEditMode()){
                        mTab03.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab03.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }else if (indexCurrent == 3){
                    if (!mTab04.isEditMode()){
                        mTab04.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab04.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }else if (indexCurrent == 4){
                    if (!mTab05.isEditMode()){
                        mTab05.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab05.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }else if (indexCurrent == 5){
                    if (!mTab06.isEditMode()){
                        mTab06.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    }else {
                        mTab06.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                }
            }
        });

    }

    /**
     * 初始化MagicIndicator
     */
    private void initMagicIndicator() {

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off, each title keeps its own width and the row can scroll, rather than
        // the six titles being squeezed to fit the screen width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The badge view only wraps the plain title view here; no badge is ever set on it.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);


                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator, indexCurrent, the button label and the visible page are
                        // updated in that order. The label is set before switchPages so it
                        // reflects the newly chosen page's edit state, not the previous page's.
                        mFragmentContainerHelper.handlePageSelected(index);
                        indexCurrent = index;
                        // This only syncs the label to the target page's existing edit state;
                        // switching tabs never starts or cancels edit mode.
                        if (indexCurrent == 0){
                            if (!mTab01.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }else if (indexCurrent == 1){
                            if (!mTab02.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }else if (indexCurrent == 2){
                            if (!mTab03.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }else if (indexCurrent == 3){
                            if (!mTab04.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }else if (indexCurrent == 4){
                            if (!mTab05.isEditMode()){
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            }else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }else if (indexCurrent == 5){
                            if (!mTab06.isEditMode()){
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

                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.RED);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // A blank ColorDrawable is set as the divider between titles. Only its 21 dp intrinsic
        // width matters, so it acts as fixed spacing between tabs.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 21);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Attaching the helper makes later handlePageSelected calls move the indicator line and
        // title colours.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Shows the page at index in fragment_container. Other pages are hidden, not removed, so their
     * lists and edit state survive tab changes. The index must be 0 to 5, or mFragments.get
     * throws.
     */
    private void switchPages(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            // After the activity is recreated, the manager can still hold fragments under the tags
            // tab0 to tab5 that are not the new instances in mFragments. Removing them stops stale
            // pages from staying in the container under the new ones.
            Fragment old = fm.findFragmentByTag(TAB_TAG + i);
            if (old != null && old != mFragments.get(i)) {
                ft.remove(old);
            }
        }
        // Hiding every added page except the target leaves at most one visible page.
        for (int i = 0; i < size; i++) {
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
            // Each page is added lazily on its first selection, under the tag tab plus its index,
            // which the removal loop above checks.
            ft.add(R.id.fragment_container, fragment, TAB_TAG + index);
        }
        // This commit does not throw if it runs after the activity's state is saved, but in that
        // case the change may not be restored later.
        ft.commitAllowingStateLoss();
    }
    @Override
    public void initEvent() {//必须调用

    }


    @Override
    public Activity getActivity() {
        return this;
    }


}
