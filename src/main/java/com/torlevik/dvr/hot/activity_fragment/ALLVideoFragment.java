/*
 * Lists video files found under a folder below the app's save folder and shows them as rows, each
 * row being one run of files that share the first eight characters of their name key, with a
 * thumbnail grid inside. onResume starts getVideos, which scans the disk on an IO thread. It then
 * rebuilds selectMap, videoInfoList and itemList on the UI thread; itemList is the grouped data
 * the outer adapter holds by reference. In edit mode a bottom bar and checkboxes appear, and taps
 * toggle entries in selectMap and selectFilePathList, which select-all and delete also read and
 * change. Delete removes the checked files, prunes the lists and regroups what is left.
 */
package com.torlevik.dvr.hot.activity_fragment;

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
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;
import com.torlevik.dvr.hot.base.MyVideoThumbLoader;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.RxjavaUtil;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;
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
import zuo.biao.library.util.Log;

public class ALLVideoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    private static final String TAG = "ALLVideoFragment";
    /**
     * Message codes matched in the switch of mHanlder below.
     */
    private final int HANDLER_REFRESH_LIST_EVENT = 1000;
    private final int HANDLER_REFRESH_LIST_ISNULL = 1001;

    public static ALLVideoFragment createInstance() {
        return new ALLVideoFragment();
    }

    private RecyclerView rvContent;
    private ListView lv_thumbnail;
    private LinearLayout ll_tab;
    private LinearLayout del_button_out_ll;
    private LinearLayout all_select_button_out_ll;
    private TextView tv_select;
    private LinearLayout ll_no_device_file;
    //存放选中文件路径
    public ArrayList<String> selectFilePathList = new ArrayList<>();
    private MyVideoThumbLoader mVideoThumbLoader;
    private AdapterM<List<VideoInfo>> adapter;
    /**
     * Decides which way the select-all button toggles and which label tv_select shows.
     */
    private boolean isAllSelectMode;
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    /**
     * Picks the folder to scan: types 1, 2 and 3 overwrite mVideoDirpath in onCreateView, while
     * type 0 keeps the field's default.
     */
    int mType = 0;

    /**
     * The type stored here is read back in onCreateView, where it chooses mVideoDirpath.
     */
    public static ALLVideoFragment createInstance(int type) {
        ALLVideoFragment fragment = new ALLVideoFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flat list from the last scan; the grouping step removes short-named entries from it, so
     * after a scan it holds only videos that also appear in itemList.
     */
    List<VideoInfo> videoInfoList = new ArrayList<>();
    private boolean isEditMode;

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Redrawing makes the inner convert hide the checkboxes; the entries in selectMap and
     * selectFilePathList are left as they are.
     */
    public void cancleEditMode() {
        isEditMode = false;
        ll_tab.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses ll_tab and adapter, so it must not run before initView and initData have set them.
     */
    public void setEditMode() {
        ll_tab.setVisibility(View.VISIBLE);
        isEditMode = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must be set before initView calls findViewById, and mType must be read before
        // the path is chosen, because getVideos uses mVideoDirpath later.
        setContentView(R.layout.all_filelist_fragment);
        argument = getArguments();
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }
        if (mType == 0) {
//            DVR
        } else if (mType == 1) {
            mVideoDirpath = File.separator + "XH007" + File.separator + "KeyDVR";
        } else if (mType == 2) {
            mVideoDirpath = File.separator + "DVR卡" + File.separator + "DVR";
        } else if (mType == 3) {
            // An empty path makes the scan cover the save folder itself.
            mVideoDirpath = "";
        }


        // Created before initData, because the inner grid adapters call it while binding.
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
        // The adapter wraps itemList itself, so clearing and refilling that list in place shows
        // after notifyDataSetChanged; the loading dialog opened here is dismissed in the UI step
        // of getVideos.
        adapter = getVideoInfoFolderInfoAdapter(itemList);
        lv_thumbnail.setAdapter(adapter);
        showProgressDialog(R.string.loading);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume, which also clears any current selection and rebuilds the
        // groups.
        getVideos();

    }

    private void getVideos() {
        Log.i("cd", "AlbumPhotoFragment getPhotos");

        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getVideos") {
            // Filled by the disk scan, then copied into the shared lists on the UI thread.
            private final List<VideoInfo> scannedList = new ArrayList<>();

            @Override
            public void doInIOThread() {
                Log.i("cd", "ALLVideoFragment getALLVideo+mImgDirpath" + mVideoDirpath);
                // The scan fills only the task's private list, so the IO thread never touches
                // lists the adapters read.
                FileUtil.getVideoFile(scannedList, new File(FileUtil.getSaveFolder() + mVideoDirpath));
            }

            @Override
            public void doInUIThread() {
                // Everything is reset before the rebuild, and each scanned path then enters
                // selectMap as unchecked; isAllSelectMode and the tv_select label are not reset
                // here.
                selectMap.clear();
                selectFilePathList.clear();
                itemList.clear();
                videoInfoList.clear();
                videoInfoList.addAll(scannedList);


                if (videoInfoList != null && videoInfoList.size() > 0) {
                    Log.i("cd", " videoInfoList.size()" + videoInfoList.size());
                    for (int y = 0; y < videoInfoList.size(); y++) {
                        String filePathT = videoInfoList.get(y).getFilePath();
                        LogUtils.i(filePathT);

                        selectMap.put(filePathT, false);
                    }
                    // Also removes names shorter than 18 characters from videoInfoList and appends
                    // the groups to itemList.
                    getVideoFolderInfoList(videoInfoList);
                    Log.i("cd", "AlbumPhotoFragment getPhotos  itemList.size()" + itemList.size());

                }
                dismissProgressDialog();

                if (videoInfoList != null && videoInfoList.size() > 0) {
                    Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");

                    // initData already set the adapter, so this branch and its reverse run only if
                    // adapter is null; otherwise the groups keep scan order.
                    if (adapter == null) {
                        Collections.reverse(itemList);
                        adapter = getVideoInfoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    ll_no_device_file.setVisibility(View.GONE);

                } else {
                    // itemList was cleared above, so notifying still removes the old rows when the
                    // folder is empty.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ll_no_device_file.setVisibility(View.VISIBLE);

                }
            }
        });

    }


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
        // Only a positive button with request code 0 closes the host activity.
        if (isPositive == false) {
            return;
        }
        if (requestCode == 0) {
            logout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_select_button_out_ll://全选反选
                updateAdapterClickAllSelect();
                break;
            case R.id.del_button_out_ll://删除
                // After confirmation, file deletion and list pruning run on the IO thread, then
                // regrouping and the view refresh run on the UI thread.
                CustomDialog.createDialog(getActivity())
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_del_video))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                RxjavaUtil.executeRxTask(new CommonRxTask<String>("delSelectFile") {
                                    @Override
                                    public void doInIOThread() {
                                        // Files are deleted first; then each checked path leaves
                                        // selectMap and every matching entry leaves videoInfoList
                                        // through the iterator, since removing inside a for-each
                                        // loop would throw ConcurrentModificationException.
                                        FileUtil.delSelectFile(selectFilePathList);
                                        isAllSelectMode = false;
                                        for (int i = 0; i < selectFilePathList.size(); i++) {
                                            String path = selectFilePathList.get(i);
                                            selectMap.remove(path);
                                            Iterator iterator = videoInfoList.iterator();
                                            while (iterator.hasNext()) {
                                                VideoInfo videoInfo = (VideoInfo) iterator.next();
                                                String filePath = videoInfo.getFilePath();
                                                if (filePath.equals(path)) {
                                                    iterator.remove();
                                                }
                                            }

                                        }


                                    }

                                    @Override
                                    public void doInUIThread() {
                                        dismissProgressDialog();
                                        // The selection is emptied and itemList rebuilt from the
                                        // pruned list, so rows of deleted videos disappear; edit
                                        // mode stays on.
                                        selectFilePathList.clear();
                                        itemList.clear();
                                        //获取按时间分类的文件夹
                                        getVideoFolderInfoList(videoInfoList);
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
                        })
                        .setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Unchecking sets every listed path to false and drops it from selectFilePathList; checking
     * adds only missing paths, so with 2 of 5 checked, 3 are added and the list reaches 5 with no
     * duplicates.
     */
    public void updateAdapterClickAllSelect() {
        if (isAllSelectMode) {

            //去除全部选中模式
            for (int y = 0; y < videoInfoList.size(); y++) {
                String filePath = videoInfoList.get(y).getFilePath();
                selectMap.put(filePath, false);
                selectFilePathList.remove(filePath);
            }
            adapter.notifyDataSetChanged();

            isAllSelectMode = false;
            tv_select.setText(R.string.bottom_all_select_text);

        } else {
            //改为全部选中模式
            for (int y = 0; y < videoInfoList.size(); y++) {
                String filePath = videoInfoList.get(y).getFilePath();
                selectMap.put(filePath, true);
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
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Maps each file path to its checked state; getVideos fills it with false for every scanned
     * path, and the inner convert reads it to choose the checkbox image.
     */
    private HashMap<String, Boolean> selectMap = new HashMap<>();
    /**
     * One list per date group, each one row of the outer ListView.
     */
    private ArrayList<List<VideoInfo>> itemList
            = new ArrayList<List<VideoInfo>>();


    /**
     * Builds a row's header from its first video's file name: three characters are dropped when
     * the name contains REC, the extension is cut off, and the first eight characters are kept, so
     * "RECABCDEFGH_1.mp4" gives "ABCDEFGH".
     */
    private AdapterM<List<VideoInfo>> getVideoInfoFolderInfoAdapter(final ArrayList<List<VideoInfo>> itemList) {
        //在convert里将各种控件和数据进行绑定

        return new AdapterM<List<VideoInfo>>(context, R.layout.view_time_arrange_item, itemList) {
            @Override
            public void convert(ViewHolderM holder, final List<VideoInfo> model, int position) {
                NoScrollGridView every_gv = (NoScrollGridView) holder.getView(R.id.every_gv);
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                // The first entry can stand for the whole group because grouping puts only files
                // with the same eight-character key together.
                String fileUrl = model.get(0).getFilePath();
                String[] split = fileUrl.split(File.separator);
                String name = split[split.length - 1];
                String dataName;
                // The check looks for REC anywhere in the name, yet always drops the first three
                // characters.
                if (name.contains("REC")) {
                    dataName = name.substring(3, name.lastIndexOf('.'));
                } else {

                    dataName = name.substring(0, name.lastIndexOf('.'));
                }

                dataName = dataName.substring(0, 8);

                Log.i("cd", " dataName=" + dataName);


                tv_date.setText(dataName);
                if (model != null) {

                    // A new inner grid adapter is built each time the row is bound, from that
                    // row's own list.
                    every_gv.setAdapter(getVideoInfoInfoAdapter(model));
                    every_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String filePath = model.get(position).getFilePath();
                            // Outside edit mode a tap opens PlayerActivity while
                            // RecordDeviceActivity.isOnDestroy is false and VideoEditActivity
                            // otherwise; in edit mode it toggles the selection.
                            if (isEditMode == false) {
                                if (RecordDeviceActivity.isOnDestroy == false) {
                                    startActivity(PlayerActivity.createIntent(getActivity(), filePath));
                                } else {
                                    VideoEditActivity.call(getActivity(), filePath);
                                }

                            } else {
                                //正常情况下编辑状态下的选择操作
                                if (selectMap.get(filePath) == true) {//已经选中 变为不选择
                                    selectMap.put(filePath, false);
                                    selectFilePathList.remove(filePath);
                                } else {//未选中的变为选择
                                    selectMap.put(filePath, true);
                                    selectFilePathList.add(filePath);
                                }
                                // The select-all state is worked out by comparing counts: with 5
                                // of 5 checked it turns on and shows the cancel label; with 4 of
                                // 5, or none, it turns off.
                                if (selectFilePathList != null && selectFilePathList.size() > 0) {
                                    if (selectFilePathList.size() == videoInfoList.size()) {//选中数量== 总大小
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

                                // Notifying the outer adapter rebinds every row, and with it every
                                // inner grid, so the checkbox images follow selectMap.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Binds one thumbnail cell: a black background, the async thumbnail, a name label and, in edit
     * mode, the checkbox.
     */
    private AdapterM<VideoInfo> getVideoInfoInfoAdapter(List<VideoInfo> data) {
        //在convert里将各种控件和数据进行绑定
        return new AdapterM<VideoInfo>(context, R.layout.item_record_gv_image, data) {
            @Override
            public void convert(ViewHolderM holder, final VideoInfo model, int position) {
                GFImageView fi = (GFImageView) holder.getView(R.id.fiv);
                fi.setBackgroundColor(0xFF000000);
                GFImageView gfIv = (GFImageView) holder.getView(R.id.gv_item_ts_iv);
                gfIv.setVisibility(View.VISIBLE);

                ImageView iv_checkbox = (ImageView) holder.getView(R.id.iv_checkbox);


                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                tvName.setVisibility(View.VISIBLE);
                String fileUrl = model.getFilePath();

                // Takes everything from the first dot in the whole path onward; its length picks
                // how many trailing characters the label shows.
                String filegeshi = fileUrl.substring(fileUrl.indexOf('.'));

                Log.i("cd", "cd---fileUrl==" + fileUrl + "cd---filegeshi==filegeshi.length()" + filegeshi + "==filegeshi.length()" + filegeshi.length());

                // For paths containing REC the label is the full file name after the last slash.
                if (fileUrl.contains("REC")) {
                    String substring = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.length());
                    tvName.setText(substring.replace("/", ""));
                } else {
                    // A three-character suffix such as ".ts" shows the last 9 characters of the
                    // path; any other length, such as ".mp4", shows the last 10.
                    if (filegeshi.length() == 3) {
                        tvName.setText(fileUrl.substring(fileUrl.length() - 9));
                    } else {
                        tvName.setText(fileUrl.substring(fileUrl.length() - 10));

                    }
                }
                String filePath = model.getFilePath();
                fi.setTag(model.getFilePath());
                mVideoThumbLoader.showThumbByAsynctack(model.getFilePath(), fi);

                if (isEditMode) {
                    // When the path has no entry in selectMap, the image is left as set by the
                    // recycled view.
                    if (selectMap.get(filePath) != null) {
                        if (selectMap.get(filePath)) {
                            //select
                            iv_checkbox.setImageResource(R.mipmap.checkbox_select);
                        } else {
                            //unSelect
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
     * 在videoinfo集合中按日期分出多个文件夹
     *
     * @param videoList
     */
    public void getVideoFolderInfoList(List<VideoInfo> videoList) {
        // Removes entries whose file name is shorter than 18 characters from the caller's list in
        // place, so the eight-character keys cut below come from names of at least that length.
        Iterator iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoInfo videoInfo = (VideoInfo) iterator.next();
            String fileUrl = videoInfo.getFilePath();
            String[] split = fileUrl.split(File.separator);
            String name = split[split.length - 1];

            if (name.length() < 18) {
                iterator.remove();
            }

        }

        // Groups only neighbouring entries: a key differing from the previous one closes the
        // current group. Keys A, A, B give [A, A] at i=2, then [B] is added at the last index. A
        // one-item list is added at i=0, an empty list adds nothing, and equal keys that are not
        // adjacent end up in separate groups.
        List<VideoInfo> mVideoItem = new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++) {
            VideoInfo videoInfo = videoList.get(i);

            String currName = videoInfo.getFilePath();
            if (i == 0) {
                mVideoItem.add(videoInfo);
                if (videoList.size() == 1) {
                    itemList.add(mVideoItem);
                }
            } else {
                String preNameT = videoList.get((i - 1)).getFilePath();
                Log.i("cd", "preNameT =" + preNameT + "currNameT =" + currName);

                String[] split = preNameT.split(File.separator);
                String preName = split[split.length - 1];
                Log.i("cd", "preName.length() =" + preName.length());

                if (preName.contains("REC")) {
                    preName = preName.substring(3, preName.lastIndexOf('.'));
                } else {
                    preName = preName.substring(0, preName.lastIndexOf('.'));
                }
                preName = preName.substring(0, 8);
                String[] split1 = currName.split(File.separator);
                String currName1 = split1[split1.length - 1];
                if (currName1.contains("REC")) {
                    currName1 = currName1.substring(3, currName1.lastIndexOf('.'));
                } else {

                    currName1 = currName1.substring(0, currName1.lastIndexOf('.'));

                }
                currName1 = currName1.substring(0, 8);
                Log.i("cd", "preName =" + preName + "currName =" + currName1);
                if (!preName.equals(currName1)) {//不相同  就创建一个数组

                    itemList.add(mVideoItem);
                    mVideoItem = new ArrayList<>();
                    mVideoItem.add(videoInfo);
                } else {
                    mVideoItem.add(videoInfo);
                }
                if (i == videoList.size() - 1) {
                    itemList.add(mVideoItem);
                }
            }
        }

    }

    /**
     * Default folder under the save folder, kept when mType is 0.
     */
    private String mVideoDirpath = File.separator + "XH007" + File.separator + "DVR";


    //异步处理,更新ui
    private Handler mHanlder = new Handler() {
        // On the refresh code this dismisses the loading dialog, creates the outer adapter if none
        // exists and refreshes it; the empty-list code does nothing.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_REFRESH_LIST_EVENT:
                    Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                    dismissProgressDialog();


                    if (adapter == null) {
                        adapter = getVideoInfoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);

                    }
                    adapter.notifyDataSetChanged();

                    break;
                case HANDLER_REFRESH_LIST_ISNULL:
                    break;
            }


        }
    };
}
