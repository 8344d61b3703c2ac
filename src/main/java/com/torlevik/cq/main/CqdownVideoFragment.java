/*
 * Lists the video files of one recording folder as rows of thumbnail grids, one row for each run
 * of files sharing the first eight characters of their names, and lets the user tick files and
 * delete them. onCreateView turns the type argument into a folder path, and initData attaches the
 * row adapter to the shared itemList. Each onResume reloads the folder on an IO thread and
 * rebuilds the shared collections on the UI thread. The collections are videoInfoList, itemList,
 * selectMap and selectFilePathList, and both adapters read them together with isEditMode on each
 * bind. Deleting removes the ticked files, prunes those collections and regroups.
 */
package com.torlevik.cq.main;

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
import com.torlevik.dvr.hot.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;

/**
 * Positive dialog clicks with request code 0 finish the host activity through logout. Other codes
 * and negative clicks do nothing.
 */
public class CqdownVideoFragment extends BaseFragment
        implements View.OnClickListener
        , AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "ALLVideoFragment";


    /**
     * @param type 0: DVR/Front, 1: DVR/Back, 2: KeyDVR/Front, 3: KeyDVR/Back
     */
    public static CqdownVideoFragment createInstance(int type) {
        // The type travels in the arguments bundle under ARGUMENT_TYPE and is read back in
        // onCreateView, so it survives fragment recreation.
        CqdownVideoFragment cqfragment = new CqdownVideoFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TYPE, type);
        cqfragment.setArguments(args);
        return cqfragment;
    }

    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    /**
     * Stays 0 (DVR/Front) when the fragment has no arguments, as with the no-argument
     * createInstance.
     */
    int mType = 0;

    private RecyclerView rvContent;
    private ListView lv_thumbnail;
    private MyVideoThumbLoader mVideoThumbLoader;
    private LinearLayout ll_tab;
    private LinearLayout del_button_out_ll;
    private LinearLayout all_select_button_out_ll;
    /**
     * True while the select-all button acts as "cancel all", meaning every listed file is ticked.
     */
    private boolean isAllSelectMode;
    private TextView tv_select;


    /**
     * Read by the grid adapter on each bind, so a change only shows after notifyDataSetChanged,
     * which both setters call.
     */
    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Only hides the tab and checkboxes. Ticks in selectMap and selectFilePathList are left as
     * they are.
     */
    public void cancleEditMode() {
        isEditMode = false;
        // Needs initView and initData to have run, since ll_tab and adapter are null before
        // onCreateView.
        ll_tab.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void setEditMode() {
        ll_tab.setVisibility(View.VISIBLE);
        isEditMode = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Ticked paths in tick order, handed to FileUtil.delSelectFile on delete. The contains check
     * in select-all keeps it free of duplicates, so its size can be compared with
     * videoInfoList.size().
     */
    public ArrayList<String> selectFilePathList = new ArrayList<>();
    /**
     * Maps each loaded path to its ticked flag. The item click unboxes the value directly, so a
     * tapped path must already be a key.
     */
    private HashMap<String, Boolean> selectMap = new HashMap<>();

    public static CqdownVideoFragment createInstance() {
        return new CqdownVideoFragment();
    }

    private AdapterM<List<VideoInfo>> adapter;

    /**
     * One inner list per date group. The row adapter holds this same instance, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<List<VideoInfo>> itemList = new ArrayList<List<VideoInfo>>();
    /**
     * Relative path appended to FileUtil.getSaveFolder(). With '/' as separator, type 3 gives
     * "/CQ/KeyDVR/Back".
     */
    private String mImgDirpath = File.separator + "CQ" + File.separator + "DVR" + File.separator + "Front";
    private LinearLayout ll_no_device_file;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must precede initView, whose findViewById calls search this layout.
        setContentView(R.layout.all_filelist_fragment);

        argument = getArguments();
        if (argument != null) {
            mType = argument.getInt(ARGUMENT_TYPE, 0);
        }

        // Types other than 0–3 keep the DVR/Front default.
        if (mType == 0) {
            mImgDirpath = File.separator + "CQ" + File.separator + "DVR" + File.separator + "Front";
        } else if (mType == 1) {
            mImgDirpath = File.separator + "CQ" + File.separator + "DVR" + File.separator + "Back";
        } else if (mType == 2) {
            mImgDirpath = File.separator + "CQ" + File.separator + "KeyDVR" + File.separator + "Front";
        } else if (mType == 3) {
            mImgDirpath = File.separator + "CQ" + File.separator + "KeyDVR" + File.separator + "Back";
        }

        // Created before the adapters, because the grid bind uses it for every thumbnail.
        mVideoThumbLoader = new MyVideoThumbLoader();

        // Order matters: initData and initEvent use the views that initView looks up.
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
        adapter = getVideoInfoFolderInfoAdapter(itemList);
        lv_thumbnail.setAdapter(adapter);

        // Dismissed by the UI step of getVideos, which onResume starts.
        showProgressDialog(com.ericssonlabs.R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up files changed while away and resets all ticks.
        getVideos();
    }

    /**
     * 加载要显示的本地视频列表数据
     */
    private void getVideos() {
        Log.i("cd", "AlbumPhotoFragment getPhotos");
        // Only the private loadedList is touched on the IO thread. The shared collections are
        // changed in doInUIThread.
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getVideos") {
            private final List<VideoInfo> loadedList = new ArrayList<>();

            @Override
            public void doInIOThread() {
                Log.i("cd", "ALLVideoFragment getALLVideo+mImgDirpath" + mImgDirpath);
                // Which files count as videos is decided by FileUtil.getVideoFile.
                FileUtil.getVideoFile(loadedList, new File(FileUtil.getSaveFolder()
                        + mImgDirpath

                ));
            }

            @Override
            public void doInUIThread() {
                // All collections, including the ticked paths, are rebuilt from scratch, and
                // every file found starts unticked.
                selectMap.clear();
                selectFilePathList.clear();

                itemList.clear();

                // The field is refilled in place because the delete task and select-all read this
                // same list.
                videoInfoList.clear();
                videoInfoList.addAll(loadedList);


                if (videoInfoList != null && videoInfoList.size() > 0) {
                    Log.i("cd", " videoInfoList.size()" + videoInfoList.size());
                    for (int i = 0; i < videoInfoList.size(); i++) {
                        String filePath = videoInfoList.get(i).getFilePath();
                        LogUtils.i(filePath);
                        // Keys are added before grouping, so paths later dropped by the
                        // name-length filter still have map entries.
                        selectMap.put(filePath, false);
                    }
                    // Besides filling itemList, this drops short-named files from videoInfoList
                    // itself. Afterwards videoInfoList.size() counts only shown files, which the
                    // all-ticked check relies on.
                    getVideoFolderInfoList(videoInfoList);
                    Log.i("cd", "AlbumPhotoFragment getPhotos  itemList.size()" + itemList.size());
                }

                dismissProgressDialog();
                if (videoInfoList != null && videoInfoList.size() > 0) {

                    Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                    if (adapter == null) {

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


    private void logout() {
        context.finish();
    }


    @Override
    public void initEvent() {
        del_button_out_ll.setOnClickListener(this);
        all_select_button_out_ll.setOnClickListener(this);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositiveButtonClick) {
        if (isPositiveButtonClick == false) {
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

    List<VideoInfo> videoInfoList = new ArrayList<>();

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggles between ticking all files and unticking all of them.
        if (id == R.id.all_select_button_out_ll) {//全选
            updateAdapterClickAllSelect();

        } else if (id == R.id.del_button_out_ll) {//删除
            // The IO step deletes the ticked files and removes each path from selectMap, along
            // with every VideoInfo carrying it. The UI step clears the ticks and regroups what
            // remains. Example: ticking 2 of 5 files leaves 3 in videoInfoList.
            showProgressDialog(com.ericssonlabs.R.string.deleting);
            RxjavaUtil.executeRxTask(new CommonRxTask<String>("delSelectFile") {
                @Override
                public void doInIOThread() {
                    FileUtil.delSelectFile(selectFilePathList);
                    isAllSelectMode = false;
                    for (int i = 0; i < selectFilePathList.size(); i++) {
                        String filePath = selectFilePathList.get(i);
                        selectMap.remove(filePath);

                        Iterator<VideoInfo> iterator = videoInfoList.iterator();
                        while (iterator.hasNext()) {
                            VideoInfo videoInfo = iterator.next();
                            if (videoInfo.getFilePath().equals(filePath)) {
                                iterator.remove();
                            }
                        }

                    }
                }

                @Override
                public void doInUIThread() {
                    dismissProgressDialog();
                    selectFilePathList.clear();
                    // getVideoFolderInfoList only appends, so old groups must go first.
                    itemList.clear();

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
    }

    /**
     * When everything is ticked, this unticks each listed path. Otherwise it ticks each one and
     * adds it to selectFilePathList unless it is already there. Then it swaps the label and flips
     * isAllSelectMode.
     */
    public void updateAdapterClickAllSelect() {
        if (isAllSelectMode) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                VideoInfo localInfo = videoInfoList.get(i);
                String filePath = localInfo.getFilePath();
                // 修改map状态
                selectMap.put(filePath, false);
                selectFilePathList.remove(filePath);
            }

            adapter.notifyDataSetChanged();//刷新
            isAllSelectMode = false;
            tv_select.setText(R.string.bottom_all_select_text);
        } else {
            for (int i = 0; i < videoInfoList.size(); i++) {
                VideoInfo localInfo = videoInfoList.get(i);
                String filePath = localInfo.getFilePath();
                // 修改map状态
                selectMap.put(filePath, true);
                if (!selectFilePathList.contains(filePath)) {
                    selectFilePathList.add(filePath);
                }
            }
            adapter.notifyDataSetChanged();//刷新
            //更新图标为全部选中状态
            isAllSelectMode = true;
            tv_select.setText(R.string.bottom_cancel_all_select_text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private static final String TAG_I = "cd";
    /**
     * HANDLER_REFRESH_LIST_EVENT is the message mHanlder handles. The other value has no case
     * there.
     */
    private final int HANDLER_REFRESH_LIST_EVENT = 1000;
    private final int HANDLER_REFRESH_LIST_ISNULL = 1001;

    /**
     * Row adapter: each row is one date group, showing its date text above a grid of that group's
     * videos.
     */
    private AdapterM<List<VideoInfo>> getVideoInfoFolderInfoAdapter(ArrayList<List<VideoInfo>> itemList) {
        return new AdapterM<List<VideoInfo>>(context, R.layout.view_time_arrange_item, itemList) {
            public void convert(ViewHolderM holder, final List<VideoInfo> inFlist, final int position) {
                NoScrollGridView every_gv = holder.getView(R.id.every_gv);
                TextView tv_date = holder.getView(R.id.tv_date);
                // The label comes from the group's first file: last path segment, extension
                // stripped, first 8 characters. "/CQ/DVR/20210107201252B.ts" becomes
                // "20210107201252B" and then "20210107".
                String filePath = inFlist.get(0).getFilePath();
                String[] split = filePath.split(File.separator);
                String filePath1 = split[split.length - 1];
                String substring = filePath1.substring(0, filePath1.lastIndexOf('.'));
                String dataName = substring.substring(0, 8);
                Log.i(TAG_I, " dataName=" + dataName);
                tv_date.setText(dataName);
                if (inFlist != null) {
                    // A new grid adapter is built on each row bind, so the outer
                    // notifyDataSetChanged also redraws every checkbox.
                    every_gv.setAdapter(getVideoInfoInfoAdapter(inFlist));
                    every_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Here position is the cell index inside this group's list, not the
                            // row position.
                            VideoInfo videoInfo = inFlist.get(position);
                            String filePath = videoInfo.getFilePath();

                            // Outside edit mode a tap opens the editor for the file. In edit mode
                            // it flips the file's tick in both selectMap and selectFilePathList.
                            if (!isEditMode) {
                                VideoEditActivity.call(getActivity(), filePath);
                            } else {
                                // 修改map状态
                                if (selectMap.get(filePath)) {
                                    selectMap.put(filePath, false);
                                    // 从选中图片路径集合中移除这个对象的地址
                                    selectFilePathList.remove(filePath);
                                } else {
                                    selectMap.put(filePath, true);
                                    selectFilePathList.add(filePath);
                                }

                                // Recomputes the all-select state from the count. With 3 shown
                                // files, ticking the third makes 3 == 3 and switches the label to
                                // cancel-all.
                                if (selectFilePathList != null && selectFilePathList.size() > 0) {
                                    int size = selectFilePathList.size();
                                    if (size == videoInfoList.size()) {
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

                                adapter.notifyDataSetChanged();//刷新
                            }


                        }
                    });
                }

            }

        };

    }

    /*
    加载VideoInfo列表
    */

    private AdapterM<VideoInfo> getVideoInfoInfoAdapter(List<VideoInfo> inFlist) {
        // Grid cell adapter: thumbnail, short name and, in edit mode, a checkbox for one video.
        return new AdapterM<VideoInfo>(context, R.layout.item_record_gv_image, inFlist) {
            public void convert(ViewHolderM holder, final VideoInfo inFVideoInfo, int position) {
                GFImageView fiv = holder.getView(R.id.fiv);
                fiv.setBackgroundColor(Color.BLACK);
                GFImageView videoInfo_ts_iv = holder.getView(R.id.gv_item_ts_iv);
                videoInfo_ts_iv.setVisibility(View.VISIBLE);
                ImageView iv_checkbox = holder.getView(R.id.iv_checkbox);
                TextView tv_name = holder.getView(R.id.tv_name);
                tv_name.setVisibility(View.VISIBLE);

                String fileUrl = inFVideoInfo.getFilePath();
                //cd---fileUrl==/CQ/DVR/20210107201252B.ts
                String filegeshi = fileUrl.substring(fileUrl.indexOf('.'));
                Log.i(TAG_I, "cd---fileUrl==" + fileUrl
                        + "cd---filegeshi==" +
                        "filegeshi.length()" + filegeshi + "==filegeshi.length()" + filegeshi.length());
                // The length picks how many trailing characters to show. "20210107201252B.ts"
                // shows its last 9, "01252B.ts", and "20210107201252B.avi" shows its last 10,
                // "01252B.avi".
                if(filegeshi.length()==3){
                    //eg: 20210107201252B.ts
                    tv_name.setText(fileUrl.substring(fileUrl.length()-9) );
                }else{
                    //eg: 20210107201252B.avi
                    tv_name.setText(fileUrl.substring(fileUrl.length()-10));
                }

                fiv.setTag(inFVideoInfo.getFilePath());

                mVideoThumbLoader.showThumbByAsynctack(inFVideoInfo.getFilePath(), fiv);

                // The icon follows selectMap. A path with no entry leaves the icon as it was.
                if (isEditMode) {

                    String localItem_filePath = inFVideoInfo.getFilePath();
                    if (selectMap.get(localItem_filePath) != null) {
                        if (selectMap.get(localItem_filePath)) {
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
     * First removes entries whose file name is under 18 characters; "20210107201252B.ts" is
     * exactly 18 and stays. It then walks the list in order and starts a new group whenever the
     * first 8 name characters differ from the previous file's, appending each finished group to
     * itemList. Only neighbours are compared, so with names A/B/C dated 0107/0107/0108 the result
     * is [[A,B],[C]]. Non-adjacent files with the same date form separate groups, and an empty
     * list adds nothing.
     */
    public void getVideoFolderInfoList(List<VideoInfo> videoinfoList) {
        //遍历一遍,Myyyyyy1535973.ts这种文件名是非法的，需要删掉
        Iterator<VideoInfo> iterator = videoinfoList.iterator();
        while (iterator.hasNext()) {
            VideoInfo next = iterator.next();
            String filePath = next.getFilePath();
            String[] split = filePath.split(File.separator);
            String filePath1 = split[split.length - 1];
            if (filePath1.length() < 18) {
                iterator.remove();
            }
        }


        List<VideoInfo> videoInfoFList = new ArrayList();
        for (int i = 0; i < videoinfoList.size(); i++) {
            VideoInfo localInfo = videoinfoList.get(i);

            String currNameT = localInfo.getFilePath();
            if (i == 0) {
                //先把集合里的第一个放进新集合里
                videoInfoFList.add(localInfo);
                // A one-element list is closed here, because the last-element check below runs
                // only for i > 0.
                if (videoinfoList.size() == 1) {
                    itemList.add(videoInfoFList);
                }
            } else {

                String preNameT = videoinfoList.get(i - 1).getFilePath();

                Log.i(TAG_I, "preNameT =" + preNameT + "currNameT =" + currNameT);
                String[] split1 = preNameT.split(File.separator);
                String preName1 = split1[split1.length - 1];
                Log.i(TAG_I, "preName.length() =" + preName1.length());
                String preName2 = preName1.substring(0, preName1.lastIndexOf('.'));
                String preName = preName2.substring(0, 8);
                String[] split2 = currNameT.split(File.separator);
                String fileName = split2[split2.length - 1];
                String currName2 = fileName.substring(0, fileName.lastIndexOf('.'));
                String currName = currName2.substring(0, 8);
                Log.i(TAG_I, "preName =" + preName + "currName =" + currName);
                //日期不同时开始新的一组
                if (!preName.equals(currName)) {

//把previousIte放进itemList集合里
                    itemList.add(videoInfoFList);

                    videoInfoFList = new ArrayList<>();
                    videoInfoFList.add(localInfo);

                } else {
                    videoInfoFList.add(localInfo);
                }
                // The final file closes whatever group is open, whether it just started or was
                // extended.
                if (i == videoinfoList.size() - 1) {
                    itemList.add(videoInfoFList);
                }
            }
        }
    }

    /**
     * On HANDLER_REFRESH_LIST_EVENT, it hides the progress dialog, creates the row adapter if
     * needed and refreshes the list.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_REFRESH_LIST_EVENT:
                    Log.i(TAG_I, "mHanlder HANDLER_REFRESH_LIST_EVENT");
                    dismissProgressDialog();
                    if (adapter == null) {

                       adapter = getVideoInfoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

}
