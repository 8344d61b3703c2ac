/*
 * Shows a grid with a fixed first tile followed by up to eight photos read from a local folder,
 * and the fragment's type picks which folder. Photos are loaded off the UI thread by getPhotos and
 * then swapped into itemList on the UI thread, where a lazily created adapter displays them.
 * getPhotos runs on resume, when the fragment is shown again, on pull-to-refresh and on take-photo
 * events. Tapping the first tile posts a browse event, pulling up opens the full file browser, and
 * tapping a photo opens a preview of every listed photo. The type, 0 or 1, also selects which
 * event actions are posted and whether the type is passed on to the browser.
 */
package com.torlevik.dvr.hot.act.xh006;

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

/**
 * Registered with EventBus in onCreateView and unregistered in onDestroy, and onEventMainThread
 * receives take-photo notifications between the two.
 */
public class XhAndroidPhotoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "XhAndroidPhotoFragment";
    private XRefreshView refreshView;
    private AsyncHttpClientUtils clientUtils;
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    /**
     * Read from the ARGUMENT_TYPE argument, and stays 0 unless createInstance(int) supplied
     * another value.
     */
    int mType = 0;
    // 固定dialog显示的时间 （毫秒）
    private final int mPinnedTime = 1000;
    private GridView gridView;
    /**
     * Holds the placeholder tile at index 0 followed by photos, and both the adapter and the click
     * handling rely on that offset of one.
     */
    private List<PhotoInfo> itemList = new ArrayList<>();
    private AdapterM<PhotoInfo> adapter;
    private ArrayList<PhotoInfo> mSelectPhotoList = new ArrayList<>();
    private final int HANDLER_REFRESH_LIST_EVENT = 1002;
    /**
     * On HANDLER_REFRESH_LIST_EVENT it runs the same refresh steps as doInUIThread; other message
     * codes are ignored.
     */
    private Handler mHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_REFRESH_LIST_EVENT:
                    Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                    dismissProgressDialog();
                    // The adapter is built once, on the first refresh, and later refreshes only
                    // notify it, because itemList is refilled in place rather than reassigned.
                    if (adapter == null) {
                        adapter = getAdapter(itemList);
                        gridView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    refreshView.stopRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建XhAndroidPhotoFragment
     */
    public static XhAndroidPhotoFragment createInstance() {
        return new XhAndroidPhotoFragment();
    }

    /**
     * The type goes into the arguments bundle so it travels with the fragment; onCreateView reads
     * it back and defaults to 0.
     */
    public static XhAndroidPhotoFragment createInstance(int type) {
        XhAndroidPhotoFragment fragment = new XhAndroidPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // setContentView must run before initView so that findViewById can resolve the grid and
        // the refresh view.
        setContentView(R.layout.record_filelist_fragment);
        EventBus.getDefault().register(this);
        argument = getArguments();
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }
        // The field's initial folder is set at construction, and this replaces it before any load,
        // since getPhotos first runs in onResume.
        if (mType == 1) {
            // DVR卡相册路径
            mImgDirpath = "\u8f66\u667a\u4eab/DVR\u5361/DVRPhoto";
        }
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();

        return view;
    }


    @Override
    public void initView() {
        gridView = (GridView) findViewById(R.id.gridview);

        refreshView = (XRefreshView) findViewById(R.id.custom_view);
        refreshView.setPullRefreshEnable(true); // Refresh functional
        refreshView.setPullLoadEnable(true); // Loading functional
        refreshView.setAutoRefresh(false);// If it is true, the list will start refreshing automatically.
        // The header is given mPinnedTime, 1000 ms, to keep its refresh state on screen.
        refreshView.setCustomHeaderView(new CustomHeader(getActivity(), mPinnedTime));
    }


    @Override
    public void initData() {
        // The dialog stays up until the first load finishes and doInUIThread dismisses it.
        showProgressDialog(R.string.loading);
    }

    private String mImgDirpath = "\u8f66\u667a\u4eab/CQ/DVRPhoto";

    @Override
    public void onResume() {
        super.onResume();
        getPhotos();
    }

    private void getPhotos() {
        Log.i("cd", "AlbumPhotoFragment getPhotos");
        // Both callbacks capture loaded: it is filled on the IO thread and then copied into
        // itemList on the UI thread.
        final List<PhotoInfo> loaded = new ArrayList<>();
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getPhotos") {
            @Override
            public void doInIOThread() {
                // Each call fills its own list and the shared list is replaced on the UI thread,
                // so repeated calls never pile up duplicate entries.
                List<PhotoInfo> photos = FileUtil.getAllDvrPhotoInfoList(getActivity(), mImgDirpath);
                // Marking the placeholder with typeFirst makes convert draw it as the coloured
                // action tile instead of a photo.
                PhotoInfo item0 = new PhotoInfo();
                item0.setTypeFirst(true);
                loaded.add(item0);

                List<PhotoInfo> actualPhotos;
                // Caps the grid at eight photos: with 12 photos, subList(0, 8) keeps indices 0 to
                // 7, and with 8 or fewer every photo is kept.
                if (photos.size() >= 9) {
                    actualPhotos = photos.subList(0, 8);
                } else {
                    actualPhotos = photos;
                }

                loaded.addAll(actualPhotos);
                Log.i("cd", "AlbumPhotoFragment getPhotos  itemList.size()" + loaded.size());
            }

            @Override
            public void doInUIThread() {
                Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT doInUIThread");
                // Changing itemList only here, on the UI thread, keeps the adapter from seeing a
                // half-built list.
                itemList.clear();
                itemList.addAll(loaded);
                dismissProgressDialog();
                if (adapter == null) {
                    adapter = getAdapter(itemList);
                    gridView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh animation whichever caller started the load.
                refreshView.stopRefresh();
            }
        });
    }

    /**
     * activity.finish()
     * 退出登录
     */
    private void logout() {
        // Finishes the host activity through context, which takes this fragment with it.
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
                // Pulling up does not add items here; it opens the browser instead. Type 1 also
                // passes its type as an extra, and any other type only stops the load-more state.
                if (mType == 0) {
                    ActivityUtils.jumpActivity(getActivity(), XhBrowseFileActivity.createIntent(getActivity()), false);
                    context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
                } else if (mType == 1) {

                    Intent intent1 = XhBrowseFileActivity.createIntent(getActivity());
                    intent1.putExtra(ARGUMENT_TYPE, mType);
                    ActivityUtils.jumpActivity(getActivity(), intent1, false);
                    context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);
                }
                // Runs on every path so the load-more footer does not stay stuck after navigating
                // away.
                refreshView.stopLoadMore();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder tile; for types 0 and 1 it posts a go-to-file
                // event whose action depends on the type, and returns before any preview is built.
                if (mType == 0) {
                    if (position == 0) { // "文件浏览器" 点击添加
                        EventBusModel eventBusModelPic = new EventBusModel();
                        eventBusModelPic.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        EventBus.getDefault().post(eventBusModelPic);
                        return;
                    }
                } else if (mType == 1) {
                    if (position == 0) { // "文件浏览器" 点击添加
                        EventBusModel eventBusModelPic = new EventBusModel();
                        eventBusModelPic.setEventBusAction("KEY_EVENT_ACTION_MIRROR_DEVICE_GOTO_RECORD_DEVICE_FILE");
                        EventBus.getDefault().post(eventBusModelPic);
                        return;
                    }
                }

                //统一跳转预览activity 第一个item void
                List<PhotoGraphBean> previewList = new ArrayList<>();
                // Starts at 1 to skip the placeholder, so each previewList index equals the grid
                // position minus one.
                for (int i = 1; i < itemList.size(); i++) {
                    PhotoGraphBean bean = new PhotoGraphBean();
                    bean.setFrontpath(itemList.get(i).getPhotoPath());
                    previewList.add(bean);
                }
                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) previewList);
                // Example: tapping grid position 3 opens previewList index 2, which is the photo
                // at itemList index 3.
                intent.putExtra("index", position - 1);
                intent.putExtra("photo_type", 2);

                EventBusModel eventBusModelPic = new EventBusModel();
                eventBusModelPic.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_PIC_FILE");

                // The event is posted before startActivity is called.
                EventBus.getDefault().post(eventBusModelPic);
                startActivity(intent);
                context.overridePendingTransition(R.anim.bottom_window_enter, R.anim.hold);

            }
        });
    }


    /**
     * 对话框事件
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive click with request code 0 leads to logout; other codes fall through the
        // switch and do nothing.
        if (!isPositive) {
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
        // Cancels the shared client's requests tied to this activity when the fragment leaves the
        // foreground.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroy() {
        // Balances the register call made in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 记录Adapter
     */
    private AdapterM<PhotoInfo> getAdapter(List<PhotoInfo> list) {
        return new AdapterM<PhotoInfo>(context, R.layout.item_record_gv_image, list) {


            @Override
            public void convert(ViewHolderM holder, PhotoInfo photosBean, int position) {
                // Cells are recycled, so each branch below resets visibility, background and text
                // size, and a reused cell never keeps the other kind's look.
                GFImageView photoImageView = (GFImageView) holder.getView(R.id.fiv);
                TextView textView = (TextView) holder.getView(R.id.tv_name);
                textView.setVisibility(View.VISIBLE);
                ImageView photoSeletcImg = (ImageView) holder.getView(R.id.iv_check_file);

                RelativeLayout item_layout = (RelativeLayout) holder.getView(R.id.rl_root);
                // The placeholder shows the check icon on a coloured background and hides the
                // image view.
                if (photosBean.getTypeFirst()) {
                    item_layout.setBackgroundColor(getResources().getColor(R.color.green_sky));
                    photoSeletcImg.setVisibility(View.VISIBLE);
                    photoImageView.setVisibility(View.GONE);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(15);

                } else {
                    photoSeletcImg.setVisibility(View.GONE);
                    photoImageView.setVisibility(View.VISIBLE);
                    item_layout.setBackground(null);
                    textView.setTextSize(12);
                    String fileUrl = photosBean.getPhotoPath();
                    Log.i("cd", "cd---fileUrl==" + fileUrl);

                    // DiskCacheStrategy.NONE skips Glide's disk cache, so an image not in memory
                    // is decoded from the file again, which picks up files rewritten under the
                    // same path.
                    Glide.with(getActivity()).load(fileUrl).
                            placeholder(R.drawable.square_alpha).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            into(photoImageView);

                    Log.i("cd", "cd---fileUrl==" + fileUrl);
                    // The label shows only the last ten characters of the photo path.
                    textView.setText(fileUrl.substring(fileUrl.length() - 10));
                }
            }
        };
    }

    public void onEventMainThread(EventBusModel eventBusModel) {
        String action = eventBusModel.getEventBusAction();
        // Each take-photo action loads at once and again after 3000 ms. Because every load
        // replaces itemList, running it twice never duplicates entries.
        if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(action)) {
            // 3秒后再刷新一次
            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    getPhotos();
                }
            }, 3000);
            getPhotos();
        } else if ("KEY_EVENT_ACTION_MIRROR_DEVICE_GET_TAKE_PHOTO".equals(action)) {
            // 3秒后再刷新一次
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
        // Hiding and showing a fragment does not call onResume, so reloading here keeps the grid
        // current when it becomes visible again.
        if (!hidden) {
            getPhotos();
        }
    }
}
