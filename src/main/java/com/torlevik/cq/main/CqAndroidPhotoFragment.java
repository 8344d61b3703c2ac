/*
 * Shows a grid of local photos: a fixed entry tile first, then at most eight photos read from a
 * directory on an IO thread and copied into the adapter's list on the UI thread. The list reloads
 * on resume, on becoming visible, on pull-down, and on take-photo events (once at once and again
 * after 3000 ms). Tapping the entry tile posts an EventBus action chosen by mType, while tapping a
 * photo opens a preview of all loaded photos. Pulling up opens the file browser activity instead
 * of loading more. EventBus registration in onCreateView is paired with unregistration in
 * onDestroy.
 */
package com.torlevik.cq.main;

import android.content.Intent;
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
import com.torlevik.cq.CqBrowseFileActivity;
import com.torlevik.dvr.hot.R;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;

/**
 * 图片录像文件列表
 */

public class CqAndroidPhotoFragment extends BaseFragment implements View.OnClickListener
        , AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "AndroidPhotoFragment";
    private GridView gridView;
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private XRefreshView refreshView;
    /**
     * Passed to CustomHeader in initView; nothing else in this class reads it.
     */
    private final int mPinnedTime = 1000;
    /**
     * Read from ARGUMENT_TYPE in onCreateView, default 0; values 0 and 1 choose which action a tap
     * on the entry tile posts.
     */
    int mType = 0;//作为参数
    /**
     * Backing list shared with the adapter: index 0 is always the entry tile and the rest are
     * photos, so click handling shifts positions by one. It is replaced only on the UI thread in
     * doInUIThread.
     */
    private List<PhotoInfo> itemList = new ArrayList<>();
    /**
     * Relative path handed to FileUtil.getAllDvrPhotoInfoList, which decides how it is resolved.
     */
    private String mImgDirpath = "车智享" + File.separator + "CQ" + File.separator + "DVRPhoto";
    private ArrayList<PhotoInfo> mSelectPhotoList = new ArrayList<>();


    public static CqAndroidPhotoFragment createInstance() {
        return new CqAndroidPhotoFragment();
    }

    /**
     * The type goes into the arguments bundle so it survives fragment re-creation; the no-argument
     * factory leaves it unset, which onCreateView reads as 0.
     */
    public static CqAndroidPhotoFragment createInstance(int type) {
        CqAndroidPhotoFragment fragment = new CqAndroidPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.record_filelist_fragment);
        // Must precede any posted take-photo event to receive it; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        //从其它地方切换过来，默认状态下为车机id，可从bundle中获取对应参数
        argument = getArguments();
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }
        // Kept so onPause can cancel pending requests for the host activity.
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }


    @Override
    public void initView() {
        gridView = (GridView) findViewById(com.ericssonlabs.R.id.gridview);
        refreshView = (XRefreshView) findViewById(R.id.custom_view);
        // Pull-down reloads photos; pull-up is used to open the file browser, not to page.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new CustomHeader(getActivity(), mPinnedTime));
    }

    @Override
    public void initData() {
        // preshow progress dialog
        showProgressDialog(com.ericssonlabs.R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPhotos();
    }

    /*获取本地图片从文件夹*/
    private void getPhotos() {
        Log.i("cd", "AlbumPhotoFragment getPhotos");
        // Filled on the IO thread and copied into itemList only on the UI thread, so the adapter
        // never sees a half-built list; each call has its own list, so overlapping loads do not
        // mix.
        final List<PhotoInfo> loaded = new ArrayList<>();
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getPhotos") {
            @Override
            public void doInIOThread() {
                List<PhotoInfo> allDvrPhotoInfoList = FileUtil.getAllDvrPhotoInfoList(getActivity(), mImgDirpath);

                // Flagged typeFirst, this blank item becomes the entry tile at position 0; convert
                // draws it differently and the click listener handles it separately.
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setTypeFirst(true);
                loaded.add(photoInfo);

                List<PhotoInfo> photoInfoList;
                // With 12 files, subList(0, 8) keeps indices 0 to 7, giving nine cells with the
                // entry tile; with 8 or fewer files the whole list is used. addAll copies the
                // sublist's items into loaded.
                if (allDvrPhotoInfoList.size() >= 9) {
                    photoInfoList = allDvrPhotoInfoList.subList(0, 8);
                } else {
                    photoInfoList = allDvrPhotoInfoList;
                }
                loaded.addAll(photoInfoList);
                Log.i("cd", "AlbumPhotoFragment getPhotos  itemList.size()" + loaded.size());
            }

            @Override
            public void doInUIThread() {
                Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT doInUIThread");
                dismissProgressDialog();
                itemList.clear();
                itemList.addAll(loaded);
                // Created on the first load and bound to itemList, so later loads need only clear,
                // addAll and notify.
                if (adapter == null) {
                    adapter = getAdapter(itemList);
                    gridView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                // Ends the pull-down animation; also called when the load was not started by a
                // pull.
                refreshView.stopRefresh();
            }
        });
    }

    private void logout() {
        // Reached only from a positive answer to the dialog with request code 0.
        context.finish();
    }

    private final int HANDLER_REFRESH_LIST_EVENT = 1002;
    /**
     * Redraws the current itemList without reloading it, the same UI steps doInUIThread takes
     * after a load.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_REFRESH_LIST_EVENT) {
                Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                dismissProgressDialog();
                if (adapter == null) {
                    adapter = getAdapter(itemList);
                    gridView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                refreshView.stopRefresh();
            }
        }
    };

    @Override
    public void initEvent() {
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getPhotos();
            }

            @Override
            public void onLoadMore(boolean isSilent) {
                //上拉进入文件浏览界面
                ActivityUtils.jumpActivity(getActivity(), CqBrowseFileActivity.createIntent(getActivity()), false);
                context.overridePendingTransition(com.ericssonlabs.R.anim.bottom_window_enter, com.ericssonlabs.R.anim.hold);
                // Resets the footer at once, since no items are appended.
                refreshView.stopLoadMore();
            }
        });
        //查看图片
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the entry tile; for types 0 and 1 its tap only posts an action and
                // stops here.
                if (mType == 0) {//车机
                    if (position == 0) {//发事件给录像录像界面，进行页面切换
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        //发广播
                        EventBus.getDefault().post(eventBusModel);
                        return;
                    }
                } else if (mType == 1) {//卡片机
                    if (position == 0) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_MIRROR_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        //发广播
                        EventBus.getDefault().post(eventBusModel);
                        return;
                    }
                }
                // Built from index 1 so the entry tile is left out; the preview index position-1
                // then points at the tapped photo, e.g. position 3 opens list entry 2.
                List<PhotoGraphBean> list = new ArrayList<>();
                //排除第一个默认的item
                for (int i = 1; i < itemList.size(); i++) {
                    PhotoGraphBean photoGraphBean = new PhotoGraphBean();
                    photoGraphBean.setFrontpath(itemList.get(i).getPhotoPath());
                    list.add(photoGraphBean);
                }

                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) list);
                intent.putExtra("index", position-1);
                intent.putExtra("photo_type", 2);

                // Posted before the preview activity starts.
                EventBusModel eventBusModel = new EventBusModel();
                eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_PIC_FILE");
                //发广播
                EventBus.getDefault().post(eventBusModel);
                startActivity(intent);
                context.overridePendingTransition(com.ericssonlabs.R.anim.bottom_window_enter, com.ericssonlabs.R.anim.hold);
            }
        });
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Negative answers are ignored for every request code.
        if (isPositive == false) {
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
        // Cancels outstanding requests for the host activity; the local photo load here does not
        // go through this client.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private AsyncHttpClientUtils clientUtils;

    private AdapterM<PhotoInfo> adapter;

    /*刷新列表容器Adapter*/
    private AdapterM<PhotoInfo> getAdapter(List<PhotoInfo> itemList) {
        // Cells come from item_record_gv_image and are recycled, so convert sets every view
        // property in both branches.
        return new AdapterM<PhotoInfo>(context, R.layout.item_record_gv_image, itemList) {

            @Override
            public void convert(ViewHolderM holder, PhotoInfo item, int position) {
                GFImageView collectionImg = (GFImageView) holder.getView(R.id.fiv);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                ImageView ivFileSelectTips = (ImageView) holder.getView(R.id.iv_check_file);
                RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.rl_root);
                tvName.setVisibility(View.VISIBLE);
                // Both branches set visibility, background and text size, so a recycled cell that
                // last showed the other kind of item is fully reset.
                if (item.getTypeFirst()) {
                    //第一项为入口项
                    rlRoot.setBackgroundColor(getResources().getColor(com.ericssonlabs.R.color.green_sky));
                    ivFileSelectTips.setVisibility(View.VISIBLE);
                    collectionImg.setVisibility(View.GONE);
                    tvName.setTextColor(0xFFFFFFFF);
                    tvName.setTextSize(15);
                } else {
                    //图片缩略图，不显示选择标识
                    ivFileSelectTips.setVisibility(View.GONE);
                    collectionImg.setVisibility(View.VISIBLE);
                    rlRoot.setBackground(null);
                    tvName.setTextSize(12);
                    String fileUrl = item.getPhotoPath();
                    Log.i("cd", "cd---fileUrl==" + fileUrl);
                    // With DiskCacheStrategy.NONE, no disk cache is used, so each bind loads the
                    // image from the file path again.
                    Glide.with(getActivity())
                            .load(fileUrl)
                            .placeholder(com.ericssonlabs.R.drawable.square_alpha)/*--占位--*/
                            .diskCacheStrategy(DiskCacheStrategy.NONE)/*--缓存策略 NONE-不缓存--*/
                            .into(collectionImg);
                    Log.i("cd", "cd---fileUrl==" + fileUrl);
                    // The label is the last ten characters of the path, e.g. a path ending in
                    // "IMG_0001.jpg" shows "G_0001.jpg"; a path shorter than ten characters makes
                    // substring throw.
                    tvName.setText(fileUrl.substring(fileUrl.length() - 10));
                }
            }

        };
    }

    /**
     * Called by EventBus on the main thread for each posted EventBusModel. Both take-photo actions
     * reload at once and again after 3000 ms, so a file written after the first scan still appears
     * on the second.
     */
    public void onEventMainThread(EventBusModel eventBusModel) {
        String eventAction = eventBusModel.getEventBusAction();
        if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(eventAction)) {
            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    getPhotos();
                }
            }, 3000);
            getPhotos();
            return;
        } else if ("KEY_EVENT_ACTION_MIRROR_DEVICE_GET_TAKE_PHOTO".equals(eventAction)) {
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
        if (hidden == false) {
            getPhotos();
        }
    }

}
