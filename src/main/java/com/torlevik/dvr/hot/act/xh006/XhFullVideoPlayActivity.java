/*
 * Shows the recorder's live RTSP stream full screen and lets the user take a photo on the recorder
 * from it. The stream is started in onResume through playRtspStream, released in onPause through
 * the VideoViewer, and started again from endListener when playback ends. VideoViewer reports
 * player state through the listener methods, and IVLCVout layout changes supply the stored video
 * size. A tap on the video toggles the title bar, and mHandler hides the bar three seconds after
 * it is shown. The shutter button plays a sound, sends an HTTP capture request, parses the reply
 * and, on success, asks HotService to download the new photo.
 */
package com.torlevik.dvr.hot.act.xh006;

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

public class XhFullVideoPlayActivity extends AppCompatActivity implements IVLCVout.Callback, VideoViewer.VideoViewCallback
{
    private VideoViewer vlc_videoview;
    private ProgressBar pg;
    ImageView back_btn;
    ImageView img_takephoto;
    /**
     * Both URLs are built once, when the class is initialised, from the recorder IP returned at
     * that moment.
     */
    private static final String URL_CAPTURE = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
    private static final String urlPrefx = "http://" + HotApplication.getRecoderIp() + "/SD/";
    /**
     * Shutter-sound player; playMedia stops and resets the previous one before replacing it.
     */
    MediaPlayer mediaPlayer;

    /**
     * Handle of the capture request in flight, kept so onStop can cancel it.
     */
    org.xutils.common.Callback.Cancelable cancelable;
    /**
     * Created on the first capture and reused for later ones.
     */
    LoadingProgressDialog progressDialog;

    /**
     * The intent carries no extras because the stream and capture addresses come from
     * HotApplication.
     */
    public static Intent createIntent(Context context)
    {
        return new Intent(context, XhFullVideoPlayActivity.class);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate, so the
        // bus holds no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //eventbus
    public void onEventMainThread(EventBusModel eventBusModel) {
        //获取EventBus 发送过来的 action
        String    action=eventBusModel.getEventBusAction();
        Log.i("jesse","onEventMainThread action：" + action);
        // Only this action is handled; it closes the screen, and every other action is ignored.
        if("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action))
        {
            finish();
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate so it is in effect when the layout is
        // inflated below.
        setTheme(R.style.No_Actionbar);
        super.onCreate(savedInstanceState);
        Log.i("jesse","onCreateView !" + HotApplication.getRecoderSettingsBean().getDeviceName());
        EventBus.getDefault().register(this);
        // The full-screen flag is set before setContentView so the content is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoplay_full_activity);
        pg = (ProgressBar) findViewById(R.id.progress);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        img_takephoto = (ImageView) findViewById(R.id.img_takephoto);
        img_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps that Utils.isNotFastClick accepts start a capture.
                if(Utils.isNotFastClick()){
                    recordTakePhotohttp();
                }

            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_title_part = (RelativeLayout) findViewById(R.id.rl_title_part);
        // Loads the ijkplayer native libraries before the video view is set up.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        HotApplication.getRecoderIp();
        vlc_videoview = (VideoViewer)findViewById(R.id.vlc_videoview);
        vlc_videoview.setVideoViewCallback(this);
        // The same handler is given to VideoViewer, so any message it posts reaches handleMessage
        // below.
        vlc_videoview.setHandler(mHandler);
        // The title bar starts visible and is hidden automatically after three seconds.
        mHandler.sendEmptyMessageDelayed(0,3000);


        vlc_videoview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch toggles the title bar: showing it schedules a new three-second hide,
                // and hiding it cancels any pending hide so a later show starts a fresh timer.
                if( rl_title_part.getVisibility()==View.GONE){
                    rl_title_part.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0,3000);
                    return false;
                }else if(rl_title_part.getVisibility()==View.VISIBLE){
                    rl_title_part.setVisibility(View.GONE);
                    mHandler.removeMessages(0);
                    return false;
                }

                // Every branch returns false, leaving the touch unconsumed so the video view still
                // gets its own touch handling.
                return false;
            }
        });
    }

   /**
    * Created during activity construction on the main thread, so it runs on the main looper; only
    * message 0 is acted on, and it hides the title bar.
    */
   public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                rl_title_part.setVisibility(View.GONE);

            }
        }
    };
    private RelativeLayout rl_title_part;

    private String streamPath="/liveRTSP/v1";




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
        // Cancels an unfinished capture request; its onCancelled closes the dialog and re-enables
        // the button.
        if (cancelable!=null){
            cancelable.cancel();
        }
    }

    /**
     * Plays the shutter sound, disables the button and shows the progress dialog, then sends the
     * capture request; the callbacks re-enable the button when the request fails, is cancelled,
     * the reply is rejected or the photo download reports back.
     */
    private void recordTakePhotohttp() {
        playMedia();
        img_takephoto.setClickable(false);
        img_takephoto.setSelected(false);
        if (progressDialog == null)
            progressDialog = new LoadingProgressDialog(getActivity(), R.style.loading_dialog);
        progressDialog.setTitle(R.string.capturing);
        progressDialog.show();

        cancelable = XutilsTool.Get(URL_CAPTURE, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                JsonUtils.PrintJson(response);
                // The reply is split on the platform line separator: the second line must read OK
                // and the third line carries the backslash-separated path of the new photo.
                String newline = System.getProperty("line.separator");
                String[] stringArray = new String(response).split(newline);
                if (stringArray.length > 1 && stringArray[1].equals("OK")) {
                    if (stringArray.length < 3) {
                        showShortToast(R.string.take_photo_fail);
                        img_takephoto.setClickable(true);
                        return;
                    }

                    // The Java literal is the regex for one literal backslash, so each backslash
                    // in the path line separates a segment.
                    String[]  fileInfo = stringArray[2].split("\\\\");

                    // the photo URL is built from the last four path segments
                    if (fileInfo.length < 4) {
                        img_takephoto.setClickable(true);
                        showShortToast(R.string.take_photo_fail);
                    } else {
                        showShortToast(R.string.takephoto_success);
                        String urlPrefx = "http://" + HotApplication.getRecoderIp() + "/SD/";
                        // Example: a path line a\b\c\d\e.jpg<x gives segments a, b, c, d and
                        // e.jpg<x; the last four joined with File.separator, the final one cut at
                        // its first <, give the /SD/ prefix plus b/c/d/e.jpg.
                        String photoUrl =urlPrefx + fileInfo[fileInfo.length - 4] + File.separator + fileInfo[fileInfo.length - 3] + File.separator + fileInfo[fileInfo.length - 2] + File.separator + fileInfo[fileInfo.length - 1].split("<")[0];
                        // The download is requested only when the service instance exists.
                        if (HotService.getInstance() != null) {
                            HotService.downLoadCqRecordPhotofile(photoUrl, new MirrorCallback.CommonCallback<Object>() {
                                @Override
                                public void onSuccess(Object response) {
                                    img_takephoto.setClickable(true);
                                    showShortToast(R.string.take_photo_receive_success);

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    img_takephoto.setClickable(true);
                                    showShortToast(R.string.take_photo_receive_fail);

                                }
                            });
                        }
                    }
                } else {
                    img_takephoto.setClickable(true);
                    showShortToast(R.string.take_photo_fail);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                img_takephoto.setClickable(true);
                progressDialog.dismiss();
                LogUtils.i("jesse onFailure--->" + ex.toString());
                showShortToast(R.string.take_photo_fail);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                img_takephoto.setClickable(true);
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Any earlier player is stopped and reset before a new one is created; Shutter.wav is read
     * from the app assets and prepared synchronously, and failures are only printed, so the
     * capture request still goes out.
     */
    private void playMedia() {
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
    /**
     * Exceptions from the resource lookup or the toast are caught and logged, so they do not
     * propagate into the network callbacks that call this.
     */
    public void showShortToast(int res) {
        try {
            Toast.makeText(getActivity(), getActivity().getResources().getString(res) + "", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", "showShortToast  context.getResources().getString(resId) >>  catch (Exception e) {" + e.getMessage());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i("jesse","onPause");
        // Pairs with playRtspStream in onResume, so each resume creates the player again.
        vlc_videoview.releasePlayer();
    }
    private void playRtspStream(){

        // The player is created from a runnable passed to HandlerUtils.DelayedShow with 100 as the
        // delay, not directly inside onResume.
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                String url = "rtsp://" + HotApplication.getRecoderIp() + streamPath;
                Log.i("jesse","Get Camera IP IP="+url);
                vlc_videoview.createPlayer(url, true, 200);
            }
        }, 100);

    }
    public void onResume() {
        super.onResume();
        playRtspStream();
    }



    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Reapplies the last size stored by onNewLayout; both values are 0 until the first
        // non-empty layout arrives.
        vlc_videoview.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void openingListener()
    {
        Log.i("jesse","openingListener");
    }

    @Override
    public void playingListener()
    {
        Log.i("jesse","playingListener");

        // The isFinishing check avoids changing the view when the callback arrives while the
        // activity is closing.
        if (!isFinishing())
            pg.setVisibility(View.GONE);
    }
    private int mVideoWidth;
    private int mVideoHeight;
    @Override
    public void pauseListener()
    {
        Log.i("jesse","pauseListener");
    }

    @Override
    public void endListener() {
        Log.i("jesse","endListener");
        // Calls playRtspStream again, so the live view reconnects after the stream ends.
        playRtspStream();
    }

    @Override
    public void stopListener()
    {
        Log.i("jesse","stopListener");

    }
    @Override
    public void encounteredErrorListener() {
        // An error only hides the progress spinner; unlike endListener, no reconnect is started.
        if (!isFinishing())
            pg.setVisibility(View.GONE);

    }





    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen)
    {
        // The product is 0 when either dimension is 0, so an empty layout is ignored and the view
        // is never sized to nothing.
        if (width * height == 0)
            return;

        mVideoWidth = width;
        // The stored size pairs the full width with the visible height; onConfigurationChanged
        // reuses these values.
        mVideoHeight = visibleHeight;
        vlc_videoview.setSize(mVideoWidth, mVideoHeight);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }
    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }
    @Override
    public void onScaleChange(boolean isFullscreen) {

    }
    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {

    }
}
