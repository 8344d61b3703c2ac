/*
 * Shows four file lists as tabs under a MagicIndicator: front photos, front recordings, back
 * photos and back recordings. Each tab is a MirrorFilesFragment kept in fragment_container and
 * switched by hide and show, so each list keeps its state while another tab is visible. The tab
 * titles come from string resources in the same order as the fragments. Clicking a title moves the
 * indicator through FragmentContainerHelper and then calls switchPages with the same index. A
 * draggable floating image opens BrowseFileActivity with ARGUMENT_TYPE set to 1.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.MirrorFilesFragment;
import com.torlevik.dvr.hot.util.ActivityUtils;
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

import zuo.biao.library.base.BaseActivity;

public class MirrorFileBrowser extends BaseActivity {
    /**
     * Tab titles. A title's position is also the index of its fragment in mFragments.
     */
    private String[] CHANNELS;
    private List<String> mDataList;
    /**
     * Drives the indicator's selection and animation directly, since no ViewPager is used.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Fragments in tab order, indexed the same way as mDataList.
     */
    private List<Fragment> mFragments;
    DragFrameLayout dragFrameLayout;
    ImageView dragImg;
    public static Intent createIntent(Context context) {
        return new Intent(context, MirrorFileBrowser.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_filebrowser);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        // The order of these four titles must match the order of the fragments added below, or a
        // title would open the wrong list.
        CHANNELS = new String[]{getResources().getString(R.string.front_photo), getResources().getString(R.string.front_recoder), getResources().getString(R.string.back_photo), getResources().getString(R.string.back_recoder)};
        // Arrays.asList gives a fixed-size list backed by CHANNELS, which the navigator adapter
        // reads for its count and its titles.
        mDataList = Arrays.asList(CHANNELS);
        initMagicIndicator();
        mFragments = new ArrayList<>();

        // findOrCreateFragment reuses a fragment only if its tag "tab" + type equals the tag that
        // switchPages gave it, which is "tab" + (index + 1). Otherwise a new instance is created.
        mFragments.add(findOrCreateFragment(MirrorFilesFragment.URGENT_front_photo));
        mFragments.add(findOrCreateFragment(MirrorFilesFragment.URGENT_front_recoder));
        mFragments.add(findOrCreateFragment(MirrorFilesFragment.URGENT_back_photo));
        mFragments.add(findOrCreateFragment(MirrorFilesFragment.URGENT_back_recoder));
        // Selects page 0 without animation so that the indicator starts on the first tab.
        mFragmentContainerHelper.handlePageSelected(0, false);
        initMagicIndicator();
        // Shows the first tab. On a fresh start this adds fragment 0 under the tag "tab1".
        switchPages(0);
        dragImg= (ImageView) findViewById(R.id.dragImg);
        dragImg.setVisibility(View.VISIBLE);
        dragFrameLayout= (DragFrameLayout) findViewById(R.id.becausefloat);
        // The floating image's click opens the file browser with ARGUMENT_TYPE 1.
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                Intent intent=BrowseFileActivity.createIntent(getActivity());
                intent.putExtra(BrowseFileActivity.ARGUMENT_TYPE,1);
                ActivityUtils.jumpActivity(getActivity(), intent, false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initEvent() {
    }


    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode makes the titles share the indicator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The plain title view is wrapped in a badge view, and the wrapper is what the
                // navigator shows.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Gray is the unselected color and black the selected one. The transition title
                // view recolors between them, so the white set below is only the starting color.
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final position captured for this title. The helper moves
                        // the indicator, and switchPages swaps the visible fragment.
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
                // A single red line marks the selected title.
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider is a color drawable with no color set, so it only adds 4 dp of empty space
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 4);
            }
        });

        // The helper is attached after the navigator has been set.
        magicIndicator.setNavigator(commonNavigator);
        // must after setNavigator
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);

    }

    /**
     * Hides every other added fragment and then shows or adds the target in one transaction. For
     * example, a first visit to index 2 hides fragment 0 and, if added, fragment 1, then adds
     * fragment 2 with the tag "tab3". commitAllowingStateLoss lets the switch commit even after
     * the state has been saved, at the cost of that switch not being restored.
     */
    private void switchPages(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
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
            transaction.add(R.id.fragment_container, fragment, "tab" + (index + 1));
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Looks up a fragment left by the fragment manager, for example after a re-creation, before
     * building a new one.
     */
    private Fragment findOrCreateFragment(int type) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + type);
        return restored != null ? restored : MirrorFilesFragment.createInstance(type);
    }

}
