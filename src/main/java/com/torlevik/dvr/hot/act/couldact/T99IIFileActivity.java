/*
 * Four-tab remote file browser. Each tab has one MirrorT99FilesCloudFragment with a type from 1 to
 * 4. A MagicIndicator draws the tabs, and FragmentContainerHelper keeps its highlight in step with
 * switchPages. Fragments are added the first time their tab is shown and then only hidden or
 * shown, and their "page" tags let a recreated activity pick up the restored instances instead of
 * stacking new ones.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torlevik.dvr.hot.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import zuo.biao.library.base.BaseActivity;

/**
 * T99-II的远程文件浏览：前录照片、前录视频、后录照片、后录视频四个标签，
 * 每个标签是一个MirrorT99FilesCloudFragment(同GT8FileActivity的结构)
 */
public class T99IIFileActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, T99IIFileActivity.class);
    }

    /**
     * Moves the indicator line when a tab is chosen, because there is no ViewPager to drive it.
     */
    private final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Index i in both lists is the same tab. The title and the fragment are added together in
     * initView.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_filebrowser);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tvBaseTitle.setText(R.string.cloud_file);
        // The layout's drag image is not used on this screen.
        findViewById(R.id.dragImg).setVisibility(View.GONE);
        // 标签i对应的页面是createInstance(i + 1)
        int[] titles = {R.string.front_photo, R.string.front_recoder, R.string.back_photo, R.string.back_recoder};
        for (int i = 0; i < titles.length; i++) {
            mDataList.add(getString(titles[i]));
            // The tag is the one switchPages uses in add. After recreation the restored fragment
            // is reused, so it is not added a second time.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            mFragments.add(restored != null ? restored : MirrorT99FilesCloudFragment.createInstance(i + 1));
        }
        initMagicIndicator();
        // Highlights the first tab without animation, and then switchPages shows its page.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the four titles evenly across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setText(mDataList.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator and the shown fragment are always updated together.
                        // Updating only one would leave the highlight on the wrong tab.
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * 页面第一次选中时才添加，之后只隐藏/显示，保留已加载的列表
     */
    private void switchPages(int index) {
        // One transaction handles every page. For example, choosing tab 2 after tab 0: tab 0 is
        // hidden, and tab 2 is added on its first visit or shown on later ones. Pages never added
        // are left alone.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    // Adding with the tag makes the fragment findable by initView after
                    // recreation.
                    ft.add(R.id.fragment_container, fragment, "page" + i);
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
