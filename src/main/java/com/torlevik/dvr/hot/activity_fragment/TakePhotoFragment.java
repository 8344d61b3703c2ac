/*
 * Runs a one-button photo capture against a connected device and then has HotService download the
 * captured file. The range argument, read in onCreateView, picks the path: the mirror path sends a
 * "takePhoto" request through MirrorXUtilsTools, and the recorder path sends a GET to the
 * recorder's CGI and parses the file path out of its text reply. Both paths play a shutter sound,
 * then disable and deselect the button and show a progress dialog; the result callbacks re-enable
 * the button, and onResume re-enables it as well. onPause cancels the AsyncHttpClientUtils
 * requests for the activity, and onDestroy releases the MediaPlayer.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MirrorDeviceActivity;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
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

/**
 * @description  拍照 Fragment
 */
public class TakePhotoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

	private static final String TAG = "TakePhotoFragment";


	/**创建一个实例
	 * @return
	 */
	public static TakePhotoFragment createInstance(){
		return new TakePhotoFragment();
	}


	ImageButton circle_takephoto;
	/**
	 * Holds at most one shutter-sound player at a time; playMedia releases the old one before
	 * creating another, and onDestroy frees the last one.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Any range other than RANGE_MIRROR, including the default when no argument is set, takes the
	 * recorder path in onClick.
	 */
	public static final int RANGE_RECORD = 0;
	public static final int RANGE_MIRROR = 1;
	public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

	private AsyncHttpClientUtils clientUtils;
	private int range = RANGE_RECORD;//外观为镜子的还是外观为记录仪的

	public static TakePhotoFragment createInstance(int range) {
		TakePhotoFragment fragment = new TakePhotoFragment();
		Bundle argument = new Bundle();
		argument.putInt(ARGUMENT_RANGE, range);
		fragment.setArguments(argument);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the button in case a capture left it disabled, for example when HotService had
		// no instance and no download callback ran to re-enable it.
		circle_takephoto.setClickable(true);
		circle_takephoto.setSelected(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		argument = getArguments();
		if (argument != null) {
			// Keeps RANGE_RECORD when the bundle lacks the key.
			range = argument.getInt(ARGUMENT_RANGE, range);
		}
		setContentView(R.layout.takephoto_fragment);
		clientUtils = AsyncHttpClientUtils.getInstance();
		initView();
		initData();
		initEvent();

		return view;
	}


	@Override
	public void initView() {//必须调用
		circle_takephoto = (ImageButton) findViewById(R.id.circle_takephoto);
		circle_takephoto.setSelected(true);
	}


	/**
	 * Finishes the hosting activity; it runs only after a positive click on the dialog with
	 * request code 0.
	 */
	private void logout() {
		context.finish();
	}

	@Override
	public void initData() {//必须调用

	}


	@Override
	public void initEvent() {//必须调用
		circle_takephoto.setOnClickListener(this);
	}


	//OnDialogButtonClickListener >>
	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {//AlertDialog.OnDialogButtonClickListener
		if (isPositive == false) {
			return;
		}

		//根据requestCode判断点击了DialogFragment中的什么按钮，并做相应操作
		switch (requestCode) {
			case 0:
				logout();
				break;
			default:
				break;
		}
	}
	//OnDialogButtonClickListener <<
	@Override
	public void onPause() {
		super.onPause();
		clientUtils.cancelAllRequests(getActivity());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.circle_takephoto://点击拍照
				// A click that Utils.isNotFastClick rejects is dropped without starting a capture.
				if (!Utils.isNotFastClick()) {
					return;
				}
				if (range == RANGE_MIRROR) {//镜子拍照
					mirrorTakePhotohttp();
				} else {
					recordTakePhotohttp();//记录仪拍照
				}
				break;
			default:
				break;
		}
	}

	/**
	 * @description 播放声音
	 */
	private void playMedia() {
		// Stops and releases the previous player first, so repeated captures don't each leave a
		// player open.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			AssetManager assertManager = getActivity().getAssets();
			AssetFileDescriptor fileDescriptor = assertManager.openFd("Shutter." + "wav");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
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

	/**镜子拍照
	 */
	private void mirrorTakePhotohttp() {
		// This static flag on MirrorDeviceActivity gates the request; when it is false the user
		// only gets a toast.
		if (MirrorDeviceActivity.isMirrorDeviceOnling == false) {
			showShortToast(R.string.please_connect_device);
			return;
		}
		playMedia();
		// The button is disabled before the request so that a second tap can't start a second
		// capture; every result branch below turns it back on.
		circle_takephoto.setClickable(false);
		circle_takephoto.setSelected(false);
		String apiUrl = ServerAPIConstant.getAPIUrl();
		showProgressDialog(R.string.capturing);
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "takePhoto");
		// The returned handle is kept in cancelable.
		cancelable = MirrorXUtilsTools.takePhotoGet(apiUrl, map, new MirrorCallback.CommonCallback<ActionResult>() {
			@Override
			public void onSuccess(ActionResult actionResult) {
				dismissProgressDialog();
				if (actionResult == null) {
					toast(getString(R.string.take_photo_fail));
					circle_takephoto.setClickable(true);
					circle_takephoto.setSelected(true);
					return;
				}
				// Only ResultCode "0" counts as success, and its ResultObject is then cast to
				// TakePhotoModel.
				if ("0".equals(actionResult.ResultCode)) {
					TakePhotoModel takePhotoModel = (TakePhotoModel) actionResult.ResultObject;
					LogUtils.i("TakePhoto Path---->" + takePhotoModel.getPath());
					String path = takePhotoModel.getPath();
					if (path != null && !path.equals("")) {
						showShortToast(R.string.takephoto_success);
						String url = "";
						try {
							// URLEncoder produces form encoding, so spaces become "+"; replacing
							// them gives path escaping, e.g. "a b.jpg" becomes "a%20b.jpg". UTF-8
							// is always supported, so the catch is not expected to run.
							url = ServerAPIConstant.getDownloadUrl() + URLEncoder.encode(path, "utf-8").replaceAll("\\+", "%20");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// With no HotService instance no download starts and the button stays
						// disabled until onResume.
						if (HotService.getInstance() != null) {
							HotService.downLoadMirrorPhotofile(url, new MirrorCallback.CommonCallback<Object>() {
								@Override
								public void onSuccess(Object result) {
									showShortToast(R.string.take_photo_receive_success);
									circle_takephoto.setClickable(true);
									circle_takephoto.setSelected(true);
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									showShortToast(R.string.take_photo_receive_fail);
									circle_takephoto.setClickable(true);
									circle_takephoto.setSelected(true);
								}
							});
						}
					} else {
						toast(getString(R.string.take_photo_fail));
						circle_takephoto.setClickable(true);
						circle_takephoto.setSelected(true);
					}
				} else {
					// Any non-"0" code is passed to showErrorMsg with the whole result.
					showErrorMsg(actionResult);
					circle_takephoto.setClickable(true);
					circle_takephoto.setSelected(true);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {//网络异常时回调
				circle_takephoto.setClickable(true);
				circle_takephoto.setSelected(true);
				dismissProgressDialog();
				LogUtils.i("TakePhotoFragment onFailure--->" + ex.toString());
				showShortToast(R.string.take_photo_fail);

			}
		});
	}

	/**
	 * 记录仪拍照
	 */
	private void recordTakePhotohttp() {
		if (RecordDeviceActivity.isRecordDeviceOnling == false) {
			showShortToast(R.string.please_connect_device);
			return;
		}
		playMedia();
		circle_takephoto.setClickable(false);
		circle_takephoto.setSelected(false);
		// Builds the request from HotApplication.getRecoderIp() on every tap, so a changed
		// recorder address is picked up at once.
		String url = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
		showProgressDialog(R.string.capturing);
		cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				JsonUtils.PrintJson(result);
				String newlineChar = System.getProperty("line.separator");
				// The reply is read line by line: lines[1] must be "OK" and lines[2] must hold the
				// file path with backslash separators.
				String[] lines = result.split(newlineChar);//line.separator:行分隔符, Windows：\r\n	
				if (lines.length > 1 && lines[1].equals("OK")) {
					if (lines.length < 3) {
						showShortToast(R.string.take_photo_fail);
						circle_takephoto.setClickable(true);
						circle_takephoto.setSelected(true);
						return;
					}
					// The regex "\\\\" matches one literal backslash.
					String[] pathParts = lines[2].split("\\\\");
					// At least three parts are needed because the last three give the two folders
					// and the file.
					if (pathParts.length < 3) {
						circle_takephoto.setClickable(true);
						circle_takephoto.setSelected(true);
						showShortToast(R.string.take_photo_fail);
						return;
					}
					// This toast only confirms the capture; a second toast follows once the
					// download finishes or fails.
					showShortToast(R.string.takephoto_success);
					String outerFolder = pathParts[pathParts.length - 3];
					String innerFolder = pathParts[pathParts.length - 2];
					String fileField = pathParts[pathParts.length - 1];
					// When the field has no "<", element 0 is the whole field.
					String[] fileFieldParts = fileField.split("<");
					String sdUrl = "http://" + HotApplication.getRecoderIp() + "/SD/";
					// On Android File.separator is "/", which gives the URL's path separators.
					String url = sdUrl + outerFolder + File.separator + innerFolder + File.separator + fileFieldParts[0];
					if (HotService.getInstance() != null) {
						HotService.downLoadRecordPhotofile(url, new MirrorCallback.CommonCallback<Object>() {
							@Override
							public void onSuccess(Object result) {
								circle_takephoto.setClickable(true);
								circle_takephoto.setSelected(true);
								showShortToast(R.string.take_photo_receive_success);
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								circle_takephoto.setClickable(true);
								circle_takephoto.setSelected(true);
								showShortToast(R.string.take_photo_receive_fail);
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
			public void onError(Throwable ex, boolean isOnCallback) {
				circle_takephoto.setClickable(true);
				circle_takephoto.setSelected(true);
				dismissProgressDialog();
				LogUtils.i("TakePhotoFragment onFailure--->" + ex.toString());
				showShortToast(R.string.take_photo_fail);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onDestroy() {
		// Releases the player without stopping it first, so a sound that is still playing is cut
		// off when the fragment is destroyed.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

}
