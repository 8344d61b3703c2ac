/*
 * A fragment with one shutter button that asks a connected camera device to take a photo and then
 * has that photo copied to the phone. The range argument, read in onCreateView, picks the path for
 * every click: the mirror path sends a takePhoto request through MirrorXUtilsTools and builds a
 * download URL from the returned path, while the record path calls a CGI URL on the recorder's IP
 * and builds an SD-card URL from the plain-text reply. Both paths play a shutter sound and disable
 * and deselect the button while the request runs. Failure and download callbacks restore the
 * button, and so does onResume.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MirrorDeviceActivity;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.ServerAPIConstant;
import com.torlevik.dvr.hot.model.TakePhotoModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.MirrorXUtilsTools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.XutilsTool;

public class XhTakePhotoFragment extends BaseFragment implements
		View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
	private static final String TAG = "XhTakePhotoFragment";

	/**
	 * Bundle key for the capture path; RANGE_RECORD (0) and RANGE_MIRROR (1) are its values, and
	 * any other value behaves as record, because onClick tests only for RANGE_MIRROR.
	 */
	public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
	public static final int RANGE_RECORD = 0;
	public static final int RANGE_MIRROR = 1;

	/**
	 * No arguments are set here, so range keeps its RANGE_RECORD default.
	 */
	public static XhTakePhotoFragment createInstance() {
		return new XhTakePhotoFragment();
	}

	public static XhTakePhotoFragment createInstance(int range) {
		XhTakePhotoFragment fragment = new XhTakePhotoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARGUMENT_RANGE, range);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Overwritten in onCreateView from the arguments; getInt falls back to this current value when
	 * the key is absent.
	 */
	private int range = RANGE_RECORD;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		argument = getArguments();
		if (argument != null) {
			range = argument.getInt(ARGUMENT_RANGE, range);
		}

		// initView must run after setContentView because it looks the button up in this layout,
		// and initEvent after initView because it attaches the click listener to that button.
		setContentView(R.layout.takephoto_fragment);

		clientUtils = AsyncHttpClientUtils.getInstance();
		
		initView();
		initData();
		initEvent();

		return view;
	}

	private AsyncHttpClientUtils clientUtils;
	ImageButton circle_takephoto;	

	@Override
	public void initView() {
		circle_takephoto = (ImageButton) findViewById(R.id.circle_takephoto);
		// Selected together with clickable marks the ready state; both capture paths clear the two
		// flags while a capture runs and set them back afterwards.
		circle_takephoto.setSelected(true);
	}

	/**
	 * Finishes the host activity; reached only through a positive click on a dialog with request
	 * code 0.
	 */
	private void logout() {
		context.finish();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		circle_takephoto.setOnClickListener(this);
	}

	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		// Negative clicks are ignored for every request code.
		if (isPositive == false) {
			return;
		}
		switch (requestCode) {
		case 0:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels requests through the shared AsyncHttpClientUtils instance when the fragment
		// stops being in the foreground.
		clientUtils.cancelAllRequests(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the ready state on return, so a capture left pending when the fragment paused
		// does not leave the button disabled.
		circle_takephoto.setClickable(true);
		circle_takephoto.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_takephoto:
			
			if(!Utils.isNotFastClick()){//防止快速连续点击
				return;
			}
			// Any range other than RANGE_MIRROR takes the recorder path.
			if (range == RANGE_MIRROR) {
				mirrorTakePhotohttp();
			} else {
				recordTakePhotohttp();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Kept in a field so the next shutter press and onDestroy can stop and release it.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * 播放快门音效
	 */
	private void playMedia() {
		// Each press builds a new player. Any earlier one is stopped and released first so two
		// shutter sounds do not overlap.
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Every exception here is only printed, so a missing or unplayable sound never stops the
		// capture request that follows.
		try {
			AssetFileDescriptor afd = getActivity().getAssets()
					.openFd("Shutter.wav");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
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
	
	private void mirrorTakePhotohttp() {
		// Returns before the sound, button state or progress dialog are touched, so nothing needs
		// to be undone when the device is offline.
		if(!MirrorDeviceActivity.isMirrorDeviceOnling) {
			showShortToast(R.string.please_connect_device);
			return;
		}
		playMedia();
		circle_takephoto.setClickable(false);
		circle_takephoto.setSelected(false);
		String url = ServerAPIConstant.getAPIUrl();
		showProgressDialog(R.string.capturing);
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "takePhoto");
		cancelable = MirrorXUtilsTools.takePhotoGet(url, params,
				new MirrorCallback.CommonCallback<ActionResult>() {
					@Override
					public void onError(Throwable e, boolean isOnCallback) {
						dismissProgressDialog();
						LogUtils.i(TAG + " onFailure--->" + e.toString());
						showShortToast(R.string.take_photo_fail);
						circle_takephoto.setClickable(true);
						circle_takephoto.setSelected(true);
					}

					@Override
					public void onSuccess(ActionResult result) {
						dismissProgressDialog();
						// A null result counts as a failed capture and re-enables the button.
						if(result == null) {
							toast(getString(R.string.take_photo_fail));
							circle_takephoto.setClickable(true);
							circle_takephoto.setSelected(true);
							return;
						}
						// Result code "0" means the device took the photo; any other code is shown
						// through showErrorMsg.
						if ("0".equals(result.ResultCode)) {
							TakePhotoModel model = (TakePhotoModel) result.ResultObject;
							LogUtils.i("TakePhoto Path---->" + model.getPath());
							String path = model.getPath();
							if(path== null || path.equals("")) {
								toast(getString(R.string.take_photo_fail));
								circle_takephoto.setClickable(true);
								circle_takephoto.setSelected(true);
								return;
							}
							showShortToast(R.string.takephoto_success);
							String fileUrl = "";
							try {
								// URLEncoder turns '/' into %2F and spaces into '+', and the '+'
								// signs become %20; for example, "DCIM/a b.jpg" becomes
								// "DCIM%2Fa%20b.jpg". UTF-8 is always supported, so fileUrl stays
								// empty only in theory.
								fileUrl = ServerAPIConstant.getDownloadUrl()
										+ URLEncoder.encode(path,
												"utf-8").replaceAll("\\+", "%20");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							// The download starts only when a HotService instance exists; its
							// callbacks restore the button.
							if(HotService.getInstance() != null) {
								HotService.downLoadMirrorPhotofile(fileUrl, new MirrorCallback.CommonCallback<Object>() {

									@Override
									public void onError(Throwable e, boolean isOnCallback) {
										showShortToast(R.string.take_photo_receive_fail);
										circle_takephoto.setClickable(true);
										circle_takephoto.setSelected(true);
									}

									@Override
									public void onSuccess(Object o) {
										showShortToast(R.string.take_photo_receive_success);
										circle_takephoto.setClickable(true);
										circle_takephoto.setSelected(true);
									}
								});
							}
						} else {
							showErrorMsg(result);
							circle_takephoto.setClickable(true);
							circle_takephoto.setSelected(true);
						}
					}
				});
	}
	
	private void recordTakePhotohttp() {
		if(!XhRecordDeviceActivity.isRecordDeviceOnling) {
			showShortToast(R.string.please_connect_device);
			return;
		}
		playMedia();
		circle_takephoto.setClickable(false);
		circle_takephoto.setSelected(false);
		// Asks the recorder at its stored IP to capture; the reply is plain text, not JSON.
		String url = "http://" + HotApplication.getRecoderIp()
				+ "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
		showProgressDialog(R.string.capturing);
		cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
			public void onError(Throwable ex, boolean isOnCallback) {
				circle_takephoto.setClickable(true);
				circle_takephoto.setSelected(true);
				dismissProgressDialog();
				LogUtils.i(TAG + " onFailure--->" + ex.toString());
				showShortToast(R.string.take_photo_fail);
			}

			public void onSuccess(String content) {
				dismissProgressDialog();
				JsonUtils.PrintJson(content);
				String lineEnd = System.getProperty("line.separator");
				String lines[] = new String(content).split(lineEnd);
				if(lines.length > 1 && lines[1].equals("OK")) {
					if(lines.length < 3) {
						showShortToast(R.string.take_photo_fail);
						circle_takephoto.setClickable(true);
						circle_takephoto.setSelected(true);
						return;
					}
					// The regex "\\\\" matches one backslash, so a path such as
					// SD:\DCIM\100\PHOTO\IMG001.JPG<x splits into five parts.
					String values[] = lines[2].split("\\\\");
					// 下面用到路径的最后四段
					if(values.length < 4) {
						circle_takephoto.setClickable(true);
						circle_takephoto.setSelected(true);
						showShortToast(R.string.take_photo_fail);
						return;
					}
					showShortToast(R.string.takephoto_success);
					String fileUrl = "http://" + HotApplication.getRecoderIp()
							+ "/SD/";
					int len = values.length;
					fileUrl += values[len-4] + File.separator + values[len-3] + File.separator + values[len-2] + File.separator;
					// Everything from the first '<' onward is dropped, so IMG001.JPG<x leaves
					// IMG001.JPG.
					String str[] = values[len-1].split("<");
					fileUrl += str[0];
					Log.i("jesse", " fileUrl=" + fileUrl);
					if(HotService.getInstance() != null) {
						HotService.downLoadCqRecordPhotofile(fileUrl, new MirrorCallback.CommonCallback<Object>() {

							@Override
							public void onError(Throwable e, boolean isOnCallback) {
								circle_takephoto.setClickable(true);
								circle_takephoto.setSelected(true);
								showShortToast(R.string.take_photo_receive_fail);
							}

							@Override
							public void onSuccess(Object o) {
								circle_takephoto.setClickable(true);
								circle_takephoto.setSelected(true);
								showShortToast(R.string.take_photo_receive_success);
							}
						});
					}
				} else {
					circle_takephoto.setClickable(true);
					circle_takephoto.setSelected(true);
					showShortToast(R.string.take_photo_fail);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Releases the shutter player before the superclass tears the fragment down.
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

}
