/*
 * Shows a recorder's picture, normal and urgent file lists as three tabs, with a floating
 * draggable image that leaves playback mode. initView fills the tab titles, builds the
 * MagicIndicator tab strip, then fills mFragments and shows tab 0. Tab clicks pass the index both
 * to mFragmentContainerHelper, which moves the indicator, and to switchPages, which hides and
 * shows the child fragments in R.id.fragment_container. Tapping the draggable image sends an HTTP
 * GET that exits playback; success opens BrowseFileActivity and failure shows a toast.
 */
package com.torlevik.dvr.hot.act;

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
import android.widget.Toast;

import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.RecoderDirFilesFragment;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.widget.DragFrameLayout;

import java.net.URL;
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class MainDirFragment extends LatteDelegate {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dir_fragment_main, container, false);
        initView(rootView);
        return rootView;
    }

    private List<Fragment> mFragments;
    private List<String> mDataList;

    private String[] CHANNELS;

    /**
     * Evaluated once, when the class is initialised, so the recorder IP read here is fixed for the
     * life of the process.
     */
    private static final String HTTP_PREFIX = "http://" + HotApplication.getRecoderIp();
    private static final String URL_ENTE = HTTP_PREFIX
            + "/cgi-bin/Config.cgi?action=set&property=Playback&value=enter";

    /**
     * Keeps the tab strip's selected position and animation in step with switchPages; it only
     * drives the strip after attachMagicIndicator in initMagicIndicator.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    ImageView dragImg;
    DragFrameLayout dragFrameLayout;

    /**
     * Sends the exit-playback command as an asynchronous GET; the result arrives later on the
     * callback, not as a return value.
     */
    private void exitPlayerBack() {
        URL url = CameraCommand.commandExitPlayback();
        Log.i("jesse", url.toString() + "");
        XutilsTool.Get(url.toString(), new CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                // The response can arrive after the fragment has been detached, when getActivity()
                // is null and starting an activity from it would fail, so the callback returns
                // instead.
                if (getActivity() == null) {
                    return;
                }
                startActivity(BrowseFileActivity.createIntent(getActivity()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                if (getActivity() == null) {
                    return;
                }
                // Uses the same null guard as onSuccess, for the same reason, before reading the
                // failure string.
                Toast.makeText(getActivity(), getActivity().getBaseContext().getResources().getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void initView(View rootView) {
        dragImg = (ImageView) rootView.findViewById(R.id.dragImg);
        dragImg.setVisibility(View.VISIBLE);
        dragFrameLayout = (DragFrameLayout) rootView.findViewById(R.id.becausefloat);
        // Only the drag layout's own click callback triggers the command, not a plain click on
        // dragImg.
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                exitPlayerBack();
            }
        });

        // Tab order must match the order of mFragments below: tab 0 shows createInstance(PIC_ALL), tab 1
        // createInstance(NORMAL_ALL), tab 2 createInstance(URGENT_ALL).
        CHANNELS = new String[]{getResources().getString(R.string.pic_recoder), getResources().getString(R.string.normal_recoder), getResources().getString(R.string.urgent_recoder)};
        // getCount and getTitleView read mDataList, so it must be assigned before
        // initMagicIndicator builds the navigator.
        mDataList = Arrays.asList(CHANNELS);

        // 初始化指示器和Fragment
        initMagicIndicator(rootView);
        mFragments = new ArrayList<>();

        // Each page reuses a fragment that the child manager already holds under the same
        // "dir_page_" tag, so a restored page is not created twice.
        mFragments.add(findOrCreatePage(0, RecoderDirFilesFragment.PIC_ALL));
        mFragments.add(findOrCreatePage(1, RecoderDirFilesFragment.NORMAL_ALL));
        mFragments.add(findOrCreatePage(2, RecoderDirFilesFragment.URGENT_ALL));

        // Selects tab 0 without smooth scrolling, so the strip starts on the first title;
        // switchPages(0) then shows the matching list.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);

    }

    /**
     * Hides every added page except index, then shows the target or adds it on first use, so pages
     * are added lazily and keep their state when hidden. For example, the first switchPages(2)
     * hides page 0 and adds page 2 tagged "dir_page_2". index must be 0 to 2, or mFragments.get
     * throws.
     */
    private void switchPages(int index) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        int n = mFragments.size();
        for (int i = 0; i < n; i++) {
            if (i != index) {
                Fragment fragment = mFragments.get(i);
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag must match the one findOrCreatePage looks up, or a recreated fragment would
            // not be found and a duplicate would be made.
            transaction.add(R.id.fragment_container, fragment, "dir_page_" + index);
        }
        // Allows the commit after state has been saved rather than throwing; a switch made at that
        // point may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the fragment already registered under "dir_page_" + index if it is a
     * RecoderDirFilesFragment; otherwise it returns a new one of the given type. Index 1 with
     * NORMAL_ALL looks up "dir_page_1".
     */
    private RecoderDirFilesFragment findOrCreatePage(int index, int type) {
        Fragment existing = getChildFragmentManager().findFragmentByTag("dir_page_" + index);
        if (existing instanceof RecoderDirFilesFragment) {
            return (RecoderDirFilesFragment) existing;
        }
        return RecoderDirFilesFragment.createInstance(type);
    }

    private void initMagicIndicator(View rootView) {
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Titles keep their own widths and the strip scrolls, rather than stretching the titles to
        // fill the width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The colour-transition title is wrapped in a badge container so that a badge can
                // be attached to the tab.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextColor(Color.WHITE);
                // index is final, so each listener captures its own tab position.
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

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set is transparent, so the divider only adds a 41dp gap
        // between titles through its intrinsic width.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 41);
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // After this, handlePageSelected calls move the line indicator on this strip.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }


}
