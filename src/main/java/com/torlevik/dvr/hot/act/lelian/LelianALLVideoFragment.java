/*
 * Lists the video files under one sub-folder of FileUtil.getSaveFolder(), picked by the type
 * argument, as rows of thumbnail grids in a ListView, and lets the user play, edit, select or
 * delete them. Each onResume calls getVideos, which scans the disk on an IO thread and then, on
 * the UI thread, swaps the results into shared state: videoInfoList, itemList, selectMap and
 * selectFilePathList. Both adapters read that state on every bind. In edit mode, grid taps and the
 * bottom-bar buttons change the selection, and delete removes the selected files from disk and
 * then from the lists. setEditMode and cancleEditMode use the adapter, so they need onCreateView
 * to have run first.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.VideoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;
import com.torlevik.dvr.hot.base.MyVideoThumbLoader;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.RxjavaUtil;
import com.torlevik.dvr.hot.videoedit.VideoEditActivity;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

/**
 * Takes clicks from the bottom-bar buttons and dialog button callbacks; only a positive click with
 * requestCode 0 acts, and it finishes the host activity.
 */
public class LelianALLVideoFragment extends BaseFragment implements View.OnClickListener,
        AlertDialog.OnDialogButtonClickListener {
    /**
     * Bundle key for the type read in onCreateView; values 1 to 3 pick another folder, and
     * anything else keeps the default Normal folder.
     */
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private static final String TAG = "LelianALLVideoFragment";
    /**
     * mHanlder handles these codes: REFRESH_LIST_EVENT dismisses the progress dialog and refreshes
     * the list, while REFRESH_LIST_ISNULL is matched but does nothing.
     */
    private final int HANDLER_REFRESH_LIST_EVENT = 1000;
    private final int HANDLER_REFRESH_LIST_ISNULL = 1001;
    /**
     * Flat list of every scanned video; getVideos and the delete step put this same list object
     * into itemList as its only group, so changes made to it show up after a notify.
     */
    List<VideoInfo> videoInfoList = new ArrayList<>();
    private RecyclerView rvContent;
    private AdapterM<List<VideoInfo>> adapter;
    private boolean isEditMode;
    /**
     * Selection flag per file path, set to false for each scanned path; the grid adapter reads it
     * to draw checkboxes, and a tap unboxes its value, so every shown path needs an entry.
     */
    private HashMap<String, Boolean> selectMap = new HashMap<>();
    /**
     * Backing list of the outer adapter; each element is one group of videos drawn as one row with
     * its own grid.
     */
    private ArrayList<List<VideoInfo>> itemList = new ArrayList<>();
    private ListView lv_thumbnail;
    /**
     * Path relative to FileUtil.getSaveFolder(); onCreateView may replace it before the first
     * scan.
     */
    private String mImgDirpath = File.separator + "XH003" + File.separator + "Normal";
    private MyVideoThumbLoader mVideoThumbLoader;
    private LinearLayout del_button_out_ll;
    private LinearLayout all_select_button_out_ll;
    private LinearLayout ll_tab;
    private TextView tv_select;
    /**
     * True when the select-all button reads as cancel-all; updateAdapterClickAllSelect flips it,
     * and each tap in edit mode works it out again.
     */
    private boolean isAllSelectMode;
    private LinearLayout ll_no_device_file;
    /**
     * Selected paths in the order they were chosen; the delete action copies this list before it
     * runs.
     */
    public ArrayList<String> selectFilePathList = new ArrayList<>();
    /**
     * If the adapter is still null, this handler creates and attaches it, then refreshes the list
     * and closes the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_REFRESH_LIST_EVENT:
                    dismissProgressDialog();
                    if (adapter == null) {
                        adapter = getVideoInfoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case HANDLER_REFRESH_LIST_ISNULL:
                    break;
            }
        }
    };
    /**
     * Folder type from the arguments: 1 selects XH003/Event, 2 selects the DVR folder under the
     * DVR卡 directory, 3 scans the save folder itself, and any other value keeps XH003/Normal.
     */
    int mType = 0;

    public static LelianALLVideoFragment createInstance() {
        return new LelianALLVideoFragment();
    }

    /**
     * Puts the type in the fragment arguments, which the framework restores on re-creation, so
     * onCreateView reads the same type again.
     */
    public static LelianALLVideoFragment createInstance(int type) {
        LelianALLVideoFragment fragment = new LelianALLVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Hides the bottom bar and redraws so the checkboxes go away; selectMap and selectFilePathList
     * are left as they are, so entering edit mode again shows the same marks.
     */
    public void cancleEditMode() {
        isEditMode = false;
        ll_tab.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the bottom bar with the delete and select-all buttons and redraws so each grid cell
     * shows its checkbox.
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
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }
        // For example, type 1 gives "/XH003/Event" after the save folder, and type 3 gives "", so
        // the save folder is scanned directly.
        if (mType != 0) {
            if (mType == 1) {
                mImgDirpath = File.separator + "XH003" + File.separator + "Event";
            } else if (mType == 2) {
                mImgDirpath = File.separator + "DVR卡" + File.separator + "DVR";
            } else if (mType == 3) {
                mImgDirpath = "";
            }
        }
        mVideoThumbLoader = new MyVideoThumbLoader();
        initView();
        initData();
        initEvent();
        return view;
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
        // Binds the adapter to the still-empty itemList and shows a loading dialog, which the UI
        // step of getVideos closes.
        adapter = getVideoInfoFolderInfoAdapter(itemList);
        lv_thumbnail.setAdapter(adapter);
        showProgressDialog(R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scan runs on every resume, so files added or removed while the fragment was hidden
        // show up when it returns.
        getVideos();
    }

    private void getVideos() {
        // The IO thread fills only these local collections, so the shared ones that the adapters
        // read change only on the UI thread.
        final List<VideoInfo> loadedList = new ArrayList<>();
        final HashMap<String, Boolean> loadedMap = new HashMap<>();
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getVideos") {
            @Override
            public void doInIOThread() {
                // Each resume rebuilds everything from disk into local collections. The shared
                // ones are replaced on the UI thread, with every selection flag reset to false.
                FileUtil.getLelianDiskVideoFile(loadedList, new File(FileUtil.getSaveFolder() + mImgDirpath));
                // Every scanned path starts out unselected; if a path appears twice, it maps to a
                // single key.
                for (int i = 0; i < loadedList.size(); i++) {
                    String filePath = loadedList.get(i).getFilePath();
                    LogUtils.i(filePath);
                    loadedMap.put(filePath, false);//配置map
                }
            }

            @Override
            public void doInUIThread() {
                dismissProgressDialog();
                // The selection is emptied here, so anything selected before the resume is lost
                // after the rescan.
                selectMap.clear();
                selectMap.putAll(loadedMap);
                selectFilePathList.clear();
                itemList.clear();
                videoInfoList.clear();
                videoInfoList.addAll(loadedList);
                // A group is added only when the scan found files, so an empty scan leaves
                // itemList empty, the list shows no rows, and the empty-state view is shown.
                if (videoInfoList.size() > 0) {
                    itemList.add(videoInfoList);
                }
                if (videoInfoList != null && videoInfoList.size() > 0) {
                    // initData has already created the adapter, so this branch is taken only when
                    // it is still null; either way the list is refreshed.
                    if (adapter == null) {
                        Collections.reverse(itemList); //倒序
                        adapter = getVideoInfoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    ll_no_device_file.setVisibility(View.GONE);
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ll_no_device_file.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Finishes the host activity; it is reached only through onDialogButtonClick with requestCode
     * 0.
     */
    private void logout() {
        context.finish();
    }


    @Override
    public void initEvent() {
        del_button_out_ll.setOnClickListener(this);
        all_select_button_out_ll.setOnClickListener(this);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative click is ignored for every request code.
        if (! isPositive) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_button_out_ll:
                // Delete asks for confirmation first; only the sure button starts the work, and
                // cancel does nothing.
                CustomDialog.createDialog(getActivity()).setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_del_video))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //delselectfile
                                final ArrayList<String> deletePathList = new ArrayList<>(selectFilePathList);
                                // The snapshot taken above drives both the disk delete and the
                                // later pruning, so taps made while the IO step runs do not change
                                // which paths are removed.
                                RxjavaUtil.executeRxTask(new CommonRxTask<String>("delSelectFile") {
                                    @Override
                                    public void doInIOThread() {
                                        // Files are deleted on disk first. Then, on the UI thread,
                                        // their paths are pruned from selectMap and videoInfoList,
                                        // so the list matches what is left.
                                        FileUtil.delSelectFile(deletePathList);
                                    }

                                    @Override
                                    public void doInUIThread() {
                                        isAllSelectMode = false;
                                        // Each deleted path is matched against every video and
                                        // removed through the iterator, which avoids a
                                        // ConcurrentModificationException; for example, deleting 2
                                        // of 10 videos makes 20 comparisons and leaves 8 videos.
                                        for (int i = 0; i < deletePathList.size(); i++) {
                                            String selectFilePath = deletePathList.get(i);
                                            selectMap.remove(selectFilePath);
                                            for (Iterator<VideoInfo> iterator = videoInfoList.iterator(); iterator.hasNext(); ) {
                                                VideoInfo videoInformation = iterator.next();
                                                if (videoInformation.getFilePath().equals(selectFilePath)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                        dismissProgressDialog();
                                        selectFilePathList.clear();
                                        // itemList again holds the same videoInfoList object, even
                                        // when it is empty; convert returns early for an empty
                                        // group, and the empty-state view is shown below.
                                        itemList.clear();
                                        itemList.add(videoInfoList);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        if (videoInfoList != null && videoInfoList.size() > 0) {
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
                break;
            case R.id.all_select_button_out_ll:
                // Switches between selecting every video and clearing the selection, based on
                // isAllSelectMode.
                updateAdapterClickAllSelect();
                break;
        }
    }

    /**
     * When clearing, every path is set to false and removed from the list; when selecting, a path
     * is added only if it is missing, so there are no duplicates. For example, with 5 videos and 2
     * already selected, 3 paths are added and the list size becomes 5.
     */
    public void updateAdapterClickAllSelect() {
        //全选函数
        if (isAllSelectMode) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                String filePath = videoInfoList.get(i).getFilePath();
                selectMap.put(filePath, false);//配置map
                selectFilePathList.remove(filePath);//移除选中文件
            }
            adapter.notifyDataSetChanged();
            isAllSelectMode = false;
            tv_select.setText(R.string.bottom_all_select_text);
        } else {
            for (int i = 0; i < videoInfoList.size(); i++) {
                String filePath = videoInfoList.get(i).getFilePath();
                selectMap.put(filePath, true);//配置map
                if (!selectFilePathList.contains(filePath)) {
                    selectFilePathList.add(filePath);//添加选中文件
                }
            }
            adapter.notifyDataSetChanged();
            isAllSelectMode = true;
            tv_select.setText(R.string.bottom_cancel_all_select_text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Outer adapter with one row per group in itemList; the date header is always hidden and each
     * row builds a new grid adapter for its group.
     */
    private AdapterM<List<VideoInfo>> getVideoInfoFolderInfoAdapter(ArrayList<List<VideoInfo>> mlist) {
        return new AdapterM<List<VideoInfo>>(context, R.layout.view_time_arrange_item, mlist) {
            @Override
            public void convert(ViewHolderM holder, final List<VideoInfo> model, int position) {
                final NoScrollGridView gridView = (NoScrollGridView) holder.getView(R.id.every_gv);
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                tv_date.setVisibility(View.GONE);
                // A null or empty group shows only its hidden header, so the rest of the method
                // can use model.get(0).
                if (model == null || model.isEmpty()) {
                    return;
                }
                String name_date = "";
                String videoName = "";
                // The path is split on the platform separator, and the last piece is the file
                // name.
                String[] file_path = model.get(0).getFilePath().split(File.separator);
                videoName = file_path[file_path.length - 1];
                // The header key uses the same cut as getVideoFolderInfoList. It needs at least 11
                // characters before the last '.', so shorter names get no header text.
                if (videoName.lastIndexOf('.') >= 11) {
                    // For example, "XYZ12345678_99.mp4" has its last '.' at index 14; cutting from
                    // 3 to 14 gives "12345678_99", and the first 8 characters give "12345678".
                    name_date = videoName.substring(3, videoName.lastIndexOf('.'));
                    name_date = name_date.substring(0, 8);
                }
                tv_date.setText(name_date);
                if (model != null) {
                    gridView.setAdapter(getVideoInfoInfoAdapter(model));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String filePath = model.get(i).getFilePath();//获取点击item的filePath
                            if (!isEditMode) {//非编辑模式
                                if (!LelianRecordDeviceActivity.isOnDestroy) {
                                    //播放录像
                                    startActivity(LelianPlayerActivity.createIntent(getActivity(), filePath));
                                } else {
                                    //设备页面已销毁时进入编辑视频页面
                                    VideoEditActivity.call(getActivity(), filePath);
                                }
                            } else {//编辑模式
                                // The Boolean is unboxed here; getVideos gives an entry to every
                                // scanned path, so shown paths always have one.
                                if (selectMap.get(filePath)) {//若已选中
                                    selectMap.put(filePath, false);//配置map
                                    selectFilePathList.remove(filePath);//移除当前选中的视频
                                } else {
                                    selectMap.put(filePath, true);//配置map
                                    selectFilePathList.add(filePath);//添加选中文件
                                }
                                //判断有无选中文件
                                if (selectFilePathList != null && selectFilePathList.size() > 0) {
                                    //判断选中文件的总数是否和视频总数一样 若:一样 则变更文案
                                    if (selectFilePathList.size() == videoInfoList.size()) {
                                        isAllSelectMode = true;
                                        tv_select.setText(R.string.bottom_cancel_all_select_text);
                                    } else {
                                        isAllSelectMode = false;
                                        tv_select.setText(R.string.bottom_all_select_text);
                                    }
                                } else {
                                    //没有选中文件 重置文案
                                    isAllSelectMode = false;
                                    tv_select.setText(R.string.bottom_all_select_text);

                                }
                                //刷新适配器
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Inner adapter for one grid cell per video: a thumbnail, the file name and, in edit mode, a
     * checkbox.
     */
    private AdapterM<VideoInfo> getVideoInfoInfoAdapter(List<VideoInfo> mList) {
        return new AdapterM<VideoInfo>(context, R.layout.lelian_item_record_gv_image, mList) {
            @Override
            public void convert(ViewHolderM holder, VideoInfo model, int position) {
                GFImageView fiv = (GFImageView) holder.getView(R.id.fiv);
                fiv.setBackgroundColor(Color.BLACK);
                final GFImageView gv_item_ts_iv = (GFImageView) holder.getView(R.id.gv_item_ts_iv);
                gv_item_ts_iv.setVisibility(View.VISIBLE);
                ImageView iv_checkbox = (ImageView) holder.getView(R.id.iv_checkbox);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                tv_name.setVisibility(View.VISIBLE);

                String filePath =  model.getFilePath();
                // Both branches show the text after the last '/', which is the file name; for
                // example, "/a/b/c.mp4" shows "c.mp4".
                if (filePath.substring(filePath.indexOf('.')).length() == 3) {
                    tv_name.setText(filePath.substring(filePath.lastIndexOf("/"), filePath.length()).replace("/", ""));
                }else {
                    tv_name.setText(filePath.substring(filePath.lastIndexOf("/"), filePath.length()).replace("/", ""));
                }
                // The tag holds the path that the async thumbnail request was made for.
                fiv.setTag(model.getFilePath());
                mVideoThumbLoader.showThumbByAsynctack(model.getFilePath(), fiv);

                // The checkbox image is set only when the path has an entry in selectMap; after
                // that the checkbox is made visible in edit mode and hidden otherwise.
                if (isEditMode) {//编辑模式
                    if (selectMap.get(filePath) != null) {
                        if (selectMap.get(filePath)) {
                            //设置选中选中的图片
                            iv_checkbox.setImageResource(R.mipmap.checkbox_select);
                        } else {
                            //设置未选中时的图片
                            iv_checkbox.setImageResource(R.mipmap.checkbox_normal);
                        }
                    }
                    iv_checkbox.setVisibility(View.VISIBLE);//设置checkbox可见
                } else {
                    iv_checkbox.setVisibility(View.GONE);//非编辑模式 将checkbox隐藏
                }
            }
        };
    }

    //按文件名中的日期将视频分组
    public void getVideoFolderInfoList(List<VideoInfo> videoInformationList) {
        //过滤文件名过短的文件
        for (Iterator<VideoInfo> iterator = videoInformationList.iterator(); iterator.hasNext(); ) {
            // Names shorter than 18 characters are removed first, so the fixed cuts further down
            // have enough characters to work on.
            VideoInfo videoInformation = iterator.next();
            String filePath = videoInformation.getFilePath();
            String videoName = "";
            String[] file_path = filePath.split(File.separator);
            videoName = file_path[file_path.length - 1];
            if (videoName.length() < 18) {
                iterator.remove();
            }
        }
        // Videos are grouped one after another: each video's key is compared with the one before
        // it, so equal keys form one group only if they are next to each other in the list.
        List<VideoInfo> filterVideoInformation = new ArrayList<>();
        for (int i = 0; i < videoInformationList.size(); i++) {
            VideoInfo videoInformation = videoInformationList.get(i);
            String filePath = videoInformation.getFilePath();
            if (i == 0) {
                filterVideoInformation.add(videoInformation);
                // With a single video the else branch never runs, so its group must be added here.
                if (videoInformationList.size() == 1) { //如果只有一个视频文件 将他加入itemlist
                    itemList.add(filterVideoInformation);
                }
            } else {
                String previousDate = "";
                String[] filePath_last = videoInformationList.get(i - 1).getFilePath().split(File.separator);
                previousDate = filePath_last[filePath_last.length - 1];
                // The key is the 8 characters starting at index 3 of the name before its last '.',
                // the same cut the outer adapter uses for its header.
                previousDate = previousDate.substring(3, previousDate.lastIndexOf('.'));
                previousDate = previousDate.substring(0, 8);
                String currentDate = "";
                String[] filePath1 = filePath.split(File.separator);
                currentDate = filePath1[filePath1.length - 1];
                currentDate = currentDate.substring(3, currentDate.lastIndexOf('.'));
                currentDate = currentDate.substring(0, 8);
                //如果文件日期不相同
                if (!previousDate.equals(currentDate)) {
                    // A change of key closes the current group by adding it to itemList, then
                    // starts a new group with this video.
                    itemList.add(filterVideoInformation);//集合替换
                    filterVideoInformation = new ArrayList<>();
                    filterVideoInformation.add(videoInformation);//新的集合加入fileInformation对象,立即与进行判断
                } else {
                    filterVideoInformation.add(videoInformation);
                }
                // The last video closes the final group; for example, keys A, A, B give the groups
                // [v0, v1] and [v2].
                if (i == videoInformationList.size() - 1) {
                    itemList.add(filterVideoInformation);
                }
            }
        }
    }
}
