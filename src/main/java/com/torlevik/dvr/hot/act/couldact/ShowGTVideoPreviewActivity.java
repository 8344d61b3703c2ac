/*
 * Plays a recorded video clip whose path comes from the launching intent and, beside it, shows the
 * recorded GPS track on an AMap view with a car marker that moves as playback advances. One
 * main-thread Handler drives all timed work: it polls the player every 500 ms for the seek bar and
 * clock, cycles twelve loading frames 100 ms apart, flips the car marker, refreshes speed and
 * reverse-geocoded address, and opens the share dialog. Programmatic seek-bar changes carry
 * progress from the player to the map. Lifecycle callbacks save the playback position in
 * tempVideoPos and restore it, and the bottom bar offers download, share and delete.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtero.ijkplayer.media.IjkVideoView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AMapUtil;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.CustomShareDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * All screen state lives in fields shared by lifecycle callbacks, player and seek-bar listeners,
 * and the handler, all of which run on the main thread.
 */
public class ShowGTVideoPreviewActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ShowGTVideoPreviewActivity.class.getSimpleName();
    private RelativeLayout ijkplayer_rl;
    private ImageView fullScreenImgv;
    private ImageView playPauseImgv;
    private ImageView videoLoadingImgv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView speedTv;
    private TextView addrTv;
    private RelativeLayout backIconRl;
    private LinearLayout playerControlLl;
    private RelativeLayout topBarRl;
    private LinearLayout deleteVideoLl;
    private LinearLayout videoBottomBarLl;
    private LinearLayout downloadVideoLl;
    private LinearLayout shareVideoLl;

    private IjkVideoView myIjkPlayer;
    private SeekBar playerSeedbar;
    private MapView mapView = null;
    private Activity mContext;
    private AsyncHttpClientUtils clientUtils;
    private AMap aMap;
    private Marker marker;
    private MarkerOptions markerOption;
    private SmoothMoveMarker smoothMarker = null;
    private GeocodeSearch geocoderSearch;
    private PolylineOptions polylineOptions;
    /**
     * Raw list of drawable ids, filled in display order by initLoadingPicArraylist; the handler
     * casts each entry back to int and uses the last entry to detect the end of a cycle.
     */
    private ArrayList loadingPicList = new ArrayList();
    private CustomShareDialog shareDialog;

    private String barcode = "";
    private String videoId = "";
    private String videoType = "";
    private String picPath = "";
    private String videoPath = "";
    private String shareVideoUrl = "";
    /**
     * Raw GPS coordinates from the intent; the default 0 makes displayVideoPosition treat the clip
     * as having no position.
     */
    private double videoLat, videoLng;
    /**
     * JSON array text whose objects carry latitude, longitude and speed; parsed by parseGpsData.
     */
    private String gpsFileData = "";
    private boolean mIsFullScreen = false;
    /**
     * Captured in onPause so that onResume restarts playback only if it was playing before the
     * pause.
     */
    private boolean isPlayingPrevious = false;
    /**
     * True from onCreate until the first onPrepared, so the first onResume starts playback even
     * though nothing was playing before.
     */
    private boolean isPlayerFirstPrepare = false;
    private boolean isFirstWindowFocusChanged = false;
    /**
     * Set by reInitTrackData and cleared once the reset drag reports that the marker has arrived.
     */
    private boolean isReInitTrackData = false;
    /**
     * Guards against calling smoothMoveCar on every progress tick; cleared on pause, completion
     * and error so the next advancing tick can start the car again.
     */
    private boolean isSmoothCarMoving = false;
    /**
     * True means the next smoothMoveCar starts a fresh run over the whole track; false means it
     * resumes the run that stopMove interrupted.
     */
    private boolean isSmoothCarCompleted = true;
    /**
     * True when the last poll found the playback position changed since the poll before, meaning
     * the video is really advancing.
     */
    private boolean isVideoSeekBarMoving = false;
    /**
     * Set only when the parsed track has at least two points; chooses the animated track over the
     * single static marker.
     */
    private boolean isCarMarkerAnimationFlag = false;
    private Point screenSize = new Point();
    /**
     * Last polled or saved position in milliseconds; onResume seeks back to it.
     */
    private int tempVideoPos = 0;
    private int mVideoDuration;
    private int mHeigth, mWidth;
    /**
     * Counts WHAT_UPDATE_TRACK_INFO messages; speed and address advance only on every second one.
     */
    private int index = 0;
    /**
     * Next track point to show; starts at 1 because point 0 is shown when the track is first set
     * up.
     */
    private int dataIndex = 1;

    /**
     * Track points already converted to AMap coordinates, kept index for index in step with
     * mSpeeds.
     */
    private List<LatLng> mLatLngs = new ArrayList<LatLng>();
    private List<Float> mSpeeds = new ArrayList<Float>();

    /**
     * Message codes handled by the handler below.
     */
    private static final int UPDATE_PROGRESS = 0x00;
    private static final int WHAT_UPDATE_LOADING_PIC = 0x01;
    private static final int WHAT_POP_SHARE = 0x02;
    private static final int WHAT_REINIT_TRACK_DATA_DELAY = 0x03;
    private static final int WHAT_ROTATE_SMOOTH_CAR = 0x04;
    private static final int WHAT_HIDE_LOADING_IMG = 0x05;
    private static final int WHAT_UPDATE_TRACK_INFO = 0x06;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gt_activity_video_preview);
        ijkplayer_rl = (RelativeLayout) findViewById(R.id.ijkplayer_rl);
        myIjkPlayer = (IjkVideoView) findViewById(R.id.gt_video_preview);
        playPauseImgv = (ImageView) findViewById(R.id.play_imgv);
        fullScreenImgv = (ImageView) findViewById(R.id.full_screen_imgv);
        videoLoadingImgv = (ImageView) findViewById(R.id.video_loading_imgv);
        startTimeTv = (TextView) findViewById(R.id.start_time);
        endTimeTv = (TextView) findViewById(R.id.end_time);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        addrTv = (TextView) findViewById(R.id.addr_tv);
        backIconRl = (RelativeLayout) findViewById(R.id.back_icon_rl);
        playerSeedbar = (SeekBar) findViewById(R.id.player_seekbar);
        playerControlLl = (LinearLayout) findViewById(R.id.player_control_ll);
        topBarRl = (RelativeLayout) findViewById(R.id.rlBottomTabTopbar);
        videoBottomBarLl = (LinearLayout) findViewById(R.id.video_bottom_bar_ll);
        downloadVideoLl = (LinearLayout) findViewById(R.id.download_video_ll);
        shareVideoLl = (LinearLayout) findViewById(R.id.share_video_ll);
        deleteVideoLl = (LinearLayout) findViewById(R.id.delete_video_ll);

        mContext = this;
        // barcode and video_id are only used later by deleteVideo as request parameters.
        barcode = getIntent().getStringExtra("barcode");
        videoId = getIntent().getStringExtra("video_id");
        videoType = getIntent().getStringExtra("video_type");
        picPath = getIntent().getStringExtra("pic_path");
        videoPath = getIntent().getStringExtra("video_path");
        // The share link is built once from videoPath; picPath is used separately as the share
        // image.
        shareVideoUrl = "http://tsp.vendor.example:9080/app/monitor?j_action=getVideoPath&path=" + videoPath;
        videoLat = getIntent().getDoubleExtra("video_latitude", 0);
        videoLng = getIntent().getDoubleExtra("video_longitude", 0);
        gpsFileData = getIntent().getStringExtra("gps_file_data");
        clientUtils = AsyncHttpClientUtils.getInstance();
        // Both flags start true here and are each cleared after their first use.
        isPlayerFirstPrepare = true;
        isFirstWindowFocusChanged = true;

        // Title text follows the clip type; only "on" and "off" change it.
        if ("on".equals(videoType)) {
            tvBaseTitle.setText(getString(R.string.catchVideo));
        } else if ("off".equals(videoType)) {
            tvBaseTitle.setText(getString(R.string.crashVideo));
        }

        // Captured while the screen is still in its starting orientation; setSize swaps x and y
        // when it sizes the player for landscape.
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        // Must run before the share dialog asks ShareSDK for platforms; it is stopped again in
        // onDestroy.
        ShareSDK.initSDK(this);
        initLoadingPicArraylist();
        initPlayer();

        // Must come before parseGpsData and setTrackOverview, which need aMap for drawing and
        // geocoderSearch for the address lookup.
        initMap(savedInstanceState);

        downloadVideoLl.setOnClickListener(this);
        shareVideoLl.setOnClickListener(this);
        deleteVideoLl.setOnClickListener(this);

        // The track is built only when the GPS JSON is not blank; parsing fills mLatLngs, which
        // setTrackOverview then reads.
        if (StringUtil.isNotEmpty(gpsFileData,true)) {
            parseGpsData(gpsFileData);
            setTrackOverview();
        }

        // With fewer than two usable track points, falls back to one static marker at the intent
        // position.
        if (!isCarMarkerAnimationFlag) {
            displayVideoPosition(videoLat, videoLng);
        }

        if ("on".equals(videoType)) {
            tvBaseTitle.setText(getString(R.string.catchVideo));
        } else if ("off".equals(videoType)) {
            tvBaseTitle.setText(getString(R.string.crashVideo));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap requires the MapView to receive the activity lifecycle calls.
        mapView.onResume();

        if (HotService.getInstance() == null) {
            HotService.startService(getActivity());
        }

        // Seeks back to the position saved in onPause and restarts only if the clip was playing or
        // this is the first resume; the loading animation stays visible until
        // WHAT_UPDATE_LOADING_PIC messages are removed, by WHAT_HIDE_LOADING_IMG or onPause.
        if (myIjkPlayer != null) {
            myIjkPlayer.resume();
            myIjkPlayer.seekTo(tempVideoPos);
            if (isPlayingPrevious || isPlayerFirstPrepare) {
                myIjkPlayer.start();
                playPauseImgv.setImageResource(R.mipmap.pause);
            }
            playPauseImgv.setVisibility(View.GONE);
            videoLoadingImgv.setVisibility(View.VISIBLE);
            updateLoadingImageView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus gain only, recording the portrait player size that
        // setNoFullScreen restores later.
        if (isFirstWindowFocusChanged) {
            isFirstWindowFocusChanged = false;
            //在oncreate里面获取控件尺寸为0.只能这里获取了=。=
            mWidth = ijkplayer_rl.getWidth();
            mHeigth = ijkplayer_rl.getHeight();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // Stops the progress poll and the frame loop while paused; the poll restarts only through
        // initVideo or the play button.
        handler.removeMessages(UPDATE_PROGRESS);
        handler.removeMessages(WHAT_UPDATE_LOADING_PIC);

        // Clearing isSmoothCarMoving lets the next advancing progress tick start the car again
        // after resume.
        if (smoothMarker != null) {
            smoothMarker.stopMove();
            isSmoothCarMoving = false;
        }

        // Records whether playback was running so onResume can decide whether to start it again.
        if (myIjkPlayer != null) {
            if (myIjkPlayer.isPlaying()) {
                isPlayingPrevious = true;
            } else {
                isPlayingPrevious = false;
            }
            saveVideoPosition();
            myIjkPlayer.onPause();
            playPauseImgv.setImageResource(R.mipmap.play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(getBaseContext());
        mapView.onDestroy();
        // Passing null drops every pending message, so delayed work such as the self-rescheduling
        // frame loop cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (myIjkPlayer != null) {
            myIjkPlayer.stopPlayback();
            myIjkPlayer = null;
        }
    }

    /**
     * Example input: [{"latitude":..,"longitude":..,"speed":..}, ...]. Both lists are cleared
     * first. A point whose latitude or longitude is 0 is skipped along with its speed, keeping the
     * lists aligned. Any exception is caught and printed, leaving the points added before it.
     */
    private void parseGpsData(String gpsData) {
        try {
            JSONArray gpsArray = JSON.parseArray(gpsData);
            if (gpsArray == null || gpsArray.size() == 0)
                return;
            mLatLngs.clear();
            mSpeeds.clear();
            for (int i = 0; i < gpsArray.size(); i++) {
                Double latitude = gpsArray.getJSONObject(i).getDouble("latitude");
                Double longitude = gpsArray.getJSONObject(i).getDouble("longitude");
                if (latitude != 0 && longitude != 0) {
                    // Raw GPS coordinates are converted into the AMap coordinate system before
                    // storage, so everything drawn later shares one system.
                    mLatLngs.add(AMapUtil.GpsConvertToAmap(this, latitude, longitude));
                    mSpeeds.add(gpsArray.getJSONObject(i).getFloat("speed"));
                }
            }

            // At least two points are needed for a path; the first point's speed and address are
            // shown at once.
            if (mLatLngs != null && mLatLngs.size() > 1) {
                isCarMarkerAnimationFlag = true;
                speedTv.setText(String.valueOf(mSpeeds.get(0)) + "");
                updateCarAddrInfo(mLatLngs.get(0));
            }

            Log.d(TAG, "parseGpsData(), mLatLngs.size() = " + mLatLngs.size() + ", gpsData = " + gpsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the camera to all points with 150 px padding, draws a textured polyline only for "on"
     * clips, then creates the smooth marker and parks it at the track start. Returns early on
     * fewer than two points, matching the animation flag rule.
     */
    private void setTrackOverview() {
        if (mLatLngs == null || mLatLngs.size() < 2)
            return;
        //构造 LatLngBounds
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < mLatLngs.size(); i++) {
            //把所有途经点的坐标放到 Builder 中。
            boundsBuilder.include(mLatLngs.get(i));
        }

        //移动地图，所有 marker 自适应显示。LatLngBounds 与地图边缘 150 像素的填充区域。
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 150));
        if ("on".equals(videoType)) {
            polylineOptions = new PolylineOptions();
            aMap.addPolyline(polylineOptions.addAll(mLatLngs)
                    .width(30)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture)));
        } else if ("off".equals(videoType)) {
        }

        smoothMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.track_car));

        // The path is point 1 then point 0, so the zero-duration move lands the car on the track
        // start; its heading then faces back toward point 0, and the 180-degree flip from
        // WHAT_ROTATE_SMOOTH_CAR turns it to face along the track.
        LatLng drivePoint = mLatLngs.get(1);
        LatLng destPoint = mLatLngs.get(0);
        List<LatLng> points = new ArrayList<LatLng>();
        points.clear();
        points.add(drivePoint);
        points.add(destPoint);
        boolean isAutoDrag = true;
        dragSmoothCarMoving(points, isAutoDrag);
    }

    /**
     * 拖拽车动画
     */
    private void dragSmoothCarMoving(List<LatLng> points, final boolean isAutoDrag) {
        // Looks up the position nearest drivePoint along the path, writes drivePoint into the list
        // at that index, and hands the marker only the part of the path from there on.
        LatLng drivePoint = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
        points.set(pair.first, drivePoint);
        List<LatLng> subList = points.subList(pair.first, points.size());
        smoothMarker.setPoints(subList);
        // A total duration of 0 completes the move at once, so the listener promptly reports the
        // arrival that triggers the rotation.
        smoothMarker.setTotalDuration(0);
        smoothMarker.startSmoothMove();
        smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
            @Override
            public void move(double v) {
                // v is the remaining distance reported by the listener; 0 means the marker has
                // reached the end of its path.
                if (v == 0) {
                    // The 50 ms delay lets the rotation run after the move has settled, and
                    // removing a pending rotation first keeps repeated arrivals from flipping the
                    // car twice.
                    if (isAutoDrag) {
                        handler.removeMessages(WHAT_ROTATE_SMOOTH_CAR);
                        handler.sendEmptyMessageDelayed(WHAT_ROTATE_SMOOTH_CAR, 50);
                    }
                    if (isReInitTrackData) {
                        isReInitTrackData = false;
                    }
                }
            }
        });
    }

    /**
     * 移动完成车再次移动
     */
    private void reInitTrackData() {
        // Called 200 ms after playback completes or fails. It parks the car back at the track
        // start, resets the counters so the next update shows point 1, and shows point 0's speed
        // and address. isSmoothCarCompleted is set so the next smoothMoveCar starts a fresh run
        // instead of resuming.
        isReInitTrackData = true;
        isSmoothCarCompleted = true;
        LatLng drivePoint = mLatLngs.get(1);
        LatLng destPoint = mLatLngs.get(0);
        List<LatLng> points = new ArrayList<LatLng>();
        points.clear();
        points.add(drivePoint);
        points.add(destPoint);
        boolean isAutoDrag = true;
        dragSmoothCarMoving(points, isAutoDrag);
        index = 0;
        dataIndex = 1;
        speedTv.setText(String.valueOf(mSpeeds.get(0)) + "");
        updateCarAddrInfo(mLatLngs.get(0));
    }

    /**
     * 车拖动过后再次移动位置
     */
    private void smoothMoveCar() {
        // Starts or resumes the car's run along the whole track.
        Log.d(TAG, "smoothMoveCar(), isSmoothCarCompleted = " + isSmoothCarCompleted);
        if (isSmoothCarCompleted) {
            LatLng drivePoint = mLatLngs.get(0);
            // drivePoint is written back into mLatLngs at the found index, so the shared track
            // list is changed in place, and subList is a view of mLatLngs rather than a copy.
            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(mLatLngs, drivePoint);
            mLatLngs.set(pair.first, drivePoint);
            List<LatLng> subList = mLatLngs.subList(pair.first, mLatLngs.size());
            smoothMarker.setPoints(subList);
            // SmoothMoveMarker takes the duration in seconds, so the run lasts one second per
            // track point; for example 90 points animate over 90 seconds.
            smoothMarker.setTotalDuration(mLatLngs.size());
            smoothMarker.startSmoothMove();

            // Tracks completion: once the remaining distance reaches 0 the next call restarts from
            // the beginning; any other value marks the run as in progress.
            smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
                @Override
                public void move(double v) {
                    if (v == 0) {
                        isSmoothCarCompleted = true;
                    } else {
                        isSmoothCarCompleted = false;
                    }
                }
            });
        } else {
            // Resumes the interrupted run from where stopMove left the marker.
            smoothMarker.startSmoothMove();
        }
    }

    /**
     * Twelve frames in display order; updateLoadingImageView relies on the last one to detect the
     * end of a cycle.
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
     * Schedules a whole cycle at once: frame i is posted after 100*i ms, so the twelve frames span
     * 0 to 1100 ms. When the last frame is handled it schedules the next cycle, looping until
     * WHAT_UPDATE_LOADING_PIC messages are removed.
     */
    private void updateLoadingImageView() {
        for (int i = 0; i < loadingPicList.size(); i++) {
            Message msg = new Message();
            msg.what = WHAT_UPDATE_LOADING_PIC;
            msg.obj = loadingPicList.get(i);
            handler.sendMessageDelayed(msg, 100 * i);
        }
    }

    /**
     * Created during construction with no Looper argument, so it binds to the main thread and may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // Comparing with the previous poll tells whether playback really advances; a
                    // stalled or paused player yields the same value.
                    int position = myIjkPlayer.getCurrentPosition();
                    if (position == tempVideoPos) {
                        isVideoSeekBarMoving = false;
                    } else {
                        isVideoSeekBarMoving = true;
                    }
                    tempVideoPos = position;
                    int duration = myIjkPlayer.getDuration();
                    if (playerSeedbar != null && duration > 0) {
                        // Maps position onto the 0 to 1000 seek scale; for example 30 000 ms of
                        // 120 000 ms gives 250. The long multiply avoids int overflow, which 1000
                        // * position would hit beyond about 2 147 483 ms.
                        long pos = 1000L * position / duration;
                        // This programmatic change, when it alters the value, fires
                        // onProgressChanged with fromUser false, which drives the map updates.
                        playerSeedbar.setProgress((int) pos);
                    }
                    setPlayTime(position);

                    // Re-posts only while playing, so the poll ends by itself once playback stops.
                    if (myIjkPlayer.isPlaying()) {
                        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
                    }
                    break;
                case WHAT_UPDATE_LOADING_PIC:
                    try {
                        int resId = (int) msg.obj;
                        // Each frame is loaded without disk caching into the same ImageView,
                        // replacing the previous frame.
                        Glide.with(getActivity())
                                .load(resId)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(videoLoadingImgv);

                        // Reaching the final frame schedules the next full cycle, making the
                        // animation loop.
                        int lastResId = (int) loadingPicList.get(loadingPicList.size() - 1);
                        if (loadingPicList != null && loadingPicList.size() > 0 && resId == lastResId) {
                            updateLoadingImageView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_POP_SHARE:
                    // The dialog is created once and reused; its click listener is replaced every
                    // time it is shown.
                    if (shareDialog == null) {
                        shareDialog = new CustomShareDialog(ShowGTVideoPreviewActivity.this);
                    }
                    shareDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When the current device's record flag is set and the choice is not
                            // cancel, the service's Wi-Fi network is closed before sharing, and
                            // only while RecordDeviceActivity is not destroyed and the service
                            // exists.
                            if (SharedPrefUtils.getCurrentDeviceInfo(getActivity()) != null && SharedPrefUtils.getCurrentDeviceInfo(getActivity()).getRecord()) {
                                switch (view.getId()) {
                                    case R.id.tvBottomMenuCancel:
                                        break;
                                    default:
                                        if (RecordDeviceActivity.isOnDestroy == false && HotService.getInstance() != null) {
                                            HotService.getInstance().closeWifiNetworkId();
                                        }
                                        break;
                                }
                            }
                            Context appcontext = getApplicationContext();
                            switch (view.getId()) {
                                case R.id.qq:
                                    // Each platform button shares the thumbnail and the share link
                                    // through ShareSDK; share also dismisses the dialog.
                                    share(getActivity(), picPath, shareVideoUrl,ShareSDK.getPlatform(appcontext, QQ.NAME));
                                    break;
                                case R.id.tvBottomMenuCancel:
                                    shareDialog.dismiss();
                                    break;
                                case R.id.weixin:
                                    share(getActivity(), picPath, shareVideoUrl, ShareSDK.getPlatform(appcontext, Wechat.NAME));
                                    break;
                                case R.id.weixin_circle:
                                    share(getActivity(), picPath, shareVideoUrl, ShareSDK.getPlatform(appcontext, WechatMoments.NAME));
                                    break;
                            }
                        }
                    });
                    shareDialog.setImagePath(shareVideoUrl);
                    shareDialog.show();
                    break;
                case WHAT_REINIT_TRACK_DATA_DELAY:
                    reInitTrackData();
                    break;
                case WHAT_ROTATE_SMOOTH_CAR:
                    // Flips the car's heading by half a turn; for example 90 becomes 270.
                    float angle = smoothMarker.getMarker().getRotateAngle();
                    smoothMarker.getMarker().setRotateAngle(angle + 180);
                    break;
                case WHAT_HIDE_LOADING_IMG:
                    // Acts only while the loading image is still showing; the play button then
                    // follows the control bar's visibility.
                    if (videoLoadingImgv.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(WHAT_UPDATE_LOADING_PIC);
                        videoLoadingImgv.setVisibility(View.GONE);
                        if (playerControlLl.getVisibility() == View.VISIBLE) {
                            playPauseImgv.setVisibility(View.VISIBLE);
                        } else {
                            playPauseImgv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case WHAT_UPDATE_TRACK_INFO:
                    // Track info advances on every second message; with the 500 ms poll, messages
                    // 2, 4, 6 update, giving one track point per second. dataIndex stops at the
                    // last index, so the final point keeps showing.
                    index++;
                    if (index % 2 == 0) {
                        int dataSize = mLatLngs.size();
                        if (dataIndex < dataSize) {
                            speedTv.setText(String.valueOf(mSpeeds.get(dataIndex)) + "");
                            updateCarAddrInfo(mLatLngs.get(dataIndex));
                            if (dataIndex < dataSize - 1) {
                                dataIndex++;
                            }
                        }
                    }
                    break;
            }
        }
    };

    private void initPlayer() {
        // The seek bar uses a fixed 0 to 1000 scale; initVideo runs from onPrepared once the
        // duration is known.
        myIjkPlayer.setVideoPath(videoPath);
        myIjkPlayer.seekTo(0);
        playerSeedbar.setMax(1000);
        playerSeedbar.setProgress(0);
        myIjkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                initVideo();
            }
        });

        myIjkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Completion stops the poll, rewinds to 0 and clears the movement flags; the car
                // track is reset 200 ms later when animation is active.
                handler.removeMessages(UPDATE_PROGRESS);
                myIjkPlayer.seekTo(0);
                playPauseImgv.setImageResource(R.mipmap.play);
                playerSeedbar.setProgress(0);
                setPlayTime(0);
                isSmoothCarMoving = false;
                tempVideoPos = 0;
                isVideoSeekBarMoving = false;
                if (isCarMarkerAnimationFlag) {
                    handler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY, 200);
                }
            }
        });

        myIjkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Mirrors the completion reset without rewinding; returning false leaves the error
                // unhandled by this listener.
                handler.removeMessages(UPDATE_PROGRESS);
                isSmoothCarMoving = false;
                tempVideoPos = 0;
                isVideoSeekBarMoving = false;
                if (isCarMarkerAnimationFlag) {
                    handler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY, 200);
                }
                return false;
            }
        });

        myIjkPlayer.start();
        playPauseImgv.setImageResource(R.mipmap.pause);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen first; only in normal mode does it close the
        // screen.
        if (isFullScreen()) {
            setNoFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ijkplayer_rl:
                // Taps on the player toggle the controls; the back icon is shown only in full
                // screen.
                if (playerControlLl.getVisibility() == View.VISIBLE) {
                    playerControlLl.setVisibility(View.GONE);
                    playPauseImgv.setVisibility(View.GONE);
                    backIconRl.setVisibility(View.GONE);
                } else {
                    playerControlLl.setVisibility(View.VISIBLE);
                    playPauseImgv.setVisibility(View.VISIBLE);
                    if (mIsFullScreen) {
                        backIconRl.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.play_imgv:
                // Pausing also stops the car and the poll; resuming restarts only the poll, and
                // the car moves again when the next tick sees the position advancing.
                if (myIjkPlayer.isPlaying()) {
                    myIjkPlayer.pause();
                    playPauseImgv.setImageResource(R.mipmap.play);
                    if (smoothMarker != null) {
                        smoothMarker.stopMove();
                    }
                    isSmoothCarMoving = false;
                    handler.removeMessages(UPDATE_PROGRESS);
                } else {
                    myIjkPlayer.start();
                    playPauseImgv.setImageResource(R.mipmap.pause);
                    handler.sendEmptyMessage(UPDATE_PROGRESS);
                }
                break;
            case R.id.full_screen_imgv:
                // Chooses by the current orientation, not by mIsFullScreen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setFullScreen();
                } else {
                    setNoFullScreen();
                }
                break;
            case R.id.delete_video_ll:
                // Deletion runs only after the user confirms the dialog.
                CustomDialog.createDialog(mContext)
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(this.getString(R.string.are_you_del_video))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteVideo();
                            }
                        })
                        .show();
                break;
            case R.id.download_video_ll:
                // Download runs only while the service exists; each progress callback shows a
                // toast.
                if (HotService.getInstance() != null) {
                    HotService.downLoadGTfile(videoPath, new MirrorCallback.ProgressCallback<Object>() {

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            showShortToast(R.string.dialog_download_run_msg);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            showShortToast(R.string.download_finish_toast_msg);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback){
                            showShortToast(R.string.download_failed_toast_msg);
                        }
                    });
                }
                break;
            case R.id.share_video_ll:
                handler.sendEmptyMessage(WHAT_POP_SHARE);
                break;
        }
    }

    /**
     * Runs at onPrepared: reads the duration, starts polling, hides the loading image after 500
     * ms, and only now installs the tap, play and fullscreen listeners, so the controls stay inert
     * until the player is prepared.
     */
    private void initVideo() {
        mVideoDuration = myIjkPlayer.getDuration();
        String totalTime = generateTime(mVideoDuration);
        endTimeTv.setText(totalTime);
        handler.sendEmptyMessage(UPDATE_PROGRESS);
        handler.sendEmptyMessageDelayed(WHAT_HIDE_LOADING_IMG, 500);

        ijkplayer_rl.setOnClickListener(this);
        playPauseImgv.setOnClickListener(this);
        fullScreenImgv.setOnClickListener(this);

        playerSeedbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes from the poll drive the map; user drags only update the
                // clock text. The car starts only when it is not already moving and the last poll
                // saw the position advance, and only "on" clips animate.
                if (!fromUser) {
                    if (isCarMarkerAnimationFlag) {
                        handler.sendEmptyMessage(WHAT_UPDATE_TRACK_INFO);
                        if (!isSmoothCarMoving && isVideoSeekBarMoving) {
                            isSmoothCarMoving = true;
                            if ("on".equals(videoType)) {
                                smoothMoveCar();
                            } else if ("off".equals(videoType)) {
                            }
                        }
                    }
                    return;
                }
                //计算进度
                long total = myIjkPlayer.getDuration();
                // For example a total of 120 000 ms at progress 250 gives 30 000 ms, shown as
                // 00:30.
                double value = total * progress * 1.0 / 1000;
                String time = generateTime((int) value);
                startTimeTv.setText(time + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long total = myIjkPlayer.getDuration();
                // Seeks only when the drag ends; for example 120 000 * 500 / 1000 = 60 000 ms.
                myIjkPlayer.seekTo((int) (total * seekBar.getProgress() / 1000));
            }
        });

        if (isPlayerFirstPrepare) {
            isPlayerFirstPrepare = false;
        }
    }

    /**
     * Formats milliseconds; for example 3 725 000 ms is 3725 s, shown as 01:02:05, while 65 000 ms
     * is shown as 01:05.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Minutes are not wrapped into hours, so 3 725 000 ms shows as 62:05.
     */
    private void setPlayTime(int progress) {
        String currPlay;
        int currentPlay = progress / 1000;

        StringBuffer p = new StringBuffer();
        currPlay = currentPlay / 60 > 9 ? currentPlay / 60 + "" : "0" + currentPlay / 60;
        p = p.append(currPlay).append(":");

        currPlay = currentPlay % 60 > 9 ? currentPlay % 60 + "" : "0" + currentPlay % 60;
        p = p.append(currPlay);
        currPlay = p.toString();
        startTimeTv.setText(currPlay + "");
    }

    private void saveVideoPosition() {
        // Read by onResume to seek back after the pause.
        tempVideoPos = myIjkPlayer.getCurrentPosition();
    }

    private boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Hides the map and bars, forces landscape with fullscreen window flags, and resizes the
     * player to the whole rotated screen.
     */
    private void setFullScreen() {
        mapView.setVisibility(View.GONE);
        topBarRl.setVisibility(View.GONE);
        videoBottomBarLl.setVisibility(View.GONE);
        backIconRl.setVisibility(View.VISIBLE);
        mIsFullScreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
        fullScreenImgv.setImageResource(R.mipmap.fullscreen_no);
        updateStatusBar(mIsFullScreen);
        setSize();
    }

    private void setNoFullScreen() {
        mapView.setVisibility(View.VISIBLE);
        topBarRl.setVisibility(View.VISIBLE);
        videoBottomBarLl.setVisibility(View.VISIBLE);
        backIconRl.setVisibility(View.GONE);
        mIsFullScreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreenImgv.setImageResource(R.mipmap.fullscreen);
        updateStatusBar(mIsFullScreen);
        setSize();
    }

    /**
     * tintManager and win come from BaseActivity. Full screen turns off status bar tinting; normal
     * mode on API 21 and up paints the status bar with the app color.
     */
    private void updateStatusBar(boolean isFullScreen) {

        if (isFullScreen) {
            tintManager.setStatusBarTintEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(getResources().getColor(R.color.red_interest));
            }
        }
    }

    /**
     * screenSize was captured in portrait, so landscape uses y as width and x as height; for
     * example 1080x1920 becomes 1920 wide by 1080 tall. Normal mode restores the size captured at
     * first window focus.
     */
    private void setSize() {
        ViewGroup.LayoutParams layoutParams = ijkplayer_rl.getLayoutParams();
        if (mIsFullScreen) {
            layoutParams.width = screenSize.y;
            layoutParams.height = screenSize.x;
        } else {
            layoutParams.width = mWidth;
            layoutParams.height = mHeigth;
        }
        ijkplayer_rl.setLayoutParams(layoutParams);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // aMap is fetched only once, default zoom is 16, and the geocoder created here is reused
        // by every address lookup.
        mapView.onCreate(savedInstanceState);// 必须调用
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        geocoderSearch = new GeocodeSearch(this);
    }

    private void updateCarAddrInfo(LatLng latLng) {
        getCarAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    private void getCarAddress(LatLonPoint latLonPoint) {
        // Reverse-geocodes within a 300 m radius; the point is already in AMap coordinates. The
        // listener is set again on the shared geocoderSearch for every lookup, and all of them
        // write to addrTv.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);// 范围300米，高德坐标
        geocoderSearch.getFromLocationAsyn(query);// 设置异步请求。
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 1000 is the AMap services success code; any other code, or an empty address,
                // shows the failure text.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null && StringUtil.isNotEmpty(result.getRegeocodeAddress().getFormatAddress(),true)) {
                        String addressName = result.getRegeocodeAddress().getFormatAddress();
                        addrTv.setText(addressName);
                    } else {
                        addrTv.setText(getString(R.string.getAddrFailed));
                    }
                } else {
                    addrTv.setText(getString(R.string.getAddrFailed));
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }


    /**
     * Downloads the recorded file, then opens a share path for the requested type; "weixin_circle"
     * takes no action, and errors and progress are ignored.
     */
    private void downLoadSharedVideo(final String type) {
        if (HotService.getInstance() != null) {
            HotService.downLoadRecordfile(videoPath, new MirrorCallback.ProgressCallback<Object>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        switch (type) {
                            case "weixin":
                                initShareVideoWxIntent("com.tencent.mm.ui.tools.ShareImgUI", data.toString());
                                break;
                            case "weixin_circle":
                                break;
                            case "qq":
                                share2QQ(data.toString());
                                break;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback){
                }
            });
        }
    }

    /**
     * 显示视频位置
     */
    private void displayVideoPosition(double recordVideoLat, double recordVideoLng) {
        // A zero latitude or longitude counts as no position; otherwise the GPS point is converted
        // to AMap coordinates first.
        if (recordVideoLat != 0 && recordVideoLng != 0) {
            LatLng latlng = AMapUtil.GpsConvertToAmap(this, recordVideoLat, recordVideoLng);
            addMarkersToMap(aMap, latlng, R.mipmap.track_car);
            updateCarAddrInfo(latlng);
        }
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap(AMap aMap, LatLng latlng, int resId) {
        // Only one marker is kept: the previous one is removed before the new one is added, then
        // the camera centers on it at zoom 16.
        if (aMap != null) {
            if (marker != null) {
                marker.remove();
            }
            markerOption = new MarkerOptions();
            markerOption.position(latlng);
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.icon(BitmapDescriptorFactory.fromResource(resId));
            marker = aMap.addMarker(markerOption);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        // Posts the token, barcode, id and type "0". Any HTTP success closes the screen after
        // printing the body; failure shows the status code.
        showProgressDialog(R.string.deleting);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(mContext));
        params.add("barcode", barcode);
        params.add("type", "0");
        params.add("id", videoId);

        String url = "http://203.0.113.14:9080/app/monitor?j_action=delVideo";
        clientUtils.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    MyToast.showErrorTost(context, getString(R.string.SucceedDelVideo));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), "" + statusCode);
            }
        });
    }

    /**
     * 分享
     *
     * @param platform
     */
    private void share(Context context, String imagePath, String videoPath, Platform platform) {
        // QQ gets the link as the title URL, while the two WeChat platforms get a video share with
        // the link as URL. The dialog is dismissed after the share UI opens.
        OnekeyShare oks = new OnekeyShare();
        String platformName = platform.getName();
        oks.setPlatform(platformName);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("\u8f66\u667a\u4eab");
        oks.setText("\u667a\u8005\u884c\u5929\u4e0b\u00b7\u628a\u7231\u5e26\u56de\u5bb6");//分享描述
        oks.setImageUrl(imagePath);
        if (platformName.equals(QQ.NAME)) {
            oks.setTitleUrl(videoPath);
        } else if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME)) {
            oks.shareVideoToWechat();
            oks.setUrl(videoPath);
        }
        // 启动分享GUI
        oks.show(context);

        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    private void initShareVideoWxIntent(String wx_classname, String filePath) {
        boolean avilible = checkApkExist(this, "com.tencent.mm");
        if (!avilible) {
            Toast.makeText(this, "本机未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        //分享的文件uri
        Uri uri = Uri.fromFile(new File(filePath));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resolveInfoList.isEmpty()) {
            boolean hasTarget = false;
            for (ResolveInfo resInfo : resolveInfoList) {
                String className = resInfo.activityInfo.name;
                if (className.contains(wx_classname)) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(resInfo.activityInfo.packageName);
                    shareIntent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                    hasTarget = true;
                    break;
                }
            }
            if (!hasTarget) {
                return;
            }

            startActivity(shareIntent);
        }
    }

    /**
     * Sends the file through an explicit QQ component wrapped in a chooser; a toast is shown when
     * the app is missing.
     */
    private void share2QQ(String filePath) {
        boolean avilible = checkApkExist(this, "com.tencent.mobileqq");
        if (avilible) {

            File file=new File(filePath);
            Log.d(" filefile.exists()=", file.exists()+"");
            Uri uri=Uri.fromFile(file);

            Intent share = new Intent(Intent.ACTION_SEND);
            //QQ分享功能入口类
            share.setComponent(new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity"));
            //分享的文件uri
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("*/*");
            startActivity(Intent.createChooser(share, "视频分享"));

        } else {
            Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean checkApkExist(Context context, String packageName) {
        // Null or empty names count as absent; a NameNotFoundException also means the package is
        // not installed.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns this activity for the BaseActivity contract and the callbacks above.
     */
    @Override
    public Activity getActivity() {
        return ShowGTVideoPreviewActivity.this;
    }

    /**
     * Left empty because all setup happens in onCreate.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }
}
