/*
 * Root page for browsing XH006 playback files. Six tabs pair a title in TITLES with a range in
 * RANGES by index, and each tab is a XhRecoderDirFilesFragment kept in mFragments. A
 * MagicIndicator title tap moves the indicator through mFragmentContainerHelper and then calls
 * switchPages, which adds a tab's fragment the first time it is chosen and only shows or hides it
 * afterwards. The draggable button asks the recorder to leave playback and opens
 * XhBrowseFileActivity when that succeeds.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.widget.DragFrameLayout;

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

import org.xutils.common.Callback;

import zuo.biao.library.util.XutilsTool;

/**
 * XH006回放文件浏览的根页面：前后录的照片、正常录像、紧急录像六个标签，
 * 每个标签是一个XhRecoderDirFilesFragment(日期文件夹列表)。悬浮按钮退出回放，打开手机相册。
 */
public class XhMainDirFragment extends LatteDelegate {

    /**
     * 标签标题和对应的XhRecoderDirFilesFragment范围，按位置一一对应
     */
    private static final int[] TITLES = {R.string.pic_frontrecoder, R.string.pic_backrecoder,
            R.string.normal_frontrecoder, R.string.normal_backrecoder,
            R.string.urgent_frontrecoder, R.string.urgent_backrecoder};
    /**
     * Must keep the same length and order as TITLES, because onCreateView builds one fragment per
     * RANGES entry while the navigator draws one title per TITLES entry.
     */
    private static final int[] RANGES = {XhRecoderDirFilesFragment.PIC_ALL, XhRecoderDirFilesFragment.PIC_BACKALL,
            XhRecoderDirFilesFragment.NORMAL_ALL, XhRecoderDirFilesFragment.NORMAL_BACKALL,
            XhRecoderDirFilesFragment.URGENT_ALL, XhRecoderDirFilesFragment.URGENT_BACKALL};

    /**
     * Shared by the title clicks and onCreateView, so the indicator line always follows the tab
     * given to switchPages.
     */
    private final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * A field of the fragment rather than the view, so it survives view recreation and the isEmpty
     * check below skips rebuilding it.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dir_fragment_main, container, false);
        // The floating button is hidden in the shared layout and is made visible only on this
        // page.
        rootView.findViewById(R.id.dragImg).setVisibility(View.VISIBLE);
        ((DragFrameLayout) rootView.findViewById(R.id.becausefloat)).setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                exitPlayback();
            }
        });
        // 视图重建时沿用已有的标签页
        if (mFragments.isEmpty()) {
            // After a restore the child manager may already hold a tab under tag "tab" + i, the
            // same tag switchPages adds with; that fragment is reused so no duplicate is created.
            for (int i = 0; i < RANGES.length; i++) {
                Fragment restored = getChildFragmentManager().findFragmentByTag("tab" + i);
                mFragments.add(restored != null ? restored : XhRecoderDirFilesFragment.createInstance(RANGES[i]));
            }
        }
        initMagicIndicator((MagicIndicator) rootView.findViewById(R.id.magic_indicator));
        // Selects the first title without the scroll animation; after a view rebuild the page
        // starts on tab 0 again.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
        return rootView;
    }

    private void initMagicIndicator(MagicIndicator magicIndicator) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off the six titles keep their natural widths and the bar scrolls,
        // instead of being squeezed into the screen width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setText(context.getString(TITLES[index]));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the listener captures it; the indicator moves first
                        // and then the page is switched to the same index.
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
        // Attaching lets handlePageSelected drive this indicator, which has no ViewPager behind
        // it.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * 页面第一次选中时才添加，之后只隐藏/显示，保留已加载的列表
     */
    private void switchPages(int index) {
        // Example: choosing tab 2 first time with tab 0 on screen hides tab 0 and adds tab 2
        // tagged "tab2"; choosing tab 0 again only shows it and hides tab 2, so loaded lists stay
        // loaded.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fragment_container, fragment, "tab" + i);
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Allowing state loss keeps the commit from throwing if the state was already saved; such
        // a switch may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 通知记录仪退出回放，成功后打开手机里的XH006相册；失败时提示并留在本页
     */
    private void exitPlayback() {
        // The command URL is sent to the recorder as a plain GET; only success opens the phone's
        // album.
        XutilsTool.Get(CameraCommand.commandExitPlayback().toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment is detached, when getActivity would be
                // null; the result is then ignored.
                if (!isAdded()) {
                    return;
                }
                startActivity(XhBrowseFileActivity.createIntent(getActivity()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
