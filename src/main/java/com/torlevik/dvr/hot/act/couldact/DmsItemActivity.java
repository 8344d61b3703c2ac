/*
 * Shows the details of one record, chosen by the client id and mark passed in the intent. A server
 * request returns a list of files, each with a type, path, name, speed, coordinates and place
 * name. The activity shows one file at a time in a preview area with arrows, dot indicators and
 * swipe gestures, and puts a marker for the file's coordinates on the map. The shared field
 * fileInx selects the current file, and every view update reads the entry at that index. Video
 * thumbnails (fileType 2) are grabbed on background threads and handed back through mHandler on
 * the main looper, tagged with their index so that stale results are dropped.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AMapUtil;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

public class DmsItemActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DmsItemActivity";

    private Activity mContext;

    /**
     * Prefix joined to each entry's filePath and fileName to build the full URL for the preview,
     * the thumbnail and the viewer. Nothing is inserted between the parts, so filePath must carry
     * its own separators.
     */
    private static final String HOSTIP = "http://203.0.113.10";
    /*****AMAP******/
    private MapView mapView = null;// 地图
    private AMap aMap = null;// 地图显示
    private MarkerOptions markerOption;
    private Marker marker;

    /**
     * Raw list of drawable resource ids for the loading animation frames. Entries are read back
     * with (int) casts, so only boxed Integers may be added.
     */
    private ArrayList loadingPicList = new ArrayList();

    private ImageView leftPreImgv;
    private ImageView rightNextImgv;

    private LinearLayout mLldot;
    private LayoutInflater mInflater;
    private ImageView picPreviewImgv;
    private RelativeLayout picVideo_rl;
    private ImageView videoLoadingImgv;

    private TextView carNumberTv;
    private TextView groundSpeedTv;
    private TextView locatLatitudeTv;
    private TextView locatLongitudeTv;
    private TextView locattionTv;

    private ImageView videoPlayImgv;

    private MagicIndicator magicIndicator;
    /**
     * Server entries parsed from the response. The whole list is replaced on each successful load
     * and always read by index through fileInx. The keys used are fileType, filePath, fileName,
     * latitude, longitude, speed and locationName.
     */
    private List<JSONObject> filelist = new ArrayList<>();

    private AsyncHttpClientUtils clientUtils;

    private float eventX = 0.0f;
    private float eventY = 0.0f;
    private float startX = 0.0f;
    private float startY = 0.0f;

    private GeocodeSearch geocoderSearch;
    private double videoLat;
    private double videoLng;

    private String carLicense = "";
    private String carSpeed = "";
    private String lcoationName = "";
    private String DmsFilePath = "";
    private String FilesList = "";
    private String clientId = "";
    private String mark = "";
    private boolean isReInitTrackData = false;
    private SmoothMoveMarker smoothMarker = null;

    private boolean isCarMarkerAnimationFlag = false;
    /**
     * Written directly by the first thumbnail thread, because sendEmptyMessage carries no object.
     * Later switches pass the frame in msg.obj instead, and the handler copies it into this field.
     */
    private Bitmap bitmap;

    private Point screenSize = new Point();
    /**
     * Index of the file on screen, within 0..filelist.size()-1. It is reset to 0 on each load and
     * changed only by preNextSwitchFile.
     */
    private int fileInx = 0;

    /**
     * Bound to the main looper so that background threads can post their results here and all view
     * changes happen on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_LOAD_THUNBNAIL) {
                if (filelist == null || filelist.isEmpty()) {
                    return;
                }
                // With a single file both arrows are removed. Otherwise the first file is showing,
                // so "previous" is INVISIBLE (it keeps its layout space) and "next" is shown.
                if (filelist.size() == 1) {
                    leftPreImgv.setVisibility(View.GONE);
                    rightNextImgv.setVisibility(View.GONE);
                } else {
                    leftPreImgv.setVisibility(View.INVISIBLE);
                    rightNextImgv.setVisibility(View.VISIBLE);
                }

                fileInx = 0;
                // Type 2 is handled as a video: its first frame is fetched from the URL off the
                // main thread. Every other type is loaded straight into the preview by Glide.
                if (filelist.get(fileInx).getInteger("fileType") == 2) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                showProgressDialog(R.string.loading);
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                String videoUrl = HOSTIP + filelist.get(fileInx).getString("filePath") + filelist.get(fileInx).getString("fileName");
                                media.setDataSource(videoUrl, new HashMap());
                                // getFrameAtTime() with no time argument lets the retriever pick a
                                // representative frame.
                                bitmap = media.getFrameAtTime();
                                mHandler.sendEmptyMessage(MESSAGE_DISPLAY_THUNBNAIL);
                            } catch (RuntimeException ex) {
                                // Failures while opening or decoding the remote source surface
                                // here as RuntimeException; the failure branch only hides the
                                // loading view.
                                mHandler.sendEmptyMessage(MESSAGE_DISPLAY_THUNBNAIL_FAIL);
                            }
                        }
                    }).start();
                } else {
                    try {
                        Glide.with(getActivity()).load(HOSTIP + filelist.get(fileInx).getString("filePath") + filelist.get(fileInx).getString("fileName"))
                                .placeholder(R.color.black).diskCacheStrategy(DiskCacheStrategy.NONE).into(picPreviewImgv);
                        videoPlayImgv.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The info texts, map marker and dot row are built once per load; switching files
                // afterwards only updates them.
                displayViewData();
                setOvalLayout();
            } else if (msg.what == MESSAGE_DISPLAY_THUNBNAIL) {
                dismissProgressDialog();
                // arg1 is the index the frame was fetched for. The first load uses
                // sendEmptyMessage, so arg1 is 0, matching the reset fileInx. Example: the user
                // moves from video 1 to file 2 before the frame arrives; arg1=1 differs from
                // fileInx=2, so the frame is ignored.
                if (msg.arg1 != fileInx) {
                    return;
                }
                if (msg.obj != null) {
                    bitmap = (Bitmap) msg.obj;
                }
                if (bitmap != null) {
                    picPreviewImgv.setImageBitmap(bitmap);
                }
                videoPlayImgv.setVisibility(View.VISIBLE);
                // Removing the pending frame messages ends the animation loop; otherwise the last
                // frame would schedule another round.
                mHandler.removeMessages(WHAT_UPDATE_LOADING_PIC);
                videoLoadingImgv.setVisibility(View.GONE);
            } else if (msg.what == MESSAGE_DISPLAY_THUNBNAIL_FAIL) {
                dismissProgressDialog();
                if (msg.arg1 != fileInx) {
                    return;
                }
                mHandler.removeMessages(WHAT_UPDATE_LOADING_PIC);
                videoLoadingImgv.setVisibility(View.GONE);
            } else if (msg.what == WHAT_UPDATE_LOADING_PIC) {
                try {
                    // msg.obj is a boxed resource id, set by updateLoadingImageView.
                    int resPic = (int) (msg.obj);
                    Glide.with(getActivity()).load(resPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(videoLoadingImgv);
                    // 播完最后一帧后重新开始加载动画
                    if (null != loadingPicList && loadingPicList.size() > 0 && resPic == (int) loadingPicList.get(loadingPicList.size() - 1)) {
                        updateLoadingImageView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Message codes dispatched by mHandler; WHAT_UPDATE_LOADING_PIC messages are removed as a
     * group to stop the animation.
     */
    private static final int MESSAGE_LOAD_THUNBNAIL = 1;
    private static final int MESSAGE_DISPLAY_THUNBNAIL = 2;
    private static final int MESSAGE_DISPLAY_THUNBNAIL_FAIL = 3;
    private static final int WHAT_UPDATE_LOADING_PIC = 4;
    private static final int DELAY_LOAD_THUNBNAIL_TIME = 500;

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound first, then initMap, then the request. The response
        // path calls displayViewData, which needs aMap and geocoderSearch to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_iteminfo_activity);
        mInflater = LayoutInflater.from(this);
        mContext = this;
        picVideo_rl = findViewById(R.id.play_ll);
        mLldot = findViewById(R.id.ll_dot);
        leftPreImgv = findViewById(R.id.left_pre);
        rightNextImgv = findViewById(R.id.right_next);
        picPreviewImgv = findViewById(R.id.pic_preview_iv);
        videoPlayImgv = findViewById(R.id.video_play_iv);
        videoLoadingImgv = findViewById(R.id.video_loading_imgv);
        carNumberTv = findViewById(R.id.car_number_text);
        groundSpeedTv = findViewById(R.id.ground_speed_text);
        locatLatitudeTv = findViewById(R.id.locat_latitude_text);
        locatLongitudeTv = findViewById(R.id.locat_longitude_text);
        locattionTv = findViewById(R.id.locattion_text_id);
        leftPreImgv.setOnClickListener(this);
        rightNextImgv.setOnClickListener(this);
        // Intent extras from the caller; client_id and mark select the record on the server.
        carLicense = getIntent().getStringExtra("car_license");
        clientId = getIntent().getStringExtra("client_id");
        mark = getIntent().getStringExtra("mark");
        carNumberTv.setText(getResources().getText(R.string.car_number) + carLicense);

        clientUtils = AsyncHttpClientUtils.getInstance();

        getWindowManager().getDefaultDisplay().getSize(screenSize);
        initLoadingPicArraylist();
        ShareSDK.initSDK(this);
        initMap(savedInstanceState);
        getDsmDetailsInfo(clientId, mark);

        // 左右滑动切换文件，点击打开图片/视频
        picVideo_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        eventX = event.getX();
                        if (filelist == null || filelist.isEmpty()) {
                            return true;
                        }
                        // A finger that moved right means "previous"; moving left or not at all
                        // falls to the other branch.
                        if (eventX > startX) {
                            //上一条
                            if (eventX - startX > 30) {
                                preNextSwitchFile(false);
                            } else {

                                // A tap opens the full viewer, but only for types 0, 2 and 4;
                                // other types are ignored.
                                int type = filelist.get(fileInx).getInteger("fileType");
                                if (type == 0 || type == 2 || type == 4) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), DsmPictureVideoActivity.class);

                                    intent.putExtra("car_license", carLicense);
                                    intent.putExtra("file_path", HOSTIP + filelist.get(fileInx).getString("filePath") + filelist.get(fileInx).getString("fileName"));
                                    intent.putExtra("file_type", filelist.get(fileInx).getInteger("fileType"));
                                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                                }
                            }
                        } else {
                            // Example: startX=200, eventX=120 gives 80 > 30, so the next file is
                            // shown. An equal startX and eventX counts as a tap.
                            if (startX - eventX > 30) {
                                preNextSwitchFile(true);
                            } else {
                                int type = filelist.get(fileInx).getInteger("fileType");
                                if (type == 0 || type == 2 || type == 4) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), DsmPictureVideoActivity.class);

                                    intent.putExtra("car_license", carLicense);
                                    intent.putExtra("file_path", HOSTIP + filelist.get(fileInx).getString("filePath") + filelist.get(fileInx).getString("fileName"));
                                    intent.putExtra("file_type", filelist.get(fileInx).getInteger("fileType"));
                                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The frame order is the display order, and the last id doubles as the restart signal checked
     * in the handler.
     */
    private void initLoadingPicArraylist() {
        loadingPicList.clear();
        loadingPicList.add(R.mipmap.loading_01);
        loadingPicList.add(R.mipmap.loading_02);
        loadingPicList.add(R.mipmap.loading_03);
        loadingPicList.add(R.mipmap.loading_04);
        loadingPicList.add(R.mipmap.loading_05);
        loadingPicList.add(R.mipmap.loading_06);
        loadingPicList.add(R.mipmap.loading_07);
        loadingPicList.add(R.mipmap.loading_08);
        loadingPicList.add(R.mipmap.loading_09);
        loadingPicList.add(R.mipmap.loading_10);
        loadingPicList.add(R.mipmap.loading_11);
        loadingPicList.add(R.mipmap.loading_12);
    }

    /**
     * Posts one message per frame at 100*i ms: frame 0 at once, frame 11 at 1100 ms. The caller
     * must remove WHAT_UPDATE_LOADING_PIC messages to stop it, as onPause and the thumbnail
     * results do.
     */
    private void updateLoadingImageView() {
        for (int i = 0; i < loadingPicList.size(); i++) {
            Message msg = new Message();
            msg.what = WHAT_UPDATE_LOADING_PIC;
            msg.obj = (int) (loadingPicList.get(i));
            mHandler.sendMessageDelayed(msg, 100 * i);
        }
    }

    /**
     * Reads the current entry twice over: the coordinates as doubles for the map, then as strings
     * for the labels.
     */
    private void displayViewData() {
        displayVideoPosition(filelist.get(fileInx).getDouble("latitude"), filelist.get(fileInx).getDouble("longitude"));
        groundSpeedTv.setText(getResources().getText(R.string.ground_speed) + filelist.get(fileInx).getString("speed") + " KM/H");
        locatLatitudeTv.setText(getResources().getText(R.string.location_latitude) + filelist.get(fileInx).getString("latitude"));
        locatLongitudeTv.setText(getResources().getText(R.string.location_longitude) + filelist.get(fileInx).getString("longitude"));
        locattionTv.setText(getResources().getText(R.string.location_text) + filelist.get(fileInx).getString("locationName"));
    }

    @Override
    public void initData() {

    }

    /**
     * 获取指定截图信息数据
     */
    private void getDsmDetailsInfo(String clientId, String mark) {
        // The dialog is dismissed in both the success and the failure callbacks.
        showProgressDialog(R.string.loading);
        RequestParams tParams = new RequestParams();
        tParams.add("clientId", clientId);
        tParams.add("mark", mark);
        clientUtils.get("http://203.0.113.10:8000/jt/getDsmDetailsInfo", tParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                // success is compared as lower-case text, so "true" and "TRUE" both pass. Any
                // other value leaves the screen as it is.
                if (jsonObject != null && jsonObject.getString("success").toLowerCase().equals("true")) {
                    JSONArray list = jsonObject.getJSONArray("data");
                    // An empty data array shows a toast and keeps the previous filelist.
                    if (list == null || list.isEmpty()) {
                        showShortToast(R.string.download_details_fail_msg);
                        return;
                    }
                    // Serializes and re-parses the array to get a typed List<JSONObject>, then
                    // lets the handler do the first display on the main looper.
                    filelist = JSONObject.parseArray(list.toJSONString(), JSONObject.class);
                    mHandler.sendEmptyMessage(MESSAGE_LOAD_THUNBNAIL);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * One dot per file, with the first one highlighted. Child index equals file index, which
     * preNextSwitchFile relies on through getChildAt(fileInx). With one file the row is hidden.
     */
    private void setOvalLayout() {
        if (filelist != null && !filelist.isEmpty() && filelist.size() > 1) {
            for (int i = 0; i < filelist.size(); i++) {

                mLldot.addView(mInflater.inflate(R.layout.dot, null));
            }
            mLldot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_focus_red);
        } else {
            mLldot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the service whenever no instance is running when the screen comes to the front.
        if (HotService.getInstance() == null) {
            HotService.startService(getActivity());
        }
        // The MapView must get the activity lifecycle calls forwarded: onCreate in initMap, and
        // onResume, onPause and onDestroy here.
        mapView.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);   // 这里注意要加上super的调用
    }

    @Override
    protected void onPause() {
        // Stops any animation frames still queued, so the loop does not run while paused.
        mHandler.removeMessages(WHAT_UPDATE_LOADING_PIC);
        mapView.onPause();
        super.onPause();
    }

    /**
     * 10.生命周期：onDestroy
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Pairs with ShareSDK.initSDK in onCreate.
        ShareSDK.stopSDK(this.getBaseContext());
    }

    //点击事件>>

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        // The arrow buttons share the same switch routine as the swipe gesture.
        switch (v.getId()) {
            case R.id.left_pre:
                preNextSwitchFile(false);
                break;
            case R.id.right_next:
                preNextSwitchFile(true);
                break;
            default:
                break;
        }
    }

    /**
     * Moves fileInx one step and refreshes everything that depends on it. At either end the index
     * stays put, but the current file is still reloaded. Example: with 3 files and fileInx=1,
     * "next" gives 2, the last index, so the next arrow becomes INVISIBLE.
     */
    private void preNextSwitchFile(boolean isNext) {
        if (filelist == null || filelist.isEmpty()) {
            return;
        }
        // With zero or one file no dots exist, so getChildAt below would have no child to use.
        if (filelist.size() <= 1) return;

        // The old dot is reset before the index changes; the new one is highlighted at the end.
        mLldot.getChildAt(fileInx).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal_white);
        if (isNext) {
            if (fileInx < filelist.size() - 1) {
                fileInx = fileInx + 1;
                if (fileInx == filelist.size() - 1) {
                    leftPreImgv.setVisibility(View.VISIBLE);
                    rightNextImgv.setVisibility(View.INVISIBLE);
                } else {
                    leftPreImgv.setVisibility(View.VISIBLE);
                    rightNextImgv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (fileInx > 0) {
                fileInx = fileInx - 1;
                if (fileInx == 0) {
                    leftPreImgv.setVisibility(View.INVISIBLE);
                    rightNextImgv.setVisibility(View.VISIBLE);
                } else {
                    leftPreImgv.setVisibility(View.VISIBLE);
                    rightNextImgv.setVisibility(View.VISIBLE);
                }
            }
        }
        // For a video the loading animation runs until the thumbnail result message stops it.
        if (filelist.get(fileInx).getInteger("fileType") == 2) {
            videoLoadingImgv.setVisibility(View.VISIBLE);
            updateLoadingImageView();

            // The index is captured at start so the result carries the file it belongs to,
            // whatever fileInx is when it arrives.
            final int inx = fileInx;
            final String videoUrl = HOSTIP + filelist.get(inx).getString("filePath") + filelist.get(inx).getString("fileName");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoUrl, new HashMap());
                        Bitmap frame = media.getFrameAtTime();
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DISPLAY_THUNBNAIL, inx, 0, frame));
                    } catch (RuntimeException ex) {
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DISPLAY_THUNBNAIL_FAIL, inx, 0));
                    }
                }
            }).start();
        } else {
            // An image needs no animation, so frames left over from an earlier video are cancelled
            // and the loading view is hidden.
            if (mHandler.hasMessages(WHAT_UPDATE_LOADING_PIC)) {
                mHandler.removeMessages(WHAT_UPDATE_LOADING_PIC);
            }
            videoLoadingImgv.setVisibility(View.GONE);
            try {
                Glide.with(getActivity()).load(HOSTIP + filelist.get(fileInx).getString("filePath") + filelist.get(fileInx).getString("fileName")).placeholder(R.color.black).diskCacheStrategy(DiskCacheStrategy.NONE).into(picPreviewImgv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoPlayImgv.setVisibility(View.GONE);
        }
        // Highlights the dot for the new index, then refreshes the labels and the map marker.
        mLldot.getChildAt(fileInx).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_focus_red);
        displayViewData();
    }

    //逻辑类>>
    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // MapView.onCreate must get the saved state before getMap is used. The starting zoom is
        // 16.
        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        // Created once here and reused by every getCarAddress call.
        geocoderSearch = new GeocodeSearch(this);

    }

    private void updateCarAddrInfo(LatLng point) {
        getCarAddress(new LatLonPoint(point.latitude, point.longitude));
    }

    /**
     * Starts an asynchronous reverse-geocode of the point within 300 m. The listener is registered
     * after the request, and each call installs a new listener in place of the previous one.
     */
    private void getCarAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300,
                "autonavi");// 第一个参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && StringUtil.isNotEmpty(result.getRegeocodeAddress().getFormatAddress(), true)) {
                        result.getRegeocodeAddress().getFormatAddress();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
    }

    /**
     * Returns early if either coordinate is exactly 0, for example latitude 0 with a valid
     * longitude. In that case the marker and camera stay where the previous file put them.
     */
    private void displayVideoPosition(double videoLat, double videoLng) {
        if (videoLat == 0 || videoLng == 0) {
            return;
        }
        LatLng videopoint = AMapUtil.GpsConvertToAmap(this, videoLat, videoLng);
        addMarkersToMap(aMap, videopoint, R.mipmap.track_car);
        updateCarAddrInfo(videopoint);
    }

    /**
     * Only one marker is kept: the old one is removed before a new one is added. The camera is
     * then centred on the point and set back to zoom 16 each time.
     */
    private void addMarkersToMap(AMap aMap, LatLng point, int carRes) {
        if (aMap == null)
            return;
        if (null != marker) {
            marker.remove();
        }
        markerOption = new MarkerOptions();
        // 设置Marker坐标
        markerOption.position(point);
        // 设置是否可以拖拽，默认是false
        markerOption.draggable(true);
        // 设置Marker的icon图标
        markerOption.icon(BitmapDescriptorFactory.fromResource(carRes));
        marker = aMap.addMarker(markerOption);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
    }

    /**
     * Returns this activity, the context used for Glide loads, intents and starting the service.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
