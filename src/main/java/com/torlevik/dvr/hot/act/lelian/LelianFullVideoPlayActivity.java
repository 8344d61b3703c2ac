/*
 * Shows a recorder's live RTSP stream full screen and lets the user trigger a photo capture on the
 * recorder. onResume starts the stream and the on-screen clock, and onPause releases the player.
 * mHandler runs the repeating UI jobs: hiding the title bar after 3 s (what 0), blinking the
 * recording dot each second (RECORD_STATUS_CHANGE) and updating the clock. A capture plays a
 * shutter sound and sends an HTTP capture command. On an "OK" reply it waits 1 s, asks the
 * recorder for one photo entry, reads its first <name> element and passes it to NetDownloadUtil
 * for download.
 */
package com.torlevik.dvr.hot.act.lelian;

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
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.widget.VideoViewer;
import com.dravirel.library.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.videolan.libvlc.IVLCVout;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import zuo.biao.library.ui.LoadingProgressDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class LelianFullVideoPlayActivity extends AppCompatActivity implements IVLCVout.Callback, VideoViewer.VideoViewCallback {
    private final static String TAG = "LelianFullVideoPlayActivity";
    /**
     * Static final, so it is built once at class initialization from whatever recorder IP
     * HotApplication reports at that moment.
     */
    private static final String URL_CAPTURE = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
    /**
     * Public, static and non-final; playRtspStream reads it only when its delayed runnable runs,
     * so a value assigned before then is the one played.
     */
    public static String streamUrl = "rtsp://203.0.113.1/liveRTSP/av4";
    private static final int RECORD_STATUS_CHANGE = 1;
    /**
     * Flips on every blink tick while recording; true means the next tick shows the dot.
     */
    private boolean showDot = false;
    private VideoViewer vlc_videoview;
    private TextView videoview_time;
    ProgressBar pg;
    LoadingProgressDialog progressDialog;
    ImageView back_btn;
    /**
     * Holds only the latest request; downloadCurrentTakePhoto overwrites the capture request's
     * handle, and onStop cancels whichever is stored.
     */
    Cancelable cancelable;
    MediaPlayer mediaPlayer;
    private static final int GET_LIVEPATH_RTSP = 99;


    /**
     * Filled by onNewLayout and re-applied in onConfigurationChanged; both stay 0 until the first
     * non-empty layout arrives.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    ImageView record_status;
    ImageView img_takephoto;

    private Runnable runnable;
    private RelativeLayout rl_title_part;

    public static Intent createIntent(Context context) {
        return new Intent(context, LelianFullVideoPlayActivity.class);
    }

    @Override
    public void onDestroy() {
        // Removing every callback and message stops the title, blink and clock chains, which would
        // otherwise keep reposting themselves and touching this activity's views.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only the finish action is handled; any other action is just logged.
     */
    public void onEventMainThread(EventBusModel model) {
        String action = model.getEventBusAction();
        Log.i(TAG, "onEventMainThread action：" + action);
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();
            return;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the window and inflated
        // layout use it.
        setTheme(R.style.No_Actionbar);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lelian_videoplay_full_activity);
        record_status = (ImageView) findViewById(R.id.record_status);
        videoview_time = (TextView) findViewById(R.id.videoview_time);
        pg = (ProgressBar) findViewById(R.id.progress);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        img_takephoto = (ImageView) findViewById(R.id.img_takephoto);
        img_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止连点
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
        // The ijkplayer native libraries are loaded with the default loader (null) before the
        // viewer is looked up.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        vlc_videoview = (VideoViewer) findViewById(R.id.vlc_videoview);
        vlc_videoview.setVideoViewCallback(this);
        vlc_videoview.setHandler(mHandler);
        // Arms the first automatic hide of the title bar 3 s after creation.
        mHandler.sendEmptyMessageDelayed(0, 3000);
        vlc_videoview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap toggles the title bar; showing it re-arms the 3 s hide, and hiding it
                // removes the pending hide message so it cannot fire later. Returning false leaves
                // the touch unconsumed for the viewer.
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
        // Starts the blink chain at once; each tick re-posts itself in the handler below.
        mHandler.sendEmptyMessage(RECORD_STATUS_CHANGE);
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    rl_title_part.setVisibility(View.GONE);
                    break;
                case RECORD_STATUS_CHANGE:
                    // While recording, the dot alternates each tick: with showDot false the dot is
                    // hidden and showDot becomes true, the next tick shows it, so one blink cycle
                    // lasts 2 s. When not recording the dot stays hidden and showDot keeps its
                    // value.
                    if (HotApplication.isRecordLelian) {
                        if (showDot) {
                            record_status.setVisibility(View.VISIBLE);
                            showDot = false;
                        } else {
                            record_status.setVisibility(View.GONE);
                            showDot = true;
                        }
                    } else {
                        record_status.setVisibility(View.GONE);
                    }
                    // Clearing before re-posting leaves exactly one pending tick even if another
                    // RECORD_STATUS_CHANGE message was queued.
                    mHandler.removeMessages(RECORD_STATUS_CHANGE);
                    mHandler.sendEmptyMessageDelayed(RECORD_STATUS_CHANGE, 1000);
                    break;
            }
        }
    };

    void getVideoTime() {
        // The runnable is created once and reused so that removeCallbacks below can find the
        // instance already queued.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Shows the phone's current time, not the stream's, formatted like 2000-01-31
                    // 13:05:09.
                    videoview_time.setText(DateUtils.timestamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    mHandler.postDelayed(this, 1000);
                }
            };
        }
        // keep a single clock update chain running
        mHandler.removeCallbacks(runnable);
        // The first update comes 2 s after the call, then the runnable re-posts itself every 1 s.
        mHandler.postDelayed(runnable, 1000 * 2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling a pending capture request leads to its onCancelled, which restores the button
        // and dismisses the dialog; a cancelled listing request does nothing.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    private void recordTakePhotohttp() {
        // The shutter sound plays before the request is sent, whatever the request's outcome.
        playMedia();
        // The button stays disabled until one of the callbacks below re-enables it.
        img_takephoto.setClickable(false);
        img_takephoto.setSelected(false);
        // The dialog is created on first capture and reused afterwards.
        if (progressDialog == null)
            progressDialog = new LoadingProgressDialog(getActivity(), R.style.loading_dialog);
        progressDialog.setTitle(R.string.capturing);
        progressDialog.show();

        cancelable = XutilsTool.Get(URL_CAPTURE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                // The reply is split on newlines and the second line must equal "OK": "0\nOK"
                // gives ["0","OK"] and counts as success, while a one-line reply fails early and
                // avoids indexing results[1].
                String[] results = result.split("\\n");
                if (results.length <= 1) {
                    img_takephoto.setClickable(true);
                    img_takephoto.setSelected(true);
                    showShortToast(R.string.take_photo_fail);
                    return;
                }
                if (results[1].equals("OK")) {
                    img_takephoto.setClickable(true);
                    img_takephoto.setSelected(true);
                    showShortToast(R.string.capture_success);
                    // A separate Handler posts the 1 s delayed listing request, so
                    // mHandler.removeCallbacksAndMessages in onDestroy does not remove it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadCurrentTakePhoto();
                        }
                    }, 1000);

                } else {
                    img_takephoto.setClickable(true);
                    img_takephoto.setSelected(true);
                    showShortToast(R.string.take_photo_fail);
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Every failure path restores the button's clickable and selected state and
                // dismisses the dialog, as the success branches do.
                img_takephoto.setClickable(true);
                img_takephoto.setSelected(true);
                progressDialog.dismiss();
                LogUtils.i(TAG + " onFailure--->" + arg0.toString());
                showShortToast(R.string.take_photo_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                img_takephoto.setClickable(true);
                img_takephoto.setSelected(true);
                progressDialog.dismiss();
            }

            // Intentionally empty; the button and dialog are restored in each branch above
            // instead.
            @Override
            public void onFinished() {


            }
        });

    }

    private void downloadCurrentTakePhoto() {//主线程

        // The listing query asks for count=1 from=0, and only the first <name> found is used.
        final String http_ip = "http://" + HotApplication.getRecoderIp();
        cancelable = XutilsTool.Get((http_ip + "/cgi-bin/Config.cgi?action=dir&property=Photo&format=all&count=1&from=0&backward=").toString(),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // filePath is a path on the recorder that is appended to the host. For
                        // "/a/b/IMG1.JPG" the download URL is http_ip + "/a/b/IMG1.JPG" and the
                        // file is saved as <save folder>/XH003/Photo/IMG1.JPG, using the text from
                        // the last slash on.
                        String filePath = parseFileList(result);
                        if (filePath != null) {
                            String fileStr = http_ip + filePath;
                            String photoDownFile = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Photo";
                            String savePath = photoDownFile + filePath.substring(filePath.lastIndexOf("/"), filePath.length());
                            new NetDownloadUtil().LelianDownLoadPhotoFile(getActivity(), fileStr, savePath);
                        }
                    }

                    // Cancel and error are ignored here; the user already saw the capture-success
                    // toast.
                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    private String parseFileList(String xml) {

        // Walks the pull-parser events and returns the text of the first START_TAG named "name";
        // when no such tag exists or any exception occurs, the result is null.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();

            // 判断当前事件是否为文档结束事件
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 如果元素标签为"name"，读取其文本
                    case XmlPullParser.START_TAG:
                        if ("name".equals(parser.getName())) {
                            return safeNextText(parser);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }
        return null;
    }

    // 安全的执行nextText()，保证执行完后当前标签为END_TAG
    private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextText throws if the element holds child tags, and the exception reaches
        // parseFileList's catch, which then returns null.
        String result = parser.nextText();

        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }

        return result;

    }

    private void playMedia() {//播放拍照快门声
        // Stopping and resetting the previous player silences a shutter sound still playing from
        // an earlier tap before a new player replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        try {
            AssetFileDescriptor afd = getAssets().openFd("Shutter.wav");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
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
        try {
            // Exceptions from the resource lookup or toast creation are logged rather than thrown
            // into the network callbacks that call this.
            Toast.makeText(getActivity(), "" + getActivity().getResources().getString(resId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "showShortToast  context.getResources().getString(resId) >>  catch (Exception e) {" + e.getMessage());
        }
    }

    /**
     * Returns the activity itself; used as the Context for the dialog, toasts and the photo
     * downloader.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the player is released here and recreated by playRtspStream on
        // return.
        vlc_videoview.releasePlayer();
    }

    private void playRtspStream() {
        // Player creation is handed to HandlerUtils.DelayedShow with 100, while the clock chain is
        // restarted at once.
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                String streamURL = streamUrl;

                Log.i(TAG, "Get Camera IP IP=" + streamURL);

                vlc_videoview.createPlayer(streamURL, true, 200);
            }
        }, 100);
        getVideoTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        playRtspStream();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentVideoOrientation = newConfig.orientation;
        // Re-applies the last size stored by onNewLayout; before any layout this passes 0 x 0.
        vlc_videoview.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onNewLayout(IVLCVout ivlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // Zero-area layouts are skipped so a valid stored size is never overwritten with zeros.
        // The height stored is the visible one: width 1920, height 1088, visibleHeight 1080 gives
        // setSize(1920, 1080).
        if (width * height == 0) return;// store video size
        mVideoWidth = width;
        mVideoHeight = visibleHeight;
        this.vlc_videoview.setSize(width, visibleHeight);// update display sizes

    }

    /**
     * The surface and acceleration callbacks are left empty; only the layout callback is used.
     */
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
    public void onScaleChange(boolean scale) {
    }

    @Override
    public void openingListener() {
        Log.i(TAG, "openingListener");
    }

    @Override
    public void playingListener() {
        Log.i(TAG, "playingListener");
        // The spinner is hidden only while the activity is not finishing.
        if (!isFinishing()) {
            pg.setVisibility(View.GONE);
        }
    }

    @Override
    public void pauseListener() {
        Log.i(TAG, "pauseListener");
    }

    @Override
    public void endListener() {
        Log.i(TAG, "endListener");
        // When the stream ends, playback restarts through playRtspStream, which also restarts the
        // clock chain.
        playRtspStream();
    }

    @Override
    public void stopListener() {
        Log.i(TAG, "stopListener");
    }

    @Override
    public void encounteredErrorListener() {
        // Unlike endListener, an error only hides the spinner and does not restart the stream.
        if (!isFinishing()) {
            pg.setVisibility(View.GONE);
        }
    }
}
