/*
 * Lists the files a remote server reports for one DVR folder and lets the user download or open
 * each one. When the view is created, the range and path arguments choose which listing method is
 * requested. The reply callback parses the JSON, keeps only video and image entries, and builds a
 * reversed RecyclerView adapter over them. Each row checks for a local copy under the GT save
 * folder: a local file opens in the player or photo preview, otherwise a second request fetches a
 * download link. Every request shares the stored token and the static barcode from
 * CouldNewFragment.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.content.Intent;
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
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.MirrorFolderDir;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;
import com.torlevik.dvr.hot.widget.FileDownDialog;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Fragment whose whole list is built inside the asynchronous reply of one request started from
 * initData, so the adapter field stays null until that reply succeeds.
 */
public class MirrorDayFilesCloudFragment extends BaseFragment {
    private static final String TAG = "MirrorFilesFragment";
    /**
     * Range codes passed through ARGUMENT_RANGE; initData matches them one by one to pick the
     * server method named in the URL, and the click handlers compare against them again.
     */
    public static final int URGENT_front_photo = 1;
    public static final int URGENT_front_recoder = 2;
    public static final int URGENT_back_photo = 3;
    public static final int URGENT_back_recoder = 4;
    public static final int LOCK_front_record = 5;
    public static final int LOCK_back_record = 6;
    /**
     * Bundle keys read back in onCreateView; the factory methods are the only place shown that
     * writes them.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final String ARGUMENT_PATH = "ARGUMENT_PATH";

    /**
     * Defaults to URGENT_front_photo, so a fragment created without arguments requests the
     * getDVRPhoto listing.
     */
    private int range = 1;

    /**
     * Folder path sent as the params value of the listing request; the one-argument factory leaves
     * it as the empty string.
     */
    private String path = "";
    private LinearLayout ll_no_device_file;
    private List<MirrorFolderDir> mMirrorFolderDirlist = new ArrayList<>();//目录下的文件夹

    /**
     * Both are assigned only after a listing reply arrives, so code that runs earlier must not
     * expect adapter to be set.
     */
    RecyclerView lv;
    BaseQuickAdapter adapter;

    /**
     * Stores only the range, so the listing request is sent with an empty params value.
     */
    public static MirrorDayFilesCloudFragment createInstance(int range) {
        MirrorDayFilesCloudFragment fragment = new MirrorDayFilesCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores both range and folder path in the arguments Bundle, which survives fragment
     * re-creation, unlike fields set directly.
     */
    public static MirrorDayFilesCloudFragment createInstance(int range, String path) {
        MirrorDayFilesCloudFragment fragment = new MirrorDayFilesCloudFragment();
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
     * 初始化必要数据
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments must be read before initData runs, because the request URL is built from range
        // and path; a missing key keeps the current field value as the default.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
            path = argument.getString(ARGUMENT_PATH, path);
        }
        // The layout has to be inflated before initView, since its lookups search the inflated
        // view and would return null otherwise.
        setContentView(R.layout.gt_filelist_fragment);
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
    public void initView() {//必须调用
        ll_no_device_file = (LinearLayout) findViewById(R.id.ll_no_device_file);
        // Looks up the list through view directly, while the empty-state container goes through
        // the base class findViewById; both rely on setContentView having run.
        lv = (RecyclerView) view.findViewById(R.id.rv_content);
    }

    @Override
    public void initData() {//必须调用
        // Stays empty if range matches none of the six codes, and the request below is still sent
        // with it.
        String url = "";
        Log.i("jesse", "initData range==" + range);
        // Photo ranges ask for getDVRPhoto and recorder ranges for getDVR whether front or back;
        // the two lock ranges use their own methods, getFrontLock and getBackLock.
        if (range == URGENT_front_photo) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVRPhoto&params=" + path;
        } else if (range == URGENT_front_recoder) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVR&params=" + path;
        } else if (range == URGENT_back_photo) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVRPhoto&params=" + path;
        } else if (range == URGENT_back_recoder) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVR&params=" + path;
        } else if (range == LOCK_front_record) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getFrontLock&params=" + path;
        } else if (range == LOCK_back_record) {
            url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getBackLock&params=" + path;
        }

        // The dialog is dismissed in onSuccess and onError but not in onCancelled, so a cancelled
        // request leaves it open.
        showProgressDialog(R.string.loading);
        XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                Log.d("jesse", result);
                try {
                    // Everything that parses the reply sits in this try block, so a missing field
                    // such as code, data or retData raises an exception that ends in the
                    // empty-state view below.
                    JSONObject jsonobj = JSON.parseObject(result);
                    // The outer code must equal the string 1000; any other value shows the
                    // empty-state view and no list is built.
                    if (jsonobj.getString("code").equals("1000")) {
                        // The data field holds a nested JSON string that is parsed a second time
                        // to reach retData and an inner code.
                        JSONObject jsonObject = JSON.parseObject(jsonobj.getString("data"));
                        JSONArray jsonArray = jsonObject.getJSONArray("retData");
                        Log.d("jesse", jsonArray.toJSONString());
                        // An inner code of -1 shows the empty view and returns before any adapter
                        // is set, so the list keeps whatever it showed before.
                        if (jsonObject.getInteger("code")!=null) {
                            if (jsonObject.getInteger("code").intValue() == -1) {
                                ll_no_device_file.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        ll_no_device_file.setVisibility(View.GONE);

                        Type type = new TypeToken<List<DVRInfoModel>>() {}.getType();  //获取集合类型信息
                        // Converts the retData array into DVRInfoModel objects through a Gson
                        // TypeToken, since a generic List type cannot be passed as a plain class
                        // literal.
                        List<DVRInfoModel> list = (List<DVRInfoModel>) JsonUtils.json2JaveBean(jsonArray.toJSONString(), type);
                        List<DVRInfoModel> arraylist = new ArrayList<DVRInfoModel>();
                        // Keeps only entries whose path ends in a lower-case .ts, .jpg, .jpeg,
                        // .png or .mp4 suffix; for example clip.TS or notes.txt are skipped, and
                        // an entry with a null path throws and falls into the catch block.
                        for (DVRInfoModel _file : list) {
                            String f = _file.getPath();
                            if (!f.endsWith(".ts") && !f.endsWith(".jpg") && !f.endsWith(".jpeg") && !f.endsWith(".png") && !f.endsWith(".mp4")) {
                                continue;
                            }
                            arraylist.add(_file);
                        }


                        // Stacking from the end together with reverse layout draws the last list
                        // element at the top, so a reply ordered A, B, C is shown as C, B, A.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setStackFromEnd(true);
                        layoutManager.setReverseLayout(true);//列表翻转
                        lv.setLayoutManager(layoutManager);
                        // A new adapter is built on every successful reply, and its rows capture
                        // range and the fragment context for their click handlers.
                        adapter = new BaseQuickAdapter<DVRInfoModel, com.github.library.BaseViewHolder>(arraylist, new int[]{R.layout.dirlist_down_item}) {
                            @Override
                            protected void convert(final com.github.library.BaseViewHolder viewHolder, final DVRInfoModel item) {
                                Log.i("jesse", " fileurl=" + item.getPath());
                                // The row icon follows the same suffix rule as playback: .ts and
                                // .mp4 get the video icon, every other kept entry the photo icon.
                                if (item.getPath().endsWith(".ts") || item.getPath().endsWith(".mp4"))
                                    viewHolder.setImageResource(R.id.iv_type, R.mipmap.ic_video);
                                else
                                    viewHolder.setImageResource(R.id.iv_type, R.mipmap.ic_photo);
                                // Splits the server path on slashes; the last segment is the
                                // displayed name, and the save name below also needs the two
                                // segments before it.
                                String[] segments = item.getPath().split("\\/");
                                viewHolder.setText(R.id.dirname, segments[segments.length - 1]);
                                // 本地保存的位置
                                final String saveFolder = FileUtil.getSaveFolder() + File.separator + "GT" + File.separator;

                                // The local name joins the two parent folder names and the file
                                // name, so /dvr/Day1/Cam/clip.ts becomes Day1Cam_clip.ts in the GT
                                // folder. A path with fewer than three segments throws an index
                                // exception while the row is bound.
                                final String saveFileName = segments[segments.length - 3] + segments[segments.length - 2] + "_" + segments[segments.length - 1];
                                final String savename = saveFolder + saveFileName;
                                // Both click handlers capture this File, and dirname checks
                                // exists() again at click time, so a copy saved after binding is
                                // still found.
                                File saveFile = new File(savename);

                                android.util.Log.i("jesse", " savename=" + savename + "saveFile.exists()=" + saveFile.exists());
                                // A local copy replaces the download icon with the finished label;
                                // the label is cleared in the other branch because rows are
                                // recycled.
                                if (saveFile.exists()) {
                                    viewHolder.setText(R.id.idctor, R.string.download_has_finish_pre);
                                    viewHolder.setVisible(R.id.idctor, View.VISIBLE);
                                    viewHolder.setVisible(R.id.iv_download, View.GONE);
                                } else {
                                    viewHolder.setText(R.id.idctor, "");
                                    viewHolder.setVisible(R.id.iv_download, View.VISIBLE);
                                    // The download tap fetches a link for the server path and then
                                    // opens FileDownDialog instead of writing the file here.
                                    viewHolder.setOnClickListener(R.id.ll_download, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Starts from the downloadFile URL, and every range
                                            // branch below builds the same string, so the lock
                                            // ranges get this request as well.
                                            String url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            if (range == URGENT_front_photo) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            } else if (range == URGENT_front_recoder) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            } else if (range == URGENT_back_photo) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            } else if (range == URGENT_back_recoder) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            }

                                            // The download replies are parsed outside any try
                                            // block, so a reply without code, data or size throws
                                            // inside the callback.
                                            showProgressDialog(R.string.loading);
                                            XutilsTool.Get(url, new Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    dismissProgressDialog();
                                                    Log.i("jesse", "data" + result);
                                                    JSONObject jsonobj = JSON.parseObject(result);
                                                    // On the 1000 code the nested data string is parsed
                                                    // to get the source path and byte size for the
                                                    // dialog.
                                                    if (jsonobj.getString("code").equals("1000")) {
                                                        String filedata = jsonobj.getString("data");
                                                        String downsrc = JSON.parseObject(filedata).getString("path");
                                                        // getInteger returns a boxed value that is unboxed
                                                        // here, so a missing size field throws a
                                                        // NullPointerException.
                                                        int downsize = JSON.parseObject(filedata).getInteger("size");
                                                        // A size of zero only shows the no_file toast, and
                                                        // no dialog opens.
                                                        if (downsize == 0) {
                                                            toast(R.string.no_file);
                                                            return;
                                                        }
                                                        // The size is passed to the dialog as text; its
                                                        // callback refreshes the adapter so rebinding runs
                                                        // the exists() check again and switches the row to
                                                        // the finished label.
                                                        FileDownDialog dialog = new FileDownDialog(getActivity(), "", downsize + "", downsrc, 3, new FileDownDialog.ClickShowDialogCallback() {
                                                            @Override
                                                            public void showDialog(int checkedbtn) {
                                                                if (adapter != null)
                                                                    adapter.notifyDataSetChanged();
                                                            }
                                                        });
                                                        // Taps outside the dialog do not close it, so it is
                                                        // dismissed only through its own controls.
                                                        dialog.setCanceledOnTouchOutside(false);
                                                        dialog.show();
                                                    } else {
                                                        toast(R.string.upload_fail);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                    // Failures only close the loading dialog and write a
                                                    // log line, and nothing is shown to the user.
                                                    dismissProgressDialog();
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
                                    });
                                }
                                // Tapping the name opens the file: locally from the saved copy
                                // when it exists, otherwise through another downloadFile request.
                                viewHolder.setOnClickListener(R.id.dirname, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (saveFile.exists()) {
                                            // Videos go to PlayerActivity with the local path, and
                                            // any other kept type is treated as a photo.
                                            if (item.getPath().endsWith(".ts") || item.getPath().endsWith(".mp4")) {
                                                startActivity(PlayerActivity.createIntent(getActivity(), savename));
                                            } else {
                                                // The preview screen takes a one-element list with
                                                // index 0, and the local file path sits in the front
                                                // path field.
                                                List<PhotoGraphBean> listPhoto = new ArrayList<PhotoGraphBean>();
                                                PhotoGraphBean ph = new PhotoGraphBean();
                                                ph.setFrontpath(saveFile.getPath());
                                                listPhoto.add(ph);

                                                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                                                intent.putExtra("photo_list", (Serializable) listPhoto);
                                                intent.putExtra("index", 0);
                                                intent.putExtra("photo_type", 2);//2是已下载好的
                                                context.startActivity(intent);
                                            }
                                        } else {
                                            // Builds the same downloadFile request as the download
                                            // button, and all range branches again give an
                                            // identical URL.
                                            String url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            if (range == URGENT_front_photo) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            } else if (range == URGENT_front_recoder) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            } else if (range == URGENT_back_photo) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            } else if (range == URGENT_back_recoder) {
                                                url = "http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=downloadFile&params=" + item.getPath();
                                            }

                                            showProgressDialog(R.string.loading);
                                            // Unlike the download button, this reply is split by
                                            // type: videos open FileDownDialog, while photos are
                                            // previewed straight from the returned source path.
                                            XutilsTool.Get(url, new Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    dismissProgressDialog();
                                                    Log.i("jesse", "data" + result);
                                                    JSONObject jsonobj = JSON.parseObject(result);
                                                    if (jsonobj.getString("code").equals("1000")) {
                                                        String filedata = jsonobj.getString("data");
                                                        String downsrc = JSON.parseObject(filedata).getString("path");
                                                        int downsize = JSON.parseObject(filedata).getInteger("size");
                                                        if (downsize == 0) {
                                                            toast(R.string.no_file);
                                                            return;
                                                        }

                                                        // The suffix test is on the returned source path,
                                                        // not on the row's own path, so the reply decides
                                                        // whether the dialog or the preview opens.
                                                        if (downsrc.endsWith(".ts") || downsrc.endsWith(".mp4")) {
                                                            FileDownDialog dialog = new FileDownDialog(getActivity(), "", downsize + "", downsrc, 3, new FileDownDialog.ClickShowDialogCallback() {
                                                                @Override
                                                                public void showDialog(int checkedbtn) {
                                                                    if (adapter != null)
                                                                        adapter.notifyDataSetChanged();
                                                                }
                                                            });
                                                            dialog.setCanceledOnTouchOutside(false);
                                                            dialog.show();
                                                        } else {
                                                            // The remote source path goes into the preview list
                                                            // directly, so the photo is shown without being
                                                            // saved to the GT folder.
                                                            List<PhotoGraphBean> listPhoto = new ArrayList<PhotoGraphBean>();
                                                            PhotoGraphBean ph = new PhotoGraphBean();
                                                            ph.setFrontpath(downsrc);
                                                            listPhoto.add(ph);

                                                            Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                                                            intent.putExtra("photo_list", (Serializable) listPhoto);
                                                            intent.putExtra("index", 0);
                                                            intent.putExtra("photo_type", 3);//3是没下载好的
                                                            context.startActivity(intent);
                                                        }
                                                    } else {
                                                        // Any code other than 1000 shows the upload_fail
                                                        // toast.
                                                        toast(R.string.upload_fail);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                    // As with the listing request, a network error only
                                                    // closes the loading dialog and logs the exception.
                                                    dismissProgressDialog();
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
                                    }
                                });
                            }
                        };
                        // Attaching a new adapter replaces the previous list wholesale rather than
                        // merging rows into it.
                        lv.setAdapter(adapter);
                    } else {
                        // A reply code other than 1000 shows the empty-state view and leaves the
                        // list unchanged.
                        ll_no_device_file.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any parse failure, including a null path or missing retData, lands here and
                    // is treated the same as an empty folder.
                    e.printStackTrace();
                    ll_no_device_file.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A listing failure closes the loading dialog without showing the empty-state
                // view, so the screen keeps its previous content.
                dismissProgressDialog();
                LogUtils.i("MirrorFilesFragment" + "onFailure--->" + ex.toString());
            }

            // Cancel and finish do nothing, so after a cancel the progress dialog stays up.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * All listeners are attached per row inside the adapter, so nothing is registered here.
     */
    @Override
    public void initEvent() {//必须调用
    }

    /**
     * Toast messages use the host activity as their context, so this method is usable only while
     * the fragment is attached.
     */
    @Override
    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Only forwards to the base class, and no request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Pausing does not cancel pending requests, so their callbacks can still run against this
     * fragment's views.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
