/*
 * Shows a grid of up to eight photos from a directory chosen by type, preceded by a fixed first
 * tile that leads to the device's file view. getPhotos scans the directory on an IO thread through
 * RxjavaUtil, then refills itemList on the UI thread and binds it through a single AdapterM built
 * by getAdapter. It runs on resume, on pull-down, when the fragment is shown again and on device
 * photo events from EventBus. The ARGUMENT_TYPE argument picks the directory, the action the first
 * tile posts, and what pulling up opens. The EventBus registration made in onCreateView is undone
 * in onDestroy.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.RxjavaUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.widget.ui.CustomHeader;
import com.dravirel.library.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class LelianAndroidPhotoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private final static String TAG = "AndroidPhotoFragment";
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";

    private AsyncHttpClientUtils clientUtils;
    private GridView gridView;
    private XRefreshView refreshView;
    private AdapterM<PhotoInfo> adapter;
    /**
     * Backing list of the adapter. It is created once and only cleared and refilled, so the
     * adapter bound to it sees every reload; after a load finishes, index 0 holds the header tile.
     */
    private List<PhotoInfo> itemList;
    private ArrayList<PhotoInfo> mSelectPhotoList;
    /**
     * Directory passed to FileUtil.getAllDvrPhotoInfoList. The constructor sets the type 0 path,
     * and onCreateView replaces it when mType is 1.
     */
    private String mImgDirpath;

    /**
     * Only 0 and 1 are handled below. Any other value keeps the type 0 directory and makes pulling
     * up open nothing.
     */
    int mType = 0;

    private final int mPinnedTime = 1000;

    /**
     * No arguments are set, so mType stays 0.
     */
    public static LelianAndroidPhotoFragment createInstance() {
        return new LelianAndroidPhotoFragment();
    }

    public LelianAndroidPhotoFragment() {
        itemList = new ArrayList<>();
        mSelectPhotoList = new ArrayList<>();
        mImgDirpath = "\u8f66\u667a\u4eab/XH003/Photo";
    }

    /**
     * The type is stored in the arguments rather than a field, so it is still there when the
     * system recreates the fragment; onCreateView reads it back.
     */
    public static LelianAndroidPhotoFragment createInstance(int type) {
        LelianAndroidPhotoFragment instance = new LelianAndroidPhotoFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TYPE, type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.record_filelist_fragment);
        EventBus.getDefault().register(this);
        argument = getArguments();
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }
        // Only type 1 changes the directory. Type 0 and unknown types keep the path set in the
        // constructor.
        if (mType != 0) {
            if (mType == 1) {
                mImgDirpath = "\u8f66\u667a\u4eab/DVR\u5361/DVRPhoto";
            }
        }
        clientUtils = AsyncHttpClientUtils.getInstance();
        // initView must run before initEvent, which attaches listeners to the views initView looks
        // up. The first scan happens in onResume, not here.
        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        refreshView = (XRefreshView) findViewById(R.id.custom_view);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(false);
        CustomHeader header = new CustomHeader(getActivity(), mPinnedTime);
        refreshView.setCustomHeaderView(header);
    }

    @Override
    public void initData() {
        // The progress dialog opened here is closed by the first getPhotos UI step.
        showProgressDialog(R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so photos added while another screen was on top appear.
        getPhotos();
    }

    /**
     * Each call builds a new task with its own loadedList, so overlapping calls share no buffer,
     * and whichever UI step runs last decides the grid.
     */
    private void getPhotos() {
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getPhotos") {
            private final List<PhotoInfo> loadedList = new ArrayList<>();

            @Override
            public void doInIOThread() {
                // Items are collected here. itemList is refilled in place on the UI thread, never
                // replaced, because the adapter is built once around this same list instance.
                List<PhotoInfo> tempList = FileUtil.getAllDvrPhotoInfoList(getActivity(), mImgDirpath);
                //增加列表第一个item
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setTypeFirst(true);
                // A header entry with typeFirst set goes first. getAdapter draws it as the
                // coloured tile, and item clicks treat position 0 as that tile.
                loadedList.add(photoInfo);
                List<PhotoInfo> handleContinueShootList = tempList;
                // Keeps at most eight photos. With 12 files, subList(0, 8) leaves 8, giving 9 grid
                // cells; with 8 or fewer files, all are kept.
                if (tempList.size() >= 9) {
                    handleContinueShootList = tempList.subList(0, 8);
                }
                loadedList.addAll(handleContinueShootList);
            }

            @Override
            public void doInUIThread() {
                dismissProgressDialog();
                itemList.clear();
                itemList.addAll(loadedList);
                // loadedList holds the header after every load, so this check passes. The adapter
                // is built once and is attached only if the grid isn't already showing it.
                if (itemList != null && itemList.size() > 0) {
                    if (adapter == null) {
                        adapter = getAdapter(itemList);
                    }
                    if (gridView.getAdapter() != adapter) {
                        gridView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Closes the pull-down header whether the reload came from a pull or from another
                // caller.
                refreshView.stopRefresh();
            }
        });
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getPhotos();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pulling up doesn't page in more items; it opens the full browser instead. Type 0
                // sends no extra, which LelianBrowseFileActivity reads as 0, while type 1 passes
                // its type.
                if (mType == 0) {
                    Intent intent = LelianBrowseFileActivity.createIntent(getActivity());
                    ActivityUtils.jumpActivity(getActivity(), intent, false);
                    context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
                } else if (mType == 1) {
                    Intent intent = LelianBrowseFileActivity.createIntent(getActivity());
                    intent.putExtra(LelianBrowseFileActivity.ARGUMENT_TYPE, mType);
                    ActivityUtils.jumpActivity(getActivity(), intent, false);
                    context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
                }

                // Resets the footer at once, since nothing is loading.
                refreshView.stopLoadMore();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the header tile. It posts an action chosen by type and stops,
                // leaving navigation to whoever handles that action.
                if (mType == 0) {
                    if (position == 0) {
                        EventBusModel busModel = new EventBusModel();
                        busModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        EventBus.getDefault().post(busModel);
                        return;
                    }
                } else if (mType == 1) {
                    if (position == 0) {
                        EventBusModel busModel = new EventBusModel();
                        busModel.setEventBusAction("KEY_EVENT_ACTION_MIRROR_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        EventBus.getDefault().post(busModel);
                        return;
                    }
                }
                // bigPhotos skips itemList index 0, so grid position p maps to preview index p -
                // 1. For example, tapping position 3 opens bigPhotos index 2, which holds the path
                // of itemList.get(3).
                List<PhotoGraphBean> bigPhotos = new ArrayList<>();
                for (int i = 1; i < itemList.size(); i++) {
                    PhotoGraphBean bigPhotoLocal = new PhotoGraphBean();
                    bigPhotoLocal.setFrontpath(itemList.get(i).getPhotoPath());
                    bigPhotos.add(bigPhotoLocal);
                }
                Intent intent = new Intent(context, LelianShowPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) bigPhotos);
                intent.putExtra("index", position - 1);
                intent.putExtra("photo_type", 2);
                EventBusModel busModel = new EventBusModel();
                busModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_PIC_FILE");
                EventBus.getDefault().post(busModel);
                startActivity(intent);
                context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
            }
        });
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive answer with request code 0 closes the host activity. Negative answers
        // and other codes do nothing.
        if (!isPositive) {
            return;
        }

        switch (requestCode) {
            case 0:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels this activity's requests on the shared AsyncHttpClientUtils whenever the
        // fragment pauses.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView, so the bus stops delivering events here
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private AdapterM<PhotoInfo> getAdapter(List<PhotoInfo> itemList) {
        // convert styles the header entry and photo entries differently. It sets visibility,
        // background and text size in both branches, because a recycled cell may last have shown
        // the other kind.
        return new AdapterM<PhotoInfo>(context, R.layout.item_record_gv_image, itemList) {
            @Override
            public void convert(ViewHolderM holder, final PhotoInfo item, final int position) {
                GFImageView ivPhoto = (GFImageView) holder.getView(R.id.fiv);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check_file);
                RelativeLayout rlContainer = (RelativeLayout) holder.getView(R.id.rl_root);
                tvName.setVisibility(View.VISIBLE);
                if (item.getTypeFirst()) {
                    rlContainer.setBackgroundColor(LelianAndroidPhotoFragment.this.getResources().getColor(R.color.green_sky));
                    ivCheck.setVisibility(View.VISIBLE);
                    ivPhoto.setVisibility(View.GONE);
                    tvName.setTextColor(Color.WHITE);
                    tvName.setTextSize(15f);
                } else {
                    ivCheck.setVisibility(View.GONE);
                    ivPhoto.setVisibility(View.VISIBLE);
                    rlContainer.setBackground(null);
                    tvName.setTextSize(12f);
                    String path = item.getPhotoPath();
                    // Glide loads the path with disk caching off, so a file replaced under the
                    // same name is read again. The placeholder shows while loading.
                    Glide.with(LelianAndroidPhotoFragment.this.getActivity()).load(path)
                            .placeholder(R.drawable.square_alpha)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivPhoto);
                    // Takes the part from the last slash on, then drops that slash: /x/y/a.jpg
                    // becomes /a.jpg and then a.jpg.
                    tvName.setText(path.substring(path.lastIndexOf("/"), path.length()).replace("/", ""));
                }
            }
        };
    }

    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();
        // Each device photo event reloads now and again after 3000 ms, so a file written to the
        // directory after the first scan still appears.
        if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(action)) {
            //行车记录仪拍照完成
            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    getPhotos();
                }
            }, 3000);
            getPhotos();
        } else if ("KEY_EVENT_ACTION_MIRROR_DEVICE_GET_TAKE_PHOTO".equals(action)) {
            //后视镜拍照完成
            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    getPhotos();
                }
            }, 3000);
            getPhotos();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show transaction doesn't call onResume, so becoming visible again triggers its
        // own reload.
        if (!hidden) {
            getPhotos();
        }
    }
}
