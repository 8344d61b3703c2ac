/*
 * Replays one device's GPS track for a single day on a map. The device and date come in through
 * createIntent, and the day's points are requested from the platform. They are then drawn as a
 * textured line with start and end markers, and a smooth-moving car marker plays them back.
 * Playback walks the flattened point list in chunks of mCurFarwordSpeed + 1 points, each animated
 * over one second, and the arrival of each chunk schedules the next through mHandler. A seek bar
 * whose progress equals the point index both follows the car and lets the user jump. Drag,
 * play/pause and chunk completion all share the sub/remain lists and the boolean flags, and all
 * their UI steps run as handler messages that are cleared on destroy.
 */
package com.torlevik.business.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.torlevik.business.car.bean.BusinessDeviceInfo;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.utils.AMapUtil;
import com.lorroza.library.platform.PlatformUtils;
import com.lorroza.pb.Common;
import com.lorroza.pb.GPSPointInfo;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**轨迹回放
 */
public class BusinessServerTrackAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "bbbb";
    private static final boolean DEBUG = true;

    /**
     * Handler message codes, consecutive from 100 to 105; each one maps to one branch of
     * mHandler.handleMessage.
     */
    private static final int WHAT_ROTATE_SMOOTH_CAR = 100;
    private static final int WHAT_UPDATE_SEEKBAR_PROGRESS = WHAT_ROTATE_SMOOTH_CAR + 1;
    private static final int WHAT_UPDATE_TRACK_LIST = WHAT_UPDATE_SEEKBAR_PROGRESS + 1;
    private static final int WHAT_REINIT_TRACK_DATA_DELAY = WHAT_UPDATE_TRACK_LIST + 1;
    private static final int WHAT_UPDATE_PROGRESS_TEXT = WHAT_REINIT_TRACK_DATA_DELAY + 1;
    private static final int WHAT_UPDATE_MULTIPLE_TEXT = WHAT_UPDATE_PROGRESS_TEXT + 1;

    /**
     * Bounds for the playback multiplier; the rewind and fast-forward buttons clamp
     * mCurFarwordSpeed to this range.
     */
    private static final int MULTIPLE_MIN = 1;
    private static final int MULTIPLE_MAX = 20;

    /**
     * Set by createIntent before the activity starts and read in initEvent; because they are
     * static, a later createIntent call replaces them for every instance.
     */
    private static BusinessDeviceInfo mSingleChoiceDevice;
    private static String mDate;
    /**
     * The date string is joined with fixed times in initEvent, so the request covers the whole day
     * from 00:00:00 to 23:59:59.
     */
    public static Intent createIntent(Context context, BusinessDeviceInfo mSingleChoiceDevice, String mDate) {
        BusinessServerTrackAct.mSingleChoiceDevice = mSingleChoiceDevice;
        BusinessServerTrackAct.mDate = mDate;
        return new Intent(context, BusinessServerTrackAct.class);
    }

    private MapView mMapView = null;
    private AMap aMap;
    private SeekBar seekbar_track;
    private ImageView backward_fast_imgv;
    private ImageView play_imgv;
    private ImageView forward_fast_imgv;
    private TextView progress_time_tv;
    private TextView multiple_tv;
    private TextView start_time_tv;
    private TextView end_time_tv;

    /**
     * initGpsPoint fills mLatLngList, mPointsList and mIndexList in step, so position i in each
     * refers to the same point and mIndexList.get(i) equals i; the seek bar progress uses the same
     * index.
     */
    private List<LatLng> mLatLngList = new ArrayList<LatLng>();//完整的坐标位置
    private List<GPSPointInfo.ssvGPSPoint> mPointsList = new ArrayList<GPSPointInfo.ssvGPSPoint>();//完整的GPS节点信息
    /**
     * The sub and remain lists are subList views over the full lists and share one point: the last
     * point of a chunk is the first point of the remainder. A null remainder means the current
     * chunk is the last one.
     */
    private List<LatLng> subTrackList = new ArrayList<LatLng>();//移动加速后，当前需要去移动的轨迹段
    private List<LatLng> remainTrackList = new ArrayList<LatLng> ();//移动加速后，剩余的轨迹段

    private List<Integer> mIndexList = new ArrayList<Integer>();//完整的坐标位置

    private List<Integer> subIndexList = new ArrayList<Integer>();//移动加速后，当前需要去移动的轨迹段
    private List<Integer> remainIndexList = new ArrayList<Integer> ();//移动加速后，剩余的轨迹段

    /**
     * Created only when a track with at least two points has loaded; the play and drag handlers
     * return early while it is null.
     */
    private SmoothMoveMarker mSmoothMoveMarker;
    /**
     * Index where playback resumes after a pause; it is written by seek bar drags and by every
     * move callback, and read by the play click.
     */
    private int mCurStartSmoothIndex = 0;
    /**
     * Number of segments per one-second chunk, from 1 to 20, so each chunk holds mCurFarwordSpeed
     * + 1 points.
     */
    private int mCurFarwordSpeed = 1;//选择了快进多少

    private boolean mIsSmoothCarMoving = false;
    private boolean isReInitTrackData = false;
    private boolean isMoveCarFinished = false;
    private boolean mIsLoadingFailed = false;
    private boolean isDragSeekBartoEnd = false;//手动去拖动SeedBar到结束位置
    /**
     * Starts true so the first play builds the remaining lists from index 0 rather than resuming a
     * marker move that never started.
     */
    private boolean isSeekBarDragedWhenPause = true;//在暂停的时候去拖动了SeedBar，且没有点击播放时，默认是 true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map must exist before initEvent sends the request, because the success callback
        // draws on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_track_server_act);
        initMap(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap; the lifecycle overrides below
        // forward the remaining callbacks.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //设置不显示默认的定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public void initView() {
        progress_time_tv = findViewById(R.id.progress_time_tv);
        start_time_tv = findViewById(R.id.start_time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);
        multiple_tv = findViewById(R.id.multiple_tv);

        seekbar_track = findViewById(R.id.seekbar_track);
        backward_fast_imgv = (ImageView) findViewById(R.id.backward_fast_imgv,this);
        play_imgv = (ImageView) findViewById(R.id.play_imgv,this);
        forward_fast_imgv = (ImageView) findViewById(R.id.forward_fast_imgv,this);

    }

    @Override
    public void initData() {
        displayMultipleText();
        showProgressDialog(com.ericssonlabs.R.string.loading);
    }

    @Override
    public void initEvent() {
        seekbar_track.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(DEBUG)Log.d(TAG,"onProgressChanged()......progress = "+progress
                        +", fromUser = "+fromUser
                        +", mCurStartSmoothIndex = "+ mCurStartSmoothIndex
                       );
                // Progress set by the handler arrives with fromUser false and is ignored here, so
                // only the user's touch moves the car.
                if(fromUser){
                    if(judgeListSizeLessThanOne() || mSmoothMoveMarker==null){return;}//避免未加载地图时暂停或拖动的异常

                    // For example, dragging to progress 7 makes the next play or chunk step start
                    // from point 7.
                    mCurStartSmoothIndex = progress;

                    if (progress == seekbar_track.getMax()){
                        isDragSeekBartoEnd = true;
                    }else{
                        isDragSeekBartoEnd = false;
                    }
                    // Stops the running chunk; the car then jumps from where it stands to the
                    // chosen point with zero duration and no rotation.
                    mSmoothMoveMarker.stopMove();//立马停止当前的移动

                    LatLng startLatLng = mSmoothMoveMarker.getMarker().getPosition();
                    // Drops queued progress and chunk steps so a pending step cannot pull the bar
                    // or the car back to the old place.
                    mHandler.removeMessages(WHAT_UPDATE_SEEKBAR_PROGRESS);//可能有点拖动，有点点击了进度条，防止未更新解决滑动的一闪一闪问题
                    mHandler.removeMessages(WHAT_UPDATE_TRACK_LIST);

                    remainTrackList = mLatLngList.subList(progress,mLatLngList.size());
                    remainIndexList = mIndexList.subList(progress,mIndexList.size());
                    LatLng endLatLng = mLatLngList.get(progress);

                    List<LatLng> tempLlatLngList = new ArrayList<LatLng> ();
                    tempLlatLngList.clear();
                    tempLlatLngList.add(startLatLng);
                    tempLlatLngList.add(endLatLng);

                    setStartSmoothCarMoving(tempLlatLngList,false);//平滑移动到拖动的点

                    // A one-element list makes displayTrackInfo show the chosen point's time,
                    // whichever branch it takes.
                    List<Integer> subIndexList = new ArrayList<Integer>();
                    subIndexList.add(progress);
                    displayTrackInfo(subIndexList);//在seedbar拖动与单击的时候都更新定位时间
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(DEBUG)Log.d(TAG,"onStartTrackingTouch()......");
                // Only while paused: this tells the next play click to rebuild the remaining lists
                // from the dragged index.
                if(!mIsSmoothCarMoving){
                    isSeekBarDragedWhenPause = true;//在暂停的时候去拖动SeedBar，且没有点击播放时，默认是 true
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(DEBUG)Log.d(TAG,"onStopTrackingTouch()......");
                // Acts only while playing; a drag made while paused is handled by the next play
                // click.
                afterSeedBarChanged();
            }
        });

        // Without a device from createIntent there is nothing to request, so the page closes at
        // once.
        if(mSingleChoiceDevice==null){
            dismissProgressDialog();
            finish();
            return;
        }
        //向服务器请求当天的轨迹
        PlatformUtils.sendLocationPlayBackRequest(
                mSingleChoiceDevice.getDeviceId(),
                mDate + " 00:00:00",    //搜索开始时间
                mDate + " 23:59:59",      //搜索结束时间
                null,   //地图类型
                null,   //定位数据流类型
                null,   //GPS有效性
                null,   //告警类型
                new PlatformUtils.LocationPlayBackCallback() {
            // A null mHandler means onDestroy already ran, so nothing is drawn. Points must be
            // loaded first because the camera fit, the line and the car all read mLatLngList.
            @Override
            public void onSuccessLocation(GPSPointInfo.ssvGPSLines gpsLines) {
                if(mHandler==null){return;}
                mIsLoadingFailed = false;
                initGpsPoint(gpsLines);
                setTrackOverview();
                addPolyLine();

                dismissProgressDialog();
            }

            @Override
            public void onFailed(int catalog,Common.common_response errorResponse) {
                // On failure the lists stay empty and no car marker is made, so the play and drag
                // guards keep returning early.
                if(DEBUG)Log.d(TAG,"onFailed()......catalog = "+catalog
                        +", error code = "+errorResponse.getCode()
                        +", error desc = "+errorResponse.getDescription());
                //用于当获取轨迹点失败后，显示空白轨迹和不开启“车”动画
                mIsLoadingFailed = true;

                dismissProgressDialog();
            }
        });
    }

    /**
     * Resumes the marker's zero-duration jump. It then queues the next chunk after 50 ms, or
     * resets to the start after 1 s if the bar was released on the last point.
     */
    private void afterSeedBarChanged() {
        if(mIsSmoothCarMoving){
            mSmoothMoveMarker.startSmoothMove();
            if(isDragSeekBartoEnd){
                isDragSeekBartoEnd = false;
                mHandler.removeMessages(WHAT_REINIT_TRACK_DATA_DELAY);
                mHandler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY,1000);
            }else{
                mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_TRACK_LIST,50);
            }
        }
    }

    /**
     * True for a null or empty coordinate list; a loaded track needs at least one point.
     */
    private boolean judgeListSizeLessThanOne() {
        if(mLatLngList==null || mLatLngList.size()<1){
            return true;
        }
        return false;
    }

    /**
     * 获取轨迹点
     */
    private void initGpsPoint(GPSPointInfo.ssvGPSLines gpsLines) {
        // Flattens every line of the response, in order, into one list. The index keeps counting
        // across lines, so the points of the second line follow the last index of the first.
        List<GPSPointInfo.ssvGPSLine> linelistList = gpsLines.getLinelistList();
        int index = 0;
        for(GPSPointInfo.ssvGPSLine line : linelistList){

            List<GPSPointInfo.ssvGPSPoint> pointsList = line.getPointsList();

            for(GPSPointInfo.ssvGPSPoint point : pointsList){
                mPointsList.add(point);
                // Each raw GPS coordinate is converted for the map before it is stored;
                // mPointsList keeps the raw point so its time can be shown.
                mLatLngList.add(AMapUtil.GpsConvertToAmap(this,point.getLat(),point.getLng()));
                mIndexList.add(index);
                index++;
            }
        }
        // Cuts the first chunk and shows the first point's time before any play.
        initSubAndRemainingList();

        if(DEBUG)Log.d(TAG,"initGpsPoint()......mLatLngList.size = "+mLatLngList.size());
    }

    private void initSubAndRemainingList(){
        if(judgeListSizeLessThanOne()){return;}//避免未加载成功地图时拖动SeedBar的异常

        // Example with speed 1 and 5 points: 5 > 2, so the sub list is points 0..1 and the
        // remainder is 1..4. With only 2 points, the whole list is one chunk and the remainder is
        // null.
        if(mLatLngList.size()>mCurFarwordSpeed + 1){
            subTrackList = mLatLngList.subList(0,mCurFarwordSpeed + 1);
            remainTrackList = mLatLngList.subList(mCurFarwordSpeed,mLatLngList.size());

            subIndexList = mIndexList.subList(0,mCurFarwordSpeed + 1);
            remainIndexList = mIndexList.subList(mCurFarwordSpeed,mIndexList.size());
        }else{
            subTrackList = mLatLngList;
            remainTrackList = null;

            subIndexList = mIndexList;
            remainIndexList = null;
        }
        displayTrackInfo(subIndexList);//初次进入，暂停拖动进度条或点击进度条，都需要更新定位时间
    }

    /**
     * 获取当前要去跑的轨迹和剩余轨迹列表
     */
    private void getLeftSubAndRemainingList() {
        // Runs from the handler after a chunk ends. Example with speed 3 and a remainder of points
        // 3..9 (7 points): 7 > 4, so sub becomes 3..6 and the remainder 6..9. On the next call 4
        // is not > 4, so sub becomes 6..9 and the remainder becomes null.
        if(remainTrackList!=null){
            if(remainTrackList.size()>mCurFarwordSpeed + 1){
                subTrackList = remainTrackList.subList(0,mCurFarwordSpeed + 1);
                remainTrackList = remainTrackList.subList(mCurFarwordSpeed,remainTrackList.size());
                subIndexList = remainIndexList.subList(0,mCurFarwordSpeed + 1);
                remainIndexList = remainIndexList.subList(mCurFarwordSpeed,remainIndexList.size());
            }else{//处理不能整除的情况
                subTrackList = remainTrackList;
                remainTrackList = null;
                subIndexList = remainIndexList;
                remainIndexList = null;
            }
            // On the last chunk this clears the playing flag, so the arrival callback does not
            // queue another step.
            if(remainTrackList==null){
                mIsSmoothCarMoving = false;
            }

            startSmoothMoveCar(subTrackList);
            displayTrackInfo(subIndexList);//在播完了以后，去更新定位时间
            // Moves the bar to the new chunk's start.
            mHandler.sendEmptyMessage(WHAT_UPDATE_SEEKBAR_PROGRESS);
        }
    }

    /**
     * 更新展示轨迹信息
     * @param subIndexList
     */
    private void displayTrackInfo(List<Integer> subIndexList) {
        // While playing it shows the time at the chunk start; once the remainder is null it shows
        // the chunk's last point, which is the end of the track.
        int finalCurIndex  = 0;

        if(remainTrackList==null){
            finalCurIndex = subIndexList.get(subIndexList.size()-1);
        }else{
            finalCurIndex = subIndexList.get(0);
        }

        if(finalCurIndex<mPointsList.size()){
            GPSPointInfo.ssvGPSPoint point = mPointsList.get(finalCurIndex);
            if(point!=null){
                String dateTime = point.getDt();
                // Keeps only the last space-separated field of the point's time, for example the
                // time part of a date-and-time string.
                String[] split = dateTime.split(" ");
                if(split!=null && split.length>0){
                    dateTime = split[split.length-1];
                }
                Message msg = Message.obtain();
                msg.what = WHAT_UPDATE_PROGRESS_TEXT;
                msg.obj = dateTime;
                // Removes any older pending text update so only the latest time is shown.
                mHandler.removeMessages(WHAT_UPDATE_PROGRESS_TEXT);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 更新快进倍数的显示
     */
    private void displayMultipleText() {
        Message msg = Message.obtain();
        msg.what = WHAT_UPDATE_MULTIPLE_TEXT;
        // For example, a speed of 3 shows "X3".
        msg.obj = "X" +mCurFarwordSpeed;
        mHandler.removeMessages(WHAT_UPDATE_MULTIPLE_TEXT);
        mHandler.sendMessage(msg);
    }

    /**
     * 设置轨迹点全部呈现在可视区域
     */
    private void setTrackOverview() {

        if(judgeListSizeLessThanOne()){return;}//避免未加载成功地图异常

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // The camera fits a box around every point with 100 pixels of padding.
        for (int i = 0; i < mLatLngList.size(); i++) {
            boundsBuilder.include(mLatLngList.get(i));
        }

        LatLngBounds latLngBounds = boundsBuilder.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
    }

    /**
     * 添加轨迹点与轨迹
     */
    private void addPolyLine() {
        // With fewer than two points, no line, markers or car are added, and mSmoothMoveMarker
        // stays null.
        if (mLatLngList.size() <= 1) {
            return;
        }

        PolylineOptions ooMulti = new PolylineOptions();
        ooMulti.addAll(mLatLngList).width(30);

        //替换自定义纹理
        ooMulti.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture));

        aMap.addPolyline(ooMulti);

        aMap.addMarker(new MarkerOptions()
                .position(mLatLngList.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));

        //添加终点图标
        aMap.addMarker(new MarkerOptions()
                .position(mLatLngList.get(mLatLngList.size() -1))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));

        //初始化平滑移动车对象
        initSmoothMoveMarker();
    }

    /**
     * 初始化平滑车
     */
    private void initSmoothMoveMarker() {
        mSmoothMoveMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        mSmoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.business_location_online));

        // A zero-duration jump from the second point to the first places the car at the start. The
        // isAutoDrag callback then turns it by 180 degrees to face along the track. Index 1 exists
        // because addPolyLine returns for lists with fewer than two points.
        LatLng drivePoint = mLatLngList.get(1);
        LatLng startPoint = mLatLngList.get(0);

        List<LatLng> tempLLList = new ArrayList<LatLng> ();
        tempLLList.clear();
        tempLLList.add(drivePoint);
        tempLLList.add(startPoint);
        setStartSmoothCarMoving(tempLLList,true);
        mSmoothMoveMarker.getMarker().setClickable(false);
        //seedbar 的进度范围
        seekbar_track.setMax(mLatLngList.size() -1);
    }

    private void setStartSmoothCarMoving(List<LatLng> tempLLList,final boolean isAutoDrag) {
        // The list's first point stands for the current position. The index returned by
        // calShortestDistancePoint is overwritten with it, and the path from that index to the end
        // is handed to the marker.
        LatLng myPosition = tempLLList.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(tempLLList, myPosition);
        tempLLList.set(pair.first, myPosition);
        List<LatLng> pointsToMove = tempLLList.subList(pair.first, tempLLList.size());

        mSmoothMoveMarker.setPoints(pointsToMove);
        // 设置移动的总时间 单位:秒
        mSmoothMoveMarker.setTotalDuration(0);

        //开始移动
        mSmoothMoveMarker.startSmoothMove();
        mSmoothMoveMarker.setMoveListener(new SmoothMoveMarker.MoveListener(){
            @Override
            public void move(double distance) {
                // A distance of 0 marks the end of this move.
                if(distance==0.0){//停止移动后：

                    if(isAutoDrag){//自动校正“车”朝向
                        mHandler.removeMessages(WHAT_ROTATE_SMOOTH_CAR);
                        mHandler.sendEmptyMessageDelayed(WHAT_ROTATE_SMOOTH_CAR,50);
                    }
                    // Ends the reset once its jump is done, so progress updates stop forcing
                    // position 0.
                    if(isReInitTrackData)isReInitTrackData = false;
                }
            }
        });
    }

    /**
     * 根据轨迹数据，开启平滑移动
     */
    private void startSmoothMoveCar(List<LatLng> latLngList) {

        mIsSmoothCarMoving = true;
        LatLng myPosition = latLngList.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, myPosition);
        // Calling set on a subList view writes through to the backing mLatLngList.
        latLngList.set(pair.first, myPosition);
        final List<LatLng> pointsToMove = latLngList.subList(pair.first, latLngList.size());

        if(mSmoothMoveMarker!=null){
            mSmoothMoveMarker.setPoints(pointsToMove);
            // 设置移动的总时间 单位:秒
            mSmoothMoveMarker.setTotalDuration(1);

            //开始移动
            mSmoothMoveMarker.startSmoothMove();

            // Counts the move callbacks within one chunk and restarts at 0 for each chunk.
            tempSmoothCarIndex = 0;
            mSmoothMoveMarker.setMoveListener(new SmoothMoveMarker.MoveListener(){
                @Override
                public void move(double distance) {
                    // Each callback records the chunk's first index as the resume point, so a
                    // mid-chunk pause resumes from the start of that chunk.
                    updateCurSmoothCarPosition(tempSmoothCarIndex);
                    if(distance==0.0){

                        tempSmoothCarIndex = 0;

                        mHandler.removeMessages(WHAT_UPDATE_TRACK_LIST);
                        // The next step is queued only while still playing; after a pause, the
                        // queued progress update is dropped instead.
                        if(mIsSmoothCarMoving){//快进在拖动 seedbar 以后，会由于点击 播放/暂停 时的竞争，出现异常
                            mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_TRACK_LIST,50);
                        }else{
                            mHandler.removeMessages(WHAT_UPDATE_SEEKBAR_PROGRESS);
                        }

                        // After the last chunk the bar jumps to its maximum through
                        // isMoveCarFinished, and after 1 s the track resets to the start.
                        if(remainTrackList==null){//播放完毕

                            isMoveCarFinished = true;
                            mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_SEEKBAR_PROGRESS,50);

                            mHandler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY,1000);
                        }
                    }else{
                        tempSmoothCarIndex++;
                    }
                }
            });
        }
    }

    private int tempSmoothCarIndex = 0;

    /**
     * Returns to the state just after loading: paused, index 0, first chunk cut, bar at 0, and the
     * car jumped back to the start and turned. isReInitTrackData stays set until that jump ends,
     * so progress updates in between show 0.
     */
    private void reInitTrackData() {
        isReInitTrackData = true;
        mIsSmoothCarMoving = false;
        isSeekBarDragedWhenPause = true;
        mCurStartSmoothIndex = 0;
        initSubAndRemainingList();
        // The play click shows this same drawable for the paused state.
        play_imgv.setBackgroundResource(R.drawable.business_track_pause_btn);

        mHandler.removeMessages(WHAT_UPDATE_SEEKBAR_PROGRESS);
        mHandler.sendEmptyMessage(WHAT_UPDATE_SEEKBAR_PROGRESS);

        if(mLatLngList!=null && mLatLngList.size()>1){
            LatLng drivePoint = mLatLngList.get(1);
            LatLng startPoint = mLatLngList.get(0);

            List<LatLng> tempLLList = new ArrayList<LatLng> ();
            tempLLList.clear();
            tempLLList.add(drivePoint);
            tempLLList.add(startPoint);
            setStartSmoothCarMoving(tempLLList,true);

        }
    }

    /**
     * 更新OnSeekBarChangeListener当前SeedBar位置
     * @param tempSmoothCarIndex
     */
    private void updateCurSmoothCarPosition(int tempSmoothCarIndex) {
        // Stores the current chunk's first point index as the resume point.
        mCurStartSmoothIndex = subIndexList.get(0);
    }

    /*
     * 停止车移动定时器
     */
    private void stopSmoothMoveCar() {
        // Clearing the flag makes the end-of-move callback skip queuing the next chunk.
        mIsSmoothCarMoving = false;
        if(mSmoothMoveMarker!=null){
            mSmoothMoveMarker.stopMove();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backward_fast_imgv:
                // Clamped to 1..20; the new value takes effect when the next chunk is cut.
                mCurFarwordSpeed--;
                if(mCurFarwordSpeed<MULTIPLE_MIN){
                    mCurFarwordSpeed = MULTIPLE_MIN;
                }
                displayMultipleText();
                break;
            case R.id.forward_fast_imgv:
                mCurFarwordSpeed ++;
                if(mCurFarwordSpeed> MULTIPLE_MAX){
                    mCurFarwordSpeed = MULTIPLE_MAX;
                }
                displayMultipleText();
                break;
            case R.id.play_imgv:
                if(judgeListSizeLessThanOne() || mSmoothMoveMarker==null){return;}//避免未加载成功地图时点击的异常

                // Pausing stops the map animation and the marker. Resuming without a drag
                // continues the interrupted chunk through startSmoothMove.
                if(mIsSmoothCarMoving){
                    play_imgv.setBackgroundResource(R.drawable.business_track_pause_btn);
                    aMap.stopAnimation();
                    stopSmoothMoveCar();
                }else{
                    mIsSmoothCarMoving = true;
                    play_imgv.setBackgroundResource(R.drawable.business_track_play_btn);

                    // After a drag while paused, on the first play, or after a reset, the
                    // remainder is rebuilt from the resume index. If the bar sits on the last
                    // point, the track resets after 1 s instead of playing.
                    if(isSeekBarDragedWhenPause){
                        isSeekBarDragedWhenPause = false;
                        remainTrackList = mLatLngList.subList(mCurStartSmoothIndex,mLatLngList.size());//获取剩余列表
                        remainIndexList = mIndexList.subList(mCurStartSmoothIndex,mIndexList.size());//获取剩余列表

                        if(isDragSeekBartoEnd){
                            isDragSeekBartoEnd = false;
                            mHandler.removeMessages(WHAT_REINIT_TRACK_DATA_DELAY);
                            mHandler.sendEmptyMessageDelayed(WHAT_REINIT_TRACK_DATA_DELAY,1000);
                        }else{
                            mHandler.removeMessages(WHAT_UPDATE_TRACK_LIST);
                            mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_TRACK_LIST,50);
                        }
                    }else{
                        mSmoothMoveMarker.startSmoothMove();//继续已移动的轨迹
                    }
                }
                break;
        }
    }

    /**
     * Created during field setup on the activity's thread, so every UI change and chunk step runs
     * there. Removing a code before sending it keeps at most one such message pending.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case WHAT_ROTATE_SMOOTH_CAR:
                    // Turns the car 180 degrees after the start jump so it faces from the first
                    // point toward the second.
                    float rotateAngle = mSmoothMoveMarker.getMarker().getRotateAngle();
                    mSmoothMoveMarker.getMarker().setRotateAngle(rotateAngle + 180);
                    break;
                case WHAT_UPDATE_SEEKBAR_PROGRESS:
                    // A one-time jump to the maximum after the track ends, skipping the index
                    // calculation.
                    if(isMoveCarFinished){
                        isMoveCarFinished = false;
                        seekbar_track.setProgress(seekbar_track.getMax());
                        break;
                    }
                    int position = 0;
                    if(remainTrackList==null){
                        position = subIndexList.get(subIndexList.size()-1);//控制进度条在播放完后跳到最后
                    }else{
                        position = subIndexList.get(0);
                    }
                    // During a reset the bar stays at 0 whatever chunk is cut.
                    if(isReInitTrackData) position = 0;

                    seekbar_track.setProgress(position);
                    break;
                case WHAT_UPDATE_TRACK_LIST:
                    getLeftSubAndRemainingList();
                    break;
                case WHAT_REINIT_TRACK_DATA_DELAY:
                    reInitTrackData();
                    break;
                case WHAT_UPDATE_PROGRESS_TEXT:
                    String dateTime = (String)msg.obj;
                    // The null checks let late messages arrive safely before the views are bound.
                    if(progress_time_tv!=null) progress_time_tv.setText(dateTime);
                    break;
                case WHAT_UPDATE_MULTIPLE_TEXT:
                    String multiple = (String)msg.obj;
                    if(multiple_tv!=null) multiple_tv.setText(multiple);
                    break;
            }

        }
    };

    /** 结束当前页面
     */
    private void logout() {
        // Finishes the activity held in the inherited context field when that field is set.
        if(context!=null){context.finish();}
    }

    @Override     //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override         //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Stopping the car clears the playing flag, so playback stays paused when the page
        // returns.
        stopSmoothMoveCar();
    }

    @Override     //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override    //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if(mHandler!=null){
            // Drops every queued step; the null handler also makes a late success callback skip
            // drawing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public Activity getActivity() {
        // Lets the base class reach this activity.
        return this;
    }
}
