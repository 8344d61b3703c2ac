/*
 * Triggers a photo capture on the recorder over HTTP, plays a shutter sound, reads the new photo's
 * device path from the plain-text reply and asks `HotService` to download it. The shutter button's
 * clickable and selected states always change together. They follow the device connection:
 * `onResume` re-checks `CqRecordDeviceActivity.isConnectDevice` after 200 ms, and so does the
 * online event in `onEventMainThread`. During a capture the button is disabled and re-enabled on
 * every outcome path. EventBus registration happens in `onCreateView` and is undone in
 * `onDestroyView`.
 */
package com.torlevik.cq.main;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.cq.CqRecordDeviceActivity;
import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.dravirel.library.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.XutilsTool;

public class CqTakePhotoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

	private static final String TAG = "TakePhotoFragment";

	ImageButton circle_takephoto;

	public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";// 参数的key
	public static final int RANGE_RECORD = 0;

	private AsyncHttpClientUtils clientUtils;

	private int range = RANGE_RECORD;
	MediaPlayer mediaPlayer;

	public static CqTakePhotoFragment createInstance () {
		return new CqTakePhotoFragment();
	}

	public static CqTakePhotoFragment createInstance (int range) {
		CqTakePhotoFragment fragment = new CqTakePhotoFragment();
		Bundle args = new Bundle();
		args.putInt(ARGUMENT_RANGE, range);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume () {
		super.onResume();
		// Enables the button at once, then reconciles it with the connection flag after 200 ms.
		circle_takephoto.setClickable(true);
		circle_takephoto.setSelected(true);
		HandlerUtils.DelayedShow(new Runnable() {
			@Override
			public void run () {
				if (CqRecordDeviceActivity.isConnectDevice) {
					circle_takephoto.setClickable(true);
					circle_takephoto.setSelected(true);
				}
				else {
					circle_takephoto.setClickable(false);
					circle_takephoto.setSelected(false);
				}
			}
		}, 200);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		argument = getArguments();
		if (argument != null) {
			range = argument.getInt(ARGUMENT_RANGE, range);
		}
		setContentView(R.layout.takephoto_fragment);
		clientUtils = AsyncHttpClientUtils.getInstance();
		initView();
		initData();
		initEvent();
		// Registered only after `initView`, so an incoming event always finds `circle_takephoto`
		// set.
		EventBus.getDefault().register(this);
		return this.view;
	}

	@Override
	public void onDestroyView () {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initView () {
		circle_takephoto = (ImageButton) findViewById(R.id.circle_takephoto);
		circle_takephoto.setSelected(true);
	}

	private void logout () {
		// Finishes the hosting activity; it is reached from a positive answer to dialog request
		// code 0.
		context.finish();
	}

	@Override
	public void initEvent () {
		circle_takephoto.setOnClickListener(this);
	}

	@Override
	public void initData () {
	}

	@Override
	public void onDialogButtonClick (int requestCode, boolean isPositive) {
		if (isPositive == false) {
			return;
		}
		switch (requestCode) {
		case 0://退出登录
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause () {
		super.onPause();
		// Cancels requests made through `AsyncHttpClientUtils`; the capture request goes through
		// `XutilsTool` and is held in `cancelable` instead.
		clientUtils.cancelAllRequests(getActivity());
	}

	@Override
	public void onClick (View v) {
		switch (v.getId()) {
		case R.id.circle_takephoto:
			// Ignores taps that `Utils.isNotFastClick` reports as too close together, so rapid
			// tapping does not send duplicate captures.
			if (Utils.isNotFastClick()) {
				recordTakePhotohttp();
			}
			break;
		}
	}

	/**
	 * Stops and releases any previous player before creating a new one for the shutter sound.
	 * Playback failures are only logged, and the capture still proceeds.
	 */
	private void playMedia() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			AssetFileDescriptor descriptor = getActivity().getAssets().openFd("Shutter.wav");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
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
	private void recordTakePhotohttp() {
		// The sound plays before the request is sent, whatever the result turns out to be.
		playMedia();
		circle_takephoto.setClickable(false);
		circle_takephoto.setSelected(false);
		showProgressDialog(com.ericssonlabs.R.string.capturing);
		final String url = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";//拍照抓图URL
		cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess (final String result) {
						dismissProgressDialog();
						JsonUtils.PrintJson(result);
						// 1、在程序里获得换行符
						String separator = System.getProperty("line.separator");
						// 2、把字符串按照换行来切割
						String lines [] = new String(result).split(separator);
						// The reply must have "OK" as its second line; the third line carries the
						// device path of the captured photo.
						if (lines.length > 1 && lines[1].equals("OK")) {
							circle_takephoto.setClickable(true);
							circle_takephoto.setSelected(true);
							if (lines.length < 3) {
								showShortToast(com.ericssonlabs.R.string.take_photo_fail);
								circle_takephoto.setClickable(true);
								circle_takephoto.setSelected(true);
								return;
							}
							// Splits the path on backslashes; at least four segments are needed to
							// build the download URL.
							String realdir[] = lines[2].split("\\\\");
							if (realdir.length < 4) {
								circle_takephoto.setClickable(true);
								circle_takephoto.setSelected(true);
								showShortToast(com.ericssonlabs.R.string.take_photo_fail);
								return;
							}
							showShortToast(R.string.takephoto_success);
							String fileUrl = "http://" + HotApplication.getRecoderIp()
									+ CqRecoderDirsFragment.Root_Dir + realdir[realdir.length - 4]
									+ File.separator + realdir[realdir.length - 3]
									+ File.separator + realdir[realdir.length - 2]
									+ File.separator + realdir[realdir.length - 1].split("<")[0];
							Log.i("jesse", " fileUrl=" + fileUrl);
							// If the service instance is null no download starts; the button was
							// already re-enabled above.
							if (HotService.getInstance() != null)
								HotService.downLoadCqRecordPhotofile(fileUrl, new MirrorCallback.CommonCallback<Object>() {

									@Override
									public void onSuccess (Object result) {
										circle_takephoto.setClickable(true);
										circle_takephoto.setSelected(true);
										showShortToast(R.string.take_photo_receive_success);
									}

									@Override
									public void onError (Throwable ex, boolean isOnCallback) {
										circle_takephoto.setClickable(true);
										circle_takephoto.setSelected(true);
										showShortToast(R.string.take_photo_receive_fail);
									}
								});
						}
						else {
							circle_takephoto.setClickable(true);
							circle_takephoto.setSelected(true);
							showShortToast(com.ericssonlabs.R.string.take_photo_fail);
						}
					}

					@Override
					public void onError (Throwable ex, boolean isOnCallback) {
						// A failed request also re-enables the button, so a capture can be
						// retried.
						circle_takephoto.setClickable(true);
						circle_takephoto.setSelected(true);
						dismissProgressDialog();
						LogUtils.i(TAG + " onFailure--->" + ex.toString());
						showShortToast(com.ericssonlabs.R.string.take_photo_fail);
					}

					@Override
					public void onCancelled (Callback.CancelledException cex) {

					}

					@Override
					public void onFinished () {

					}
				});
	}

	@Override
	public void onDestroy () {
		// Frees the shutter player, if one exists, when the fragment is destroyed.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void onEventMainThread (EventBusModel model) {
		String action = model.getEventBusAction();
		LogUtils.i("TakePhotoFragmentonEventMainThread-action---->" + action);
		// Only the device-online action is handled; it re-syncs the button with the connection
		// flag, and other actions are only logged.
		if ("KEY_EVENT_ACTION_RECORD_DEVICE_ONLINE".equals(action)) {
			LogUtils.i("doDevice----->KEY_EVENT_ACTION_DEVICE_OFF_WIFI_ENBLE");
			if (CqRecordDeviceActivity.isConnectDevice) {
				circle_takephoto.setClickable(true);
				circle_takephoto.setSelected(true);
			}
			else {
				circle_takephoto.setClickable(false);
				circle_takephoto.setSelected(false);
			}
		}
	}
}
