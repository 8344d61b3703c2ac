/*
 * Lists spreadsheet files from a DSM folder, grouped by the six-character date token after the
 * last underscore in each file name, as a ListView of date rows that each hold a grid of files.
 * onCreateView reads the type argument to pick the folder, and every onResume rescans it on a
 * background task, then rebuilds the shared state on the UI thread. That state is the flat
 * excelList, the grouped itemList, the per-path selectExcel flags and the ordered
 * selectFilePathList, and every adapter and click handler here reads or changes it. Outside edit
 * mode, a tap opens the file viewer; in edit mode, a tap toggles the file's selection, and the
 * bottom bar offers select-all and confirmed deletion.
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

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.DmsXlsxFileViewActivity;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.RxjavaUtil;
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

public class DmsExcelFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "ALLVideoFragment";
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private RecyclerView rvContent;
    private ListView lv_thumbnail;
    private LinearLayout ll_tab;
    private LinearLayout all_select_button_out_ll;
    private LinearLayout del_button_out_ll;
    private TextView tv_select;
    private LinearLayout ll_no_device_file;
    private final int HANDLER_REFRESH_LIST_EVENT = 1000;
    private final int HANDLER_REFRESH_LIST_ISNULL = 1001;
    /**
     * True when every file in excelList is selected; it decides which way the select-all button
     * toggles and which label tv_select shows.
     */
    private boolean isAllSelectMode;
    /**
     * Paths picked for deletion, in the order they were picked; it is kept in step with the true
     * entries of selectExcel.
     */
    public ArrayList<String> selectFilePathList = new ArrayList<>();
    /**
     * Read from the fragment arguments; only the value 4 points the screen at the DSM folder.
     */
    int mType=0;
    private AdapterM<List<VideoInfo>> adapter;
    /**
     * Flat list of the files found; it is also the basis for the all-selected count check.
     */
    List<VideoInfo> excelList = new ArrayList<>();
    private boolean isEditMode = false;
    private String mExcelDirpath = FileUtil.getSaveFolder() + File.separator + "DSM";
    /**
     * Per-path selected flag that the grid cells read to draw their checkbox.
     */
    private HashMap<String, Boolean> selectExcel = new HashMap<String, Boolean>();
    /**
     * Date groups shown by the outer adapter; the same list object is handed to that adapter, so
     * it is cleared and refilled in place and never replaced.
     */
    private ArrayList<List<VideoInfo>> itemList = new ArrayList<List<VideoInfo>>();


    /**获取实例
     */
    public static DmsExcelFragment createInstance() {
        return new DmsExcelFragment();
    }

    /**
     * Stores the type under ARGUMENT_TYPE for onCreateView to read; the no-argument factory sets
     * no arguments, so mType stays 0 and the folder path becomes empty.
     */
    public static DmsExcelFragment createInstance(int type) {
        Bundle bundle = new Bundle();
        DmsExcelFragment fragment = new DmsExcelFragment();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Hides the bottom bar and redraws so the checkboxes disappear. The selection flags are kept,
     * so they show again on the next setEditMode. It must run after onCreateView, because it uses
     * ll_tab and adapter.
     */
    public void cancleEditMode() {
        isEditMode = false;
        ll_tab.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the bottom bar and redraws every cell with its checkbox; like cancleEditMode, it needs
     * the views and adapter from onCreateView.
     */
    public void setEditMode() {
        ll_tab.setVisibility(View.VISIBLE);
        isEditMode = true;
        adapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //setContentView和Android原生视图差不多，但H
        //使用setContentView(view)等营养，可在base复制后直接修改原生的
        setContentView(R.layout.all_excel_filelist_fragment);

        //获取activity传入参数
        {
            // argument is the base-class field; a missing bundle leaves mType at 0.
            argument = getArguments();
            if (argument != null) {
                mType = argument.getInt(ARGUMENT_TYPE, 0);
            }
            // Type 4 selects the DSM folder under the save folder. Any other type, including a
            // missing argument, sets an empty path.
            if (mType == 4) {
                mExcelDirpath = FileUtil.getSaveFolder()  + File.separator + "DSM";
            }
            else {
                mExcelDirpath = "";
            }
        }
        //声明和初始化必要变量并设置UI(UI的增删改有尽量用代码，通过动态添加或移除视图改变UI的代码几乎都能用XML代替)
        initView();

        //设置数据
        initData();

        //设置点击事件
        initEvent();

        return view;
    }

    @Override
    public void initView() {//必须调用
        rvContent = findViewById(R.id.rv_content);
        lv_thumbnail = findViewById(R.id.lv_thumbnail);
        ll_tab = findViewById(R.id.ll_tab);
        del_button_out_ll = findViewById(R.id.del_button_out_ll);
        all_select_button_out_ll = findViewById(R.id.all_select_button_out_ll);
        tv_select = findViewById(R.id.tv_select);

        ll_no_device_file = findViewById(R.id.ll_no_device_file);
    }

    @Override
    public void initData() {//必须调用
        // The adapter is bound to itemList while the list is still empty. The loading dialog shown
        // next stays up until the UI step of getDsmExcels dismisses it.
        adapter = getExcelInfoFolderInfoAdapter(itemList);
        lv_thumbnail.setAdapter(adapter);
        showProgressDialog(R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scan runs on every resume, so files added or deleted while the screen was away show
        // up; it is also the first load, since onCreateView starts none.
        getDsmExcels();
    }

    /**
     * 获取DSM 文件
     */

    private void getDsmExcels() {
        Log.i("cd", "AlbumPhotoFragment getPhotos");
        // Works in two phases: doInIOThread scans the folder into loadedList, then doInUIThread
        // resets all selection state and rebuilds the lists and groups from that result.
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("getDsmExcels") {
            private final List<VideoInfo> loadedList = new ArrayList<>();

            @Override
            public void doInIOThread() {
                Log.i("cd", "ALLVideoFragment getALLVideo+mImgDirpath" + mExcelDirpath);
                // Reads from disk into a local list; the shared lists are only changed on the UI
                // thread.
                FileUtil.getExcelFile(loadedList, new File(mExcelDirpath));
            }
            @Override
            public void doInUIThread() {
                dismissProgressDialog();
                // Clearing here drops any selection made before the screen was left; each loaded
                // path is then reseeded with a false flag.
                selectExcel.clear();
                selectFilePathList.clear();
                itemList.clear();
                excelList.clear();
                excelList.addAll(loadedList);
                // Grouping below runs only when at least one file was found.
                if (excelList != null && excelList.size() > 0) {
                    Log.i("cd", " videoInfoList.size()" + excelList.size());
                    for (int i = 0; i < excelList.size(); i++) {
                        String filePath = excelList.get(i).getFilePath();
                        LogUtils.i(filePath);
                        selectExcel.put(filePath, false);
                    }
                    // Grouping also removes files with names shorter than 18 characters from
                    // excelList. Because the flags were seeded before that, selectExcel can hold
                    // entries for files that are not shown.
                    getExcelFolderInfoList(excelList);
                    Log.i("cd", "AlbumPhotoFragment getPhotos  itemList.size()" + itemList.size());
                }
                // excelList can be empty here even after a successful scan, if every name was too
                // short; the else branch then shows the empty-folder view.
                if (excelList != null && excelList.size() > 0) {
                    Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                    // Groups are reversed only when the adapter is created here; when initData has
                    // already created it, the groups stay in scan order.
                    if (adapter == null) {
                        Collections.reverse(itemList);
                        adapter = getExcelInfoFolderInfoAdapter(itemList);
                        lv_thumbnail.setAdapter(adapter);
                    }
                    // A redraw is needed because itemList was refilled in place under the existing
                    // adapter.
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
     * On HANDLER_REFRESH_LIST_EVENT, the handler dismisses the loading dialog, builds an adapter
     * over itemList if there is none and redraws the list.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_REFRESH_LIST_EVENT) {
                Log.i("cd", "mHanlder HANDLER_REFRESH_LIST_EVENT");
                dismissProgressDialog();
                if (adapter ==null)
                {
                    adapter = getExcelInfoFolderInfoAdapter(itemList);
                    lv_thumbnail.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                adapter.notifyDataSetChanged();
            } else if (msg.what == HANDLER_REFRESH_LIST_ISNULL) {

            }
        }
    };
    /**
     * 退出登录
     */
    private void logout() {
        // Finishes the host activity.
        context.finish();
    }

    @Override
    public void initEvent() {//必须调用
        del_button_out_ll.setOnClickListener(this);
        all_select_button_out_ll.setOnClickListener(this);
    }


    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive press with request code 0 finishes the activity; every other press is
        // ignored.
        if (! isPositive) {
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

    }


    @Override
    public void onClick(View v) {

        // Select-all toggles the selection at once, while delete first asks for confirmation in a
        // CustomDialog and removes nothing unless the sure button is pressed.
        switch (v.getId()) {
            case R.id.all_select_button_out_ll:
                updateAdapterClickAllSelect();
                break;
            case R.id.del_button_out_ll:
                CustomDialog.createDialog(getActivity())
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_del_dms_data))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // First deletes the selected files on disk, then drops each
                                // deleted path from selectExcel and every matching entry from
                                // excelList. Removing through the iterator avoids a
                                // ConcurrentModificationException during the scan. The full list
                                // is scanned once per selected path, so the work grows with
                                // selections times files.
                                RxjavaUtil.executeRxTask(new CommonRxTask<String>("delSelectFile") {
                                    @Override
                                    public void doInIOThread() {
                                        FileUtil.delSelectFile(selectFilePathList);
                                        isAllSelectMode = false;
                                        for (int i = 0; i < selectFilePathList.size(); i++) {
                                            String fPath = selectFilePathList.get(i);
                                            selectExcel.remove(fPath);
                                            for (Iterator<VideoInfo> it = excelList.iterator(); it.hasNext(); ) {
                                                VideoInfo next = it.next();
                                                if (next.getFilePath().equals(fPath)) {
                                                    it.remove();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void doInUIThread() {
                                        dismissProgressDialog();
                                        // itemList is cleared before regrouping because
                                        // getExcelFolderInfoList only appends to it; the remaining
                                        // files are regrouped from the trimmed excelList.
                                        selectFilePathList.clear();
                                        itemList.clear();
                                        getExcelFolderInfoList(excelList);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The empty-folder view follows what is left after
                                        // deletion, for example when all the files were selected
                                        // and removed.
                                        if (excelList != null && excelList.size() > 0) {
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
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;


        }

    }

    /**
     * 全选
     */
    public void updateAdapterClickAllSelect() {
        // In all-select mode, every flag is set to false and each path is taken out of the picked
        // list. Otherwise every flag is set to true and each path is added once; the contains
        // check keeps earlier single picks from being duplicated. For example, with 5 files of
        // which 2 are already picked, the 3 others are added and the list holds 5.
        if (isAllSelectMode) {
            //当前是全选模式
            for (int i = 0; i < excelList.size(); i++) {
                String filePath = excelList.get(i).getFilePath();
                selectExcel.put(filePath, false);
                selectFilePathList.remove(filePath);
            }
            adapter.notifyDataSetChanged();
            isAllSelectMode = false;
            tv_select.setText(R.string.bottom_all_select_text);
        } else {
            //当前是单选模式
            for (int i = 0; i < excelList.size(); i++) {
                String filePath = excelList.get(i).getFilePath();
                selectExcel.put(filePath, true);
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

    private AdapterM<List<VideoInfo>> getExcelInfoFolderInfoAdapter(ArrayList<List<VideoInfo>> itemList) {
        // Builds one row per date group. The header is "20" plus the group's six-character token;
        // for example, a name such as rec_230415101010.xlsx gives 230415 and the header 20230415.
        return new AdapterM<List<VideoInfo>>(context, R.layout.view_excel_arrange_item, itemList) {
            @Override
            public void convert(ViewHolderM holder, final List<VideoInfo> model, int position) {
                NoScrollGridView gv = holder.getView(R.id.every_gv);
                TextView tv_date = holder.getView(R.id.tv_date);
                // Groups are never empty as built, and every file in a group shares the token, so
                // the first file's name is enough for the header.
                String filePath = model.get(0).getFilePath();
                String[] splitStrings = filePath.split(File.separator);
                String originalFileName = splitStrings[splitStrings.length - 1];
                // Takes the six characters right after the last underscore, so the date has to
                // follow the final underscore in the name.
                String dataName = originalFileName.substring(originalFileName.lastIndexOf('_') + 1, originalFileName.lastIndexOf('_') + 7);
                Log.i("my", " dataName=" + dataName);
                tv_date.setText("20" + dataName);
                if (model != null) {
                    // Each row binding creates a fresh inner adapter for its grid, over that
                    // group's own list.
                    gv.setAdapter(getExcelInfoInfoAdapter(model));
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            String filePath = model.get(position).getFilePath();
                            // Outside edit mode, a tap opens the file viewer. In edit mode, the
                            // tap flips the file's flag and adds or removes its path, then
                            // compares the number picked with the size of excelList to set the
                            // all-select state and label. For example, with 3 files, picking the
                            // third makes 3 equal 3 and switches the label to cancel.
                            if (!isEditMode) {
                                DmsXlsxFileViewActivity.viewFile(getActivity(), filePath);
                            } else {
                                boolean isSelect = selectExcel.get(filePath);
                                if (isSelect) {
                                    //当单个选择时，每次点击都需要赋值，否则每次都是最初的那个状态
                                    selectExcel.put(filePath, false);
                                    selectFilePathList.remove(filePath);
                                } else {
                                    selectExcel.put(filePath, true);
                                    selectFilePathList.add(filePath);
                                }
                                if (selectFilePathList != null && selectFilePathList.size() > 0) {
                                    if (selectFilePathList.size() == excelList.size()) {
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
                                // The outer adapter is redrawn so every row rebuilds its grid and
                                // the checkbox images follow the new flags.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
    }

    private AdapterM<VideoInfo> getExcelInfoInfoAdapter(List<VideoInfo> videoInfoList) {
        // Each cell always shows the file's display name, and it shows the checkbox only in edit
        // mode, with the image taken from selectExcel. For a path with no flag, no image is set.
        return new AdapterM<VideoInfo>(context, R.layout.item_excel_list_info, videoInfoList) {
            @Override
            public void convert(ViewHolderM holder, final VideoInfo model, final int position) {
                final ImageView iv_checkbox = holder.getView(R.id.iv_checkbox);
                TextView tv_name = holder.getView(R.id.tv_name);
                tv_name.setVisibility(View.VISIBLE);
                final String filePath = model.getFilePath();
                tv_name.setText(model.getDisplayName());
                if (isEditMode) {
                    if (selectExcel.get(filePath) != null) {
                        if (selectExcel.get(filePath)) {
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
     * 按文件名中 '_' 之后的日期把文件分组，结果加入 itemList
     *
     * @param excelList excel文件集合
     */
    public void getExcelFolderInfoList(List<VideoInfo> excelList) {
        // Works in two passes and mutates the caller's list. The first pass removes files whose
        // names are shorter than 18 characters. The second walks the list in order and starts a
        // new group whenever the date token differs from the previous file's, so equal dates join
        // only when they are adjacent; for example, tokens A, A, B, A give the groups [A, A], [B],
        // [A]. Groups are appended to itemList without clearing it.
        for (Iterator<VideoInfo> iterator = excelList.iterator(); iterator.hasNext(); ) {
            VideoInfo next = iterator.next();
            String filePath = next.getFilePath();
            String[] splitTemp = filePath.split(File.separator);
            String name = splitTemp[splitTemp.length - 1];
            if (name.length() < 18) {
                iterator.remove();
            }

        }
        List<VideoInfo> itemTempList = new ArrayList<>();
        for (int i = 0; i < excelList.size(); i++) {
            VideoInfo videoInfo = excelList.get(i);
            String filePath = videoInfo.getFilePath();
            // The first file opens the first group. If it is the only file, the group is added
            // here, since the final-file check below is reached only for later indexes.
            if (i == 0) {
                itemTempList.add(videoInfo);
                if (excelList.size() == 1) {
                    itemList.add(itemTempList);
                }
            } else {
                {
                    String preFilePath = excelList.get(i - 1).getFilePath();
                    String[] splitStrings = preFilePath.split(File.separator);
                    String preOriginalFileName = splitStrings[splitStrings.length - 1];
                    String preDataName = preOriginalFileName.substring(preOriginalFileName.lastIndexOf('_') + 1, preOriginalFileName.lastIndexOf('_') + 7);
                    String[] splitStrings2 = filePath.split(File.separator);
                    String currentOriginalFileName = splitStrings2[splitStrings2.length - 1];
                    String currentDataName = currentOriginalFileName.substring(currentOriginalFileName.lastIndexOf('_') + 1, currentOriginalFileName.lastIndexOf('_') + 7);
                    Log.i("my", "preName =" + preDataName + "currName =" + currentDataName);
                    // A change of token closes the current group and starts a new one with this
                    // file.
                    if (!preDataName.equals(currentDataName)) {
                        itemList.add(itemTempList);
                        itemTempList = new ArrayList<>();
                        itemTempList.add(videoInfo);
                    } else {
                        itemTempList.add(videoInfo);
                    }
                    // The last file closes the final group, whether it started a new group or
                    // joined the previous one.
                    if (i == excelList.size() - 1) {
                        itemList.add(itemTempList);
                    }
                }
            }
        }

    }
}
