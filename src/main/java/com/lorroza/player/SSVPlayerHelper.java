/*
 * Connects Java callers to a native player library and to MediaPublisher and MediaPlayer objects.
 * Audio capture and encoding go through MediaPublisher, while decoding and playback go through a
 * MediaPlayer kept in a static field, so the static feeders such as playAudio reach the instance
 * made by the latest constructor. Native RTMP receive calls are posted to one lazily started
 * HandlerThread, so they run in posting order off the caller's thread. Playback is set up with
 * beginPlayAudio or beginPlayVideo, and data fed after the player reports its end flag is dropped.
 */
package com.lorroza.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.lorroza.player.media.MediaPlayer;
import com.lorroza.player.media.MediaPublisher;

public class SSVPlayerHelper implements MediaPublisher.ConnectRtmpServerCb {
	public static final String TAG = "SSVPLAYER";

	private MediaPublisher mediaPublisher = MediaPublisher.newInstance();
	private static MediaPlayer mediaPlayer = null;

	static {
		// Loads the native library when the class is first initialized, so the native methods
		// below can run.
		try {
			System.loadLibrary("ssvplayersdk");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static HandlerThread playerThread;
	private static Handler playerHandler;
	private static final String rtmpUrl = "rtmp://203.0.113.10:10085/live/asaas";

	public static void initPlayerThread() {
		// The thread and its Handler are created together, and only while no thread exists, so
		// repeated calls reuse one looper.
		if (playerThread == null) {
			playerThread = new HandlerThread("SSVPlayerThread");
			playerThread.start();
			playerHandler = new Handler(
					playerThread.getLooper());
		}
	}

	public static void runInPlayerThread(Runnable r) {
		initPlayerThread();
		// Posting only queues the Runnable and returns before it runs; a null Runnable is dropped.
		if (playerHandler != null && r != null) {
			playerHandler.post(r);
		}
	}

	public static void stopDecoderThread() {
		// Clearing the handler first makes the next runInPlayerThread call start a fresh thread;
		// quitSafely still runs messages that are already due.
		playerHandler = null;
		if (playerThread != null) {
			playerThread.quitSafely();
			playerThread = null;
		}
	}

	// rtmp 方式传数据
	public static void _sendAudio(int len, int rate, String content) {
		sendAudio(len, rate, content);
	}

	public static void _stopPlayerVideo() {
		// should be executed in playing thread
		runInPlayerThread(new Runnable() {
			@Override
			public void run() {
				stopRtmpReceiver();
			}
		});
	}

	public static String _startReadRtmpPacket() {
		return startReadRtmpPacket();
	}

	public static void _startRtmpReceiver(final String strServerName,
			final int isChannel) {
		initPlayerThread();
		// should be executed in playing thread
		runInPlayerThread(new Runnable() {
			@Override
			public void run() {
				startRtmpReceiver(strServerName, isChannel);
			}
		});
	}

	// end rtmp

	private static SSVPlayerHelper mPttEnginee = null;
	public static SSVPlayerHelper getInstance(){
		// The second null check inside the lock keeps two threads that both saw null from each
		// building a helper.
		if(mPttEnginee == null){
			synchronized (SSVPlayerHelper.class) {
				if(mPttEnginee == null){
					mPttEnginee = new SSVPlayerHelper();
				}
			}
		}
		return mPttEnginee;
	}
	public SSVPlayerHelper(){
		 // Each new helper replaces the static player, so the static feed methods use the newest
		 // one.
		 mediaPlayer = MediaPlayer.newInstance();
	}
	
	// 开始语音采集并编码
	public void startAudio(){
		// Order matters: the publisher is set up, then capture starts, then the encoder is set up
		// and started.
		mediaPublisher.initMediaPublish();
		mediaPublisher.startAudioGather();
		mediaPublisher.initAudioEncoder();
		mediaPublisher.startEncoder();
	}

	// 停止语音采集并释放
	public void stopAudio(){
		// Stops in the reverse order of startAudio, encoder before capture, then releases.
		mediaPublisher.stopEncoder();
		mediaPublisher.stopAudioGather();
		if (mediaPublisher != null)
			mediaPublisher.release();
	}
	
	// 开始语音播放
	public void beginPlayAudio() {
		Log.d(TAG, "-----------SSV--------开始初始化播放器");
		mediaPlayer.initAVPlayer();
		mediaPlayer.initAudioDecoder();
		mediaPlayer.startAudioDecoder();
		Log.d(TAG, "-----------SSV--------完成初始化播放器");
	}

	// 停止语音并且终止播放
	public void endPlayAudio() {
		Log.d(TAG, "-----------SSV--------停止播放器");
		mediaPlayer.stopAudioDecoder();
		if (mediaPlayer != null)
			mediaPlayer.release();
		Log.d(TAG, "-----------SSV--------停止播放器成功");
	}

	public void beginPlayVideo(String string, int type, int w, int h,
			Surface surface, boolean flag, int frameRate) {
		Log.d(TAG, "-----------SSV--------开始初始化播放器");
		mediaPlayer.initAVPlayer();
		mediaPlayer.initVideoDecoder(w, h, surface, flag, frameRate);
		// Packet reading starts only after the decoder has the size, surface and frame rate it
		// draws with.
		mediaPlayer.startReadRtmpPacket(string, type);
		Log.d(TAG, "-----------SSV--------完成初始化播放器");
	}

	public void endPlayVideo() {
		try {
			// Reading stops first so no more packets reach the decoder while it shuts down; any
			// exception in teardown is printed and swallowed.
			mediaPlayer.stopReadRtmpPacket();
			Log.d(TAG, "-----------SSV--------停止播放器");
			mediaPlayer.stopVideoDecoder();
			if (mediaPlayer != null)
				mediaPlayer.release();
			Log.d(TAG, "-----------SSV--------停止播放器成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playAudio(String data) {
		Log.d(TAG, "-----------SSV--------播放语音:" + data.length());
		// Data that arrives before any player exists or after playback has ended is dropped
		// without notice.
		if (mediaPlayer != null && !mediaPlayer.getMediaPlayerEndFlag()) {
			mediaPlayer.putAudioData(data);
		}
	}

	public static void playVideo(String data) {
		if (mediaPlayer != null && !mediaPlayer.getMediaPlayerEndFlag()) {
			mediaPlayer.putVideoData(data);
		}
	}

	public static boolean getEndFlag() {
		// With no player, this reports true, so callers treat a missing player as ended.
		return mediaPlayer == null ? true : mediaPlayer.getMediaPlayerEndFlag();
	}

	public static native int getStopRtmpStatus();

	private static native void sendAudio(int len, int rate, String content);

	private static native void stopRtmpReceiver();

	private static native void startRtmpReceiver(String strServerName,
			int isChannel);

	private static native String startReadRtmpPacket();

	@Override
	public void onConnectRtmp(int tag) {

	}

	public void showToast(String toast) {
		// Only logs the text; nothing is shown on screen.
		Log.d(TAG, "" + toast);
	}

}
