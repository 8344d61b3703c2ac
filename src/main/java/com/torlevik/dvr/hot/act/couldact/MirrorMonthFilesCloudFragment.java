/*
 * Lists DVR folders from a cloud endpoint for one of four camera and media categories, and opens a
 * per-folder file screen when an entry is tapped. The factory methods store the category code and
 * an optional path in the arguments. onCreateView reads them, inflates the layout, then runs
 * initView and initData in that order. initData issues one GET whose JSON reply is bound to the
 * RecyclerView through a new inline adapter. The AsyncTask inner classes load listings through
 * UserRequest and fill mMirrorFolderDirlist, the folder list they share, and refresh the adapter
 * field after changes.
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
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.dravirel.library.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class MirrorMonthFilesCloudFragment extends BaseFragment {
    private static final String TAG = "MirrorFilesFragment";
    /**
     * These keys are used both for the fragment arguments and for the Intent extras sent to
     * GT8DayFileActivity on click, so the next screen can read them with the same names.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final String ARGUMENT_PATH = "ARGUMENT_PATH";

    /**
     * Codes 1 and 3 select photo listings and codes 2 and 4 select recording listings. Front and
     * back variants build identical URLs in initData and differ only in the value forwarded on
     * click.
     */
    public static final int URGENT_front_photo = 1;
    public static final int URGENT_front_recoder = 2;
    public static final int URGENT_back_photo = 3;
    public static final int URGENT_back_recoder = 4;
    /**
     * Used when no ARGUMENT_RANGE was supplied, so a fragment with no arguments lists front
     * photos.
     */
    private int range = URGENT_front_photo;
    /**
     * Appended unencoded as the params query value, so the default "" sends "params=" with nothing
     * after it.
     */
    private String path = "";
    private LinearLayout ll_no_device_file;
    RecyclerView lv;
    private MirrorFileListAdapter adapter;

    /**
     * Entries are only appended here, never removed. An index handed to GetDVRInfoModelListTask
     * therefore keeps pointing at the same folder once it has been added.
     */
    private List<MirrorFolderDir> mMirrorFolderDirlist = new ArrayList<>();

    /**
     * 获取实例
     */
    public static MirrorMonthFilesCloudFragment createInstance(int range) {
        // Leaves ARGUMENT_PATH unset, so onCreateView keeps path at "".
        MirrorMonthFilesCloudFragment fragment = new MirrorMonthFilesCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * fileName becomes the params value of the request built in initData.
     */
    public static MirrorMonthFilesCloudFragment createInstance(int range, String fileName) {
        MirrorMonthFilesCloudFragment fragment = new MirrorMonthFilesCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        bundle.putString(ARGUMENT_PATH, fileName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //请求参数
        argument = getArguments();
        if (argument != null) {
            // The current field value is passed as the fallback, so a missing key keeps the
            // default.
            range = argument.getInt(ARGUMENT_RANGE, range);
            // A missing ARGUMENT_PATH keeps the "" default.
            path = argument.getString(ARGUMENT_PATH, path);
        }

        //调用逻辑顺序
        setContentView(R.layout.gt_filelist_fragment);
        initView();//必须在onCreateView方法内，在setContentView(int layoutId)方法后
        initData();
        initEvent();
        return view;//返回的View
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {//初始化UI
        ll_no_device_file = (LinearLayout) findViewById(R.id.ll_no_device_file);
        lv = (RecyclerView) view.findViewById(R.id.rv_content);

        // A LinearLayoutManager with no orientation argument lays rows out vertically. Without any
        // layout manager the RecyclerView would show nothing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lv.setLayoutManager(layoutManager);
    }

    @Override
    public void initEvent() {//事件监听
    }

    @Override
    public void initData() {//数据初始化

        Log.i("jesse", "initData range==" + range);

        // If range matches none of the four codes, url stays "" and the request below is still
        // sent with it.
        String url = "";
        if (range == URGENT_front_photo) {//前路 图片
            // CouldNewFragment.barcode is read when initData runs. For example, range 1 with path
            // "abc" ends the query with method=getDVRPhoto&params=abc.
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&barcode=" + CouldNewFragment.barcode
                    + "&method=getDVRPhoto&params=" + path;

        } else if (range == URGENT_front_recoder) {//前路录像列表
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&barcode=" + CouldNewFragment.barcode
                    + "&method=getDVR&params=" + path;

        } else if (range == URGENT_back_photo) {//后路 图片
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&barcode=" + CouldNewFragment.barcode
                    + "&method=getDVRPhoto&params=" + path;

        } else if (range == URGENT_back_recoder) {//后路 录像
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&barcode=" + CouldNewFragment.barcode
                    + "&method=getDVR&params=" + path;

        }

        // The request is asynchronous; initData returns at once and the list is filled later in
        // onSuccess. onFinished and onCancelled do nothing.
        XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // On failure the error is only logged; the list keeps whatever adapter it already
                // had.
                dismissProgressDialog();
                LogUtils.i(TAG + "onFailure--->" + ex.toString());
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();

                Log.d("jesse", result);
                try {
                    // A reply without "code" makes code null, and code.equals then throws a
                    // NullPointerException, which the catch below handles.
                    JSONObject jsonParam = JSON.parseObject(result);
                    String code = jsonParam.getString("code");
                    // Any other code is ignored silently, leaving the list unchanged.
                    if (code.equals("1000")) {
                        // The "data" value is read as a string and parsed again, and the entries
                        // are taken from its "retData" array.
                        JSONObject datares = JSON.parseObject(jsonParam.getString("data"));
                        JSONArray jsonArray = datares.getJSONArray("retData");
                        Log.d("jesse", jsonArray.toJSONString());

                        // The TypeToken keeps the generic List<DVRInfoModel> type, which erasure
                        // would otherwise lose, so JsonUtils can build typed elements.
                        Type type = new TypeToken<List<DVRInfoModel>>() {
                        }.getType();
                        List<DVRInfoModel> dVRInfoModellist = (List) JsonUtils.json2JaveBean(jsonArray.toJSONString(), type);

                        // A new adapter is created on each successful reply and replaces the one
                        // set on lv. Each row inflates dirlist_item.
                        BaseQuickAdapter dirAdapter = new BaseQuickAdapter<DVRInfoModel, BaseViewHolder>(dVRInfoModellist, new int[]{R.layout.dirlist_item}) {
                            @Override
                            protected void convert(BaseViewHolder helper, DVRInfoModel item) {
                                // Only the last path segment is shown. "a/b/c" shows "c"; "a/b/"
                                // shows "b" because split drops trailing empty strings; a null
                                // path throws, and the catch below handles it.
                                String[] segments = item.getPath().split("/");
                                helper.setText(R.id.dirname, segments[segments.length - 1]);
                                helper.setOnClickListener(R.id.dirname, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The full path and the range are forwarded so the next
                                        // screen can request that folder's contents with the
                                        // matching endpoint.
                                        Intent intent = GT8DayFileActivity.createIntent(getActivity());
                                        intent.putExtra(ARGUMENT_PATH, item.getPath());
                                        intent.putExtra(ARGUMENT_RANGE, range);
                                        toActivity(intent);
                                    }
                                });
                            }
                        };
                        lv.setAdapter(dirAdapter);
                    }
                } catch (Exception e) {
                    // Any parsing failure is only printed, so the screen stays as it was.
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public void toast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts GetDVRYearListTask for the given path.
     */
    private void getDVRYearListTask(String path) {
        new GetDVRYearListTask(path).execute();
    }

    /**
     * Fetches a recording listing through UserRequest.getDVRList. On success it starts a
     * folder-list task for each returned entry. A ResultCode of "0" counts as success.
     */
    class GetDVRYearListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;

        public GetDVRYearListTask(String pathString) {
            this.path = pathString;
        }

        @Override
        protected void onPreExecute() {
            // The dialog shown here is closed first thing in onPostExecute, whatever the outcome.
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {

            // Runs off the main thread; the ActionResult is handed to onPostExecute on the UI
            // thread.
            return UserRequest.getDVRList(path);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            // A null result closes the dialog and returns without any message.
            if (result == null) {
                return;
            }
            if ("0".equals(result.ResultCode)) {
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;
                if (models != null && !models.isEmpty()) {
                    for (int i = 0; i < models.size(); i++) {
                        Log.i("cd", "models.get(i).getPath()=" + models.get(i).getPath());

                        // Each entry's path starts its own GetDVRPhotoFolderListTask, which
                        // appends that entry's folders to mMirrorFolderDirlist.
                        getDVRFolderList(models.get(i).getPath());
                    }
                } else {
                    toast(getString(R.string.file_list_null_prompt));
                }

            } else {
                Object objects = result.ResultObject;
                if (objects != null) {
                    String str = objects.toString();
                    // A failure whose payload text is exactly "file list is null" is shown as the
                    // empty-list prompt instead of an error.
                    if (!StringUtil.isNullOrEmpty(str) && "file list is null".equals(str)) {
                        toast(getString(R.string.file_list_null_prompt));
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
     * 获取年份列表
     */
    private void getDVRYearPhotoList(String path) {
        // Same flow as GetDVRYearListTask, except it uses the photo endpoint and toggles the empty
        // placeholder.
        new GetDVRPhotoYearListTask(path).execute();
    }

    class GetDVRPhotoYearListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;

        public GetDVRPhotoYearListTask(String pathString) {
            this.path = pathString;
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
                if (models != null && !models.isEmpty()) {
                    for (int i = 0; i < models.size(); i++) {
                        Log.i("cd", "models.get(i).getPath()=" + models.get(i).getPath());
                        getDVRFolderList(models.get(i).getPath());
                        // The placeholder is hidden as soon as there is at least one entry.
                        ll_no_device_file.setVisibility(View.GONE);
                    }
                } else {
                    // An empty or null list shows the placeholder as well as the prompt.
                    ll_no_device_file.setVisibility(View.VISIBLE);
                    toast(getString(R.string.file_list_null_prompt));
                }

            } else {
                // Any non-"0" result shows the placeholder before the message is chosen.
                ll_no_device_file.setVisibility(View.VISIBLE);
                Object objects = result.ResultObject;
                if (objects != null) {
                    String str = objects.toString();
                    if (!StringUtil.isNullOrEmpty(str) && "file list is null".equals(str)) {
                        toast(getString(R.string.file_list_null_prompt));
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
     * 获取月份列表
     */
    private void getDVRFolderList(String path) {
        // Starts GetDVRPhotoFolderListTask for the given path.
        new GetDVRPhotoFolderListTask(path).execute();
    }

    /**
     * Requests through getDVRPhotoList whatever the range. Each returned entry becomes a
     * MirrorFolderDir whose file list starts empty.
     */
    class GetDVRPhotoFolderListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;

        public GetDVRPhotoFolderListTask(String pathString) {
            this.path = pathString;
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
                // Rebuilds the shared list if it is null, so the appends below have a target.
                if (mMirrorFolderDirlist == null) {
                    mMirrorFolderDirlist = new ArrayList<>();
                }
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;
                if (models != null && !models.isEmpty()) {
                    for (int i = 0; i < models.size(); i++) {
                        Log.i("cd", "models.get(i).getPath()=" + models.get(i).getPath());
                        MirrorFolderDir sensorFolderDir = new MirrorFolderDir();
                        // Starts each folder with an empty file list; GetDVRInfoModelListTask
                        // later fills it in at this folder's index.
                        sensorFolderDir.setdVRInfoModelList(new ArrayList<DVRInfoModel>());
                        sensorFolderDir.setPathFolder(models.get(i).getPath());
                        mMirrorFolderDirlist.add(sensorFolderDir);
                        ll_no_device_file.setVisibility(View.GONE);
                    }
                    // Called once after the whole batch, not once per appended folder.
                    adapter.notifyDataSetChanged();
                } else {
                    toast(getString(R.string.file_list_null_prompt));
                }

            } else {
                Object objects = result.ResultObject;
                if (objects != null) {
                    String str = objects.toString();
                    if (!StringUtil.isNullOrEmpty(str) && "file list is null".equals(str)) {
                        toast(getString(R.string.file_list_null_prompt));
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
     * 获取文件目录列表
     */
    private void getDVRInfoModelList(String path, int groupPosition) {
        // groupPosition names the entry in mMirrorFolderDirlist that receives the files.
        new GetDVRInfoModelListTask(path, groupPosition).execute();
    }

    /**
     * Loads the files of one folder, keeps only media files, and stores them into the folder at
     * groupPosition.
     */
    class GetDVRInfoModelListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;
        private int groupPosition;

        public GetDVRInfoModelListTask(String pathString, int position) {
            this.path = pathString;
            this.groupPosition = position;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {

            ActionResult actionResult;
            // Photo codes 1 and 3 use getDVRPhotoList and recording codes 2 and 4 use getDVRList.
            // Any other value falls through to the photo call at the end.
            if (range == URGENT_front_photo) {
                actionResult = UserRequest.getDVRPhotoList(path);
                return actionResult;
            } else if (range == URGENT_front_recoder) {//前路录像列表
                actionResult = UserRequest.getDVRList(path);
                return actionResult;
            } else if (range == URGENT_back_photo) {//后路 图片
                actionResult = UserRequest.getDVRPhotoList(path);
                return actionResult;
            } else if (range == URGENT_back_recoder) {//后路 录像
                actionResult = UserRequest.getDVRList(path);
                return actionResult;
            }
            actionResult = UserRequest.getDVRPhotoList(path);

            return actionResult;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            if (result == null) {
                return;
            }
            if ("0".equals(result.ResultCode)) {
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;
                if (models != null && !models.isEmpty()) {
                    List<DVRInfoModel> modelList = new ArrayList<>();
                    // Only the suffixes ts, jpg, jpeg, png and mp4 are kept, and endsWith is
                    // case-sensitive. "x.mp4" is kept, while "x.MP4" and "x.txt" are dropped. A
                    // null path throws.
                    for (DVRInfoModel model : models) {
                        String name = model.getPath();
                        if (name.endsWith(".ts") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                                || name.endsWith(".png") || name.endsWith(".mp4")) {
                            modelList.add(model);
                        }
                    }
                    // groupPosition must be below the list size, or get throws
                    // IndexOutOfBoundsException. The check only skips a slot that holds null.
                    if (mMirrorFolderDirlist.get(groupPosition) != null) {
                        mMirrorFolderDirlist.get(groupPosition).setdVRInfoModelList(modelList);
                    }
                    // Refreshes the whole list even when the filter kept nothing, so that folder
                    // now shows an empty file list.
                    adapter.notifyDataSetChanged();

                } else {
                    toast(getString(R.string.file_list_null_prompt));
                }

            } else {
                // Same error handling as the other tasks: "file list is null" becomes the empty
                // prompt, and anything else goes to showErrorMsg.
                Object objects = result.ResultObject;
                if (objects != null) {
                    String str = objects.toString();
                    if (!StringUtil.isNullOrEmpty(str) && "file list is null".equals(str)) {
                        toast(getString(R.string.file_list_null_prompt));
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
