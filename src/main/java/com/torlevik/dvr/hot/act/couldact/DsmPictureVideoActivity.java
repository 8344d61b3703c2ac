/*
 * Shows one stored file full screen: a video when the file_type extra is 2, and a picture for any
 * other value. Video playback runs through initPlayer, which starts the player and waits for the
 * prepare callback; initVideo then starts the progress loop, hides the loading animation and wires
 * the controls. A single main-thread handler drives the 500 ms progress loop, the looping 12-frame
 * loading animation, the share sheet and the hiding of the loading image. onPause saves the
 * position and play state, and onResume restores them. The bottom bar downloads through
 * HotService, shares through ShareSDK, and deletes over HTTP and then closes the page.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtero.ijkplayer.media.IjkVideoView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.CustomShareDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import zuo.biao.library.base.BaseActivity;

/**
 * 车安通视频/图片预览界面
 * 可以去分享，可以删除视频
 */
public class DsmPictureVideoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DsmPictureVideoActivity.class.getSimpleName();
    /**
     * The activity itself, set in onCreate; it is passed to the confirmation dialogs and to the
     * token lookup.
     */
    private Activity mContext;

    private ImageView picturePreview; //图片
    private IjkVideoView myIjkPlayer; //视频控件
    private ImageView fullScreenImgv; //全屏
    private ImageView playPauseImgv; //播放暂停
    private ImageView videoLoadingImgv; //视频加载动画
    private TextView startTimeTv; //视频开始时间
    private TextView endTimeTv; //视频总时间
    private TextView fileDownload;
    private RelativeLayout video_picture_rl;
    private RelativeLayout backIconRl;
    private RelativeLayout topBarRl;
    private SeekBar playerSeedbar;
    private LinearLayout playerControlLl; //播放器控制布局
    private LinearLayout videoBottomBarLl;
    private LinearLayout downloadVideoLl;
    private LinearLayout shareVideoLl;
    private LinearLayout deleteVideoLl;

    /**
     * Size of the preview container, captured once at the first window focus while still in
     * portrait. setSize restores it when leaving full screen, and it stays 0 until that first
     * focus arrives.
     */
    private int mWidth;
    private int mHeigth;

    private AsyncHttpClientUtils clientUtils;

    /**
     * Drawable resource ids of the loading frames in display order. The handler compares each
     * shown frame with the last entry to detect the end of a cycle.
     */
    private ArrayList loadingPicList = new ArrayList();
    /**
     * Message codes handled by the handler below; each code is used both for sending and for
     * removeMessages.
     */
    private static final int UPDATE_PROGRESS = 0;
    private static final int WHAT_UPDATE_LOADING_PIC = 1; //更新加载视频的loading图片
    private static final int WHAT_POP_SHARE = 2; //分享
    private static final int WHAT_HIDE_LOADING_IMG = 3; //隐藏加载视频的loading图片
    private String carLicense = ""; //车牌号,用于删除视频使用
    private String videoId = ""; //视频ID,用于删除视频使用
    /**
     * Only the value 2 selects video mode. The default 0, used when the extra is absent, falls
     * into picture mode.
     */
    private int fileType = 0; //文件类型
    private String picPath = ""; //主动抓拍图片路径,用分享用图
    private String filePath = ""; //文件路径
    /**
     * Built in onCreate from a fixed server endpoint plus filePath. It is used as the share link
     * and also as the share dialog's image path.
     */
    private String shareVideoUrl = ""; //分享链接

    private int mVideoDuration;
    private boolean mIsFullScreen = false;
    /**
     * Written in onPause from isPlaying(), so onResume restarts playback only if it was running
     * when the page was left.
     */
    private boolean isPlayingPrevious = false; //之前页面的播放状态（需要暂停，播放）
    /**
     * Set in onCreate so that the first onResume also calls start(). initVideo clears it once the
     * video has prepared.
     */
    private boolean isPlayerFirstPrepare = false; //播放状态控制（需要第一次加载播放）
    private boolean isFirstWindowFocusChanged = false; //首次获取窗口焦点时记录预览区域大小

    /**
     * Filled in onCreate with the orientation current at that moment. setSize swaps x and y for
     * landscape; for example, a 1080x1920 portrait screen gives a full-screen container 1920 wide
     * and 1080 high.
     */
    private Point screenSize = new Point(); //屏幕分辨率
    /**
     * Updated on every progress tick and in onPause, and onResume seeks back to it. The completion
     * and error listeners reset it to 0 so the next resume starts from the beginning.
     */
    private int tempVideoPos = 0; //记录退出时当前位置
    private int index = 0;
    private int dataIndex = 1;

    private CustomShareDialog shareDialog;

    /**
     * Created on the main thread without a looper argument, so every message here runs on the UI
     * thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS: //视频
                    // The current position is mapped onto the 0..1000 bar; for example, 45000 ms
                    // of a 180000 ms video gives progress 250.
                    int position = myIjkPlayer.getCurrentPosition();
                    tempVideoPos = position;
                    int duration = myIjkPlayer.getDuration();
                    if (playerSeedbar != null) {
                        if (duration > 0) {
                            // use long to avoid overflow
                            long pos = 1000L * position / duration;
                            playerSeedbar.setProgress((int) pos);
                        }
                    }
                    setPlayTime(position);
                    // The tick reschedules itself only while playing, so a pause ends the loop by
                    // itself. The play button and initVideo restart it.
                    if (myIjkPlayer.isPlaying())
                        sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
                    break;
                case WHAT_UPDATE_LOADING_PIC: //更新视频下载菊花loading图片
                    try {
                        // The payload is a boxed resource id queued by updateLoadingImageView.
                        int resPic = (int) msg.obj;
                        Glide.with(getActivity()).load(resPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(videoLoadingImgv);
                        loadingPicList.get(loadingPicList.size() - 1);
                        // When the frame just shown is the last of the list, a fresh batch of all
                        // frames is queued. The animation therefore loops until
                        // WHAT_HIDE_LOADING_IMG or onPause removes the pending frames.
                        if (loadingPicList != null && loadingPicList.size() > 0 && resPic == (int) loadingPicList.get(loadingPicList.size() - 1)) { //数组循环处理
                            updateLoadingImageView();
                        }
                    } catch (Exception e) {
                        // Any failure, such as a bad cast or a Glide error, only skips this frame.
                        e.printStackTrace();
                    }
                    break;
                case WHAT_POP_SHARE: //弹出分享页面
                    // The dialog is created once and reused; its click listener is replaced each
                    // time the sheet opens.
                    if (shareDialog == null)
                        shareDialog = new CustomShareDialog(DsmPictureVideoActivity.this);
                    shareDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断是否实况视频需要关闭
                            if (SharedPrefUtils.getCurrentDeviceInfo(getActivity()) != null) {
                                // For every button except cancel, HotService.closeWifiNetworkId()
                                // is called first. This happens only when the current device info
                                // has recording on, RecordDeviceActivity is not destroyed, and a
                                // HotService instance exists.
                                if (SharedPrefUtils.getCurrentDeviceInfo(getActivity()).getRecord() &&
                                        v.getId() != R.id.tvBottomMenuCancel && !RecordDeviceActivity.isOnDestroy && HotService.getInstance() != null) {
                                    HotService.getInstance().closeWifiNetworkId();
                                }
                            }

                            // ShareSDK platforms are looked up with the application context, while
                            // the share UI itself is shown on this activity.
                            Context applicationContext = getApplicationContext();
                            switch (v.getId()) {
                                case R.id.qq:
                                    share(getActivity(), picPath, shareVideoUrl, ShareSDK.getPlatform(applicationContext, QQ.NAME));
                                    break;
                                case R.id.weixin:
                                    share(getActivity(), picPath, shareVideoUrl, ShareSDK.getPlatform(applicationContext, Wechat.NAME));
                                    break;
                                case R.id.weixin_circle:
                                    share(getActivity(), picPath, shareVideoUrl, ShareSDK.getPlatform(applicationContext, WechatMoments.NAME));
                                    break;
                                case R.id.tvBottomMenuCancel: //取消
                                    shareDialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    shareDialog.setImagePath(shareVideoUrl);
                    shareDialog.show();
                    break;
                case WHAT_HIDE_LOADING_IMG: //隐藏视频loading图片
                    // The visibility check makes a repeated hide message a no-op. Removing the
                    // pending frames is what stops the looping animation; the play button comes
                    // back only if the control bar is currently shown.
                    if (videoLoadingImgv.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(WHAT_UPDATE_LOADING_PIC);
                        videoLoadingImgv.setVisibility(View.GONE); //隐藏loadingimg
                        if (playerControlLl.getVisibility() == View.VISIBLE) {
                            playPauseImgv.setVisibility(View.VISIBLE);
                        } else {
                            playPauseImgv.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookups below depend on this layout; each id must exist in it, or the later
        // setter calls fail on null.
        setContentView(R.layout.gsm_picture_video_preview);
        mContext = this;

        video_picture_rl = (RelativeLayout) findViewById(R.id.pic_video_rl);
        myIjkPlayer = (IjkVideoView) findViewById(R.id.gt_video_preview);
        picturePreview = (ImageView) findViewById(R.id.gt_picture_preview);
        playPauseImgv = (ImageView) findViewById(R.id.play_imgv);
        fullScreenImgv = (ImageView) findViewById(R.id.full_screen_imgv);
        videoLoadingImgv = (ImageView) findViewById(R.id.video_loading_imgv);
        startTimeTv = (TextView) findViewById(R.id.start_time);//视频已经播放时间
        endTimeTv = (TextView) findViewById(R.id.end_time);//视频总时长
        fileDownload = (TextView) findViewById(R.id.dms_file_download);
        backIconRl = (RelativeLayout) findViewById(R.id.back_icon_rl);//首页返回Ligo点击区域
        playerSeedbar = (SeekBar) findViewById(R.id.player_seekbar);
        playerControlLl = (LinearLayout) findViewById(R.id.player_control_ll);
        topBarRl = (RelativeLayout) findViewById(R.id.rlBottomTabTopbar); //顶部功能标栏
        videoBottomBarLl = (LinearLayout) findViewById(R.id.video_bottom_bar_ll); //视频播放底部功能栏

        downloadVideoLl = (LinearLayout) findViewById(R.id.download_video_ll); //视频播放底部下载
        shareVideoLl = (LinearLayout) findViewById(R.id.share_video_ll); //视频播放底部分享
        deleteVideoLl = (LinearLayout) findViewById(R.id.delete_video_ll); //视频播放底部删除

        // getStringExtra returns null for a missing key, so these fields can become null despite
        // their "" defaults.
        carLicense = getIntent().getStringExtra("car_license");
        fileType = getIntent().getIntExtra("file_type", 0); //文件类型
        picPath = getIntent().getStringExtra("pic_path");
        filePath = getIntent().getStringExtra("file_path");
        shareVideoUrl = "http://tsp.example:9080/app/monitor?j_action=getVideoPath&path=" + filePath;

        clientUtils = AsyncHttpClientUtils.getInstance(); //初始化异步网络框架
        // Both flags are set before the first onResume and before the first window focus, which
        // read them.
        isPlayerFirstPrepare = true;
        isFirstWindowFocusChanged = true;
        getWindowManager().getDefaultDisplay().getSize(screenSize); //获取当前分辨率

        //分享初始化
        ShareSDK.initSDK(this);

        initLoadingPicArraylist(); //加载loading图片
        downloadVideoLl.setOnClickListener(this); //下载
        shareVideoLl.setOnClickListener(this); //分享选择
        deleteVideoLl.setOnClickListener(this); //删除
        fileDownload.setOnClickListener(this); //查找文件下载,服务url

        // Video mode hands off to initPlayer; its controls are only wired once the video prepares.
        if (fileType == 2) { //视频
            tvBaseTitle.setText(getString(R.string.dms_video));
            myIjkPlayer.setVisibility(View.VISIBLE);
            picturePreview.setVisibility(View.GONE);
            initPlayer();
        } else { //图片
            // Picture mode keeps the control strip as a transparent bar holding only the
            // full-screen button. Its click listeners are registered here because initVideo never
            // runs for pictures.
            myIjkPlayer.setVisibility(View.GONE);
            playPauseImgv.setVisibility(View.GONE);
            playerControlLl.setBackgroundResource(R.color.transparent);
            startTimeTv.setVisibility(View.INVISIBLE);
            playerSeedbar.setVisibility(View.INVISIBLE);
            endTimeTv.setVisibility(View.INVISIBLE);
            picturePreview.setVisibility(View.VISIBLE);
            tvBaseTitle.setText(getString(R.string.dms_picture));
            // Disk caching is disabled, so the picture is fetched again every time the page opens;
            // black shows until it arrives.
            Glide.with(getActivity()).load(filePath).placeholder(R.color.black).diskCacheStrategy(DiskCacheStrategy.NONE).into(picturePreview);
            video_picture_rl.setOnClickListener(this);  //图片屏幕点击
            fullScreenImgv.setOnClickListener(this);  //图片全屏
        }
    }

    /**
     * BaseActivity lifecycle hooks are left empty because all setup happens directly in onCreate.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts HotService when no instance exists; downDmsFileToPhone does nothing without one.
        if (HotService.getInstance() == null) { //连接Ligo mirror 服务器
            HotService.startService(getActivity());
        }
        if (myIjkPlayer != null && fileType == 2) {
            // On the first resume, initPlayer has already called start(); this path seeks to 0 and
            // starts again because isPlayerFirstPrepare is still true.
            myIjkPlayer.resume();
            myIjkPlayer.seekTo(tempVideoPos);
            if (isPlayingPrevious || isPlayerFirstPrepare) {
                myIjkPlayer.start();
                playPauseImgv.setImageResource(R.mipmap.pause);
            }
            playPauseImgv.setVisibility(View.GONE);
            // The loading animation is shown on every resume of a video. Only
            // WHAT_HIDE_LOADING_IMG hides it, and initVideo is the only place that queues that
            // message.
            videoLoadingImgv.setVisibility(View.VISIBLE);
            updateLoadingImageView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus arrives after layout, so the container already has real dimensions. Later
        // focus changes, including those in landscape, are ignored so the portrait size is kept.
        if (isFirstWindowFocusChanged) {
            isFirstWindowFocusChanged = false;
            mWidth = video_picture_rl.getWidth();
            mHeigth = video_picture_rl.getHeight();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the progress ticks and any queued loading frames, so nothing keeps animating while
        // the page is hidden.
        handler.removeMessages(UPDATE_PROGRESS);
        handler.removeMessages(WHAT_UPDATE_LOADING_PIC);
        if (myIjkPlayer != null && fileType == 2) {
            // The play state has to be read before myIjkPlayer.onPause(), which pauses the player.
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
        // 回收资源
        ShareSDK.stopSDK(getBaseContext());
        // Clearing every pending message before nulling the player keeps a queued progress tick
        // from running against a released player.
        handler.removeCallbacksAndMessages(null);
        if (myIjkPlayer != null && fileType == 2) {
            myIjkPlayer.stopPlayback();
            myIjkPlayer = null;
        }
    }


    private void initLoadingPicArraylist() {
        // Clearing first keeps a repeated call from doubling the frame list.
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

    private void updateLoadingImageView() {
        // Queues one message per frame at 0, 100, … 1100 ms, giving one 12-frame cycle per 1.1 s.
        // Each call queues its own batch, and a single removeMessages call clears all of them.
        for (int index = 0; index < loadingPicList.size(); index++) {
            Message msg = new Message();
            msg.what = WHAT_UPDATE_LOADING_PIC;
            msg.obj = loadingPicList.get(index);
            handler.sendMessageDelayed(msg, 100 * index);
        }
    }

    private void initPlayer() {
        // The path is set before any listener; the prepare callback is what hands control to
        // initVideo.
        myIjkPlayer.setVideoPath(filePath);
        myIjkPlayer.seekTo(0);
        // A maximum of 1000 matches the per-mille mapping used by the progress tick and by the
        // seek listener.
        playerSeedbar.setMax(1000); //设置最大值
        playerSeedbar.setProgress(0);

        myIjkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() { //视频加载成功
            @Override
            public void onPrepared(IMediaPlayer player) {
                initVideo();
            }
        });
        myIjkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                // On completion the view is rewound to the start, with the play icon, a 0 bar and
                // 00:00, ready for the next start.
                handler.removeMessages(UPDATE_PROGRESS);
                myIjkPlayer.seekTo(0);
                playPauseImgv.setImageResource(R.mipmap.play);
                playerSeedbar.setProgress(0);
                setPlayTime(0);
                tempVideoPos = 0;
            }
        });
        myIjkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                // On error the polling stops and the saved position is dropped. Returning false
                // reports the error as not handled by this listener.
                handler.removeMessages(UPDATE_PROGRESS);
                tempVideoPos = 0;
                return false;
            }
        });
        myIjkPlayer.start();
        playPauseImgv.setImageResource(R.mipmap.pause);
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back only leaves full screen; a second press closes the page.
        if (isFullScreen()) {
            setNoFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic_video_rl: //点击预览图片或者视频
                // Tapping the preview toggles the overlay. The play button appears only for
                // videos, and the back area only in full screen.
                if (playerControlLl.getVisibility() == View.VISIBLE) {
                    playerControlLl.setVisibility(View.GONE);
                    playPauseImgv.setVisibility(View.GONE);
                    backIconRl.setVisibility(View.GONE);
                } else {
                    playerControlLl.setVisibility(View.VISIBLE);
                    if (fileType == 2) {
                        playPauseImgv.setVisibility(View.VISIBLE); //视频播放
                    }
                    if (mIsFullScreen) {
                        backIconRl.setVisibility(View.VISIBLE); //显示LIGo桌面首页的返回按钮
                    }
                }
                break;
            case R.id.play_imgv: //视频播放按钮
                // Starting playback must restart the progress loop, because the tick stops
                // rescheduling itself once playback pauses.
                if (myIjkPlayer.isPlaying()) {
                    myIjkPlayer.pause();
                    playPauseImgv.setImageResource(R.mipmap.play);
                    handler.removeMessages(UPDATE_PROGRESS);
                } else {
                    myIjkPlayer.start();
                    playPauseImgv.setImageResource(R.mipmap.pause);
                    handler.sendEmptyMessage(UPDATE_PROGRESS);
                }
                break;
            case R.id.full_screen_imgv: //全屏模式切换
                // The switch follows the configuration's actual orientation rather than
                // mIsFullScreen: portrait enters full screen, and any other orientation leaves it.
                int orentation = getResources().getConfiguration().orientation;
                if (orentation == Configuration.ORIENTATION_PORTRAIT) { //正常屏幕
                    setFullScreen();
                } else { //全屏
                    setNoFullScreen();
                }
                break;
            case R.id.delete_video_ll: //删除
                // Deletion runs only after the user confirms in a dialog that cannot be dismissed
                // by an outside touch.
                CustomDialog.createDialog(mContext).setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_del_video))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteVideo();
                            }
                        }).show();
                break;
            case R.id.download_video_ll: //下载
                downDmsFileToPhone();
                break;
            case R.id.share_video_ll: //分享
                handler.sendEmptyMessage(WHAT_POP_SHARE);
                break;
            case R.id.dms_file_download:  //文件查找下载
                // Same download as the bottom-bar button, but behind a confirmation dialog.
                CustomDialog.createDialog(mContext).setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.dialog_download_file_msg))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downDmsFileToPhone();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    private void initVideo() {
        // The duration is read only here, once the player has prepared; before that it would not
        // be known.
        mVideoDuration = myIjkPlayer.getDuration();
        endTimeTv.setText(generateTime(mVideoDuration));
        handler.sendEmptyMessage(UPDATE_PROGRESS);
        // The first progress tick is immediate, and the loading image stays for another 500 ms.
        handler.sendEmptyMessageDelayed(WHAT_HIDE_LOADING_IMG, 500);

        // Preview taps, the play button and the full-screen button are wired only after prepare,
        // so they cannot act on an unprepared player.
        video_picture_rl.setOnClickListener(this); //预览图片
        playPauseImgv.setOnClickListener(this); //播放,暂停
        fullScreenImgv.setOnClickListener(this); //全屏

        playerSeedbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean fromuser) {
                if (!fromuser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                long duration = myIjkPlayer.getDuration();
                // The bar position is mapped back to milliseconds for the seek and the time label.
                // For example, progress 250 of a 180000 ms video gives 45000 ms, shown as "00:45".
                long newposition = (duration * progress * 1) / 1000L;
                myIjkPlayer.seekTo((int) newposition);
                String time = generateTime(newposition);
                startTimeTv.setText(time + "");
            }
        });
        // After the first prepare, later resumes start playback only if it was playing before the
        // pause.
        if (isPlayerFirstPrepare) {
            isPlayerFirstPrepare = false;
        }
    }

    /**
     * 转换时间格式
     *
     * @param position
     * @return
     */
    private String generateTime(long position) {
        // Hours appear only when non-zero: 3725000 ms gives 3725 s, which is "01:02:05", while
        // 45000 ms gives "00:45".
        int totalSeconds = (int) (position / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 更改播放进度条的当前时间
     *
     * @param timelong
     */
    private void setPlayTime(int timelong) {
        // Minutes are not wrapped into hours here, so 3725000 ms shows "62:05" on the start label,
        // while the end label reads "01:02:05".
        int min = 0;
        int sec = 0;
        sec = timelong / 1000;
        StringBuilder sbTime = new StringBuilder();
        min = sec / 60;
        if (min > 9) {
            sbTime.append(min + "").append(":");
        } else {
            sbTime.append("0" + min).append(":");
        }
        sec = sec % 60;
        if (sec > 9) {
            sbTime.append(sec + "");
        } else {
            sbTime.append("0" + sec);
        }
        startTimeTv.setText(sbTime.toString() + "");
    }

    private boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 保存当前视频播放位置
     */
    private void saveVideoPosition() {
        tempVideoPos = myIjkPlayer.getCurrentPosition();
    }

    /**
     * 全屏
     */
    private void setFullScreen() {
        // Hides both bars and shows the back area, then forces landscape. The full-screen window
        // flag hides the status bar before the container is resized.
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

    /**
     * 非全屏
     */
    private void setNoFullScreen() {
        // Mirrors setFullScreen: it restores the bars and portrait and clears the full-screen
        // flag. It leaves the touchable-when-waking flag set.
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
     * 状态栏颜色更改
     *
     * @param isFullScreen
     */
    private void updateStatusBar(boolean isFullScreen) {
        // In full screen the inherited status-bar tint is turned off. Outside it, on API 21 and
        // later, the window draws a solid colored status bar in place of a translucent one.
        if (isFullScreen) {
            tintManager.setStatusBarTintEnabled(false);
        } else {
            //5.0设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(getResources().getColor(R.color.red_interest));
            }
        }
    }

    /**
     * 设置视频surface 大小
     */
    private void setSize() {
        // Full screen uses the swapped screen dimensions to match landscape. Otherwise the
        // portrait size recorded at first focus is used, which is still 0x0 if focus has not yet
        // arrived.
        ViewGroup.LayoutParams lp = video_picture_rl.getLayoutParams();
        //全屏
        if (mIsFullScreen) {
            lp.width = screenSize.y;
            lp.height = screenSize.x;
        } else {
            lp.width = mWidth;
            lp.height = mHeigth;
        }
        video_picture_rl.setLayoutParams(lp);
    }

    /**
     * 下载mirror服务器上的dms文件到手机
     */
    private void downDmsFileToPhone() {
        // Without a running HotService instance the request is dropped silently, with no toast.
        if (HotService.getInstance() != null) {
            HotService.downLoadDsmfile(filePath, new MirrorCallback.ProgressCallback<Object>() {
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // This toast fires on every progress callback, not once per download.
                    showShortToast(R.string.dialog_download_run_msg);
                }

                @Override
                public void onSuccess(Object result) {
                    showShortToast(R.string.download_finish_msg);
                }

                @Override
                public void onError(Throwable e, boolean isOnCallback) {
                    showShortToast(R.string.download_failed_toast_msg);
                }
            });
        }
    }

    //删除视频
    private void deleteVideo() {
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        showProgressDialog(R.string.deleting);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(mContext));
        params.add("barcode", carLicense);
        // The request sends the saved token, the car license from the intent, type "0" and the
        // video id.
        params.add("type", "0");
        params.add("id", videoId);
        clientUtils.post("http://203.0.113.14:9080/app/monitor?j_action=delVideo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any success status closes the page. The toast is the server's message unless
                // it answers 1000.
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    HttpReturnUtils.showMsg(context, responseBody, R.string.SucceedDelVideo);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the page stays open and the toast shows only the HTTP status code.
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), "" + statusCode);
            }
        });
    }


    /**
     * 设置分享
     */
    private void share(Context context, String imagePath, String videoUrl, Platform platform) {
        // Title, text and image (the snapshot from pic_path) are the same for every platform. Only
        // the link field depends on the target platform.
        OnekeyShare oks = new OnekeyShare();
        // 分享平台名称
        oks.setPlatform(platform.getName());
        // 设置是否使用SSO功能
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle("车智享");
        // 分享文本
        oks.setText("智者行天下·把爱带回家");
        oks.setImageUrl(imagePath);
        // QQ carries the link as the title URL, while both WeChat targets are switched to video
        // sharing with the link as their URL. Any other platform gets no link.
        if (platform.getName().equals(QQ.NAME)) { //分享到qq
            oks.setTitleUrl(videoUrl);
        } else if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
            //分享到微信或微信朋友
            oks.shareVideoToWechat();
            oks.setUrl(videoUrl);
        }
        // 显示分享列表
        oks.show(context);
        //关闭底部框
        if (shareDialog != null)
            shareDialog.dismiss();
    }

    /**
     * 判断是否安装某软件
     *
     * @param context
     * @param pkgName
     * @return true 安装
     */
    private boolean checkApkExist(Context context, String pkgName) {
        // A null or empty package name is treated as not installed without asking PackageManager.
        if (pkgName == null || "".equals(pkgName))
            return false;
        try {
            // With GET_UNINSTALLED_PACKAGES, a package that was uninstalled but kept its data also
            // counts as present.
            context.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
