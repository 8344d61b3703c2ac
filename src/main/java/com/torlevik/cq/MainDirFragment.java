/*
 * Shows six tabs in a MagicIndicator strip above a container that holds one CqRecoderDirsFragment
 * per tab, created with PIC_ALL through URGENT_BACKALL. initView reads the titles, builds the
 * indicator and then the fragment list. A title click tells the FragmentContainerHelper to move
 * the indicator and calls switchPages, which hides the other added child fragments and shows or
 * adds the chosen one. The CHANNELS titles and mFragments share one tab index, so their orders
 * must match. A draggable image opens CqBrowseFileActivity.
 */
package com.torlevik.cq;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevik.cq.main.CqRecoderDirsFragment;
import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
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

public class MainDirFragment extends LatteDelegate {

    /**
     * Tab titles read from string resources in initView; entry i labels the fragment at mFragments
     * index i.
     */
    private String[] CHANNELS;

    /**
     * Moves the indicator's selection without a ViewPager; it is attached to the MagicIndicator at
     * the end of initMagicIndicator.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Fixed-size view over CHANNELS from Arrays.asList, so add or remove would throw; its size is
     * the tab count.
     */
    private List<String> mDataList;
    /**
     * Created once in initView and reused; switchPages hides and shows these fragments instead of
     * replacing them, so each keeps its state between tab changes.
     */
    private List<Fragment> mFragments;

    ImageView dragImg;
    DragFrameLayout dragFrameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dir_fragment_main, container, false);
        initView(view);

        return view;
    }

    private void initView(View v){
        dragImg = (ImageView)v.findViewById(R.id.dragImg);
        dragImg.setVisibility(View.VISIBLE);
        dragFrameLayout = (DragFrameLayout)v.findViewById(R.id.becausefloat);

        // A click on the drag image arrives through the drag layout's own listener rather than a
        // View click.
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                startActivity(CqBrowseFileActivity.createIntent(getContext()));
            }
        });

        CHANNELS =  new String[]{
                getResources().getString(R.string.pic_frontrecoder),
                getResources().getString(R.string.pic_backrecoder),
                getResources().getString(R.string.normal_frontrecoder),
                getResources().getString(R.string.normal_backrecoder),
                getResources().getString(R.string.urgent_frontrecoder),
                getResources().getString(R.string.urgent_backrecoder)};
        mDataList = Arrays.asList(CHANNELS);
        // The adapter only needs mDataList, which is already set; mFragments is filled just below,
        // before any tab can be clicked.
        initMagicIndicator(v);
        mFragments = new ArrayList<>();
        mFragments.add(CqRecoderDirsFragment.createInstance(CqRecoderDirsFragment.PIC_ALL));
        mFragments.add(CqRecoderDirsFragment.createInstance(CqRecoderDirsFragment.PIC_BACKALL));
        mFragments.add(CqRecoderDirsFragment.createInstance(CqRecoderDirsFragment.NORMAL_ALL));
        mFragments.add(CqRecoderDirsFragment.createInstance(CqRecoderDirsFragment.NORMAL_BACKALL));
        mFragments.add(CqRecoderDirsFragment.createInstance(CqRecoderDirsFragment.URGENT_ALL));
        mFragments.add(CqRecoderDirsFragment.createInstance(CqRecoderDirsFragment.URGENT_BACKALL));
        // Selects tab 0 without animation, then shows its page; switchPages(0) adds only the
        // PIC_ALL fragment, and the other five are added on first visit.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
    }

    private void initMagicIndicator(View v) {

        MagicIndicator magicIndicator = (MagicIndicator) v.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, titles keep their own width in a scrollable strip instead of
        // sharing the width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The badge view wraps the title view so a badge could sit on it; no badge is set
                // here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each click selects its own tab;
                        // handlePageSelected moves the indicator before the page switches.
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
        // A ColorDrawable with no color draws nothing, so the divider only adds a gap; 4 dp
        // becomes 8 px at a density of 2.0.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 4);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Hides every added fragment except the one at index, then shows that one or adds it to
     * fragment_container. For example, a first click on tab 2 hides tab 0 and adds the NORMAL_ALL
     * fragment. index must lie in 0..5, or get throws.
     */
    private void switchPages(int index) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        for (int i = 0, j = mFragments.size(); i < j; i++) {
            if (i == index) {
                continue;
            }
            Fragment f = mFragments.get(i);
            // Fragments never visited are not added yet, so they are skipped rather than hidden.
            if (f.isAdded()) {
                tx.hide(f);
            }
        }
        Fragment f = mFragments.get(index);
        if (f.isAdded()) {
            tx.show(f);
        } else {
            tx.add(R.id.fragment_container, f);
        }
        // commitAllowingStateLoss lets a switch go through even after the host has saved its
        // state; the switch is then lost if that state is restored.
        tx.commitAllowingStateLoss();
    }

}
