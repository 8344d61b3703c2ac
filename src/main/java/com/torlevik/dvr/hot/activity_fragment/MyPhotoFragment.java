/*
 * Shows a tabbed media screen with three child fragments: photos, recordings and a third list. The
 * tab titles and the pages share one index order, so position i in mDataList names the page at
 * position i in mFragments. Tapping a title stores that position in indexCurrent, moves the
 * indicator through mFragmentContainerHelper, sets the right-hand label from that tab's edit state
 * and calls switchPages to show its page. Tapping the right-hand label turns edit mode on or off
 * for the tab at indexCurrent. initView must run before initEvent, because the listener uses the
 * views and tabs that initView creates.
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

import zuo.biao.library.base.BaseFragment;

public class MyPhotoFragment extends BaseFragment {
    // models ----------------------------------------------------------------------------------
    ALLPhotoFragment mTab01;
    ALLVideoFragment mTab02;
    DmsExcelFragment mTab03;
    /**
     * Moves the line under the titles; the title click listener calls handlePageSelected on it,
     * and attachMagicIndicator links it to the indicator view.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Titles in display order; they must stay in the same order as mFragments, since one index
     * picks both the title and the page.
     */
    private List<String> mDataList;
    /**
     * Backs mDataList through Arrays.asList, which gives a fixed-size list, so titles cannot be
     * added or removed later.
     */
    private String[] CHANNELS;
    private List<Fragment> mFragments;
    /**
     * Position of the last tapped title; it starts at 0 to match the page that initView shows
     * first, and the label listener reads it to choose which tab's edit mode to toggle.
     */
    int indexCurrent = 0;

    // life cycle ----------------------------------------------------------------------------------
    public static MyPhotoFragment createInstance() {
        return new MyPhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentView(R.layout.my_photo_fragment);

        // initView must come first: the listener attached in initEvent uses tv_right_tab1 and the
        // tab fields that initView assigns.
        initView();
        initData();
        initEvent();

        return view;
    }

    // view ----------------------------------------------------------------------------------
    @Override
    public void initView() {
        tv_right_tab1 = (TextView)findViewById(R.id.tv_right_tab1);
        mTab01 = ALLPhotoFragment.createInstance(2);
        mTab02 = ALLVideoFragment.createInstance(3);
        mTab03 = DmsExcelFragment.createInstance(4);
        CHANNELS = new String[]{getResources().getString(R.string.pic_recoder), getResources().getString(R.string.recoder_file), getResources().getString(R.string.other_dsm_file)};
        // The adapter's getCount and getTitleView read this list, so it must be filled before
        // initMagicIndicator runs.
        mDataList = Arrays.asList(CHANNELS);
        mFragments = new ArrayList<Fragment>();
        mFragments.add(mTab01);
        mFragments.add(mTab02);
        mFragments.add(mTab03);
        // Marks position 0 as selected without smooth scrolling, to match the first page shown
        // below.
        mFragmentContainerHelper.handlePageSelected(0, false);
        initMagicIndicator();
        // No child has been added yet, so this adds mTab01 to fragment_container instead of
        // showing it.
        switchPages(0);

    }
    /**
     * Assigned in initView and used by both click listeners to show either the edit or the cancel
     * text.
     */
    TextView tv_right_tab1;


    private void logout(){
        context.finish();
    }

    // data ----------------------------------------------------------------------------------
    @Override
    public void initData() {
    }




    // event ----------------------------------------------------------------------------------
    @Override
    public void initEvent() {
        // toggles edit mode of the currently shown tab
        tv_right_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch toggles the chosen tab's mode and updates the label: cancel text
                // while the tab is in edit mode, edit text otherwise; a value outside 0 to 2 does
                // nothing.
                if (indexCurrent==0) {
                    if (mTab01.isEditMode()==false) {
                        mTab01.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    } else {
                        mTab01.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                } else if (indexCurrent==1) {
                    if(mTab02.isEditMode()==false) {
                        mTab02.setEditMode();
                        tv_right_tab1.setText(R.string.cancel_1);
                    } else {
                        mTab02.cancleEditMode();
                        tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                    }
                } else if (indexCurrent==2) {
                    if(mTab03.isEditMode()==false) {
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
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the three titles across the full width instead of making them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
                // Its text fades between gray and white as the selection moves, and the badge
                // wrapper returned below holds it.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label is only read here, not toggled, so each tab keeps its own edit
                        // state across switches; for example, with tab 0 editing and tab 1 not,
                        // tapping tab 1 shows the edit text and tapping tab 0 again brings back
                        // the cancel text.
                        mFragmentContainerHelper.handlePageSelected(index);
                        indexCurrent = index;
                        if (indexCurrent==0) {
                            if (mTab01.isEditMode()==false) {
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            } else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        } else if (indexCurrent==1) {
                            if (mTab02.isEditMode()==false) {
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            } else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        } else if (indexCurrent==2) {
                            if (mTab03.isEditMode()==false) {
                                tv_right_tab1.setText(R.string.edit_wifi_hot_name);
                            } else {
                                tv_right_tab1.setText(R.string.cancel_1);
                            }
                        }
                        // Runs after the label update, so the label already matches the page that
                        // becomes visible.
                        switchPages(index);
                    }
                });
                badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgeTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles; the overridden width gives a 21 dp gap, and a default
        // ColorDrawable paints it with no visible color.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 21);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this link, the handlePageSelected calls in the title listener would not move the
        // indicator line.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

  /**
   * Children are added only on their first visit and then hidden or shown, never removed, so each
   * tab's state, such as its edit mode, survives switching.
   */
  private void switchPages(int index) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // j caches the list size; all children except the target are hidden.
        for (int i = 0, j = mFragments.size(); i < j; i++) {
            if (i == index) {
                continue;
            }
            Fragment fragment = mFragments.get(i);
            // A tab that has never been visited is not added yet, so there is nothing to hide.
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // index must lie between 0 and size minus 1, or get throws IndexOutOfBoundsException.
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        // Commits even after the host has saved its state, which avoids IllegalStateException, but
        // the change may then not be restored.
        transaction.commitAllowingStateLoss();
    }

    // event ----------------------------------------------------------------------------------

    public void onEventMainThread(Object object){

    }

}
