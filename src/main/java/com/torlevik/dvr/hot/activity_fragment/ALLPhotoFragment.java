/*
 * Lists the photos in one local directory, grouped by a date key taken from each file name, and
 * lets the user preview them or select and delete them. onResume starts getPhotos, which loads the
 * files off the UI thread and then rebuilds the shared mPhotoList, selectMap and itemList on the
 * UI thread. Each ListView row shows one itemList group as a grid of thumbnails. Edit mode shows
 * the bottom bar, and taps then toggle entries in selectMap and selectFilePathList. The delete
 * flow removes the selected files, then regroups what is left.
 */
package com.torlevik.dvr.hot.activity_fragment;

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
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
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

public class ALLPhotoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private static final String TAG = "ALLPhotoFragment";

    public static ALLPhotoFragment createInstance() {
        return new ALLPhotoFragment();
    }

    /**
     * The type is stored in the arguments bundle and read back in onCreateView, where 1 and 2 each
     * switch mImgDirpath to another directory.
     */
    public static ALLPhotoFragment createInstance(int type) {
        ALLPhotoFragment fragment = new ALLPhotoFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView rvContent;

    private ListView lv_thumbnail;

    private LinearLayout ll_tab;
    private LinearLayout del_button_out_ll;
    private LinearLayout all_select_button_out_ll;
    private TextView tv_select;
    private boolean isAllSelectMode;
    private ImageView del_button_iv;

    private LinearLayout ll_no_device_file;

    /**
     * Stays 0 when there are no arguments or no ARGUMENT_TYPE key, which keeps the default
     * mImgDirpath.
     */
    int mType = 0;

    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }
    /**
     * Call only after onCreateView, because ll_tab and adapter must already exist. The notify
     * rebinds every row so each grid cell reads isEditMode again and hides its checkbox.
     */
    public void cancleEditMode() {
        isEditMode = false;
        ll_tab.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
    public ALLPhotoFragment() {
    }

    /**
     * Holds the paths chosen for deletion, without duplicates as long as the toggle and select-all
     * paths are the only writers. The delete task passes this list to FileUtil.delSelectFile.
     */
    public ArrayList<String> selectFilePathList = new ArrayList<String>();
    /**
     * Maps each loaded photo path to whether it is selected. getPhotos resets every entry to
     * false, and the grid cells read it to pick the checkbox image.
     */
    private HashMap<String,Boolean> selectMap = new HashMap<String,Boolean>();
    private AsyncHttpClientUtils clientUtils;  //网络访问工具类

    /**
     * Shows the delete and select-all bar. The notify makes each rebuilt grid cell show its
     * checkbox.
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

        // The argument field comes from BaseFragment. It is null when the fragment was made with
        // the no-argument createInstance.
        argument = getArguments();
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }

        // type 0 keeps the default directory
        switch (mType) {
            case 1:
                mImgDirpath = "车智享/DVR卡/DVRPhoto";
                break;
            case 2:
                mImgDirpath = "车智享/";
                break;
        }

        // Kept so onPause can cancel this activity's pending requests.
        clientUtils=AsyncHttpClientUtils.getInstance();
        // Views must be found before initData sets the list adapter and before initEvent attaches
        // listeners.
        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void initView() {
        rvContent = findViewById(R.id.rv_content);
        lv_thumbnail = findViewById(R.id.lv_thumbnail);
        ll_tab = findViewById(R.id.ll_tab);
        del_button_out_ll = findViewById(R.id.del_button_out_ll);
        all_select_button_out_ll = findViewById(R.id.all_select_button_out_ll);
        tv_select = findViewById(R.id.tv_select);
        ll_no_device_file = findViewById(R.id.ll_no_device_file);
    }

    /**
     * Sets up a three-column RecyclerView with a SuperAdapter that has two layouts, a folder title
     * and a photo cell. The group holder writes the folder name, and the item holder loads the
     * photo path with Glide and no disk cache.
     */
    protected void superAdapteRecycleView() {
        List<LayoutWrapper> data = new ArrayList<>();
        DataHolder group = new DataHolder<PhotoFolderInfo>() {

            @Override
            public void bind(Context context, SuperViewHolder holder, PhotoFolderInfo element, int position) {
                TextView tv = (TextView) holder.getView(R.id.tv_group);
                tv.setText(element.getFolderName());
            }
        };
        DataHolder item = new DataHolder<PhotoInfo>() {

            @Override
            public void bind(Context context, SuperViewHolder holder, PhotoInfo element, int position) {
                GFImageView iv = (GFImageView) holder.getView(R.id.fiv);
                String fileUrl = element.getPhotoPath();
                Log.i("cd", "cd---fileUrl==" + fileUrl);

                Glide.with(getActivity()).load(fileUrl).placeholder(R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(iv);
            }
        };
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // Each position's span comes from its LayoutWrapper, so a wrapper can fill a whole row or
        // one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return data.get(position).getSpanSize();
            }
        });
        rvContent.setLayoutManager(manager);
        SuperAdapter superAdapter = new SuperAdapter(getActivity(), new int[]{R.layout.item_title_folder, R.layout.item_record_gv_image});
        rvContent.setAdapter(superAdapter);

    }

    /**
     * Replaced on each load with the loaded list. getPhotoFolderInfoList then prunes it in place,
     * and the delete task removes entries from it.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();
    /**
     * A path relative to whatever root FileUtil.getAllDvrPhotoInfoList resolves against. The type
     * argument may override it.
     */
    private String mImgDirpath = "车智享/XH007/DVRPhoto";

    private AdapterM<List<PhotoInfo>> adapter;

    @Override
    public void initData() {
        // The adapter wraps the itemList instance itself. For that reason, later loads refill
        // itemList rather than replace it.
        adapter = getPhotoFolderInfoAdapter(itemList);
        lv_thumbnail.setAdapter(adapter);

        // Stays visible until getPhotos reaches its UI-thread step, which dismisses it.
        showProgressDialog(R.string.loading);   //建议在UI线程调用
    }

    private final int HANDLER_REFRESH_LIST_EVENT = 1000;
    private final int HANDLER_REFRESH_LIST_ISNULL = 1001;

    /**
     * Runs on the main thread. On the refresh event it closes the loading dialog, creates the list
     * adapter if there is none, and notifies it. On the empty event it shows a toast instead.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_REFRESH_LIST_EVENT) {
                Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                dismissProgressDialog();   //建议在UI线程调用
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
    /**
     * Each inner list is one date group and backs one ListView row. It is filled only by
     * getPhotoFolderInfoList.
     */
    private ArrayList<List<PhotoInfo>> itemList = new ArrayList<>();

    /**
     * Runs on every onResume, so returning to the screen rescans the directory and drops any
     * selection made before.
     */
    private void getPhotos() {
        Log.i("cd", "AlbumPhotoFragment getPhotos");

        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getPhotos") {
            private List<PhotoInfo> loadedList;

            @Override
            public void doInIOThread() {
                // Runs off the UI thread and only reads the files. selectMap and itemList are
                // cleared and refilled in place on the UI thread because the list adapter was
                // built around this same itemList instance. Assigning a new list would leave the
                // adapter showing the old one.
                loadedList = FileUtil.getAllDvrPhotoInfoList(getActivity(), mImgDirpath);
            }

            @Override
            public void doInUIThread() {
                // A null result leaves mPhotoList null. The checks below then show the empty view,
                // and no grouping is done.
                mPhotoList = loadedList;
                // Selections are cleared because the paths may no longer match the new list.
                selectMap.clear();
                selectFilePathList.clear();
                itemList.clear();
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    Log.i("cd", "AlbumPhotoFragment getPhotos  mPhotoList.size()" + mPhotoList.size());

                    // Each loaded path starts unselected. The entries go in before pruning, so
                    // paths with short names that are removed next keep a false entry.
                    for (int i = 0; i < mPhotoList.size(); i++) {
                        PhotoInfo fileItem = mPhotoList.get(i);
                        String fileNameT = fileItem.getPhotoPath();
                        LogUtils.i(fileNameT);
                        selectMap.put(fileNameT, false);
                    }

                    // Prunes mPhotoList in place and appends the date groups to the itemList that
                    // was just cleared.
                    getPhotoFolderInfoList(mPhotoList);

                    Log.i("cd", "AlbumPhotoFragment getPhotos  itemList.size()" + itemList.size());


                }
                dismissProgressDialog();   //建议在UI线程调用
                // This checks the pruned list. If every name was too short, the empty view is
                // shown even though files were found.
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");

                    // This covers the case where getPhotos runs before initData has built the
                    // adapter.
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


    /**
     * context is the host activity held by BaseFragment, so this closes the whole screen.
     */
    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {
        del_button_out_ll.setOnClickListener(this);
        all_select_button_out_ll.setOnClickListener(this);
    }

    /**
     * A negative answer only closes the dialog. A positive answer with requestCode 0 finishes the
     * host activity, and other codes do nothing.
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (! isPositive) {//isPositive是false,就表示只是关闭了Dialog
            return;
        }

        switch (requestCode) {
            case 0:
                logout();
                break;
        }
    }

    /**
     * Cancels pending requests tagged with the activity so they do not finish after the fragment
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        //非activity通知request销毁的方法
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_button_out_ll:
                // Asks for confirmation first. Only the sure button starts the delete task, and
                // the cancel listener does nothing, so the selection stays.
                CustomDialog.createDialog(getActivity())
                        .setDialogType(0).setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_del_pic))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                RxjavaUtil.executeRxTask(new CommonRxTask<String>("delSelectFile") {
                                    @Override
                                    public void doInIOThread() {

                                        // Deletes on the IO thread, then removes each deleted path
                                        // from selectMap and mPhotoList. The UI step then regroups
                                        // the list that is left.
                                        FileUtil.delSelectFile(selectFilePathList);
                                        isAllSelectMode = false;
                                        for (int i = 0; i < selectFilePathList.size(); i++) {
                                            String fileName = selectFilePathList.get(i);
                                            selectMap.remove(fileName);
                                            // Removes every entry with that path, not only the
                                            // first, so duplicate paths are all dropped. For
                                            // example, deleting path P from [P, Q, P] leaves [Q].
                                            Iterator<PhotoInfo> iterator = mPhotoList.iterator();
                                            while (iterator.hasNext()) {
                                                PhotoInfo p = iterator.next();
                                                if (p.getPhotoPath().equals(fileName)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void doInUIThread() {
                                        dismissProgressDialog();
                                        // The selection is emptied after the delete. itemList is
                                        // cleared before regrouping because getPhotoFolderInfoList
                                        // only appends.
                                        selectFilePathList.clear();
                                        itemList.clear();
                                        getPhotoFolderInfoList(mPhotoList);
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
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;

            case R.id.all_select_button_out_ll:
                updateAdapterClickAllSelect();
                break;
            default:
                break;

        }

    }

    /**
     * Toggles between selecting and unselecting every photo in mPhotoList, then flips
     * isAllSelectMode and the button label to match.
     */
    public void updateAdapterClickAllSelect() {
        if (isAllSelectMode) {//取消全选

            // Unselecting removes each path from selectFilePathList. Any selected path not in
            // mPhotoList stays in the list.
            for (int i = 0; i < mPhotoList.size(); i++) {
                String fileName = mPhotoList.get(i).getPhotoPath();
                selectMap.put(fileName, false);
                selectFilePathList.remove(fileName);
            }


            adapter.notifyDataSetChanged();
            isAllSelectMode = false;
            tv_select.setText(R.string.bottom_all_select_text);

        } else {//全选
            // The contains check keeps paths unique. For example, with 3 photos and 1 already
            // selected, the list ends with 3 entries, not 4.
            for (int i = 0; i < mPhotoList.size(); i++) {
                String fileName = mPhotoList.get(i).getPhotoPath();
                selectMap.put(fileName, true);
                if (!selectFilePathList.contains(fileName)) {
                    selectFilePathList.add(fileName);
                }

            }
            adapter.notifyDataSetChanged();
            isAllSelectMode = true;
            tv_select.setText(R.string.bottom_cancel_all_select_text);

        }

    }

    /**
     * Reloads the photos on each resume, including the first one after onCreateView.
     */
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
     * Builds the ListView adapter. Each row is one date group, shown as a date label over a
     * NoScrollGridView of that group's photos.
     */
    private AdapterM<List<PhotoInfo>> getPhotoFolderInfoAdapter(List<List<PhotoInfo>> glist) {

        return new AdapterM<List<PhotoInfo>>(context, R.layout.view_time_arrange_item, glist) {

            @Override
            public void convert(ViewHolderM helper, List<PhotoInfo> model, int position) {

                NoScrollGridView gv = (NoScrollGridView) helper.getView(R.id.every_gv);
                TextView tv_date = (TextView) helper.getView(R.id.tv_date);
                // The label comes from the group's first file name. If the name contains IMG, the
                // first 3 characters and the extension are dropped, and the first 8 characters
                // remain. For example, IMGabcdefgh_xyz.jpg gives abcdefgh. Other names keep the
                // first 8 characters before the extension.
                String fileUrlLink = model.get(0).getPhotoPath();
                String[] strs = fileUrlLink.split(File.separator);
                String fileName = strs[strs.length - 1];
                String dataName;
                if(fileName.contains("IMG")){
                    String subName = fileName.substring(3, fileName.lastIndexOf('.'));
                    dataName = subName.substring(0, 8);
                }else{
                    String subName = fileName.substring(0, fileName.lastIndexOf('.'));
                    dataName = subName.substring(0, 8);
                }
                Log.i("cd", " dataName=" + dataName);
                tv_date.setText(dataName);
                if (model != null) {
                    // A new grid adapter is made on each bind, so notifying the outer adapter is
                    // enough to redraw every checkbox.
                    gv.setAdapter(getPhotoInfoAdapter(model));
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // In this listener, position is the cell index within this group's
                            // grid, not the ListView row.
                            final String fileName = model.get(position).getPhotoPath();

                            if (!isEditMode) {
                                // Outside edit mode, the preview gets only this group's photos,
                                // with the tapped cell's index as the start.
                                List<PhotoGraphBean> mPictureList = new ArrayList<>();
                                for (int i = 0; i < model.size(); i++) {
                                    PhotoGraphBean bean = new PhotoGraphBean();
                                    bean.setFrontpath(model.get(i).getPhotoPath());
                                    mPictureList.add(bean);
                                }
                                Intent i = new Intent(context, ShowPhotoPreviewActivity.class);
                                i.putExtra("photo_type", 2);
                                i.putExtra("photo_list", (Serializable) mPictureList);
                                i.putExtra("index", position);
                                context.startActivity(i);
                            } else {//选择删除文件模式
                                // Flips the tapped photo's flag and adds or removes its path to
                                // match.
                                if (selectMap.get(fileName)) {
                                    selectMap.put(fileName, false);
                                    selectFilePathList.remove(fileName);
                                } else {
                                    selectMap.put(fileName, true);
                                    selectFilePathList.add(fileName);

                                }

                                // The select-all label flips to cancel only when the selection
                                // count equals mPhotoList.size(). For example, 5 of 5 selected
                                // shows cancel, and 4 of 5 shows select all.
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

                                // Rebinds all rows so the tapped cell's checkbox image updates.
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });


                }
            }
        };
    }


    /**
     * Builds one group's grid adapter. Each cell shows a Glide thumbnail, a name label and, in
     * edit mode, a checkbox.
     */
    private AdapterM<PhotoInfo> getPhotoInfoAdapter(List<PhotoInfo> glist) {
        return new AdapterM<PhotoInfo>(context, R.layout.item_record_gv_image, glist) {

            @Override
            public void convert(ViewHolderM helper, PhotoInfo model, int position) {

                GFImageView iv = (GFImageView) helper.getView(R.id.fiv);
                String fileUrl = model.getPhotoPath();
                Log.i("cd", "cd---fileUrl==" + fileUrl);

                Glide.with(getActivity()).load(fileUrl).placeholder(R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(iv);
                TextView tv = (TextView) helper.getView(R.id.tv_name);
                tv.setVisibility(View.VISIBLE);

                Log.i("cd", "cd---fileUrl==" + fileUrl);
                // A path that contains IMG shows everything after the last slash. For example,
                // dir/IMGx.jpg shows IMGx.jpg. Any other path shows only its last 10 characters.
                if(fileUrl.contains("IMG")) {
                    String subName = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.length());
                    subName = subName.replace("/", "");
                    tv.setText(subName);
                }else {
                    tv.setText(fileUrl.substring(fileUrl.length() - 10));
                }
                final ImageView ivCheckBox = (ImageView) helper.getView(R.id.iv_checkbox);
                if (isEditMode) {

                    // If the path has no selectMap entry, the checkbox keeps whatever image the
                    // recycled view last had.
                    if (selectMap.get(fileUrl) != null) {
                        if (selectMap.get(fileUrl)) {
                            ivCheckBox.setImageResource(R.mipmap.checkbox_select);
                        } else {
                            ivCheckBox.setImageResource(R.mipmap.checkbox_normal);
                        }

                    }
                    ivCheckBox.setVisibility(View.VISIBLE);

                } else {
                    ivCheckBox.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Changes its argument in place and appends to itemList without clearing it, so callers clear
     * itemList first. An empty list adds no groups.
     */
    public void getPhotoFolderInfoList(List<PhotoInfo> originList) {
        Iterator<PhotoInfo> iterator = originList.iterator();
        while (iterator.hasNext()) {
            PhotoInfo p = iterator.next();
           String[] names=p.getPhotoPath().split(File.separator);
            String pName=names[names.length-1];
            // Drops any photo whose file name is shorter than 18 characters. Names that pass are
            // then long enough for the 8-character date key below.
            if (pName.length() < 18) {
                iterator.remove();
            }
        }
        // Groups only consecutive photos that share a date key, so the order from the loader
        // decides the grouping. For example, keys A, A, B give the groups [p0, p1] and [p2].
        List<PhotoInfo> groupT = new ArrayList<>();
        for (int j = 0; j < originList.size(); j++) {

            PhotoInfo fileItem = originList.get(j);
            String fileNameT = fileItem.getPhotoPath();

            // The first photo opens the first group. A one-photo list must be added here, because
            // the loop's last-element check sits in the else branch.
            if (j == 0) {// 注意第一条数据
                groupT.add(fileItem);
                if (originList.size() == 1) {
                    itemList.add(groupT);
                }
            } else {
                PhotoInfo fileItemPre = originList.get(j - 1);
                String preNameT = fileItemPre.getPhotoPath();
                Log.i("cd", "preNameT =" + preNameT + "currNameT =" + fileNameT);
                String[] strs=preNameT.split(File.separator);
                String preName = strs[strs.length-1];
                Log.i("cd", "preName.length() =" +preName.length());
                String dataName;
                // Uses the same date key rule as the row label: drop the leading IMG if present,
                // cut off the extension, and keep 8 characters.
                if(preName.contains("IMG")){
                    String subName = preName.substring(3, preName.lastIndexOf('.'));
                    dataName = subName.substring(0, 8);
                }else{
                    String subName = preName.substring(0, preName.lastIndexOf('.'));
                    dataName = subName.substring(0, 8);
                }
                String[] strss=fileNameT.split(File.separator);
                String currName=strss[strss.length-1];
                String currDataName;
                if(currName.contains("IMG")){
                    String subName = currName.substring(3, currName.lastIndexOf('.'));
                    currDataName = subName.substring(0, 8);
                }else{
                    String subName = currName.substring(0, currName.lastIndexOf('.'));
                    currDataName = subName.substring(0, 8);
                }

                Log.i("cd", "preName =" + dataName + "currName =" + currDataName);
                // A new key closes the current group and starts a new one with this photo.
                if (!dataName.equals(currDataName)) {

                    itemList.add(groupT);
                    groupT = new ArrayList<>();
                    groupT.add(fileItem);

                } else {
                    groupT.add(fileItem);

                }
                // The last photo's group has no later key change to close it, so it is added here.
                if (j==originList.size()-1) {

                    itemList.add(groupT);
                }
            }


        }

    }


}
