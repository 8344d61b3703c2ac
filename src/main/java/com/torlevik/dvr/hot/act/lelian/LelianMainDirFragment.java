/*
 * Shows the recorder's files in three tabs, pictures, normal and urgent recordings, with a tab
 * strip on top and a draggable image that opens LelianBrowseFileActivity. initView builds the tab
 * titles and the indicator, creates or restores one LelianRecoderFileFragment per tab and shows
 * tab 0. A title click moves the indicator through FragmentContainerHelper and calls switchPages,
 * which hides the other tabs and shows or adds the chosen one. Index order is shared by CHANNELS,
 * mDataList and mFragments, so tab i's title and fragment must sit at the same index.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.widget.DragFrameLayout;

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

public class LelianMainDirFragment extends LatteDelegate {

    /**
     * Built once when the class is initialised, from the recorder IP known at that moment.
     */
    private static final String HTTP_PREFIX = "http://" + HotApplication.getRecoderIp();
    /**
     * Tag prefix plus tab index names each added tab fragment, so restoredOr can find it again
     * after recreation.
     */
    private static final String TAB_TAG_PREFIX = "lelian_tab_";
    private List<Fragment> mFragments;
    private String[] CHANNELS;
    private List<String> mDataList;
    /**
     * Keeps the indicator in step with switchPages, which changes tabs directly rather than
     * through a ViewPager.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    ImageView dragImg;
    DragFrameLayout dragFrameLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dir_fragment_main, container, false);
        initView(rootView);
        return rootView;
    }


    private void initView(View rootView) {

        dragImg = (ImageView) rootView.findViewById(R.id.dragImg);
        dragImg.setVisibility(View.VISIBLE);

        dragFrameLayout = (DragFrameLayout) rootView.findViewById(R.id.becausefloat);
        // A tap on the drag image opens the file browser activity.
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                Intent intent = LelianBrowseFileActivity.createIntent(getActivity());
                startActivity(intent);
            }
        });

        CHANNELS = new String[]{getResources().getString(R.string.pic_recoder), getResources().getString(R.string.normal_recoder), getResources().getString(R.string.urgent_recoder)};
        // Arrays.asList wraps CHANNELS as a fixed-size list; the navigator adapter reads its size
        // and titles.
        mDataList = Arrays.asList(CHANNELS);


        initMagicIndicator(rootView);
        mFragments = new ArrayList<>();
        LelianRecoderFileFragment fragmentPic = LelianRecoderFileFragment.createInstance(LelianRecoderFileFragment.PIC_ALL, 30);
        LelianRecoderFileFragment fragmentNormal = LelianRecoderFileFragment.createInstance(LelianRecoderFileFragment.NORMAL_ALL, 30);
        LelianRecoderFileFragment fragmentUrgent = LelianRecoderFileFragment.createInstance(LelianRecoderFileFragment.URGENT_ALL, 30);
        // Reuses a fragment the child manager still holds under that tab's tag, so tab fragments
        // are not added twice after recreation; otherwise the new instance is used.
        mFragments.add(restoredOr(0, fragmentPic));
        mFragments.add(restoredOr(1, fragmentNormal));
        mFragments.add(restoredOr(2, fragmentUrgent));

        // The false flag moves the indicator to tab 0 without animation before the first page is
        // shown.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
    }


    private Fragment restoredOr(int index, Fragment created) {
        Fragment restored = getChildFragmentManager().findFragmentByTag(TAB_TAG_PREFIX + index);
        // The created instance is discarded when a restored one exists.
        return restored != null ? restored : created;
    }

    private void initMagicIndicator(View rootView) {
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, titles keep their own width and the strip can scroll instead of
        // splitting the width evenly.
        commonNavigator.setAdjustMode(false);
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
                    public void onClick(View view) {
                        // Indicator first, then the fragment swap, so the strip and content show
                        // the same tab.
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
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // With dividers shown only between titles, this blank drawable's 41dp width acts as the
        // gap between tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 41);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the helper to the indicator so handlePageSelected can move it.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    private void switchPages(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        int size = mFragments.size();
        // Hides every added fragment except the chosen one; fragments never added are skipped.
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
            // First visit adds the fragment with its tab tag, which restoredOr looks up later.
            ft.add(R.id.fragment_container, fragment, TAB_TAG_PREFIX + index);
        }
        // Commits even if state was already saved, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }
}
