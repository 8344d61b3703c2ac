/*
 * Plays back a recorded track on an AMap map. It fetches the track's points, draws the route with
 * start and end markers, and moves a car marker along it under play, pause, speed and seek-bar
 * control. The points arrive as a JSON array and become parallel lists of positions, bearings,
 * speeds, times and addresses. They are then fed to the car marker in short segments cut from the
 * front of a "remaining" view of the track. A main-thread Handler drives the loop: each finished
 * segment posts a message that cuts the next segment, moves the car and updates the seek bar and
 * info panel, while boolean flags record whether the car, the camera or the user's finger is busy,
 * so playback can resume after a camera move or a drag. A separate request chain places a marker
 * at the vehicle's live or last known position.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonLocationDean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonXmlBodyBean;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AMapUtil;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * Implements View.OnClickListener, but every click is handled by an anonymous listener set in
 * initEvents, and its own onClick is empty.
 */
public class PolylineActivity extends BaseActivity implements View.OnClickListener {
    MapView mapView;
    private AMap aMap;

    private static final String TAG = "PolylineActivity";

    //组件
    LinearLayout iv_back_ll;
    TextView tv_totalCourse;
    TextView tv_totalDuration;
    TextView tv_speed;
    AppCompatTextView tv_start_item_locatiaon;
    AppCompatTextView tv_end_item_locatiaon;
    AppCompatTextView tv_time;
    GeocodeSearch mGeocodeSearchS;//逆地址
    GeocodeSearch mGeocodeSearchE;
    private AsyncHttpClientUtils clientUtils;
    /**
     * 服务器返回的轨迹点json数组
     */
    JSONArray jsonArray;
    private GeocodeSearch geocoderSearch;

    //当前位置
    private MarkerOptions markerOptions;
    private Marker marker;
    JSONObject itemJsonObject;
    private PolylineOptions polylineOptions;
    private SeekBar seekBar;
    /**
     * Full track in map coordinates. Entry i comes from element i of jsonArray and lines up with
     * entry i of mBearings, mSpeeds, mCurTimes, mCurAddrs and mIndexList.
     */
    private List<LatLng> mLatLngs = new ArrayList<>();  //所有轨迹
    /**
     * subTrackList is the segment being driven now. remainTrackList runs from that segment's last
     * point to the end of the track. Both are subList views of mLatLngs, and a null
     * remainTrackList means the current segment is the final one.
     */
    private List<LatLng> subTrackList = new ArrayList<>();  //camera移动时用的轨迹
    private List<LatLng> remainTrackList = new ArrayList<>();   //剩余轨迹
    /**
     * mIndexList holds 0..n-1, so a segment's point indices can be cut with the same subList
     * bounds as its positions. subIndexList and remainIndexList mirror the two position views.
     */
    private List<Integer> mIndexList = new ArrayList<>();
    private List<Integer> subIndexList = new ArrayList<>();
    private List<Integer> remainIndexList = new ArrayList<>();
    private TextView curTimeTv;
    private TextView curSpeedTv;
    private TextView curAddrTv;
    private TextView fastPlayTv;
    private ImageView playImgv;
    private ImageView fastPlayImgv;
    private LinearLayout trackInfoLL;
    private LinearLayout trackPlayLL;
    private LinearLayout trackSwitchLL;
    private ImageButton trackSwitchImgv;
    private ImageButton trackOverViewImgv;
    private String barcode = "";
    /**
     * Taken from the intent; decides whether getCurrentOrbit keeps polling every two seconds or
     * also asks once for the last stored position.
     */
    private boolean isProceeding = false;
    /**
     * True while playback should keep going. It is cleared by pause, by a drag start, by an
     * overview click and by stopSmoothCar.
     */
    private boolean isSmoothCarMoving = false;
    /**
     * Set when the final segment ends, so the next seek-bar message jumps the bar to its maximum
     * instead of to the segment's first index.
     */
    private boolean isMoveCarFinished = false;
    /**
     * The user released the bar on the last point. The next resume then schedules a reset to the
     * start after one second instead of cutting a segment.
     */
    private boolean isDragSeekBartoEnd = false;
    /**
     * True only while a finger is on the seek bar. afterSeedBarChanged checks it so the car does
     * not restart mid-drag.
     */
    private boolean isStartTouchSeekBar = false;
    /**
     * Remembers that playback was running when a drag began, so onStopTrackingTouch can turn it
     * back on.
     */
    private boolean isCarMovingWhenDragSeekBar = false;
    /**
     * Whether the camera shows the whole track (true) or follows the car (false).
     * onCameraChangeFinish recomputes it from the zoom level.
     */
    private boolean isTrackOverView = true;
    /**
     * Lets onCameraChangeFinish record the zoom of the very first camera move, which is the
     * overview framed in setUpMap.
     */
    private boolean isFirstSetTrackOverView = true;
    /**
     * False between onCameraChange and onCameraChangeFinish. The overview button uses it to defer
     * its toggle until a running camera animation ends.
     */
    private boolean isCameraChangeFinished = true;
    /**
     * Set when the overview button paused a moving car, so onCameraChangeFinish restarts it after
     * the camera settles.
     */
    private boolean isCarMovingWhenClickOverView = false;
    /**
     * Set when the overview button was pressed during a camera animation; onCameraChangeFinish
     * then performs the postponed toggle.
     */
    private boolean isCameraMovingWhenClickOverView = false;
    /**
     * Tells the move listener of the reset drag to recenter the camera on the first point once the
     * car lands there.
     */
    private boolean isReInitTrackData = false;
    /**
     * Starts true, so the first Play builds the remaining lists from curSmoothCarIndex. It is set
     * again by a drag while paused and by reInitTrackData.
     */
    private boolean isSeekBarDragedWhenPause = true;
    /**
     * Set when the track has at least two points; only then is the playback switch row shown.
     */
    private boolean isDisplayCarMarker = false;
    private SmoothMoveMarker smoothMarker = null;
    private List<Float> mBearings = new ArrayList<>();
    private List<Float> mSpeeds = new ArrayList<>();
    private List<Long> mCurTimes = new ArrayList<>();
    private List<String> mCurAddrs = new ArrayList<>();
    /**
     * Playback speed factor. The fast-play button cycles it 1 → 5 → 10 → 1, and the segment cutter
     * takes 2, 6 or 11 points accordingly.
     */
    private int multiplyValue = 1;
    /**
     * tempSmoothCarIndex counts move callbacks within the current segment and serves as an offset
     * into subIndexList. curSmoothCarIndex is the resulting global point index, which the seek bar
     * also sets directly.
     */
    private int tempSmoothCarIndex = 0;
    private int curSmoothCarIndex = 0;
    /**
     * moveCameraDuration is the gap in ms between two move callbacks, reused as the follow-camera
     * animation length. lastSystemTime holds the previous callback's time and stays 0 until the
     * first callback.
     */
    private long moveCameraDuration = 0;
    private long lastSystemTime = 0;
    /**
     * Zoom recorded after the first camera move. Any later settled zoom equal to it counts as
     * overview mode.
     */
    private float overViewZoom = 0;
    /**
     * Message codes handled by the handler below. Senders usually remove a pending message of the
     * same code first, so only one of that kind is queued.
     */
    private static final int WHAT_GET_CURRENT_LOC = 1;
    private static final int WHAT_UPDATE_SEEKBAR_PROGRESS = 2;
    private static final int WHAT_UPDATE_TRACK_LIST = 3;
    private static final int WHAT_REINIT_TRACK_DATA_DELAY = 4;
    private static final int WHAT_ROTATE_SMOOTH_CAR = 5;
    private static final int WHAT_ROTATE_SMOOTH_CAR_ANIMATION = 6;

    /**
     * Runs each queued playback step on the looper of the thread that created the activity. The
     * network callbacks, seek-bar listener and marker listeners all funnel their follow-up work
     * through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_CURRENT_LOC:
                    getCurrentOrbit();
                    break;
                case WHAT_UPDATE_SEEKBAR_PROGRESS:
                    // After the final segment the bar jumps to its maximum. Otherwise it shows the
                    // first point index of the segment just started: a segment covering indices
                    // 5..10 sets progress 5.
                    if (isMoveCarFinished) {
                        isMoveCarFinished = false;
                        seekBar.setProgress(seekBar.getMax());
                    } else {
                        seekBar.setProgress(subIndexList.get(0));
                    }
                    break;
                case WHAT_UPDATE_TRACK_LIST:
                    // Cuts the next segment so that it shares its first point with the end of the
                    // previous one, keeping the car's path continuous. At 5x with 20 remaining
                    // points, the segment takes positions 0..5 (6 points) and the remaining view
                    // restarts at position 5, leaving 15. With 6 or fewer left at 5x, 11 or fewer
                    // at 10x, or exactly 2 at any speed, the whole rest becomes the final segment
                    // and the remaining view turns null. One point or none left means nothing
                    // moves.
                    if (remainTrackList == null || remainTrackList.size() <= 1) {
                        break;
                    } else if (remainTrackList.size() > 2) {
                        // multiplyValue only ever holds 1, 5 or 10, because the fast-play button
                        // is its only writer after initialisation.
                        switch (multiplyValue) {
                            case 1:
                                subTrackList = remainTrackList.subList(0, 2);
                                remainTrackList = remainTrackList.subList(1, remainTrackList.size());
                                subIndexList = remainIndexList.subList(0, 2);
                                remainIndexList = remainIndexList.subList(1, remainIndexList.size());
                                break;
                            case 5:
                                if (remainTrackList.size() > 6) {
                                    subTrackList = remainTrackList.subList(0, 6);
                                    remainTrackList = remainTrackList.subList(5, remainTrackList.size());
                                    subIndexList = remainIndexList.subList(0, 6);
                                    remainIndexList = remainIndexList.subList(5, remainIndexList.size());
                                } else {
                                    subTrackList = remainTrackList;
                                    remainTrackList = null;
                                    subIndexList = remainIndexList;
                                    remainIndexList = null;
                                }
                                break;
                            case 10:
                                if (remainTrackList.size() > 11) {
                                    subTrackList = remainTrackList.subList(0, 11);
                                    remainTrackList = remainTrackList.subList(10, remainTrackList.size());
                                    subIndexList = remainIndexList.subList(0, 11);
                                    remainIndexList = remainIndexList.subList(10, remainIndexList.size());
                                } else {
                                    subTrackList = remainTrackList;
                                    remainTrackList = null;
                                    subIndexList = remainIndexList;
                                    remainIndexList = null;
                                }
                                break;
                        }
                    } else {
                        subTrackList = remainTrackList;
                        remainTrackList = null;
                        subIndexList = remainIndexList;
                        remainIndexList = null;
                    }
                    if (remainTrackList == null) {
                        isSmoothCarMoving = false;
                    }
                    // The car starts on the new segment first, then the info panel shows that
                    // segment's first point, and last the seek bar is synced.
                    smoothMoveCar(subTrackList);
                    displayTrackInfo(subIndexList);
                    handler.sendEmptyMessage(WHAT_UPDATE_SEEKBAR_PROGRESS);
                    break;
                // Posted one second after the end of the track, or after a drag to the end, to
                // rewind playback to the first point.
                case WHAT_REINIT_TRACK_DATA_DELAY:
                    reInitTrackData();
                    break;
                // Half-turn posted after the instant reverse drag in dragSmoothCarMoving, so the
                // parked car faces along the first leg instead of backwards.
                case WHAT_ROTATE_SMOOTH_CAR:
                    final float currentAngle = smoothMarker.getMarker().getRotateAngle();
                    smoothMarker.getMarker().setRotateAngle(currentAngle + 180);
                    break;
                // Wobbles the parked car: from its angle to +30°, across to -30°, and back to the
                // start angle, taking 250 + 300 + 250 = 800 ms. The end listeners of the first and
                // second animations each start the following one, so the car ends at the angle it
                // began with.
                case WHAT_ROTATE_SMOOTH_CAR_ANIMATION:
                    float currentAngle1 = smoothMarker.getMarker().getRotateAngle();
                    final RotateAnimation animation1 = new RotateAnimation(currentAngle1, currentAngle1 + 30);
                    animation1.setDuration(250);

                    final RotateAnimation animation2 = new RotateAnimation(currentAngle1 + 30, currentAngle1 - 30);
                    animation2.setDuration(300);

                    final RotateAnimation animation3 = new RotateAnimation(currentAngle1 - 30, currentAngle1);
                    animation3.setDuration(250);

                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            smoothMarker.getMarker().setAnimation(animation2);
                            smoothMarker.getMarker().startAnimation();
                        }
                    });

                    smoothMarker.getMarker().setAnimation(animation1);
                    smoothMarker.getMarker().startAnimation();

                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            smoothMarker.getMarker().setAnimation(animation3);
                            smoothMarker.getMarker().startAnimation();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The MapView must get onCreate with the saved bundle before getMap or any map calls are
        // made.
        setContentView(R.layout.activity_polyline);
        tv_totalCourse = (TextView) findViewById(R.id.tv_totalCourse);
        tv_totalDuration = (TextView) findViewById(R.id.tv_totalDuration);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_time = (AppCompatTextView) findViewById(R.id.tv_time);
        mapView = (MapView) findViewById(R.id.map);
        iv_back_ll = (LinearLayout) findViewById(R.id.iv_back_ll);
        tv_start_item_locatiaon = (AppCompatTextView) findViewById(R.id.tv_start_item_locatiaon);
        tv_end_item_locatiaon = (AppCompatTextView) findViewById(R.id.tv_end_item_locatiaon);
        seekBar = (SeekBar) findViewById(R.id.seekbar_track);
        curTimeTv = (TextView) findViewById(R.id.cur_time_tv);
        curSpeedTv = (TextView) findViewById(R.id.cur_speed_tv);
        curAddrTv = (TextView) findViewById(R.id.cur_addr_tv);
        fastPlayTv = (TextView) findViewById(R.id.fast_play_tv);
        playImgv = (ImageView) findViewById(R.id.play_imgv);
        fastPlayImgv = (ImageView) findViewById(R.id.fast_play_imgv);
        trackInfoLL = (LinearLayout) findViewById(R.id.track_info_ll);
        trackPlayLL = (LinearLayout) findViewById(R.id.track_play_ll);
        trackSwitchLL = (LinearLayout) findViewById(R.id.track_switch_ll);
        trackSwitchImgv = (ImageButton) findViewById(R.id.track_switch_imgv);
        trackOverViewImgv = (ImageButton) findViewById(R.id.track_overview_imgv);
        //创建地图
        mapView.onCreate(bundle);

        // barcode is used only by the position requests, and id selects the track asked for in
        // getTrackData. The remaining extras only fill the header labels.
        barcode = getIntent().getStringExtra("barcode");
        String id = getIntent().getStringExtra("id");//course_id
        Double totalCourse = getIntent().getDoubleExtra("totalCourse", 0);//总里程
        String totalDuration = getIntent().getStringExtra("totalDuration");
        Double duration_double = getIntent().getDoubleExtra("duration_double", 0);
        String startLoc = getIntent().getStringExtra("startLoc");
        String endLoc = getIntent().getStringExtra("endLoc");
        Long startTime = getIntent().getLongExtra("startTime", 0L);
        isProceeding = getIntent().getBooleanExtra("isProceeding", false);//是否进行中

        // Displayed with the default locale, unlike the Locale.US formatting below, which exists
        // only to be parsed back.
        tv_totalCourse.setText(String.format("%.2f", totalCourse));
        tv_totalDuration.setText(totalDuration);

        //计算平均速度
        Double averageSpeed = 0.00;
        Double roundedDuration = 0.00;
        Double roundedCourse = Double.valueOf(0.00);
        Double speed = Double.valueOf(0.00);
        // Locale.US makes the formatted text use a dot, so Double.valueOf can parse it; a default
        // locale with a comma decimal separator would make it throw. The rounded values serve only
        // the zero test, so a duration under 0.005 counts as zero and the speed shows 0.00.
        roundedCourse = Double.valueOf(String.format(Locale.US, "%.2f", totalCourse));//里程
        roundedDuration = Double.valueOf(String.format(Locale.US, "%.2f", duration_double));
        if (roundedCourse == 0 || roundedDuration == 0) {
            speed = 0.00;
        } else {
            // Uses the unrounded inputs. Example: totalCourse 12.5 and duration_double 30 give
            // 12.5 / 0.5 = 25.0, then round(2500) / 100 gives 25.00.
            averageSpeed = totalCourse / (duration_double / 60);
            //保留两位小数
            speed = Double.valueOf(Math.round(averageSpeed * 100)) / 100;

        }
        tv_speed.setText(String.format("%.2f", speed));
        //start and end
        if (StringUtil.isNotEmpty(startLoc, true)) {
            tv_start_item_locatiaon.setText(startLoc);
        }
        if (StringUtil.isNotEmpty(endLoc, true)) {
            tv_end_item_locatiaon.setText(endLoc);
        }
        //轨迹开始时间
        tv_time.setText(DateUtils.timestamp2Date(startTime, "yyyy-MM-dd HH:mm:ss"));

        clientUtils = AsyncHttpClientUtils.getInstance();
        // The map is fetched once here. initEvents must run after this because it reads aMap's UI
        // settings.
        if (aMap == null) {
            aMap = mapView.getMap();
            //逆地址
            mGeocodeSearchS = new GeocodeSearch(this);
            mGeocodeSearchE = new GeocodeSearch(this);
        }

        initEvents();
        // The request is asynchronous. The seek-bar and camera listeners are only attached in
        // setUpMap once the data has arrived, so until then the controls act on empty lists.
        getTrackData(id);
    }

    /**
     * Shows a progress dialog and POSTs the token and track id. A response counts as success only
     * if it parses and its code field equals 1000; the point array is then stored and the map is
     * built. Any other code shows a toast, and a transport failure shows the HTTP status code. The
     * dialog is dismissed on every path.
     */
    private void getTrackData(String id) {
        showProgressDialog(R.string.loading);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("id", id);
        clientUtils.post("http://203.0.113.14:9080/app/course?j_action=getTrajectoryList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (jsonObject != null && jsonObject.getInteger("code") == 1000) {
                    jsonArray = jsonObject.getJSONArray("data");
                    setUpMap();
                    // setUpMap sets isDisplayCarMarker only when there are at least two points, so
                    // single-point tracks never show the playback switch.
                    if (isDisplayCarMarker) trackSwitchLL.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "抱歉，数据错误！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    /**
     * 点击事件设置
     */
    private void initEvents() {
        //缩放按钮位置
        aMap.getUiSettings().setZoomPosition(1);

        /**
         * 点击返回上层activity
         */
        iv_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 轨迹播放控制开关
         */
        trackSwitchImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the info panel and the playback panel. Opening the playback
                // panel wobbles the car if it is parked at the start.
                if (trackInfoLL.getVisibility() == View.VISIBLE) {
                    trackInfoLL.setVisibility(View.GONE);
                    trackPlayLL.setVisibility(View.VISIBLE);
                    checkSmoothCarRotate();
                } else {
                    trackPlayLL.setVisibility(View.GONE);
                    trackInfoLL.setVisibility(View.VISIBLE);
                }
            }
        });

        /**
         * 查看轨迹总览
         */
        trackOverViewImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不足两个轨迹点时没有路线和小车
                if (smoothMarker == null) {
                    return;
                }
                // If the camera is idle, a moving car is paused, remembered, and the view toggles
                // now; onCameraChangeFinish restarts the car once the toggle's animation ends. If
                // the camera is still animating, it is stopped and the toggle is left to
                // onCameraChangeFinish, which sees isCameraMovingWhenClickOverView.
                if (isCameraChangeFinished) {
                    if (isSmoothCarMoving) {
                        isSmoothCarMoving = false;
                        isCarMovingWhenClickOverView = true;
                        smoothMarker.stopMove();

                    }
                    checkIfTrackOverView();
                } else {
                    isCameraMovingWhenClickOverView = true;
                    if (isSmoothCarMoving) {
                        isSmoothCarMoving = false;
                        isCarMovingWhenClickOverView = true;
                        smoothMarker.stopMove();
                    }
                    aMap.stopAnimation();
                }
            }
        });

        /**
         * 播放/暂停轨迹
         */
        playImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing also stops any follow-camera animation, so the view settles where the
                // car stopped.
                if (isSmoothCarMoving) {
                    playImgv.setBackground(getActivity().getResources().getDrawable(R.drawable.play_track_selector));
                    aMap.stopAnimation();
                    stopSmoothCar();
                } else {
                    playImgv.setBackground(getActivity().getResources().getDrawable(R.drawable.pause_track_selector));
                    isSmoothCarMoving = true;
                    // Rebuilds the remaining lists from the bar position. With the bar at 12 on a
                    // 0..40 track, the remaining view is points 12..40 and the first segment is
                    // cut after 50 ms. At the final index a reset to the start is scheduled after
                    // one second instead. Without a paused drag, the marker simply resumes its
                    // interrupted segment.
                    if (isSeekBarDragedWhenPause) {
                        isSeekBarDragedWhenPause = false;
                        remainTrackList = mLatLngs.subList(curSmoothCarIndex, mLatLngs.size());
                        remainIndexList = mIndexList.subList(curSmoothCarIndex, mIndexList.size());
                        if (isDragSeekBartoEnd) {
                            isDragSeekBartoEnd = false;
                            handler.removeMessages(WHAT_REINIT_TRACK_DATA_DELAY);
                            handler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY, 1000);
                        } else {
                            handler.removeMessages(WHAT_UPDATE_TRACK_LIST);
                            handler.sendEmptyMessageDelayed(WHAT_UPDATE_TRACK_LIST, 50);
                        }
                    } else {
                        smoothMarker.startSmoothMove();
                    }
                }
            }
        });

        /**
         * 快进
         */
        fastPlayImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new speed only takes effect when the next segment is cut; the segment in
                // progress keeps its length.
                if (multiplyValue == 1) {
                    multiplyValue = 5;
                    fastPlayTv.setText(getActivity().getString(R.string.fastPlay2));
                } else if (multiplyValue == 5) {
                    multiplyValue = 10;
                    fastPlayTv.setText(getActivity().getString(R.string.fastPlay3));
                } else if (multiplyValue == 10) {
                    multiplyValue = 1;
                    fastPlayTv.setText(getActivity().getString(R.string.fastPlay1));
                }
            }
        });

    }

    /**
     * Toggles between overview and follow mode. From overview it centres on the car, north up,
     * over 350 ms, at the next whole zoom step in the 16..20 range: 14.3 becomes 16, 17.0 becomes
     * 18, and 19.6 becomes 20. A zoom above 20 matches no branch and leaves mapZoom at 0. From
     * follow mode it frames the whole track again.
     */
    private void checkIfTrackOverView() {
        float mapZoom = 0;
        if (isTrackOverView) {
            isTrackOverView = false;
            float currentZoom = aMap.getCameraPosition().zoom;
            if (currentZoom < 16) {
                mapZoom = 16;
            } else if (currentZoom < 17) {
                mapZoom = 17;
            } else if (currentZoom < 18) {
                mapZoom = 18;
            } else if (currentZoom < 19) {
                mapZoom = 19;
            } else if (currentZoom <= 20) {
                mapZoom = 20;
            }

            //调用animateCamera改变视图中心点
            CameraPosition cameraPosition = new CameraPosition(smoothMarker.getMarker().getPosition(), mapZoom, 0, 0);
            CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
            CameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(cameraPosition);
            aMap.animateCamera(cameraUpdate, 350, null);
        } else {
            setTrackOverview();
        }
    }

    /**
     * 轨迹停留时点击查看按钮触发汽车调转
     */
    private void checkSmoothCarRotate() {
        // Only wobbles when the car sits on the first point and playback is not running.
        if (curSmoothCarIndex == 0 && !isSmoothCarMoving) {
            handler.removeMessages(WHAT_ROTATE_SMOOTH_CAR_ANIMATION);
            handler.sendEmptyMessageDelayed(WHAT_ROTATE_SMOOTH_CAR_ANIMATION, 50);
        }
    }

    /**
     * 设置轨迹总览
     */
    private void setTrackOverview() {
        // Frames every track point with 100 px of padding. The flag is set at once, though
        // onCameraChangeFinish later recomputes it from the resulting zoom.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < mLatLngs.size(); i++) {
            builder.include(mLatLngs.get(i));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        isTrackOverView = true;
    }

    /**
     * 设置一些amap的属性
     * 显示起点终点 路线 铺模拟轨迹的小车
     */
    private void setUpMap() {
        //所有轨迹经纬度
        initLatLngData();
        // An empty track shows a toast and draws nothing. A single point only frames the camera:
        // no route, car or seek-bar listener is created, and smoothMarker stays null, which the
        // overview button and stopSmoothCar account for.
        if (mLatLngs == null || mLatLngs.size() == 0) {
            Toast.makeText(context, "抱歉，数据错误！", Toast.LENGTH_SHORT).show();
            return;
        }

        setTrackOverview();

        if (mLatLngs.size() == 1) {
            return;
        }

        LatLonPoint latLonPoint = new LatLonPoint(mLatLngs.get(0).latitude, mLatLngs.get(0).longitude);
        // jsonArray.size() - 1 is the last index of mLatLngs, since initLatLngData adds exactly
        // one position per array element.
        LatLonPoint latLonPointEnd = new LatLonPoint(mLatLngs.get(jsonArray.size() - 1).latitude, mLatLngs.get(jsonArray.size() - 1).longitude);
        polylineOptions = new PolylineOptions();
        //路线
        aMap.addPolyline(polylineOptions.addAll(mLatLngs)
                .width(30)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture)));
        //起点终点
        aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(latLonPoint)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));
        aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(latLonPointEnd)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));
        //汽车
        smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.track_car));
        // The car is dragged from point 1 to point 0 with zero duration. That leaves it on the
        // start point heading backwards, and isAutoDrag true makes the move listener post the
        // half-turn that points it along the first leg.
        final LatLng drivePoint = mLatLngs.get(1);
        LatLng drivePoint2 = mLatLngs.get(0);
        List<LatLng> passedPolyLine = new ArrayList<LatLng>();
        passedPolyLine.clear();
        passedPolyLine.add(drivePoint);
        passedPolyLine.add(drivePoint2);
        dragSmoothCarMoving(passedPolyLine, true);
        smoothMarker.getMarker().setClickable(false);

        //滑动条
        seekBar.setMax(mLatLngs.size() - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes act here. The handler's setProgress calls pass fromUser false
                // and are ignored.
                if (fromUser) {
                    curSmoothCarIndex = progress;
                    if (progress == seekBar.getMax()) {
                        isDragSeekBartoEnd = true;
                    } else {
                        isDragSeekBartoEnd = false;
                    }

                    // Stops the car and drops queued segment and bar messages, so no stale step
                    // moves the car after the jump. It then rebuilds the remaining view from the
                    // chosen point and drags the car from where it stands to that point at once.
                    smoothMarker.stopMove();
                    LatLng latLng2 = smoothMarker.getMarker().getPosition();

                    handler.removeMessages(WHAT_UPDATE_SEEKBAR_PROGRESS);
                    handler.removeMessages(WHAT_UPDATE_TRACK_LIST);

                    remainTrackList = mLatLngs.subList(progress, mLatLngs.size());
                    remainIndexList = mIndexList.subList(progress, mIndexList.size());
                    LatLng drivePoint2 = mLatLngs.get(progress);
                    List<LatLng> passedPolyLine = new ArrayList<LatLng>();
                    passedPolyLine.clear();
                    passedPolyLine.add(latLng2);
                    passedPolyLine.add(drivePoint2);
                    dragSmoothCarMoving(passedPolyLine, false);
                    // In follow mode the camera recentres on the chosen point and keeps the
                    // current zoom.
                    if (!isTrackOverView) {
                        //调用animateCamera改变视图中心点
                        CameraPosition cameraPosition = new CameraPosition(drivePoint2, aMap.getCameraPosition().zoom, 0, 0);
                        CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
                        CameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(cameraPosition);
                        aMap.animateCamera(cameraUpdate, 100, null);
                    }
                    List<Integer> indexList = new ArrayList<Integer>();
                    indexList.add(progress);
                    displayTrackInfo(indexList);
                    // During a touch drag isStartTouchSeekBar is true and this call does nothing;
                    // the restart happens in onStopTrackingTouch.
                    afterSeedBarChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A drag pauses logical playback but remembers it. Dragging while already paused
                // marks the remaining lists for a rebuild on the next Play.
                isStartTouchSeekBar = true;
                if (isSmoothCarMoving) {
                    isSmoothCarMoving = false;
                    isCarMovingWhenDragSeekBar = true;
                } else {
                    isSeekBarDragedWhenPause = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isStartTouchSeekBar = false;
                // Restores playback if it was running before the touch, then lets
                // afterSeedBarChanged restart from the released position.
                if (isCarMovingWhenDragSeekBar) {
                    isSmoothCarMoving = true;
                    isCarMovingWhenDragSeekBar = false;
                }
                afterSeedBarChanged();
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                isCameraChangeFinished = false;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                isCameraChangeFinished = true;
                // The first settled camera move comes from setTrackOverview in setUpMap, so its
                // zoom is stored as the overview zoom.
                if (isFirstSetTrackOverView) {
                    isFirstSetTrackOverView = false;
                    overViewZoom = cameraPosition.zoom;
                }

                // A settled zoom of exactly 20 leaves the mode flag unchanged. Any other zoom
                // counts as overview only if it equals the stored zoom exactly.
                if (cameraPosition.zoom != 20) {
                    if (cameraPosition.zoom == overViewZoom) {
                        isTrackOverView = true;
                    } else {
                        isTrackOverView = false;
                    }
                }

                // Performs the overview toggle postponed by a click during an animation, pausing
                // the car first; the next settle then resumes it through the branch below.
                if (isCameraMovingWhenClickOverView) {
                    isCameraMovingWhenClickOverView = false;
                    if (isSmoothCarMoving) {
                        isCarMovingWhenClickOverView = true;
                        isSmoothCarMoving = false;
                        smoothMarker.stopMove();
                    }
                    checkIfTrackOverView();
                } else if (isCarMovingWhenClickOverView) {
                    isCarMovingWhenClickOverView = false;
                    isSmoothCarMoving = true;
                    smoothMarker.startSmoothMove();
                }
            }
        });
    }

    /**
     * Moves the car along passedPolyLine with zero duration, so it lands on the last point almost
     * at once. It replaces the marker's move listener. On arrival (v == 0) that listener posts the
     * half-turn when isAutoDrag is set, and after a reset it recentres the camera on the first
     * point over 800 ms in follow mode. The list is changed in place and needs at least two
     * points.
     */
    private void dragSmoothCarMoving(List<LatLng> passedPolyLine, final boolean isAutoDrag) {
        LatLng latLng = passedPolyLine.get(0);
        // Finds the list point nearest the first point and keeps only the part from that index,
        // writing the probe point back at that index first.
        Pair pair = SpatialRelationUtil.calShortestDistancePoint(passedPolyLine,
                latLng);
        passedPolyLine.set((Integer) pair.first, latLng);
        List<LatLng> drivedLinePoints = passedPolyLine.subList(
                (Integer) pair.first,
                passedPolyLine.size());
        smoothMarker.setPoints(drivedLinePoints);
        smoothMarker.setTotalDuration(0);
        smoothMarker.startSmoothMove();
        smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {

            @Override
            public void move(double v) {
                if (v == 0) {
                    if (isAutoDrag) {
                        handler.removeMessages(WHAT_ROTATE_SMOOTH_CAR);
                        handler.sendEmptyMessageDelayed(WHAT_ROTATE_SMOOTH_CAR, 50);
                    }
                    if (isReInitTrackData) {
                        isReInitTrackData = false;
                        if (!isTrackOverView) {
                            //调用animateCamera改变视图中心点
                            CameraPosition cameraPosition = new CameraPosition(mLatLngs.get(0), aMap.getCameraPosition().zoom, 0, 0);
                            CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
                            CameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(cameraPosition);
                            aMap.animateCamera(cameraUpdate, 800, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Resumes only when playback is on and no finger is down. The marker restarts, then either a
     * reset is scheduled after one second for the last point, or the first segment from the chosen
     * point is cut after 50 ms.
     */
    private void afterSeedBarChanged() {
        if (isSmoothCarMoving && !isStartTouchSeekBar) {
            smoothMarker.startSmoothMove();
            if (isDragSeekBartoEnd) {
                isDragSeekBartoEnd = false;
                handler.removeMessages(WHAT_REINIT_TRACK_DATA_DELAY);
                handler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY, 1000);
            } else {
                handler.sendEmptyMessageDelayed(WHAT_UPDATE_TRACK_LIST, 50);
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each activity lifecycle call forwarded to it.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and shows the play icon, so the user must press Play
        // again on return.
        playImgv.setBackground(getActivity().getResources().getDrawable(R.drawable.play_track_selector));
        mapView.onPause();
        stopSmoothCar();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the position polling that getCurrentOrbit reschedules every two seconds.
        handler.removeMessages(WHAT_GET_CURRENT_LOC);
        stopSmoothCar();
    }

    /**
     * 解析轨迹点数据，初始化播放用的分段轨迹
     */
    private void initLatLngData() {
        // Each element supplies latitude, longitude, bearing, speed, startTime and addressName,
        // and the position is converted to map coordinates with AMapUtil.GpsConvertToAmap. The
        // lists are appended to, never cleared, so this runs once per fetched track.
        LatLng latLng = null;
        if (jsonArray == null) return;
        for (int i = 0; i < jsonArray.size(); i++) {
            Double latitude = jsonArray.getJSONObject(i).getDouble("latitude");
            Double longitude = jsonArray.getJSONObject(i).getDouble("longitude");

            latLng = AMapUtil.GpsConvertToAmap(this, latitude, longitude);
            mLatLngs.add(latLng);
            mBearings.add(jsonArray.getJSONObject(i).getFloat("bearing"));
            mSpeeds.add(jsonArray.getJSONObject(i).getFloat("speed"));
            mCurTimes.add(jsonArray.getJSONObject(i).getLong("startTime"));
            mCurAddrs.add(jsonArray.getJSONObject(i).getString("addressName"));
            mIndexList.add(i);

        }
        if (mLatLngs == null || mLatLngs.size() == 0) {
            return;
        } else if (mLatLngs.size() > 1) {
            isDisplayCarMarker = true;
        }
        // Same first cut as at 1x speed: points 0 and 1 form the segment, and the remaining view
        // starts at point 1.
        if (mLatLngs.size() > 2) {
            subTrackList = mLatLngs.subList(0, 2);
            remainTrackList = mLatLngs.subList(1, mLatLngs.size());
            subIndexList = mIndexList.subList(0, 2);
            remainIndexList = mIndexList.subList(1, mIndexList.size());
        } else {
            subTrackList = mLatLngs;
            remainTrackList = null;
            subIndexList = mIndexList;
            remainIndexList = null;
        }
        // Shows the first point's time, speed and address before any playback starts.
        displayTrackInfo(subIndexList);
    }

    /**
     * 获取车辆当前位置
     */
    private void getCurrentOrbit() {
        // If the response is missing, has a code other than 1000, or has empty data, it falls back
        // to getCutOffLocation. Otherwise it shows the address, parses the data and puts a
        // car_online marker at the first location. If that parse fails, an inline request to the
        // same endpoint as getCutOffLocation is made, but with the car_online icon.
        RequestParams params1 = new RequestParams();
        params1.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params1.add("barcode", barcode);
        LogUtils.i("barcode:" + barcode);

        clientUtils.post("http://203.0.113.14:9080/app/get_current_loc", params1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JsonResponseBean jsonResponseBean = null;
                jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                Log.i("polyline", "jsonResponseBean=" + jsonResponseBean);
                if (jsonResponseBean == null) {
                    getCutOffLocation();
                } else {
                    if (jsonResponseBean.getCode() != 1000) {
                        //实时数据获取失败
                        getCutOffLocation();
                    } else {
                        String jsonData = jsonResponseBean.getData();
                        Log.i("MoveOrbitActivity", "jsonData=" + jsonData);
                        if (jsonData == null || jsonData.equals("")) {
                            getCutOffLocation();
                        } else {
                            JSONObject jsonObject = JSON.parseObject(jsonData);
                            String address = jsonObject.getString("address");
                            tv_end_item_locatiaon.setBackgroundResource(0);
                            tv_end_item_locatiaon.setText("当前地址: " + address);

                            JsonXmlBodyBean jsonXmlBodyBean = JsonUtils.json2JaveBean(jsonData, JsonXmlBodyBean.class);
                            if (jsonXmlBodyBean != null) {
                                List<LocationDean> locationDeans = jsonXmlBodyBean.getLocationInfos();
                                Log.i("MoveOrbitActivity", "locationDeans.size()=" + (locationDeans == null ? 0 : locationDeans.size()));
                                if (locationDeans != null && locationDeans.size() > 0) {
                                    LocationDean locationDean = locationDeans.get(0);
                                    LogUtils.i("locationDean-->" + locationDean.toString());
                                    //GPS转高德坐标系
                                    LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                    addMarkersToMap(getActivity(), latLng, R.mipmap.car_online);
                                } else {
                                    getCutOffLocation();
                                }
                            } else {
                                RequestParams params = new RequestParams();
                                params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                params.add("barcode", "" + barcode);
                                clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        JsonUtils.PrintJson(responseBody);
                                        JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                                        if (jsonLocationDean != null) {
                                            List<LocationDean> locationDeans = jsonLocationDean.getData();
                                            if (locationDeans != null && locationDeans.size() > 0) {
                                                Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
                                                LocationDean locationDean = locationDeans.get(0);
                                                if (locationDean == null) return;
                                                //GPS转高德坐标系
                                                LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                                addMarkersToMap(getActivity(), latLng, R.mipmap.car_online);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        JsonUtils.PrintJson(responseBody);
                                        dismissProgressDialog();
                                        Log.i("polyline", "getCutOffLocation statusCode=" + statusCode);

                                    }
                                });
                            }

                        }


                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                Log.i("polyline", "getCurrentOrbit statusCode=" + statusCode);
            }
        });
        // Runs right after the request is queued, without waiting for its reply. An ongoing track
        // polls again in 2 s; otherwise a stored-position lookup is also made once.
        if (isProceeding) {
            handler.sendEmptyMessageDelayed(WHAT_GET_CURRENT_LOC, 2 * 1000);
        } else {
            getCutOffLocation();
        }
    }

    /**
     * 断电时位置
     */
    private void getCutOffLocation() {
        // POSTs the token and barcode and converts the first returned location to GCJ-02
        // coordinates before placing a car_off marker. An empty list or a null first entry leaves
        // the map unchanged, and a failure only logs the status.
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", "" + barcode);
        clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                if (jsonLocationDean != null) {
                    List<LocationDean> locationDeans = jsonLocationDean.getData();
                    if (locationDeans != null && locationDeans.size() > 0) {
                        Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
                        LocationDean locationDean = locationDeans.get(0);
                        if (locationDean == null) return;
                        //GPS转高德坐标系
                        LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        addMarkersToMap(getActivity(), latLng, R.mipmap.car_off);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                JsonUtils.PrintJson(responseBody);
                dismissProgressDialog();
                Log.i("polyline", "getCutOffLocation statusCode=" + statusCode);

            }
        });

    }

    /**
     * Keeps a single position marker by removing the previous one, then centres the camera there
     * at zoom 19. It appends the point to the route's polylineOptions and adds a new polyline from
     * it, which relies on setUpMap having created polylineOptions.
     */
    private void addMarkersToMap(Activity mActivity, LatLng latLng, int iconId) {
        if (aMap == null) {
            return;
        }
        if (marker != null) {
            marker.remove();
        }
        markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconId));
        marker = aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19f));
        aMap.addPolyline(polylineOptions.add(latLng)
                .width(30)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture)));
    }

    /**
     * Recentres on the car, north up, keeping the zoom. The animation lasts as long as the gap
     * between move callbacks, trimmed by 50 ms above 500: a 620 ms gap gives 570, while 480 stays
     * 480.
     */
    private void mapModeNorthUp() {
        //调用animateCamera改变视图中心点
        CameraPosition cameraPosition = new CameraPosition(smoothMarker.getMarker().getPosition(), aMap.getCameraPosition().zoom, 0, 0);
        CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
        CameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(cameraPosition);
        if (moveCameraDuration > 500) {
            moveCameraDuration -= 50;
        }
        aMap.animateCamera(cameraUpdate, moveCameraDuration, null);
    }

    /**
     * Clears the playback flag, stops the marker and drops queued segment and bar messages, so
     * nothing queued restarts the car. The catch covers calls made while smoothMarker is still
     * null, such as onPause on a track with fewer than two points.
     */
    private void stopSmoothCar() {
        try {
            isSmoothCarMoving = false;
            smoothMarker.stopMove();
            handler.removeMessages(WHAT_UPDATE_TRACK_LIST);
            handler.removeMessages(WHAT_UPDATE_SEEKBAR_PROGRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows data for the first index of the given list, which therefore must not be empty.
     */
    private void displayTrackInfo(List<Integer> indexList) {
        int index = indexList.get(0);
        curTimeTv.setText(DateUtils.timestamp2Date(mCurTimes.get(index), "yyyy-MM-dd HH:mm:ss"));
        curSpeedTv.setText(String.format("%.2f", mSpeeds.get(index)));
        curAddrTv.setText(mCurAddrs.get(index));
    }

    /**
     * Rewinds to the first point and needs at least two points. For 41 points the segment becomes
     * [0, 1] and the remaining view points 1..40. isSeekBarDragedWhenPause is set so the next Play
     * rebuilds from index 0, and the bar message 50 ms later sets progress 0.
     */
    private void reInitTrackData() {
        isReInitTrackData = true;
        isSmoothCarMoving = false;
        isSeekBarDragedWhenPause = true;
        curSmoothCarIndex = 0;
        subTrackList = mLatLngs.subList(0, 2);
        remainTrackList = mLatLngs.subList(1, mLatLngs.size());
        subIndexList = mIndexList.subList(0, 2);
        remainIndexList = mIndexList.subList(1, mIndexList.size());
        final LatLng drivePoint = mLatLngs.get(1);
        LatLng drivePoint2 = mLatLngs.get(0);
        List<LatLng> passedPolyLine = new ArrayList<LatLng>();
        passedPolyLine.clear();
        passedPolyLine.add(drivePoint);
        passedPolyLine.add(drivePoint2);
        dragSmoothCarMoving(passedPolyLine, true);

        displayTrackInfo(subIndexList);
        playImgv.setBackground(getActivity().getResources().getDrawable(R.drawable.play_track_selector));
        handler.removeMessages(WHAT_UPDATE_SEEKBAR_PROGRESS);
        handler.sendEmptyMessageDelayed(WHAT_UPDATE_SEEKBAR_PROGRESS, 50);
    }

    private void updateCurSmoothCarPosition(int pId) {
        // Converts the callback offset within the segment into a global point index, so pause,
        // seek and resume share one position.
        curSmoothCarIndex = subIndexList.get(pId);

    }

    /**
     * Drives one segment. Each segment gets the same total duration of 1, whatever its length, so
     * the 6- and 11-point segments at 5x and 10x cover more points in the same time.
     */
    private void smoothMoveCar(List<LatLng> subTrackList) {
        isSmoothCarMoving = true;
        LatLng latLng = subTrackList.get(0);
        Pair pair = SpatialRelationUtil.calShortestDistancePoint(subTrackList,
                latLng);
        // Because subTrackList is a subList view, this set writes through into mLatLngs.
        subTrackList.set((Integer) pair.first, latLng);
        List<LatLng> drivedLinePoints = subTrackList.subList(
                (Integer) pair.first,
                subTrackList.size());
        smoothMarker.setPoints(drivedLinePoints);
        smoothMarker.setTotalDuration(1);
        smoothMarker.startSmoothMove();

        tempSmoothCarIndex = 0;

        smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {

            @Override
            public void move(double v) {
                long currentSystemTime = System.currentTimeMillis();
                // Follow mode only. The first callback just stores a timestamp, since there is no
                // previous time to measure from.
                if (lastSystemTime != 0 && !isTrackOverView) {
                    moveCameraDuration = currentSystemTime - lastSystemTime;
                    mapModeNorthUp();
                }
                lastSystemTime = currentSystemTime;

                updateCurSmoothCarPosition(tempSmoothCarIndex);
                // v == 0 is treated as the end of the segment. The next cut is posted only while
                // playback is on; a paused car drops any queued cut or bar update.
                if (v == 0) {
                    tempSmoothCarIndex = 0;
                    if (isSmoothCarMoving) {
                        handler.removeMessages(WHAT_UPDATE_TRACK_LIST);
                        handler.sendEmptyMessageDelayed(WHAT_UPDATE_TRACK_LIST, 50);
                    } else {
                        handler.removeMessages(WHAT_UPDATE_TRACK_LIST);
                        handler.removeMessages(WHAT_UPDATE_SEEKBAR_PROGRESS);
                    }

                    // The final segment has ended: the bar goes to its maximum after 50 ms and
                    // playback rewinds to the start after one second.
                    if (remainTrackList == null) {
                        isMoveCarFinished = true;
                        handler.sendEmptyMessageDelayed(WHAT_UPDATE_SEEKBAR_PROGRESS, 50);
                        handler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY, 1000);
                    }
                } else {
                    tempSmoothCarIndex++;
                }
            }
        });
    }

}
