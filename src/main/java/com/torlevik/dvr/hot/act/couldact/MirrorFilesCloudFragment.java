/*
 * Shows the folders that a DVR device has synced to a server, for one of six ranges: front or back
 * photos, front or back recordings, and front or back locked recordings. onCreateView reads the
 * range and an optional path from the arguments that createInstance stored. initData then sends a
 * GET request whose method and params depend on the range. Its callback parses the two-level JSON
 * reply into DVRInfoModel items and shows them in a RecyclerView. Tapping an item opens
 * GT8DayFileActivity with that item's path and the same range. The AsyncTask classes fetch through
 * UserRequest instead, and write into the shared mMirrorFolderDirlist and adapter fields.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.utils.LogUtils;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appadapter.MirrorFileListAdapter;
import com.torlevik.dvr.hot.appbean.MirrorFolderDir;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.dravirel.library.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * One fragment instance serves exactly one range, fixed from its arguments when the view is
 * created; the range is never changed afterwards.
 */
public class MirrorFilesCloudFragment extends BaseFragment {

    /**
     * Used only as the prefix of the failure log in onError.
     */
    private static final String TAG = "MirrorFilesFragment";
    RecyclerView lv;
    /**
     * These keys are used both in the fragment's arguments bundle and in the Intent extras passed
     * to GT8DayFileActivity, so the two must stay in sync.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final String ARGUMENT_PATH = "ARGUMENT_PATH";
    /**
     * Range codes: initData picks the request method and params from them, GetDVRInfoModelListTask
     * picks its UserRequest call from them, and the value is forwarded unchanged in the click
     * Intent.
     */
    public static final int URGENT_front_photo = 1;
    public static final int URGENT_front_recoder = 2;
    public static final int URGENT_back_photo = 3;
    public static final int URGENT_back_recoder = 4;
    public static final int LOCK_front_record = 5;
    public static final int LOCK_back_record = 6;
    /**
     * Empty-state view; it is made visible whenever a reply has no usable list and hidden when a
     * list is shown.
     */
    private LinearLayout ll_no_device_file;

    /**
     * Kept as the default when there is no arguments bundle or it lacks ARGUMENT_RANGE.
     */
    private int range = URGENT_front_photo;
    /**
     * Filled by GetDVRPhotoFolderListTask and indexed by position in GetDVRInfoModelListTask, so
     * an index is only valid after the folder task has appended that entry.
     */
    private List<MirrorFolderDir> mMirrorFolderDirlist = new ArrayList<>();
    /**
     * Replaced in onCreateView by the bundle value, which is null when the instance came from the
     * one-argument factory.
     */
    private String path="";

    /**
     * Stores only the range, so Bundle.getString in onCreateView returns null for the path.
     */
    public static MirrorFilesCloudFragment createInstance(int range) {
        MirrorFilesCloudFragment fragment = new MirrorFilesCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MirrorFilesCloudFragment createInstance(int range, String path) {
        MirrorFilesCloudFragment fragment = new MirrorFilesCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        bundle.putString(ARGUMENT_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Notified by the folder and file-list tasks after they change mMirrorFolderDirlist; initData
     * builds its own adapter instead.
     */
    private MirrorFileListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // argument is inherited from BaseFragment; it is assigned here before any other setup so
        // that range and path are known before initData runs.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
            path = argument.getString(ARGUMENT_PATH);
        }
        // The layout must be set before initView, because the lookups there search this content.
        setContentView(R.layout.gt_filelist_fragment);

        // The order matters: initData's callback writes to ll_no_device_file and lv, which
        // initView must have bound first.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        ll_no_device_file = (LinearLayout) findViewById(R.id.ll_no_device_file);
        lv = (RecyclerView) view.findViewById(R.id.rv_content);

    }

    @Override
    public void initData() {
        // Every range uses the same endpoint with the saved token and the static
        // CouldNewFragment.barcode, which must already be set; only method and params change. For
        // example, range 2 gives method=getDVR with params DVR_PREFIX_PATH1 plus "/Front".
        Log.i("dev","initData range=="+range);
        String url = "";
        // Photo ranges use getDVRPhoto under the photo root; recording ranges use getDVR under the
        // prefix root.
        if (range==URGENT_front_photo) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+ SharedPrefUtils.getToken(getActivity())+"&barcode="+CouldNewFragment.barcode+"&" + "method=getDVRPhoto&" +
                    "params=" + ConstantSet.DVR_PHOTO_ROOT_PATH1 + "/Front";
        }
        else if (range==URGENT_front_recoder) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+SharedPrefUtils.getToken(getActivity())+"&barcode="+CouldNewFragment.barcode+"&" + "method=getDVR&" +
                    "params=" + ConstantSet.DVR_PREFIX_PATH1 + "/Front";

        }
        else if (range==URGENT_back_photo) {

            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+SharedPrefUtils.getToken(getActivity())+"&barcode="+CouldNewFragment.barcode+"&" + "method=getDVRPhoto&" +
                    "params=" + ConstantSet.DVR_PHOTO_ROOT_PATH1 + "/Back";
        }

        else if (range==URGENT_back_recoder) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+SharedPrefUtils.getToken(getActivity())+"&barcode="+CouldNewFragment.barcode+"&" + "method=getDVR&" +
                    "params=" + ConstantSet.DVR_PREFIX_PATH1 + "/Back";

        }
        else if (range==LOCK_front_record) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+SharedPrefUtils.getToken(getActivity())+"&barcode="+CouldNewFragment.barcode+"&" + "method=getFrontLock&" +
                    "params=" + ConstantSet.DVR_PREFIX_PATH1 + "/Front";

        }
        else if (range==LOCK_back_record) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+SharedPrefUtils.getToken(getActivity())+"&barcode="+CouldNewFragment.barcode+"&" + "method=getBackLock&" +
                    "params=" + ConstantSet.DVR_PREFIX_PATH1 + "/Back";

        }
        // The dialog opened here is closed in onSuccess and onError.
        showProgressDialog(R.string.loading);
        XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                MirrorFilesCloudFragment.this.dismissProgressDialog();
                Log.d("dev", response);
                try {
                    // The reply is an envelope: the outer object holds a code string and a data
                    // field that is itself JSON text, so it is parsed a second time.
                    JSONObject responseObject = JSON.parseObject(response);

                    // A reply with no outer code fails inside the try, and the catch then shows
                    // the empty-state view.
                    if (responseObject.getString("code").equals("1000")) {
                        JSONObject retObject = JSON.parseObject(responseObject.getString("data"));
                        // The null check comes first so that an absent inner code is not unboxed;
                        // only an explicit -1 counts as "no files".
                        if (retObject.getInteger("code") != null && retObject.getInteger("code") == -1) {
                            ll_no_device_file.setVisibility(View.VISIBLE);
                        } else {
                            // The array is turned back into text so Gson, through JsonUtils, can
                            // bind it to the typed list described by the TypeToken.
                            JSONArray jsonArray = retObject.getJSONArray("retData");
                            Log.d("dev", jsonArray.toJSONString());
                            ll_no_device_file.setVisibility(View.GONE);
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<DVRInfoModel> available at runtime for Gson.
                            Type type = new TypeToken<List<DVRInfoModel>>() {
                            }.getType();
                            List mlist = (List<DVRInfoModel>) JsonUtils.json2JaveBean(jsonArray.toJSONString(), type);
                            // A new adapter and layout manager are built on every successful
                            // reply, so any earlier list on lv is replaced, not merged.
                            BaseQuickAdapter dirAdapter = new BaseQuickAdapter<DVRInfoModel, BaseViewHolder>(mlist,new int[]{R.layout.dirlist_item}) {
                                @Override
                                protected void convert(BaseViewHolder holder, final DVRInfoModel item) {
                                    // The label joins the last two path segments with no
                                    // separator, so "x/a/b" shows "ab"; a path with fewer than two
                                    // segments throws here. The click listener is set again on
                                    // each bind and captures that row's item.
                                    holder.setText(R.id.dirname, item.getPath().split("/")[item.getPath().split("/").length - 2] + item.getPath().split("/")[item.getPath().split("/").length - 1]).setOnClickListener(R.id.dirname, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The extras reuse the argument keys, passing the
                                            // item's full path and this fragment's range to the
                                            // next screen.
                                            Intent intentFileListActivity = GT8DayFileActivity.createIntent(getActivity());
                                            intentFileListActivity.putExtra(ARGUMENT_PATH, item.getPath());
                                            intentFileListActivity.putExtra(ARGUMENT_RANGE,range);
                                            toActivity(intentFileListActivity);
                                        }
                                    });
                                }
                            };
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            // With a reversed layout, the last element of retData is drawn first,
                            // at the top of the list.
                            linearLayoutManager.setStackFromEnd(true);
                            linearLayoutManager.setReverseLayout(true);
                            lv.setLayoutManager(linearLayoutManager);
                            lv.setAdapter(dirAdapter);
                        }
                    } else {
                        // Any outer code other than the expected one is treated as having no
                        // files.
                        ll_no_device_file.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Every parse or binding error ends with the empty-state view visible.
                    e.printStackTrace();
                    ll_no_device_file.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MirrorFilesCloudFragment.this.dismissProgressDialog();
                LogUtils.i(TAG + "onFailure--->" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void toast(String text) {
        // Overrides the base toast with a short platform Toast tied to the host activity.
        Toast.makeText(getActivity(),text,Toast.LENGTH_SHORT).show();
    }
    //system callback methods>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    //Logic>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private void getDVRYearListTask(String path) {
        // Each helper creates a new task, because an AsyncTask instance can be executed only once.
        new GetDVRYearListTask(path).execute();
    }

    private void getDVRYearPhotoList(String path) {
        new GetDVRPhotoYearListTask(path).execute();

    }


    private void getDVRFolderList(String path) {
        new GetDVRPhotoFolderListTask(path).execute();
    }


    /**
     * groupPosition must be the index of an existing entry in mMirrorFolderDirlist when the task
     * finishes.
     */
    private void getDVRInfoModelList(String path, int groupPosition) {
        new GetDVRInfoModelListTask(path, groupPosition).execute();
    }


    /**
     * Fetches a recording list through UserRequest.getDVRList and, on success, starts one folder
     * task per returned path, so a single call fans out into several requests.
     */
    class GetDVRYearListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;

        public GetDVRYearListTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            // Runs off the main thread; onPostExecute then handles the result on the main thread,
            // where the views can be touched.
            return UserRequest.getDVRList(path);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            // A null result closes the dialog without any message.
            if (result == null) {
                return;
            }
            // ResultCode is a string, and calling equals on the literal keeps a null code in the
            // error branch instead of throwing.
            if ("0".equals(result.ResultCode)) {
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;

                if (models == null || models.isEmpty()) {
                    toast(getString(R.string.file_list_null_prompt));
                } else {
                    for (int i = 0; i < models.size(); i++) {
                        Log.i("cd", "models.get(i).getPath()=" + models.get(i).getPath());
                        getDVRFolderList(models.get(i).getPath());
                    }
                }
            } else {
                // In the error branch, a message of exactly "file list is null" is shown as the
                // normal empty-list prompt; a missing, empty or other message goes to
                // showErrorMsg.
                Object objectMsg = result.ResultObject;
                if (objectMsg != null) {
                    String strMsg = objectMsg.toString();
                    if (!StringUtil.isNullOrEmpty(strMsg)) {
                        if ("file list is null".equals(strMsg)) {
                            toast(getString(R.string.file_list_null_prompt));
                        } else {
                            showErrorMsg(result);
                        }

                    } else {
                        showErrorMsg(result);
                    }

                } else {
                    showErrorMsg(result);
                }
            }

        }


    }

    /**
     * Same flow as GetDVRYearListTask, but it uses the photo list call and also toggles the
     * empty-state view for empty and error results.
     */
    class GetDVRPhotoYearListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;

        public GetDVRPhotoYearListTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.getDVRPhotoList(path);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            if (result == null) {
                return;
            }
            if ("0".equals(result.ResultCode)) {
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;

                if (models == null || models.isEmpty()) {
                    ll_no_device_file.setVisibility(View.VISIBLE);
                    toast(getString(R.string.file_list_null_prompt));
                } else {
                    for (int i = 0; i < models.size(); i++) {
                        Log.i("cd", "models.get(i).getPath()=" + models.get(i).getPath());
                        getDVRFolderList(models.get(i).getPath());
                        // Running this inside the loop gives the same result as running it once
                        // after the loop; the view ends up hidden whenever at least one path came
                        // back.
                        ll_no_device_file.setVisibility(View.GONE);
                    }
                }
            } else {
                ll_no_device_file.setVisibility(View.VISIBLE);
                Object objectMsg = result.ResultObject;
                if (objectMsg != null) {
                    String strMsg = objectMsg.toString();
                    if (!StringUtil.isNullOrEmpty(strMsg)) {
                        if ("file list is null".equals(strMsg)) {
                            toast(getString(R.string.file_list_null_prompt));
                        } else {
                            showErrorMsg(result);
                        }

                    } else {
                        showErrorMsg(result);
                    }

                } else {
                    showErrorMsg(result);
                }
            }

        }


    }

    /**
     * Turns each returned path into a MirrorFolderDir with an empty placeholder file list. Entries
     * are appended and never cleared, so results from several tasks pile up in the order they
     * arrive, and that order fixes each group's position.
     */
    class GetDVRPhotoFolderListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;

        public GetDVRPhotoFolderListTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.getDVRPhotoList(path);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            if (result == null) {
                return;
            }
            if ("0".equals(result.ResultCode)) {
                // The field is created at declaration, so this only rebuilds it if it was set to
                // null.
                if (mMirrorFolderDirlist == null) {
                    mMirrorFolderDirlist = new ArrayList<MirrorFolderDir>();
                }
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;

                if (models == null || models.isEmpty()) {
                    toast(getString(R.string.file_list_null_prompt));
                } else {
                    for (int i = 0; i < models.size(); i++) {
                        Log.i("cd", "models.get(i).getPath()=" + models.get(i).getPath());
                        MirrorFolderDir folder = new MirrorFolderDir();
                        List<DVRInfoModel> list = new ArrayList<>();
                        // The placeholder list is later replaced by GetDVRInfoModelListTask for
                        // this group's position.
                        folder.setdVRInfoModelList(list);
                        folder.setPathFolder(models.get(i).getPath());
                        mMirrorFolderDirlist.add(folder);
                        ll_no_device_file.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }
            } else {
                Object objectMsg = result.ResultObject;
                if (objectMsg != null) {
                    String strMsg = objectMsg.toString();
                    if (!StringUtil.isNullOrEmpty(strMsg)) {
                        if ("file list is null".equals(strMsg)) {
                            toast(getString(R.string.file_list_null_prompt));
                        } else {
                            showErrorMsg(result);
                        }

                    } else {
                        showErrorMsg(result);
                    }

                } else {
                    showErrorMsg(result);
                }
            }

        }


    }

    /**
     * Loads the files of one folder and stores them in the mMirrorFolderDirlist entry at
     * groupPosition.
     */
    class GetDVRInfoModelListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;
        private int groupPosition;

        public GetDVRInfoModelListTask(String path, int groupPosition) {
            this.path = path;
            this.groupPosition = groupPosition;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            // Only the two recording ranges use getDVRList; every other range, including both
            // locked ranges, uses getDVRPhotoList.
            if (range == URGENT_front_photo) {
                return UserRequest.getDVRPhotoList(path);
            } else if (range == URGENT_front_recoder) {
                return UserRequest.getDVRList(path);
            } else if (range == URGENT_back_photo) {
                return UserRequest.getDVRPhotoList(path);
            } else if (range == URGENT_back_recoder) {
                return UserRequest.getDVRList(path);
            } else {
                return UserRequest.getDVRPhotoList(path);
            }
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            if (result == null) {
                return;
            }
            if ("0".equals(result.ResultCode)) {
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;

                if (models == null || models.isEmpty()) {
                    toast(getString(R.string.file_list_null_prompt));
                } else {
                    // A new list is built so that only media entries reach the group; non-media
                    // entries are dropped instead of being stored.
                    List<DVRInfoModel> list = new ArrayList<>();
                    DVRInfoModel model = null;
                    for (int i = 0; i < models.size(); i++) {
                        model = models.get(i);
                        String path = model.getPath();
                        // Keeps only paths ending in .ts, .jpg, .jpeg, .png or .mp4. The match is
                        // case-sensitive, so "a.mp4" is kept while "a.MP4" and a folder entry such
                        // as "a/" are skipped.
                        if (!path.endsWith(".ts") && !path.endsWith(".jpg")
                                && !path.endsWith(".jpeg") && !path.endsWith(".png")
                                && !path.endsWith(".mp4")) {
                            continue;
                        } else {
                            list.add(model);

                        }
                    }

                    // The whole list for this group is replaced, even when filtering left it
                    // empty, and the adapter is told to redraw afterwards.
                    if (mMirrorFolderDirlist.get(groupPosition) != null) {
                        mMirrorFolderDirlist.get(groupPosition).setdVRInfoModelList(list);
                    }

                    adapter.notifyDataSetChanged();
                }

            } else {
                // Error messages are handled the same way as in the other tasks.
                Object objectMsg = result.ResultObject;
                if (objectMsg != null) {
                    String strMsg = objectMsg.toString();
                    if (!StringUtil.isNullOrEmpty(strMsg)) {
                        if ("file list is null".equals(strMsg)) {
                            toast(getString(R.string.file_list_null_prompt));
                        } else {
                            showErrorMsg(result);
                        }

                    } else {
                        showErrorMsg(result);
                    }

                } else {
                    showErrorMsg(result);
                }
            }

        }

    }
}
