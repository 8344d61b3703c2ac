/*
 * Shows a tabbed browser of remote files: a MagicIndicator title bar above one
 * MirrorFilesCloudFragment per tab. The model string passed to createIntent is kept in a static
 * field. When the views are built, it decides whether there are four tabs or six, where models
 * containing "GT5" get two extra, and whether the title bar scrolls. A title click moves the
 * indicator through FragmentContainerHelper and calls switchPages, which shows that tab's fragment
 * and hides the others. HTTP requests for this activity made through AsyncHttpClientUtils are
 * cancelled on pause and on destroy.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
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

/**
 * 远程文件浏览
 */
public class GT8FileActivity extends BaseActivity implements View.OnClickListener {

    private AsyncHttpClientUtils clientUtils;
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private List<Fragment> mFragments;
    DragFrameLayout dragFrameLayout;
    ImageView dragImg;
    private List<String> mDataList;
    /**
     * Static, so every instance shares it and the last createIntent call wins; the empty default
     * falls into the non-GT5 layout.
     */
    private static String Devicemodel = "";
    public static Intent createIntent(Context context,String model) {


        // The model travels in this static field, not in the Intent extras, so this must run
        // before the activity builds its views.
        Devicemodel = model;
        return new Intent(context, GT8FileActivity.class);
    }
    /**
     * Tab titles in display order; title i belongs to the fragment of type i + 1.
     */
    private  String[] CHANNELS ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_filebrowser);
        // Must be set before onPause or onDestroy, which both call into it.
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }


    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }


    @Override
    public void initView() {

        tvBaseTitle.setText("" + getResources().getString(R.string.cloud_file));



        // The match ignores case and looks for a substring, so a model such as "gt5 plus" also
        // gets the two extra titles.
        if(Devicemodel != null&&Devicemodel.toUpperCase().contains("GT5")){
            CHANNELS = new String[]{getResources().getString(R.string.front_photo), getResources().getString(R.string.front_recoder),
                    getResources().getString(R.string.back_photo), getResources().getString(R.string.back_recoder),getResources().getString(R.string.urgent_frontrecoder),getResources().getString(R.string.urgent_backrecoder)};
        }else {
            CHANNELS = new String[]{getResources().getString(R.string.front_photo), getResources().getString(R.string.front_recoder),
                    getResources().getString(R.string.back_photo), getResources().getString(R.string.back_recoder)};
        }

        // Backs the adapter's getCount; Arrays.asList gives a fixed-size list over CHANNELS.
        mDataList = Arrays.asList(CHANNELS);

        // Needs mDataList already set; the indicator is built again further down, and each call
        // installs a new CommonNavigator.
        initMagicIndicator();

        mFragments = new ArrayList<Fragment>();
        // Types 1 to 4 map to tags "tab1" to "tab4", the same tags switchPages adds them under, so
        // after recreation the restored fragments are reused instead of duplicated.
        mFragments.add(findOrCreateFragment(1));
        mFragments.add(findOrCreateFragment(2));
        mFragments.add(findOrCreateFragment(3));
        mFragments.add(findOrCreateFragment(4));

        // Uses the same test as the titles so the fragment count always equals the title count;
        // switchPages indexes mFragments by title index.
        if(Devicemodel != null&&Devicemodel.toUpperCase().contains("GT5")) {
            mFragments.add(findOrCreateFragment(5));
            mFragments.add(findOrCreateFragment(6));
        }

        int selPos = 0;
        // Marks tab 0 selected in the helper without a smooth transition before the first fragment
        // is shown.
        mFragmentContainerHelper.handlePageSelected(selPos, false);

        initMagicIndicator();
        switchPages(selPos);
        dragImg = (ImageView) findViewById(R.id.dragImg);
        dragImg.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onDestroy() {
        // Cancels outstanding requests before the base class tears the activity down.
        clientUtils.cancelAllRequests(this);
        super.onDestroy();

    }


    private void logout() {
        context.finish();
    }


    @Override
    public void initData() {
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Builds a navigator with one title per mDataList entry and a red line indicator, then binds
     * it to the helper so handlePageSelected moves the indicator.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);

        if(Devicemodel != null&&Devicemodel.toUpperCase().contains("GT5")) {

            // Six titles may not fit, so adjust mode is off and the bar scrolls; with four titles,
            // adjust mode spreads them evenly across the width.
            commonNavigator.setAdjustMode(false);
        }else {

            commonNavigator.setAdjustMode(true);
        }


        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a BadgePagerTitleView.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both calls are needed: the helper only moves the indicator, while
                        // switchPages swaps the visible fragment.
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

        // A plain ColorDrawable has no intrinsic size, so the width override is what gives the 4
        // dp gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(GT8FileActivity.this.context, 4);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // After this, handlePageSelected calls on the helper drive this indicator.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }


    /**
     * Hides every added fragment except the target, then shows the target or adds it under tag
     * "tab" + (index + 1); for example, index 2 gives "tab3", the tag findOrCreateFragment looks
     * up for type 3. The index must lie within mFragments, or get throws.
     */
    private void switchPages(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int j = 0, size = mFragments.size(); j < size; j++) {
            if (j == index) {
                continue;
            }
            Fragment pagerFragment = mFragments.get(j);
            if (pagerFragment.isAdded()) {
                ft.hide(pagerFragment);
            }
        }
        Fragment currentFragment = mFragments.get(index);
        if (currentFragment.isAdded()) {
            ft.show(currentFragment);
        } else {
            ft.add(R.id.fragment_container, currentFragment, "tab" + (index + 1));
        }

        // Allowing state loss means a switch made after the state is saved does not throw, but it
        // may not survive recreation.
        ft.commitAllowingStateLoss();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the fragment the FragmentManager restored under "tab" + type when it is a
     * MirrorFilesCloudFragment; otherwise it makes a new one for that type.
     */
    private MirrorFilesCloudFragment findOrCreateFragment(int type) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + type);
        if (restored instanceof MirrorFilesCloudFragment) {
            return (MirrorFilesCloudFragment) restored;
        }
        return MirrorFilesCloudFragment.createInstance(type);
    }

}
