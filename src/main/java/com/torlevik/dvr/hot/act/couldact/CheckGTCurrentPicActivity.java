/*
 * Shows the newest photo and video of one device, named by the "barcode" intent extra, and links
 * each tile to a detail or preview screen. On every resume it posts six paged requests of page
 * size one: photos and videos for the modes "off", "on" and "all". The "off" and "on" replies only
 * fill the cut-off, catch, crash and catch-video thumbnails. The "all" replies also store
 * latestPhotoGraphBean or latestVideoGraphBean, set picMode or videoMode from the item's working
 * mode, and show its time, source and address. The click handlers read those stored beans and
 * modes, so the preview tiles do nothing until the matching "all" reply has arrived, and a missing
 * address is filled in later by an asynchronous reverse-geocode callback.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataPhotoGraphPageBean;
import com.torlevik.dvr.hot.appbean.JsonPageBean;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AMapUtil;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 查看车辆最新图片视频
 */

public class CheckGTCurrentPicActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CheckGTCurrentPicActivity";

    /**
     * Tiles and labels found once in initView. Every click listener and every reply handler writes
     * to these fields, so initView must run before either.
     */
    private ImageView cutoff_pic_iv, catch_pic_iv, catch_video_iv, crash_video_iv, front_camera_iv, rear_camera_iv, front_video_iv, rear_video_iv;
    private TextView time_latest_galary, source_latest_galary, addr_latest_galary, time_latest_video_galary, source_latest_video_galary, addr_latest_video_galary;
    ImageView iv;
    RelativeLayout rl_rear_video_iv;


    /**
     * Holds the formatted address from the most recent successful reverse-geocode callback.
     * Picture and video lookups overwrite it in turn, and it is read straight after being set.
     */
    private String addressName, cityName, districtName, roadName;

    /**
     * Read from the launching intent in initData, sent with every request and forwarded to every
     * screen opened from here. It is null when the caller did not add the extra.
     */
    private String barcode;
    private AsyncHttpClientUtils clientUtils;

    //存储最新图片列表
    List<PhotoGraphBean> latestPicList = new ArrayList<PhotoGraphBean>();
    /**
     * Sent as "photo_type" when a photo preview opens. It stays "on" until an "all" photo reply
     * with working mode 1 switches it to "off".
     */
    private String picMode = "on";
    /**
     * Sent as "video_type" when a video preview opens. It stays "off" until an "all" video reply
     * with working mode 0 or 1 switches it to "on".
     */
    private String videoMode = "off";

    /**
     * The photo codes are compared only with items from the photo endpoint and the video codes
     * only with items from the video endpoint. So the shared values 0 and 1 never meet in the same
     * comparison.
     */
    private final static int CUT_OFF_PHOTO = 1;
    private final static int CATCH_PHOTO = 0;
    private final static int CATCH_VIDEO = 0;
    private final static int CATCH_VIDEO_ACC_OFF = 1;
    private final static int CRASH_VIDEO = 2;
    private final static int CRASH_VIDEO_ACC_OFF = 3;
    private final static int WHAT_DISPLAY_ADDR = 1;
    private int latestWorkingmode = -1;
    /**
     * Stays null until the "all" photo reply arrives. The two camera tiles ignore clicks while it
     * is null.
     */
    private PhotoGraphBean latestPhotoGraphBean = null;
    /**
     * Stays null until the "all" video reply arrives. The two video tiles ignore clicks while it
     * is null.
     */
    private PhotoGraphBean latestVideoGraphBean = null;

    // 显示图片地址
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only this message code is handled, and msg.obj is cast to String. A sender must
            // therefore put the address text in obj, or the cast throws.
            if (msg.what == WHAT_DISPLAY_ADDR) {
                addr_latest_galary.setText((String) msg.obj);
            }
        }
    };

    /**
     * Returns an intent without extras. The caller must add "barcode" itself, because initData
     * reads it and every request sends it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CheckGTCurrentPicActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to come before initEvent because the listeners attach to the views it
        // finds. The requests start only in onResume, which runs after onCreate, so barcode is
        // already set when they are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_gt_current_pic);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        iv = (ImageView) findViewById(R.id.expanded_image);
        cutoff_pic_iv = (ImageView) findViewById(R.id.cutoff_pic);
        catch_pic_iv = (ImageView) findViewById(R.id.catch_pic);
        catch_video_iv = (ImageView) findViewById(R.id.catch_video);
        crash_video_iv = (ImageView) findViewById(R.id.crash_video);

        front_camera_iv = (ImageView) findViewById(R.id.front_camera_iv);
        rear_camera_iv = (ImageView) findViewById(R.id.rear_camera_iv);
        front_video_iv = (ImageView) findViewById(R.id.front_video_iv);
        rear_video_iv = (ImageView) findViewById(R.id.rear_video_iv);

        time_latest_galary = (TextView) findViewById(R.id.time_latest_galary);
        source_latest_galary = (TextView) findViewById(R.id.source_latest_galary);
        addr_latest_galary = (TextView) findViewById(R.id.addr_latest_galary);

        time_latest_video_galary = (TextView) findViewById(R.id.time_latest_video_galary);
        source_latest_video_galary = (TextView) findViewById(R.id.source_latest_video_galary);
        addr_latest_video_galary = (TextView) findViewById(R.id.addr_latest_video_galary);
        rl_rear_video_iv = (RelativeLayout) findViewById(R.id.rl_rear_video_iv);
    }

    @Override
    public void initData() {
        // Nothing checks this value, so a null barcode is sent as-is in the requests and intents.
        barcode = getIntent().getStringExtra("barcode");
    }

    @Override
    public void initEvent() {
        // Opens the photo detail list with mode "off", the same mode whose newest front image
        // getPicture("off") places on this tile. The catch tile below uses "on" in the same way.
        cutoff_pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CheckGTCurrentPicActivity.this, CheckGTPicDetailActivity.class);
                intent.putExtra("barcode", barcode);
                intent.putExtra("mode", "off");
                startActivity(intent);
            }
        });

        catch_pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CheckGTCurrentPicActivity.this, CheckGTPicDetailActivity.class);
                intent.putExtra("barcode", barcode);
                intent.putExtra("mode", "on");
                startActivity(intent);
            }
        });
        // The video tiles follow the same pairing: the catch tile opens the video detail list with
        // "on" and the crash tile with "off", matching the getVideo calls that fill them.
        catch_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CheckGTCurrentPicActivity.this, CheckGTVideoDetailActivity.class);
                intent.putExtra("barcode", barcode);
                intent.putExtra("mode", "on");
                startActivity(intent);
            }
        });
        crash_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CheckGTCurrentPicActivity.this, CheckGTVideoDetailActivity.class);
                intent.putExtra("barcode", barcode);
                intent.putExtra("mode", "off");
                startActivity(intent);
            }
        });

        front_camera_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns until an "all" photo reply has set the bean and it has a non-empty front
                // path, so tapping the placeholder does nothing.
                if(latestPhotoGraphBean == null || !StringUtil.isNotEmpty(latestPhotoGraphBean.getFrontpath(), true)){
                    return;
                }
                // The shared list is cleared each time, so the preview always receives exactly one
                // bean and opens it at index 0.
                latestPicList.clear();
                latestPicList.add(latestPhotoGraphBean);
                Intent intent = new Intent(context, ShowGTPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) latestPicList);
                intent.putExtra("index", 0);
                // picMode reflects the working mode of that same latest item, so the preview is
                // labelled with the source this screen displays.
                intent.putExtra("photo_type", picMode);
                // false selects the bean's front path. The rear-camera handler passes the same
                // bean with true.
                intent.putExtra("is_back_pic", false);
                context.startActivity(intent);
            }
        });

        rear_camera_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the front tile, but it checks the back path, so a device without a
                // rear image ignores this tap.
                if(latestPhotoGraphBean == null || !StringUtil.isNotEmpty(latestPhotoGraphBean.getBackpath(), true)){
                    return;
                }
                latestPicList.clear();
                latestPicList.add(latestPhotoGraphBean);
                Intent intent = new Intent(context, ShowGTPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) latestPicList);
                intent.putExtra("index", 0);
                intent.putExtra("photo_type", picMode);
                intent.putExtra("is_back_pic", true);
                context.startActivity(intent);
            }
        });

        front_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Front video preview: it needs the stored "all" video bean with a non-empty front
                // path, then passes the front thumbnail and front video path.
                if(latestVideoGraphBean == null || !StringUtil.isNotEmpty(latestVideoGraphBean.getFrontpath(), true)){
                    return;
                }
                String videoId = latestVideoGraphBean.getId();
                String picPath = latestVideoGraphBean.getThumbnailPath();
                String videoPath = latestVideoGraphBean.getFrontpath();
                double video_latitude = latestVideoGraphBean.getLatitude();
                double video_longtitude = latestVideoGraphBean.getLongitude();
                String gpsFileData = latestVideoGraphBean.getGpsFileData();
                Intent mIntent = new Intent(context, ShowGTVideoPreviewActivity.class);
                mIntent.putExtra("barcode", barcode);
                mIntent.putExtra("video_id", videoId);
                // Taken from the working mode of the same latest video, for example 2 or 3 gives
                // "off".
                mIntent.putExtra("video_type", videoMode);
                mIntent.putExtra("pic_path", picPath);
                mIntent.putExtra("video_path", videoPath);
                mIntent.putExtra("video_latitude", video_latitude);
                mIntent.putExtra("video_longitude", video_longtitude);
                mIntent.putExtra("gps_file_data", gpsFileData);
                context.startActivity(mIntent);
            }
        });

        rear_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rear video preview: it is guarded on the back path and passes the back thumbnail
                // and back path. The id, coordinates and GPS data are the same as for the front
                // video.
                if(latestVideoGraphBean == null || !StringUtil.isNotEmpty(latestVideoGraphBean.getBackpath(), true)){
                    return;
                }
                String videoId = latestVideoGraphBean.getId();
                String picPath = latestVideoGraphBean.getBackThumbnailPath();
                String videoPath = latestVideoGraphBean.getBackpath();
                double video_latitude = latestVideoGraphBean.getLatitude();
                double video_longtitude = latestVideoGraphBean.getLongitude();
                String gpsFileData = latestVideoGraphBean.getGpsFileData();
                Intent mIntent = new Intent(context, ShowGTVideoPreviewActivity.class);
                mIntent.putExtra("barcode", barcode);
                mIntent.putExtra("video_id", videoId);
                mIntent.putExtra("video_type", videoMode);
                mIntent.putExtra("pic_path", picPath);
                mIntent.putExtra("video_path", videoPath);
                mIntent.putExtra("video_latitude", video_latitude);
                mIntent.putExtra("video_longitude", video_longtitude);
                mIntent.putExtra("gps_file_data", gpsFileData);
                context.startActivity(mIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-issued on every resume, so coming back from a detail or preview screen refreshes all
        // tiles. Each reply writes only to its own mode's views, so the order in which the six
        // replies arrive does not change the result.
        getPicture("off");
        getPicture("on");
        getPicture("all");


        getVideo("off");
        getVideo("on");
        getVideo("all");
    }

    private void getPicture(String mode) {
        // Each of the six requests calls this, and each reply, success or failure, calls
        // dismissProgressDialog once.
        showProgressDialog(R.string.loading);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode", barcode);
        params.add("mode", mode);
        params.add("month", "");
        // Page 1 with size 1 asks for only the newest item of this mode. The empty month puts no
        // month filter value in the request.
        params.add("page_no", "1");
        params.add("pageSize", "1");
        clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=monthly", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Called first inside the try, so it still runs when parsing or a later step
                    // throws.
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    JsonPageBean jsonpageBean = JsonUtils.json2JaveBean(responseBody, JsonPageBean.class);
                    // The reply is used only when it parses, carries data and has code 1000. Any
                    // other reply leaves the views as they were.
                    if (jsonpageBean != null && jsonpageBean.getData() != null && jsonpageBean.getCode() == 1000) {
                        DataPhotoGraphPageBean data = jsonpageBean.getData();
                        // A count of 0 returns early, so the tile keeps whatever it showed before:
                        // its placeholder or an image from an earlier resume.
                        if (data != null && data.getCount() == 0) {
                            return;
                        }
                        List<PhotoGraphBean> photoGraphBeans = jsonpageBean.getData().getItems();
                        if (photoGraphBeans != null && photoGraphBeans.size() > 0) {
                            // mode is the parameter captured by this callback, so each reply knows
                            // which of the three requests it answers.
                            switch (mode) {
                                case "off":
                                    // DiskCacheStrategy.NONE keeps Glide from writing this image
                                    // to its disk cache. The placeholder shows while the load runs
                                    // or when the path is null.
                                    Glide.with(getActivity()).load(photoGraphBeans.get(0).getFrontpath()).placeholder(R.mipmap.ic_cut_off_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(cutoff_pic_iv);
                                    break;
                                case "on":
                                    Glide.with(getActivity()).load(photoGraphBeans.get(0).getFrontpath()).placeholder(R.mipmap.ic_catch_pic_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(catch_pic_iv);
                                    break;
                                case "all":
                                    // Stored for the camera-tile click handlers. The "off" and
                                    // "on" replies never set it.
                                    latestPhotoGraphBean = photoGraphBeans.get(0);

                                    //前置摄像头最新图片
                                    Glide.with(getActivity()).load(latestPhotoGraphBean.getFrontpath()).placeholder(R.mipmap.ic_catch_pic_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(front_camera_iv);
                                    //后置摄像头最新图片
                                    Glide.with(getActivity()).load(latestPhotoGraphBean.getBackpath()).placeholder(R.mipmap.ic_catch_pic_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(rear_camera_iv);

                                    //显示来源
                                    String source = "";
                                    // Maps the working mode to a label and picMode. For example, 1
                                    // gives the cut-off-photo label and "off", and 0 gives the
                                    // capture label and "on". Any other value leaves the label
                                    // empty and picMode unchanged.
                                    int latestWorkingmode = latestPhotoGraphBean.getWorkingmode();
                                    if (latestWorkingmode == CATCH_PHOTO) {
                                        source = "来源：抓拍照片";
                                        //"0"：抓拍  "1"：熄火
                                        picMode = "on";
                                    } else if (CUT_OFF_PHOTO == latestWorkingmode) {
                                        source = "来源：熄火照片";
                                        picMode = "off";
                                    }
                                    time_latest_galary.setText(latestPhotoGraphBean.getCreatedateString());
                                    source_latest_galary.setText(source);
                                    // 有地址则直接显示，否则根据位置获取地址
                                    if (StringUtil.isNotEmpty(latestPhotoGraphBean.getAddress(), true)) {
                                        // The address label is always prefixed with the addrTitle
                                        // string, both here and in the geocode callback.
                                        addr_latest_galary.setText(getString(R.string.addrTitle) + latestPhotoGraphBean.getAddress());
                                    } else {
                                        // 根据经纬度获取地址 高德坐标
                                        LatLng latLng = AMapUtil.GpsConvertToAmap(getActivity(), latestPhotoGraphBean.getLatitude(), latestPhotoGraphBean.getLongitude());
                                        // The raw GPS coordinates are converted first because the
                                        // reverse-geocode query is built with the
                                        // GeocodeSearch.AMAP coordinate type.
                                        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                                        // The "picture" tag routes the later callback to the photo
                                        // address label, not the video one.
                                        getPicAddress(latLonPoint, "picture");
                                    }
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only printed. Views already updated before the throw keep
                    // their new content, and the rest stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // The HTTP status code is shown as text in the error toast. No retry is made until
                // the next resume.
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    private void getVideo(String mode) {
        showProgressDialog(R.string.loading);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode", barcode);
        params.add("mode", mode);
        // This endpoint takes its paging as pageNo and pageSize and gets no month parameter. Again
        // only the newest item is requested.
        params.add("pageNo", "1");
        params.add("pageSize", "1");
        clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=getVideoData", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    JsonPageBean jsonpageBean = JsonUtils.json2JaveBean(responseBody, JsonPageBean.class);
                    if (jsonpageBean != null && jsonpageBean.getData() != null && jsonpageBean.getCode() == 1000) {
                        DataPhotoGraphPageBean data = jsonpageBean.getData();
                        if (data != null && data.getCount() == 0) {
                            return;
                        }
                        List<PhotoGraphBean> photoGraphBeans = jsonpageBean.getData().getItems();

                        if (photoGraphBeans != null && photoGraphBeans.size() > 0) {
                            // A video tile shows the item's thumbnail image, not the video itself.
                            // The file path is read only when a preview opens.
                            String imgPath = photoGraphBeans.get(0).getThumbnailPath();
                            switch (mode) {
                                case "off":
                                    Glide.with(getActivity()).load(imgPath).placeholder(R.mipmap.ic_crash_video_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(crash_video_iv);
                                    break;
                                case "on":
                                    Glide.with(getActivity()).load(imgPath).placeholder(R.mipmap.ic_catch_video_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(catch_video_iv);
                                    break;
                                case "all":
                                    // The "all" reply places the newest video's front thumbnail on
                                    // the front video tile.
                                    Glide.with(getActivity()).load(imgPath).placeholder(R.mipmap.ic_catch_video_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(front_video_iv);

                                    // Stored for the video-tile click handlers. Like the photo
                                    // bean, only the "all" reply sets it.
                                    latestVideoGraphBean = photoGraphBeans.get(0);
                                    //显示来源
                                    String source = "";
                                    // Both capture codes, 0 and 1, give the capture label and
                                    // "on". Both crash codes, 2 and 3, give the vibration label
                                    // and "off". So a reply with mode 3 shows the vibration label
                                    // and opens previews as "off". Other values leave the label
                                    // empty.
                                    int latestvideoWorkingmode = latestVideoGraphBean.getWorkingmode();
                                    if (latestvideoWorkingmode == CATCH_VIDEO || CATCH_VIDEO_ACC_OFF == latestvideoWorkingmode) {
                                        source = "来源：抓拍视频";
                                        videoMode = "on";
                                    } else if (CRASH_VIDEO == latestvideoWorkingmode || CRASH_VIDEO_ACC_OFF == latestvideoWorkingmode) {
                                        source = "来源：震动视频";
                                        videoMode = "off";
                                    }
                                    time_latest_video_galary.setText(latestVideoGraphBean.getCreatedateString());
                                    source_latest_video_galary.setText(source);

                                    // 有地址则直接显示，否则根据位置获取地址
                                    if (StringUtil.isNotEmpty(latestVideoGraphBean.getAddress(), true)) {
                                        addr_latest_video_galary.setText(getString(R.string.addrTitle) + latestVideoGraphBean.getAddress());
                                    } else {
                                        // 根据经纬度获取地址 高德坐标
                                        LatLng latLng = AMapUtil.GpsConvertToAmap(getActivity(), latestVideoGraphBean.getLatitude(), latestVideoGraphBean.getLongitude());
                                        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                                        // The "video" tag routes the later callback to the video
                                        // address label.
                                        getPicAddress(latLonPoint, "video");
                                    }
                                    // 判断是不是具有双摄像头
                                    if (photoGraphBeans.get(0).getBackThumbnailPath() != null && !photoGraphBeans.get(0).getBackThumbnailPath().equals("")) {
                                        // The rear tile's container is shown only when the newest
                                        // video has a non-null, non-empty back thumbnail.
                                        rl_rear_video_iv.setVisibility(View.VISIBLE);
                                        String imgPath2 = photoGraphBeans.get(0).getBackThumbnailPath();
                                        Glide.with(getActivity()).load(imgPath2).placeholder(R.mipmap.ic_catch_video_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(rear_video_iv);
                                    }else {
                                        // INVISIBLE hides the rear tile but keeps its space in the
                                        // layout. Its click handler is still guarded on the back
                                        // path.
                                        rl_rear_video_iv.setVisibility(View.INVISIBLE);
                                    }

                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the requests tied to this activity when it leaves the foreground. Since onResume
        // issues all six again, nothing is lost by cancelling.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reverse-geocodes one point and writes the result to the photo or video address label, chosen
     * by addrType. Any other addrType value updates neither label.
     */
    private void getPicAddress(LatLonPoint latLonPoint, final String addrType) {

        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000f, GeocodeSearch.AMAP);
        // 每次查询使用独立的检索对象，避免图片与视频的回调互相覆盖
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.getFromLocationAsyn(query);
        // 地理编码查询回调
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only rCode 1000 counts as success here. Every other code falls through to the
                // failure text below.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null && StringUtil.isNotEmpty(result.getRegeocodeAddress().getFormatAddress(), true)) {
                        // The concatenation with "" turns the address into a string before it is
                        // stored in the shared field and shown.
                        addressName = "" + result.getRegeocodeAddress().getFormatAddress();
                        if ("picture".equals(addrType)) {
                            addr_latest_galary.setText(getString(R.string.addrTitle) + addressName);
                        } else if ("video".equals(addrType)) {
                            addr_latest_video_galary.setText(getString(R.string.addrTitle) + addressName);
                        }
                    } else {
                        // A successful call that returns no result, no address or an empty
                        // formatted address shows the same failure text as a failed call.
                        if ("picture".equals(addrType)) {
                            addr_latest_galary.setText(getString(R.string.addrTitle) + getString(R.string.getAddrFailed2));
                        } else if ("video".equals(addrType)) {
                            addr_latest_video_galary.setText(getString(R.string.addrTitle) + getString(R.string.getAddrFailed2));
                        }
                    }
                } else {
                    //获取地址失败回调
                    if ("picture".equals(addrType)) {
                        // Failure path: the label shows addrTitle followed by the getAddrFailed2
                        // text, so it never keeps stale text from an earlier address.
                        addr_latest_galary.setText(getString(R.string.addrTitle) + getString(R.string.getAddrFailed2));
                    } else if ("video".equals(addrType)) {
                        addr_latest_video_galary.setText(getString(R.string.addrTitle) + getString(R.string.getAddrFailed2));
                    }
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }



}
