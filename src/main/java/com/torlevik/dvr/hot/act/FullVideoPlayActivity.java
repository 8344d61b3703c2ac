/*
 * Shows the recorder's live RTSP stream full screen and lets the user take a still photo on the
 * recorder. onResume starts the player after a short delay, onPause releases it, and endListener
 * restarts it, so each return to the screen or end of stream reconnects. The title bar hides
 * itself 3 seconds after it is shown, through message 0 on mHandler, and a touch on the video
 * toggles it. The capture button plays a shutter sound and sends an HTTP capture request. It then
 * reads the photo path from the reply and asks HotService to download that file.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.widget.VideoViewer;
import com.dravirel.library.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import org.videolan.libvlc.IVLCVout;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import zuo.biao.library.ui.LoadingProgressDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class FullVideoPlayActivity extends AppCompatActivity implements IVLCVout.Callback,
                                                                        VideoViewer.VideoViewCallback{

    /**
     * Both URLs are static final, so they are built when the class is first initialised and keep
     * the IP that HotApplication.getRecoderIp() returned then; playRtspStream instead reads the IP
     * on every call.
     */
    private static final String URL_CAPTURE = "http://" + HotApplication.getRecoderIp() +
            "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
    private static final String urlPrefx = "http://" + HotApplication.getRecoderIp() + "/SD/";

    /**
     * Filled only by onNewLayout and reused by onConfigurationChanged, so both stay 0 until the
     * first valid layout arrives.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    ProgressBar pg;
    ImageView back_btn;

    /**
     * Holds the capture request in flight so onStop can cancel it; cancelling ends in onCancelled,
     * which re-enables the button and closes the dialog.
     */
    org.xutils.common.Callback.Cancelable cancelable;// 防止网络访问没有取消
    //录像截图
    ImageView img_takephoto;
    LoadingProgressDialog progressDialog;
    MediaPlayer mediaPlayer;
    private RelativeLayout rl_title_part;
    private VideoViewer vlc_videoview;

    /**
     * Message 0 hides the title bar; it is posted with a 3000 ms delay from onCreate and from the
     * touch listener, and the handler is also given to the VideoViewer.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    rl_title_part.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    };  //直播流地址
    private String STREAMTYPE = "/liveRTSP/av4";

    public static Intent createIntent(Context context) {
        return new Intent(context, FullVideoPlayActivity.class);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + action);
        // Any other EventBus action is only logged.
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.No_Actionbar);
        super.onCreate(savedInstanceState);
        Log.i("jesse", "onCreateView !" + HotApplication.getRecoderSettingsBean().getDeviceName());

        //XH007、XH003型号的直播流地址
        if (HotApplication.getRecoderSettingsBean().getDeviceName().contains("XH007") ||
                HotApplication.getRecoderSettingsBean().getDeviceName().contains("XH003")) {  //【添加直播地址】
            STREAMTYPE = "/liveRTSP/av4";
        }

        // Paired with the unregister in onDestroy; without it onEventMainThread would never be
        // called.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoplay_full_activity);
        pg = (ProgressBar) findViewById(R.id.progress);
        back_btn = (ImageView) findViewById(R.id.back_btn);

        img_takephoto = (ImageView) findViewById(R.id.img_takephoto);
        img_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotFastClick()) {
                    recordTakePhotohttp();
                }
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_title_part = (RelativeLayout) findViewById(R.id.rl_title_part);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        //创建直播流
        String recorderIp = HotApplication.getRecoderIp();
        vlc_videoview = (VideoViewer) findViewById(R.id.vlc_videoview);
        vlc_videoview.setVideoViewCallback(this);
        vlc_videoview.setHandler(mHandler);
        //设置延迟3000毫秒在发送
        mHandler.sendEmptyMessageDelayed(0, 3000);
        vlc_videoview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Showing the bar schedules a new hide 3 seconds later; hiding it by touch removes
                // the pending message so it cannot fire later. Returning false leaves the event to
                // the VideoViewer's own handling.
                if (rl_title_part.getVisibility() == View.GONE) {
                    rl_title_part.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                } else if (rl_title_part.getVisibility() == View.VISIBLE) {
                    rl_title_part.setVisibility(View.GONE);
                    mHandler.removeMessages(0);
                }
                return false;
            }
        });
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onStop() {
        super.onStop();
        // Stops a pending capture reply from updating this screen after it is no longer visible.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /** 录像截图 */
    private void recordTakePhotohttp() {
        // The button is made unclickable here, and every outcome path below sets it clickable and
        // selected again.
        playMedia();
        img_takephoto.setClickable(false);
        img_takephoto.setSelected(false);
        // The dialog is created once and reused for later captures.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), R.style.loading_dialog);
        }
        progressDialog.setTitle(R.string.capturing);
        progressDialog.show();

        cancelable = XutilsTool.Get(URL_CAPTURE, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                JsonUtils.PrintJson(result);
                // The reply is split on the platform line separator: line two must be "OK" and
                // line three holds a backslash-separated path.
                String lineSeparator = System.getProperty("line.separator");
                String[] msgArr = new String(result).split(lineSeparator);
                //第二行为"OK"时成功，第三行为以反斜杠分隔的图片路径
                if (msgArr.length < 2 || !msgArr[1].equals("OK")) {
                    img_takephoto.setClickable(true);
                    img_takephoto.setSelected(true);
                    showShortToast(R.string.take_photo_fail);
                } else if (msgArr.length < 3) {
                    //前端提示，拍照失败
                    showShortToast(R.string.take_photo_fail);
                    img_takephoto.setClickable(true);
                    img_takephoto.setSelected(true);
                } else {
                    // For example, a third line "X\DIR\SUB\NAME.JPG<tail" splits into [X, DIR,
                    // SUB, NAME.JPG<tail]. The last three parts give urlPrefx +
                    // "DIR/SUB/NAME.JPG", with everything from the first "<" dropped.
                    String[] picStr = msgArr[2].split("\\\\"); //抓拍图片url
                    if (picStr.length < 3) {
                        img_takephoto.setClickable(true);
                        img_takephoto.setSelected(true);
                        showShortToast(R.string.take_photo_fail);
                        return;
                    }
                    showShortToast(R.string.takephoto_success);
                    String recordPhotoUrl = urlPrefx + picStr[picStr.length - 3] + File.separator +
                            picStr[picStr.length - 2] + File.separator +
                            picStr[picStr.length - 1].split("<")[0];
                    if (HotService.getInstance() != null) {
                        HotService.downLoadRecordPhotofile(recordPhotoUrl, new MirrorCallback.CommonCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                img_takephoto.setClickable(true);
                                img_takephoto.setSelected(true);
                                showShortToast(R.string.take_photo_receive_success);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                img_takephoto.setClickable(true);
                                img_takephoto.setSelected(true);
                                showShortToast(R.string.take_photo_receive_fail);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failure: the button is restored and the dialog closed, the
                // same as in onCancelled.
                img_takephoto.setClickable(true);
                img_takephoto.setSelected(true);
                progressDialog.dismiss();
                LogUtils.i("jesse onFailure--->" + ex.toString());
                showShortToast(R.string.take_photo_fail);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                img_takephoto.setClickable(true);
                img_takephoto.setSelected(true);
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void playMedia() {
        // Any earlier player is stopped and reset before a new one is created from the asset
        // Shutter.wav on every capture. Failures are only printed, so the capture request is still
        // sent.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        try {
            AssetFileDescriptor fd = getAssets().openFd("Shutter.wav");
            //MediaPlayer对象的设置
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showShortToast(int resId) {
        // A lookup or display failure is logged instead of thrown, so the network callbacks that
        // call this cannot crash on it.
        try {
            Toast.makeText(getActivity(), "" + getActivity().getResources().getString(resId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", "showShortToast  " +
                    "context.getResources().getString(resId) >>  catch (Exception e) {" + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("jesse", "onPause");
        // The player is released on every pause; onResume builds a new one through playRtspStream.
        vlc_videoview.releasePlayer();
    }

    private void playRtspStream() {
        // The URL is built inside the delayed task, so it uses the recorder IP current at run
        // time, 100 ms after the call.
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                String recorderIp = HotApplication.getRecoderIp();
                String liveUrl = "rtsp://" + recorderIp + STREAMTYPE;
                Log.i("jesse", "Get Camera IP IP=" + liveUrl);
                vlc_videoview.createPlayer(liveUrl, true, 200);
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        playRtspStream();
    }

    /**
     * 横竖屏切换事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the last size from onNewLayout after rotation; before any layout it passes 0
        // by 0.
        vlc_videoview.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void openingListener() {
        Log.i("jesse", "openingListener");
    }

    @Override
    public void playingListener() {
        Log.i("jesse", "playingListener");
        // Hides the loading spinner once frames play, unless the activity is closing.
        if (!isFinishing()) {
            pg.setVisibility(View.GONE);
        }
    }

    @Override
    public void pauseListener() {
        Log.i("jesse", "pauseListener");
    }

    @Override
    public void endListener() {
        Log.i("jesse", "endListener");
        // Reconnects when the stream ends; an error in encounteredErrorListener does not.
        playRtspStream();
    }

    @Override
    public void stopListener() {
        Log.i("jesse", "stopListener");
    }

    @Override
    public void encounteredErrorListener() {
        if (!isFinishing()) {
            pg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewLayout(IVLCVout ivlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // A layout with zero width or height is ignored. Otherwise the full width and the visible
        // height are stored and applied.
        if (width * height == 0) return;
        mVideoWidth = width;
        mVideoHeight = visibleHeight;
        vlc_videoview.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout ivlcVout) {

    }

    @Override
    public void onScaleChange(boolean scaleOrRate) {

    }

    /**
     * Lets the toast and dialog code obtain a Context through the same call used elsewhere.
     */
    public Activity getActivity() {
        return this;
    }
}
