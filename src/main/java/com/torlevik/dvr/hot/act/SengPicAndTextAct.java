/*
 * Lets the user compose an ad from a title, body text and a device barcode, optionally with a
 * picture or video, and send it to a server. onCreate wires the views, the gallery and
 * image-loader setup and then the listeners. The type popup sets adType and shows or hides the
 * media grid, and the grid's add and delete callbacks fill selectMedia. The submit button runs
 * goSharePicHttp, which either uploads the first selected file and then posts the form with the
 * returned path, or posts the form directly when nothing is selected. A successful send finishes
 * the activity, and pausing or destroying it cancels the requests tied to it.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.amap.api.location.AMapLocationClient;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.ScannerActivity;
import com.torlevik.dvr.hot.appadapter.GridImageAdapter;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonDataReturnBean;
import com.torlevik.dvr.hot.appinterface.UILPauseOnScrollListener;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopCWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.AsyncUploadFileHttpRequest;
import com.torlevik.dvr.hot.util.FullyGridLayoutManager;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.ImageLoaderUtil;

public class SengPicAndTextAct extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; when the launch intent carries a string under it, initView uses that
     * string in place of the default barcode.
     */
    public static final String ARGUMENT_BARCODE = "ARGUMENT_BARCODE";
    private static final int REQUEST_CODE_PICK_CITY = 233;
    private static final String TAG = "SengPicAndTextAct";
    /**
     * Request code for the scanner started by photoBtn; onActivityResult matches it and reads the
     * scanned value from the CARNUMBER extra.
     */
    public static final int REQUEST_TO_CAMERA_SCAN = 22;
    private AsyncHttpClientUtils clientUtils;
    Button submitBtn;
    private EditText title;
    private EditText word_message;
    private TextView tv_select_type;
    private RecyclerView recyclerView;
    private final int REQUEST_CODE_GALLERY = 1001;
    private GridImageAdapter adapter;
    private AMapLocationClient mLocationClient;
    /**
     * Sent twice: as the adType query parameter of the upload URL and as the adType form field of
     * the device post. Only the type popup listener changes it.
     */
    String adType="4";//4文字 1图片  2视频
    private EditText barCodeEt;
    /**
     * Only the starting text of barCodeEt. Both posts read the barcode back from barCodeEt, so a
     * user's edit to the field is what gets sent.
     */
    String barcode = "GT8-62001170001";
    private ImageButton photoBtn;
    CoreConfig coreConfig;
    FunctionConfig functionConfig;
    /**
     * Passed to the grid adapter as its selection cap. goSharePicHttp still attaches only the
     * first entry.
     */
    private int maxSelectNum=9;
    /**
     * Shared by the picker callbacks, which append to it, the delete branch, which removes from
     * it, and goSharePicHttp, whose choice between upload and plain post depends on whether it is
     * empty.
     */
    private List<PhotoInfo> selectMedia = new ArrayList<>();
    LinearLayout ll_pic;
    /**
     * A message with what 1 starts the same send as the submit button; other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://发广告
                    goSharePicHttp();
                    break;
                default:
                    break;
            }
        }
    };

    public static Intent createIntent(Context context ) {
        return new Intent(context, SengPicAndTextAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_pic_and_text);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onPause() {//停止网络请求
        super.onPause();
        // Cancels the requests tagged with this activity, so leaving the screen also drops a send
        // that is still in progress.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void initView() {
        ll_pic= (LinearLayout) findViewById(R.id.ll_pic);
        barCodeEt = (EditText) findViewById(R.id.barCode);
        title = (EditText) findViewById(R.id.title);
        word_message = (EditText) findViewById(R.id.word_message);
        tv_select_type = (TextView) findViewById(R.id.tv_select_type);
        recyclerView = (RecyclerView) findViewById(R.id.nine_recycler);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        // Three columns per row, so the cap of nine fills at most three rows.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3,GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter reports taps on the add tile and on delete through onAddPicClickListener;
        // mScreenWidth is inherited from the base activity.
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener,mScreenWidth);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        photoBtn = (ImageButton) findViewById(R.id.photoBtn);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = ScannerActivity.createIntent(getActivity());
                it.putExtra("TYPE", "2");
                toActivity(it, REQUEST_TO_CAMERA_SCAN);
            }
        });
        // A missing extra leaves the default barcode in place.
        if (getIntent().getStringExtra(ARGUMENT_BARCODE) != null) barcode = getIntent().getStringExtra(ARGUMENT_BARCODE);
        barCodeEt.setText("" + barcode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result of any request code returns before the request code is
        // checked, leaving the barcode unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TO_CAMERA_SCAN && data != null) {
            barcode = data.getStringExtra("CARNUMBER");
            barCodeEt.setText("" + barcode);
        }
    }

    @Override
    public void initData() {
        initLocation();
        // Gallery options: camera, edit, rotate and crop are on, crop is forced and square, and
        // preview is off. GalleryFinal.init runs each time this screen is created.
        ThemeConfig theme = ThemeConfig.CYAN;
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setForceCrop(true)
                .setEnablePreview(false)
                .build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, new ImageLoaderUtil(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();
        GalleryFinal.init(coreConfig);
        initImageLoader();
    }

    @Override
    public void initEvent() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up until one of the network callbacks in goSharePicHttp
                // dismisses it.
                showProgressDialog(R.string.sending);
                goSharePicHttp();
            }
        });
        // The order sets the positions the popup reports: 0 is text, 1 picture, 2 video. Position
        // 0 matches the default adType 4 and the hidden picture row set just below.
        typeList.add("文字");
        typeList.add("图片");
        typeList.add("视频");
        ll_pic.setVisibility(View.GONE);
        tv_select_type.setText(typeList.get(0));
        mPopWindow = new SpinerPopCWindow(getActivity());
        // Fills the popup with the three labels and marks position 0 as selected, in line with the
        // label set above.
        mPopWindow.refreshData(typeList, 0);
        mPopWindow.refreshS("" + tv_select_type.getText().toString());
        mPopWindow.setItemListener(mOnItemSelectListener);
        tv_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showtWindow();
            }
        });
    }

    private List<String> typeList = new ArrayList<>();
    private SpinerPopCWindow mPopWindow;
    /**
     * Maps the chosen label to an adType code: text gives 4, picture 1, video 2. Choosing picture
     * or video empties selectMedia and redraws the grid. Choosing text only hides the grid and
     * keeps the list, and goSharePicHttp uploads whenever that list is not empty.
     */
    private AbstractSpinerAdapter.IOnItemSelectListener mOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            setText(pos);
            if (typeList.get(pos).equals("文字")) {
                adType = "4";
                ll_pic.setVisibility(View.GONE);
            } else if (typeList.get(pos).equals("图片")) {
                adType = "1";
                ll_pic.setVisibility(View.VISIBLE);
                selectMedia.clear();
                adapter.notifyDataSetChanged();
            } else if (typeList.get(pos).equals("视频")) {
                adType = "2";
                ll_pic.setVisibility(View.VISIBLE);
                selectMedia.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Keeps the popup's marked value and the visible label in step after a choice.
     */
    private void setText(int position) {
        if (position >= 0 && position <= typeList.size()) {
            String value = typeList.get(position);
            mPopWindow.refreshS("" + value);
            tv_select_type.setText(value);
        }
    }

    private void showtWindow() {
        Log.i("DeviceSetupActivity", "showtSexWindow");
        // Four fifths of the screen width, dividing first in integers: for example, 1080 / 5 * 4 =
        // 864.
        mPopWindow.setWidth(AppStatics.mScreenW / 5 * 4);
        mPopWindow.showAtLocation(tv_select_type, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Type 0 is a tap on the add tile and type 1 a delete at position. For pictures a single-image
     * picker opens; for videos a configured video picker opens. Each result becomes a PhotoInfo
     * holding the original path and is appended, so repeated picks add up in selectMedia.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    if (adType.equals("1")) {
                        RxGalleryFinalApi.getInstance(SengPicAndTextAct.this.getActivity());
                        RxGalleryFinalApi.openRadioSelectImage(SengPicAndTextAct.this.getActivity(),
                                new RxBusResultDisposable<ImageRadioResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setPhotoPath(imageRadioResultEvent.getResult().getOriginalPath());
                                        selectMedia.add(info);
                                        adapter.setList(selectMedia);
                                        adapter.notifyDataSetChanged();
                                    }
                                }, true);
                    } else if (adType.equals("2")) {
                        RxGalleryFinalApi.getInstance(SengPicAndTextAct.this.getActivity())
                                .setType(702, 1)
                                .setVDRadioResultEvent(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setPhotoPath(imageRadioResultEvent.getResult().getOriginalPath());
                                        selectMedia.add(info);
                                        adapter.setList(selectMedia);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .open();
                    }
                    break;
                case 1:
                    // 预览删除图片
                    selectMedia.remove(position);
                    // Notifies only the removed cell, so the adapter does not rebind the whole
                    // grid.
                    adapter.notifyItemRemoved(position);
                    break;
                default:
                    break;
            }
        }
    };

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Loader threads run at priority 5 - 2 = 3. Memory holds one decoded size per image, and
        // disk files are named by MD5 within a 50 MiB cap. Queued tasks run newest first.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public void onDestroy() {
        clientUtils.cancelAllRequests(this);
        super.onDestroy();
    }


    /**
     * Closes this screen after a successful send; context is the field inherited from the base
     * activity.
     */
    private void logout() {
        context.finish();
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Replaces selectMedia with the whole result list rather than appending to it.
            LogUtils.i("selectPicture" + resultList.get(0).getPhotoPath());
            if (resultList != null) {
                selectMedia = resultList;
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 发 广告
     */
    private void goSharePicHttp() {
        // With media picked, sending takes two steps: a multipart upload of the first file, then
        // the device post carrying the path the server returns. Otherwise a single device post
        // goes out without a path.
        if (!selectMedia.isEmpty()) {
            RequestParams params = new RequestParams();
                File file = new File(selectMedia.get(0).getPhotoPath());
                // If the file cannot be opened, only the stack trace is printed, and the upload
                // request still goes out without the filename part.
                try {
                    params.put("filename", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            //adType 1图片，2视频，4文字
            String url = "http://203.0.113.10:9080/app/sendAd?j_action=upload&adType=" + adType;
            AsyncUploadFileHttpRequest.uploadFile(url, params, clientUtils, new HttpPostCallback() {

                @Override
                public void success(int statusCode, Header[] headers, byte[] responseBody) {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    // A body that cannot be parsed gives null, which shows an error toast and
                    // leaves the screen open.
                    JsonDataReturnBean jsonDataReturnBean = JsonUtils.json2JaveBean(responseBody, JsonDataReturnBean.class);
                    if (jsonDataReturnBean == null) {
                        MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                        return;
                    }
                    // Code 1000 means the upload was accepted, and getData then holds the stored
                    // path sent on as the path field. Any other code toasts the server's msg.
                    if (jsonDataReturnBean.getCode() == 1000) {
                        RequestParams params = new RequestParams();
                        params.put("title", "" + title.getText().toString());
                        params.put("content", word_message.getText().toString());
                        params.put("adType", "" + adType);
                        params.put("barcode", "" + barCodeEt.getText().toString());
                        params.put("path", jsonDataReturnBean.getData());
                        // Shows the dialog again for the second request; the callbacks of the
                        // device post dismiss it.
                        showProgressDialog(R.string.sending);
                        clientUtils.post("http://203.0.113.10:9080/app/sendAd?j_action=toDevice", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onProgress(long bytesWritten, long totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                dismissProgressDialog();
                                // onSuccess fires on any success status without reading the body.
                                // A success message is toasted through the error-toast helper, and
                                // the screen then closes.
                                MyToast.showErrorTost(getActivity(), R.string.errcode_success);//发送成功
                                logout();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // Failure only hides the dialog and keeps the form filled, so the
                                // user can press submit again.
                                dismissProgressDialog();
                            }
                        });
                    } else {
                        MyToast.showErrorTost(getActivity(), jsonDataReturnBean.getMsg());
                    }
                }
                @Override
                public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dismissProgressDialog();
                    // Shows the numeric status code as the only failure detail.
                    MyToast.showErrorTost(getActivity(), "" + statusCode);
                }
            });
        } else {
            // Text-only send, or no media selected: the same four form fields go to the device
            // endpoint with no path field.
            RequestParams params = new RequestParams();
            params.put("title", "" + title.getText().toString());//消息标题
            params.put("content", word_message.getText().toString());//消息内容
            params.put("adType", "" + adType);
            params.put("barcode", "" + barCodeEt.getText().toString());
            clientUtils.post("http://203.0.113.10:9080/app/sendAd?j_action=toDevice", params, new AsyncHttpResponseHandler() {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dismissProgressDialog();
                    MyToast.showErrorTost(getActivity(), R.string.errcode_success);//发送成功
                    logout();
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    dismissProgressDialog();
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        }
    }

    private void initLocation() {
    }

    /**
     * Returns this instance to the base-class helpers and to the listeners that need an Activity.
     */
    @Override
    public Activity getActivity() {
        return SengPicAndTextAct.this;
    }


}
