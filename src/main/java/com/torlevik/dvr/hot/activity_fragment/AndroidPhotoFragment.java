/*
 * Shows locally stored DVR photos in a grid: a header tile comes first, followed by at most eight
 * photos read from a directory picked by the type argument. getPhotos scans the directory on an IO
 * thread through RxjavaUtil. On the UI thread it then refills the shared itemList, creates the
 * adapter if there is none yet, and ends the pull-to-refresh. Reloads happen on resume, on
 * pull-down, when the fragment is shown again, and on take-photo EventBus actions. Tapping the
 * header posts an EventBus action, tapping a photo opens a preview of all loaded photos, and
 * pulling up opens BrowseFileActivity.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.torlevik.dvr.hot.act.BrowseFileActivity;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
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
import zuo.biao.library.util.Log;

public class AndroidPhotoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    private static final String TAG = "AndroidPhotoFragment";
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private GridView gridView;
    private AsyncHttpClientUtils clientUtils;
    /**
     * 0 by default; 1 selects the second photo directory, the mirror-device header action and an
     * ARGUMENT_TYPE extra for BrowseFileActivity. For any other value, pull-up only resets the
     * footer.
     */
    int mType = 0;

    private XRefreshView refreshView;

    /**
     * Passed to CustomHeader as the length of its refresh cycle in milliseconds.
     */
    private final int mPinnedTime = 1000;//XRefreshView的刷新周期长度是1000
    private AdapterM<PhotoInfo> adapter;
    /**
     * Index 0 always holds the header placeholder and indexes 1 and up hold photos, so click
     * positions are shifted by one when mapped to photos.
     */
    private List<PhotoInfo> itemList = new ArrayList<PhotoInfo>();
    private ArrayList<PhotoInfo> mSelectPhotoList = new ArrayList<PhotoInfo>();

    private final int HANDLER_REFRESH_LIST_EVENT = 1002;
    /**
     * Runs the same UI steps as the UI-thread part of getPhotos, but only for
     * HANDLER_REFRESH_LIST_EVENT messages.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == HANDLER_REFRESH_LIST_EVENT) {
                Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                dismissProgressDialog();
                // The adapter is created once and bound to itemList, so later loads only need
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = getAdapter(itemList);
                    gridView.setAdapter(adapter);
                }

                adapter.notifyDataSetChanged();
                refreshView.stopRefresh();
            }
        }
    };

    public static AndroidPhotoFragment createInstance() {

        return new AndroidPhotoFragment();
    }

    /**
     * Stores the type in the arguments, where onCreateView reads it; the no-argument factory
     * leaves mType at 0.
     */
    public static AndroidPhotoFragment createInstance(int type) {

        AndroidPhotoFragment fragment = new AndroidPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.record_filelist_fragment);
        // Required for onEventMainThread to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);


        argument = getArguments();
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }

        // Field initializers run before onCreateView, so this assignment replaces the default
        // mImgDirpath for type 1 before initView and the first load.
        if (mType == 1) {
            mImgDirpath = "\u8f66\u667a\u4eab/DVR\u5361/DVRPhoto";
        }

        clientUtils = AsyncHttpClientUtils.getInstance();

        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initData();
        initEvent();
        return view;
    }

    /**
     * Directory passed to FileUtil.getAllDvrPhotoInfoList on every load.
     */
    private String mImgDirpath = "\u8f66\u667a\u4eab/XH007/DVRPhoto";

    @Override
    public void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        refreshView = (XRefreshView) findViewById(R.id.custom_view);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Auto refresh is off, so the first load comes from onResume and not from the refresh
        // view.
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new CustomHeader(getActivity(), mPinnedTime));
    }

    @Override
    public void initData() {
        // This dialog stays up until the UI-thread step of the first getPhotos call dismisses it.
        showProgressDialog(R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPhotos();
    }

    private void getPhotos() {
        Log.i("cd", "AlbumPhotoFragment getPhotos");

        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getPhotos") {
            // Each task gets its own list, so overlapping loads (resume, event, delayed event)
            // never write into the same list from the IO thread.
            private final List<PhotoInfo> loadedList = new ArrayList<PhotoInfo>();

            @Override
            public void doInIOThread() {
                // itemList is rebuilt on every call. The adapter holds this same list object, so
                // the list is cleared and refilled on the UI thread rather than replaced.
                List<PhotoInfo> mPhotoList = FileUtil.getAllDvrPhotoInfoList(getActivity(), mImgDirpath);

                // Placeholder with typeFirst set; the adapter draws it as the header tile and the
                // click handler treats position 0 as the header.
                PhotoInfo info = new PhotoInfo();
                info.setTypeFirst(true);
                loadedList.add(info);

                // Caps the photos at eight: 12 found gives subList(0, 8), so the grid holds 9
                // items with the header. With 8 found, all 8 are kept.
                if (mPhotoList.size() >= 9) {
                    mPhotoList = mPhotoList.subList(0, 8);
                }
                loadedList.addAll(mPhotoList);
                Log.i("cd", "AlbumPhotoFragment getPhotos  itemList.size()" + loadedList.size());
            }

            @Override
            public void doInUIThread() {
                Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT doInUIThread");
                dismissProgressDialog();
                itemList.clear();
                itemList.addAll(loadedList);
                if (adapter == null) {
                    adapter = getAdapter(itemList);
                    gridView.setAdapter(adapter);
                }

                adapter.notifyDataSetChanged();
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

                // Pull-up opens BrowseFileActivity instead of loading more items. stopLoadMore
                // runs for every type, so the footer always resets.
                if (mType == 0) {
                    ActivityUtils.jumpActivity(getActivity(), BrowseFileActivity.createIntent(getActivity()), false);
                    context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
                } else if (mType == 1) {
                    Intent intent = BrowseFileActivity.createIntent(getActivity());
                    intent.putExtra(ARGUMENT_TYPE, mType);
                    ActivityUtils.jumpActivity(getActivity(), intent, false);
                    context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
                }

                refreshView.stopLoadMore();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For types 0 and 1, a tap on the header posts the type's EventBus action and
                // opens no preview.
                if (mType == 0) {
                    if (position == 0) {
                        EventBusModel model = new EventBusModel();
                        model.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        EventBus.getDefault().post(model);
                        return;
                    }

                } else if (mType == 1) {
                    if (position == 0) {
                        EventBusModel model = new EventBusModel();
                        model.setEventBusAction("KEY_EVENT_ACTION_MIRROR_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        EventBus.getDefault().post(model);
                        return;
                    }
                }

                // Skips the header at index 0, so the photo at grid position p lands at preview
                // index p-1; a tap on position 3 opens index 2.
                List<PhotoGraphBean> mPhotoList = new ArrayList<PhotoGraphBean>();
                for (int i = 1; i < itemList.size(); i++) {
                    PhotoGraphBean graphBean = new PhotoGraphBean();
                    graphBean.setFrontpath(itemList.get(i).getPhotoPath());
                    mPhotoList.add(graphBean);
                }
                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) mPhotoList);
                intent.putExtra("index", position-1);
                intent.putExtra("photo_type", 2);

                // The record-pic action is posted for both types just before the preview starts.
                EventBusModel model = new EventBusModel();
                model.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_PIC_FILE");
                EventBus.getDefault().post(model);
                startActivity(intent);
                context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
            }
        });


    }

    /**
     * Only a positive click with request code 0 acts, by finishing the activity; negative clicks
     * and other codes do nothing.
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (isPositive == false) {
            return;
        }

        switch (requestCode) {
            case 0:
                logout();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending requests of the shared AsyncHttpClientUtils for this activity whenever
        // the fragment pauses.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);//注销事件订阅者
        super.onDestroy();
    }


    /**
     * Grid views are recycled, so each branch sets every property the other branch changes. The
     * header branch returns before any image or label work.
     */
    private AdapterM<PhotoInfo> getAdapter(List<PhotoInfo> list) {
        return new AdapterM<PhotoInfo>(context, R.layout.item_record_gv_image, list) {
            @Override
            public void convert(ViewHolderM helper, PhotoInfo item, int position) {
                GFImageView fiv = (GFImageView) helper.getView(R.id.fiv);
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);
                ImageView iv_check_file = (ImageView) helper.getView(R.id.iv_check_file);
                RelativeLayout rl_root = (RelativeLayout) helper.getView(R.id.rl_root);

                tv_name.setVisibility(View.VISIBLE);
                if (item.getTypeFirst() == true) {
                    rl_root.setBackgroundColor(getResources().getColor(R.color.green_sky));
                    iv_check_file.setVisibility(View.VISIBLE);
                    fiv.setVisibility(View.GONE);
                    tv_name.setTextColor(Color.WHITE);
                    tv_name.setTextSize(15);
                    return;
                } else {
                    iv_check_file.setVisibility(View.GONE);
                    fiv.setVisibility(View.VISIBLE);
                    // Clears the header background a recycled view may still carry.
                    rl_root.setBackground(null);
                    tv_name.setTextSize(12);
                }

                final String fileUrl = item.getPhotoPath();
                Log.i("cd", "cd---fileUrl==" + fileUrl);

                // Disk caching is off, so each bind loads from the file path instead of a
                // disk-cached copy.
                Glide.with(getActivity())
                        .load(fileUrl)
                        .placeholder(R.drawable.square_alpha)
                         .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(fiv);

                Log.i("cd", "cd---fileUrl==" + fileUrl);

                // Shows only the last ten characters of the path, for example "000123.jpg" from
                // "/x/IMG_000123.jpg".
                tv_name.setText(fileUrl.substring(fileUrl.length() - 10));

            }
        };
    }

    /**
     * Either take-photo action reloads at once and again after 3000 ms; any other action is
     * ignored.
     */
    public void onEventMainThread(EventBusModel model) {
        String action = model.getEventBusAction();
        if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(action)) {

            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    getPhotos();
                }
            }, 3000);

            getPhotos();

        } else if ("KEY_EVENT_ACTION_MIRROR_DEVICE_GET_TAKE_PHOTO".equals(action)) {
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
        // Reloads each time the fragment becomes visible again; hiding it does nothing.
        if (!hidden) {
            getPhotos();

        }
    }
}
