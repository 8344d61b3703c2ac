/*
 * Shows the recorder directory screen. A tab strip selects one of six directory pages, and a
 * draggable image opens CqBrowseFileActivity. The pages are built in initView from
 * CqRecoderDirsFragment type constants, in the same order as the title strings. Each page is
 * reused through findOrCreatePage if the child fragment manager already holds it under its tag.
 * Tab clicks move the indicator and call switchPages, which hides every other page and shows or
 * adds the chosen one.
 */
package com.torlevik.cq;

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

public class CqMainDirFragment extends LatteDelegate {
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CqMainDirFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dir_fragment_main, container, false);
        initView(v);
        return v;
    }
    ImageView dragImg;
    DragFrameLayout dragFrameLayout;
    private void initView(View v) {
        dragImg = (ImageView) v.findViewById(R.id.dragImg);
        dragImg.setVisibility(View.VISIBLE);
        dragFrameLayout = (DragFrameLayout) v.findViewById(R.id.becausefloat);
        // Tapping the drag image opens the full file browser activity.
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                startActivity(CqBrowseFileActivity.createIntent(getContext()));
            }
        });
         // Title i must match the page built at position i below; for example, position 2 is
         // NORMAL_ALL under the normal front title.
         CHANNELS = new String[]{getResources().getString(R.string.pic_frontrecoder), getResources().getString(R.string.pic_backrecoder),
                getResources().getString(R.string.normal_frontrecoder), getResources().getString(R.string.normal_backrecoder),
                getResources().getString(R.string.urgent_frontrecoder), getResources().getString(R.string.urgent_backrecoder)};
        mDataList = Arrays.asList(CHANNELS);
        // The indicator can be set up before mFragments exists, because its click handler reads
        // the list only when a title is tapped.
        initMagicIndicator(v);
        mFragments = new ArrayList<>();

        // Position is used only for the lookup tag. The type is used only when a new page has to
        // be created; a page that is reused keeps the type it was built with.
        mFragments.add(findOrCreatePage(0, CqRecoderDirsFragment.PIC_ALL));
        mFragments.add(findOrCreatePage(1, CqRecoderDirsFragment.PIC_BACKALL));
        mFragments.add(findOrCreatePage(2, CqRecoderDirsFragment.NORMAL_ALL));
        mFragments.add(findOrCreatePage(3, CqRecoderDirsFragment.NORMAL_BACKALL));
        mFragments.add(findOrCreatePage(4, CqRecoderDirsFragment.URGENT_ALL));
        mFragments.add(findOrCreatePage(5, CqRecoderDirsFragment.URGENT_BACKALL));
        // Selects tab 0 without animation so the indicator matches the page shown by
        // switchPages(0).
        mFragmentContainerHelper.handlePageSelected(0,false);
        switchPages(0);
    }
    private String[] CHANNELS;
    private List<String> mDataList;
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private List<Fragment> mFragments;
    /**
     * Prefix for the child-manager tags; page i is stored as this prefix followed by i.
     */
    private static final String PAGE_TAG = "cq_dir_page_";

    /** Reuses a page the child manager already holds for this position, else creates one. */
    private CqRecoderDirsFragment findOrCreatePage(int position, int type) {
        Fragment existing = getChildFragmentManager().findFragmentByTag(PAGE_TAG + position);
        // The instanceof check also covers a null lookup, so a missing or differently typed
        // fragment leads to a new page.
        if (existing instanceof CqRecoderDirsFragment) {
            return (CqRecoderDirsFragment) existing;
        }
        return CqRecoderDirsFragment.createInstance(type);
    }
    private void initMagicIndicator(View v) {
        MagicIndicator magicIndicator = (MagicIndicator) v.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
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
                    public void onClick(View v) {
                        mFragmentContainerHelper.handlePageSelected(index);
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

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // The blank divider gives a fixed 4 dp gap between titles.
                return UIUtil.dip2px(getActivity(), 4);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }
    /**
     * No removal loop is needed here, because findOrCreatePage already reuses pages that were
     * restored under these tags. The index must lie in 0 to 5.
     */
    private void switchPages(int index) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int size = mFragments.size();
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
            // The tag added here is the one findOrCreatePage looks up when the view is rebuilt.
            ft.add(R.id.fragment_container, fragment, PAGE_TAG + index);
        }
        // This commit does not throw if it runs after state is saved, though the change may then
        // be lost on restore.
        ft.commitAllowingStateLoss();
    }

}
