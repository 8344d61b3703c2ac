/*
 * Shows the photo files found under one relative directory as a list whose single row holds a
 * thumbnail grid, and lets the user select and delete them. Each onResume loads the files on an IO
 * thread through RxjavaUtil, then on the UI thread resets the selection and puts the loaded list
 * into itemList as one group that the outer adapter renders. In edit mode, grid taps toggle a
 * photo in selectMap and selectFilePathList, which are kept in step; otherwise a tap opens a
 * preview of the group. The views and the outer adapter exist only after onCreateView, so the
 * edit-mode and select-all methods must be called after it.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appadapter.superadapter.DataHolder;
import com.torlevik.dvr.hot.appadapter.superadapter.LayoutWrapper;
import com.torlevik.dvr.hot.appadapter.superadapter.SuperAdapter;
import com.torlevik.dvr.hot.appadapter.superadapter.SuperViewHolder;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.RxjavaUtil;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.NoScrollGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;

public class LelianALLPhotoFragment extends BaseFragment implements View.OnClickListener,
        AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "LelianALLPhotoFragment";
    /**
     * Only used in onPause to cancel pending requests tied to the host activity.
     */
    private AsyncHttpClientUtils clientUtils;
    private LinearLayout ll_tab;
    private TextView tv_select;
    private ImageView del_button_iv;
    private LinearLayout del_button_out_ll;
    private LinearLayout all_select_button_out_ll;
    /**
     * Outer list; each row binds one group from itemList as a grid of thumbnails.
     */
    private ListView lv_thumbnail;
    private AdapterM<List<PhotoInfo>> adapter;
    /**
     * Read at bind time by both adapters: it decides whether checkboxes show and whether a grid
     * tap selects or opens the preview.
     */
    private boolean isEditMode = false;//编辑模式
    /**
     * Selected paths in tap order, kept equal to the keys that map to true in selectMap; deletion
     * works on a copy of it.
     */
    public ArrayList<String> selectFilePathList = new ArrayList<>();// 已选择的列表
    /**
     * Decides what the select-all button does next; it is set true when the selected count equals
     * mPhotoList's size.
     */
    private boolean isAllSelectMode; //列表全选中
    private RecyclerView rvContent;
    private LinearLayout ll_no_device_file;
    /**
     * Groups shown by the outer adapter, which holds this same list object, so it is cleared and
     * refilled in place, never replaced.
     */
    private ArrayList<List<PhotoInfo>> itemList;
    private List<PhotoInfo> mPhotoList;
    /**
     * Checked state per photo path; getPhotos seeds every loaded path with false so later toggles
     * find an entry.
     */
    private HashMap<String, Boolean> selectMap = new HashMap<>();
    private final int HANDLER_REFRESH_LIST_EVENT = 1000;
    private final int HANDLER_REFRESH_LIST_ISNULL = 1001;
    private Handler mHanlder;
    /**
     * Relative directory passed to FileUtil; the constructor sets a default and onCreateView may
     * replace it by type.
     */
    private String mImgDirpath;
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    /**
     * 0 keeps the default directory, 1 and 2 select the other two paths, and any other value also
     * keeps the default.
     */
    int mType = 0;

    public LelianALLPhotoFragment() {
        // The no-argument Handler binds to the looper of the constructing thread, so handleMessage
        // runs there and may touch views only if that is the main thread.
        mHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_REFRESH_LIST_EVENT) {
                    Log.i(TAG, "mHanlder HANDLER_REFRESH_LIST_EVENT");
                    dismissProgressDialog();
                    // Builds and attaches the outer adapter only when it is missing; the list
                    // refresh below runs in both cases.
                    if (adapter == null) {
                        adapter = getPhotoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                } else if (msg.what == HANDLER_REFRESH_LIST_ISNULL) {
                    showShortToast("当前设备还没有拍照图片");
                }
            }
        };
        // Created here rather than in onCreateView so the adapter can wrap itemList before any
        // load completes.
        itemList = new ArrayList<>();
        mPhotoList = new ArrayList<>();
        mImgDirpath = "车智享/XH003/Photo";
    }

    public static LelianALLPhotoFragment createInstance() {
        return new LelianALLPhotoFragment();
    }

    // 为了给页面带参数
    public static LelianALLPhotoFragment createInstance(int type) {
        LelianALLPhotoFragment fragment = new LelianALLPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Needs ll_tab and adapter from onCreateView; the refresh rebinds every cell so checkboxes
     * hide.
     */
    public void cancleEditMode() {
        isEditMode = false;
        ll_tab.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same precondition as cancleEditMode; the refresh makes every cell show its checkbox from
     * selectMap.
     */
    public void setEditMode() {
        ll_tab.setVisibility(View.VISIBLE);
        isEditMode = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.all_filelist_fragment);
        argument = getArguments();
        if (argument != null) { // 接受传过来的值
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }
        // The directory is chosen before initData and before onResume calls getPhotos, so the
        // first load already uses it.
        if (mType != 0) {
            if (mType == 1) {
                mImgDirpath = "车智享/DVR卡/DVRPhoto";
            } else if (mType == 2) {
                mImgDirpath = "车智享/";
            }
        }
        // initView must come first: initData attaches the adapter to lv_thumbnail and initEvent
        // sets listeners on the found views.
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }

    /**
     * Sets up rvContent as a three-column grid where each position's width comes from the matching
     * entry of data, so a span of 3 fills a row and a span of 1 takes one cell.
     */
    protected void superAdapteRecycleView() {
        final List<LayoutWrapper> data = new ArrayList<>();
        // Binds a folder entry by writing its folder name into tv_group.
        DataHolder<PhotoFolderInfo> grouplayouwrapper =
                new DataHolder<PhotoFolderInfo>() {
                    @Override
                    public void bind(Context context,
                                     SuperViewHolder holder, PhotoFolderInfo item,
                                     int position) {
                        TextView tvGroup = (TextView) holder.getView(R.id.tv_group);
                        tvGroup.setText(item.getFolderName());
                    }
                };

        // Binds a photo entry by loading its path into the image view with Glide, skipping the
        // disk cache.
        DataHolder<PhotoInfo> layoutWrapper =
                new DataHolder<PhotoInfo>() {
                    @Override
                    public void bind(Context context,
                                     SuperViewHolder holder, PhotoInfo item,
                                     int position) {
                        GFImageView gfImageView = (GFImageView) holder.getView(R.id.fiv);
                        String fileUrl = item.getPhotoPath();
                        Log.i(TAG, "fileUrl==" + fileUrl);
                        Glide.with(getActivity())   // glide
                                .load(fileUrl)
                                .placeholder(R.drawable.square_alpha)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)// 禁用磁盘缓存
                                .into(gfImageView);
                    }
                };
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Indexes data by adapter position, so data must hold one wrapper per position
                // shown.
                return data.get(position).getSpanSize();
            }
        });
        rvContent.setLayoutManager(layoutManager);
        SuperAdapter mAdapter = new SuperAdapter(getActivity(),
                new int[]{R.layout.item_title_folder,
                        R.layout.item_record_gv_image}
        );
        rvContent.setAdapter(mAdapter);
    }

    @Override
    public void initView() {
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        lv_thumbnail = (ListView) findViewById(R.id.lv_thumbnail);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        del_button_out_ll = (LinearLayout) findViewById(R.id.del_button_out_ll);
        all_select_button_out_ll = (LinearLayout) findViewById(R.id.all_select_button_out_ll);
        tv_select = (TextView) findViewById(R.id.tv_select);
        ll_no_device_file = (LinearLayout) findViewById(R.id.ll_no_device_file);
    }

    @Override
    public void initData() {
        adapter = getPhotoFolderInfoAdapter(itemList);
        lv_thumbnail.setAdapter(adapter);
        showProgressDialog(R.string.loading);
    }

    /**
     * Runs on each onResume, so returning from the preview reloads the directory and drops any
     * selection.
     */
    private void getPhotos() {  // 获取目录中的图片
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getPhotos") {
            @Override
            public void doInIOThread() {
                // Replaces the mPhotoList reference; the UI callback reads the new list after this
                // step.
                mPhotoList = FileUtil.getAllDvrPhotoInfoList(getActivity(), mImgDirpath);
            }

            @Override
            public void doInUIThread() {
                dismissProgressDialog();
                // Selection is cleared because the reloaded paths may differ from the old ones;
                // itemList is cleared in place since the adapter shares it.
                selectMap.clear();
                selectFilePathList.clear();
                itemList.clear();
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    Log.i(TAG, "AlbumPhotoFragment getPhotos  mPhotoList.size()" + mPhotoList.size());
                    for (int i = 0; i < mPhotoList.size(); i++) {
                        String filePath = mPhotoList.get(i).getPhotoPath();
                        LogUtils.i(filePath);
                        selectMap.put(filePath, false);
                    }
                    // The whole list becomes one group, so the outer list shows at most one row.
                    itemList.add(mPhotoList);
                    Log.i(TAG, "AlbumPhotoFragment getPhotos  itemList.size()" + itemList.size());
                }
                // With no photos the empty-state view is shown and the adapter is refreshed to
                // drop the old row.
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    if (adapter == null) {
                        adapter = getPhotoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    ll_no_device_file.setVisibility(View.GONE);
                } else {
                    ll_no_device_file.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void logout() {
        // context must be an Activity here, since finish is called on it to close the host screen.
        context.finish();
    }

    @Override
    public void initEvent() {
        del_button_out_ll.setOnClickListener(this);
        all_select_button_out_ll.setOnClickListener(this);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (!isPositive) {
            return;
        }
        if (requestCode == 0) {
            logout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.del_button_out_ll) {
            CustomDialog.createDialog(getActivity()).
                    setDialogType(0).
                    setCanceledOnTouch(false).
                    setItem1Text(getString(R.string.are_you_del_pic)).
                    setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A snapshot, so selection changes made while the IO task runs do not
                            // change which files are removed.
                            final ArrayList<String> deletePathList = new ArrayList<>(selectFilePathList);
                            RxjavaUtil.executeRxTask(new CommonRxTask<String>("delSelectFile") {
                                @Override
                                public void doInIOThread() {
                                    // The files are deleted first, then, on the UI thread, their
                                    // paths are dropped from selectMap and mPhotoList. This keeps
                                    // the grid and the all-select count in line with what is left
                                    // on disk.
                                    FileUtil.delSelectFile(deletePathList);
                                }

                                @Override
                                public void doInUIThread() {
                                    // Anything still left can't be fully selected after a
                                    // deletion, so the flag is reset.
                                    isAllSelectMode = false;
                                    // Each deleted path is dropped from selectMap and every
                                    // matching PhotoInfo is removed from mPhotoList; with 3 photos
                                    // and 2 deleted, one entry remains and the empty-state view
                                    // stays hidden.
                                    for (int i = 0; i < deletePathList.size(); i++) {
                                        String filePath = deletePathList.get(i);
                                        selectMap.remove(filePath);
                                        for (Iterator<PhotoInfo> it = mPhotoList.iterator(); it.hasNext(); ) {
                                            PhotoInfo photoInfo = it.next();
                                            if (photoInfo.getPhotoPath().equals(filePath)) {
                                                it.remove();
                                            }
                                        }
                                    }
                                    dismissProgressDialog();
                                    selectFilePathList.clear();
                                    // itemList is rebuilt around the pruned list, which may now be
                                    // empty; convert skips an empty group, so the row draws no
                                    // grid.
                                    itemList.clear();
                                    itemList.add(mPhotoList);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (mPhotoList != null && mPhotoList.size() > 0) {
                                        ll_no_device_file.setVisibility(View.GONE);
                                    } else {
                                        ll_no_device_file.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }).setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();

        } else if (vId == R.id.all_select_button_out_ll) {  // 全选
            updateAdapterClickAllSelect();
        }
    }

    /**
     * Toggles between selecting and clearing all photos; for example with 4 photos, 1 selected and
     * the flag false, all 4 map to true, 3 paths are appended and the button switches to its
     * cancel text.
     */
    public void updateAdapterClickAllSelect() {
        if (isAllSelectMode) {//全都选中了 点击后就全部置空不选了
            for (int i = 0; i < mPhotoList.size(); i++) {
                String filePath = mPhotoList.get(i).getPhotoPath();
                selectMap.put(filePath, false);
                selectFilePathList.remove(filePath);
            }
            adapter.notifyDataSetChanged();
            isAllSelectMode = false;
            tv_select.setText(R.string.bottom_all_select_text);
        } else {
            for (int i = 0; i < mPhotoList.size(); i++) {
                String filePath = mPhotoList.get(i).getPhotoPath();
                selectMap.put(filePath, true);
                // The contains check stops paths that were already selected from being added
                // twice.
                if (!selectFilePathList.contains(filePath)) {
                    selectFilePathList.add(filePath);
                }
            }
            adapter.notifyDataSetChanged();
            isAllSelectMode = true;
            tv_select.setText(R.string.bottom_cancel_all_select_text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPhotos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each outer row gets one group and builds a fresh grid adapter for it on every bind.
     */
    private AdapterM<List<PhotoInfo>> getPhotoFolderInfoAdapter(final List<List<PhotoInfo>> folders) {
        return new AdapterM<List<PhotoInfo>>(context, R.layout.view_time_arrange_item, folders) {
            @Override
            public void convert(ViewHolderM viewHolder, final List<PhotoInfo> photoFolderInfo, int position) {
                NoScrollGridView everyDayGv = (NoScrollGridView) viewHolder.getView(R.id.every_gv);
                TextView everyDayTv = (TextView) viewHolder.getView(R.id.tv_date);
                // The date label is hidden here, so any text set below is not shown by this row.
                everyDayTv.setVisibility(View.GONE);
                if (photoFolderInfo != null && !photoFolderInfo.isEmpty()) {
                    String fileName_1 = photoFolderInfo.get(0).getPhotoPath();
                    String[] item_1 = fileName_1.split(File.separator);
                    String name_1 = item_1[item_1.length - 1];
                    // The key is characters 3 to 10 of the file name. For "IMG12345678_9.jpg" it
                    // is "12345678". It needs at least 11 characters before the last '.', so
                    // shorter names get no date text.
                    if (name_1.lastIndexOf('.') >= 11) {
                        String date_1 = name_1.substring(3, name_1.lastIndexOf('.'));
                        String dateStr = date_1.substring(0, 8);
                        everyDayTv.setText(dateStr);
                    }
                    if (photoFolderInfo != null) {
                        everyDayGv.setAdapter(getPhotoInfoAdapter(photoFolderInfo));
                        everyDayGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the tapped group, not mPhotoList.
                                String filePath = photoFolderInfo.get(position).getPhotoPath();
                                if (!isEditMode) {
                                    // The preview gets every photo of this group plus the tapped
                                    // index, so it opens on the tapped photo.
                                    List<PhotoGraphBean> list = new ArrayList<PhotoGraphBean>();
                                    for (int i = 0; i < photoFolderInfo.size(); i++) {
                                        PhotoGraphBean photoGraphBean = new PhotoGraphBean();
                                        photoGraphBean.setFrontpath(photoFolderInfo.get(i).getPhotoPath());
                                        list.add(photoGraphBean);
                                    }
                                    Intent intent = new Intent(context, LelianShowPhotoPreviewActivity.class);
                                    intent.putExtra("photo_type", 2);
                                    intent.putExtra("photo_list", (Serializable) list);
                                    intent.putExtra("index", position);
                                    context.startActivity(intent);
                                } else {
                                    // Unboxing relies on getPhotos having put an entry for every
                                    // path.
                                    if (selectMap.get(filePath)) {
                                        selectMap.put(filePath, false);
                                        selectFilePathList.remove(filePath);
                                    } else {
                                        selectMap.put(filePath, true);
                                        selectFilePathList.add(filePath);
                                    }
                                    // Recomputes the select-all state; with 5 photos, 5 selected
                                    // gives the cancel text and 4 gives the select-all text.
                                    if (selectFilePathList != null && selectFilePathList.size() > 0) {
                                        if (selectFilePathList.size() == mPhotoList.size()) {
                                            isAllSelectMode = true;
                                            tv_select.setText(R.string.bottom_cancel_all_select_text);
                                        } else {
                                            isAllSelectMode = false;
                                            tv_select.setText(R.string.bottom_all_select_text);
                                        }
                                    } else {
                                        isAllSelectMode = false;
                                        tv_select.setText(R.string.bottom_all_select_text);
                                    }
                                    // Refreshing the outer adapter rebinds the row, which rebuilds
                                    // its grid with the new checkbox states.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Binds one grid cell: thumbnail, file name and, in edit mode, a checkbox from selectMap.
     */
    private AdapterM<PhotoInfo> getPhotoInfoAdapter(final List<PhotoInfo> photos) {
        return new AdapterM<PhotoInfo>(context, R.layout.item_record_gv_image, photos) {
            @Override
            public void convert(ViewHolderM viewHolder, PhotoInfo photoInfo, int position) {
                GFImageView gfImageView = (GFImageView) viewHolder.getView(R.id.fiv);
                String filePath = photoInfo.getPhotoPath();
                Glide.with(getActivity())   // glide
                        .load(filePath)
                        .placeholder(R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)// 禁用磁盘缓存
                        .into(gfImageView);
                TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
                tv_name.setVisibility(View.VISIBLE);
                // Takes the text from the last "/" and strips the slash; "/a/b/IMG1.jpg" gives
                // "/IMG1.jpg", then "IMG1.jpg".
                tv_name.setText(filePath.substring(filePath.lastIndexOf("/"), filePath.length()).replace("/", ""));
                ImageView iv_checkbox = (ImageView) viewHolder.getView(R.id.iv_checkbox);
                if (isEditMode) {
                    // A path with no map entry keeps its current checkbox image but is still made
                    // visible.
                    if (selectMap.get(filePath) != null) {
                        if (selectMap.get(filePath)) {
                            iv_checkbox.setImageResource(R.mipmap.checkbox_select);
                        } else {
                            iv_checkbox.setImageResource(R.mipmap.checkbox_normal);
                        }
                    }
                    iv_checkbox.setVisibility(View.VISIBLE);
                } else {
                    iv_checkbox.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Splits photoList into runs of consecutive photos that share the 8-character key taken from
     * file-name characters 3 to 10, and appends each run to itemList without clearing it. For keys
     * 11111111, 11111111, 22222222 it appends [p0, p1] and then [p2].
     */
    public void  getPhotoFolderInfoList(List<PhotoInfo> photoList) {
        for (Iterator<PhotoInfo> it = photoList.iterator(); it.hasNext(); ) {
            PhotoInfo photoInfo = it.next();
            String[] item = photoInfo.getPhotoPath().split(File.separator);
            String nameStr = item[item.length - 1];
            // Short names are removed from the caller's list itself, before any key is cut below.
            if (nameStr.length() < 18) {
                it.remove();
            }
        }
        List<PhotoInfo> currentFolderInfoList = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfo photoInfo = photoList.get(i);
            String filePath = photoInfo.getPhotoPath();
            // A one-photo list has to be flushed here, since the else branch that adds the last
            // group never runs.
            if (i == 0) {
                currentFolderInfoList.add(photoInfo);
                if (photoList.size() == 1) {
                    itemList.add(currentFolderInfoList);
                }
            } else {
                // 前一个文件的日期
                String fileName_1 = photoList.get(i - 1).getPhotoPath();
                String[] item_1 = fileName_1.split(File.separator);
                String name_1 = item_1[item_1.length - 1];
                String date_1 = name_1.substring(3, name_1.lastIndexOf('.'));
                date_1 = date_1.substring(0, 8);
                // 当前文件的日期
                String[] item_2 = filePath.split(File.separator);
                String name_2 = item_2[item_2.length - 1];
                String date_2 = name_2.substring(3, name_2.lastIndexOf('.'));
                date_2 = date_2.substring(0, 8);

                // A key change closes the current run and starts a new one with this photo.
                if (!date_1.equals(date_2)) {
                    itemList.add(currentFolderInfoList);
                    currentFolderInfoList = new ArrayList<>();
                    currentFolderInfoList.add(photoInfo);
                } else {
                    currentFolderInfoList.add(photoInfo);
                }
                // The last photo flushes the run still open, whether it was extended or newly
                // started.
                if (i == photoList.size() - 1) {
                    itemList.add(currentFolderInfoList);
                }
            }
        }

    }
}
