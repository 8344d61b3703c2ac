/*
 * Downloads one file over HTTP into the app's save folder while a full-screen panel shows the file
 * name, progress, speed and outcome. The constructor picks the source URL and, through init,
 * builds the views, creates mHandler and starts the download at once; type codes 0 to 3 choose the
 * URL source and the save layout. Download callbacks mostly post DOWNLOAD_* messages to mHandler,
 * whose handleMessage updates the bar and labels or fades the dialog out on success or failure.
 * The cancel button, a failure and a success all end in outputDialog, which animates and dismisses
 * after 400 ms. fileUrl, fileName and fileDir are static, so all instances share them.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zuo.biao.library.util.XutilsTool;

public class FileDownDialog extends Dialog{
	private static final String TAG = "FileDownDialog";
	/**
	 * Built once when the class is initialized, so the recorder IP in effect at that moment is
	 * used by every later type 0 dialog.
	 */
	private static final String urlPrefx = "http://"+HotApplication.getRecoderIp()+"/SD/";
	private Context context;
	/**
	 * These three are static, so each new dialog overwrites the values of any earlier one,
	 * including the URL that delTemFile reads later.
	 */
	private static String fileUrl = null;
	private static String fileName = null;
	private static String fileDir = null;

	private TextView tvCancel;
	/**
	 * Message codes that download callbacks post to mHandler; handleMessage switches on them.
	 */
	private final int DOWNLOAD_SUCCESS = 0;
	private final int DOWNLOAD_FAIL = -1;
	private final int  DOWNLOAD_PROGRESS= 1;
	private final int  DOWNLOAD_SPEED= 2;
	public interface ClickPlayCallback {
		public abstract void play( String path);

	}
	/**
	 * Receives step 0 when a download succeeds.
	 */
	public interface ClickShowDialogCallback {
		public abstract void showDialog( int step);

	}
	ClickPlayCallback clickPlayCallback;
	private ClickShowDialogCallback clickCallback;

	private Handler mHandler;
	private ProgressBar progressBar;

	/**
	 * Start of the current download in milliseconds; each onLoading divides the bytes received by
	 * the seconds elapsed since then.
	 */
	long  startTime;
	LinearLayout vBaseBottomWindowRoot;
	private TextView tvFilePercent;
	private TextView tvSpeed;

	LinearLayout lLwait;
	/**
	 * Expected byte count, parsed from the name argument only for type 3 and compared with each
	 * reported total in downfile.
	 */
	long size = 0;
	private String recorderRootDir = null;

	/**
	 * Type 0 builds the URL from the recorder prefix; types 1, 2 and 3 take the given url
	 * unchanged, and each type has its own save layout in initData.
	 */
	private int mType = 0;
	/**
	 * Handle of the running request, used by the cancel button, the success handler and downfile
	 * to stop it.
	 */
	private org.xutils.common.Callback.Cancelable mCancelable;
	private TextView tvFileName;

	private int downloadSpeed = 0 ;
	private long  curTime;
	private int usedTime = 0;

	/**
	 * For type 0, dir Movie and name a.mp4 give .../SD/Movie/a.mp4. For type 3 the name must be a
	 * decimal byte count, or Long.parseLong throws. init runs here, so the download starts as soon
	 * as the dialog is constructed, before show.
	 */
	private FileDownDialog(Context context, int theme,String fileDir, String name, String url, int type) {
		super(context, theme);
		this.context = context;
		mType = type;
		if (mType ==0 ) {
			fileUrl = urlPrefx + fileDir + "/" + name;
		}else {
			fileUrl = url;
		}
		if (mType ==3)
			size = Long.parseLong(name);
		// Splitting on File.separator, which is / on Android, leaves the last URL segment for the
		// title.
		String strList[] = fileUrl.split(File.separator);
		fileName = strList[strList.length-1];
		this.fileDir = fileDir;
		this.mType = type;
		init();
	}

	public FileDownDialog(Context context, String fileDir, String fileName,String url, int type) {
		this(context, R.style.main_publishdialog_style, fileDir,fileName,url, type);
	}
	/**
	 * The callback is stored only after the delegated constructor has started the download;
	 * handleMessage reads it when a success message is processed.
	 */
	public FileDownDialog(Context context, String fileDir, String fileName,String url,int type, ClickShowDialogCallback callback) {
		this(context, R.style.main_publishdialog_style, fileDir,fileName,url, type);
		clickCallback = callback;
	}
	public void setClickPlayCallback(ClickPlayCallback clickPlayCallback) {
		this.clickPlayCallback = clickPlayCallback;
	}

	/**
	 * Order matters: initView must create mHandler before initData starts a download whose
	 * callbacks post to it.
	 */
	private void init(){
		setContentView(R.layout.file_down_bottom);
		initView();
		initData();
		initEvent();
	}
	/**
	 * Any key, back included, fades the dialog out while it is showing and is consumed; unlike the
	 * cancel button, this neither cancels mCancelable nor deletes the temporary file.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isShowing()) {
			outputDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * 淡出动画后关闭对话框
	 */
	public void outputDialog() {
		vBaseBottomWindowRoot.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_fade_out));
		// The 400 ms delay lets the fade-out play before dismiss; it is posted on mHandler, so it
		// needs the handler created in initView.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				FileDownDialog.this.dismiss();
			}
		}, 400);

	}
	@Override
	public void show() {
		super.show();
	}

	/**
	 * Dialog calls this when first shown; the window is stretched to fill the screen in both
	 * directions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height =WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

	}

	/**
	 * The wait area starts hidden; only downfile shows it, and the first progress message hides it
	 * again.
	 */
	public void initView() {
		vBaseBottomWindowRoot = (LinearLayout) findViewById(R.id.vBaseBottomWindowRoot);
		lLwait = (LinearLayout) findViewById(R.id.ll_wait);
		progressBar = (ProgressBar) findViewById(R.id.percent);
		tvFileName = (TextView) findViewById(R.id.filename);
		tvSpeed = (TextView) findViewById(R.id.tv_speed);
		lLwait.setVisibility(View.GONE);

		tvFilePercent = (TextView) findViewById(R.id.filepercent);
		tvCancel = (TextView) findViewById(R.id.tvBottomMenuCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the request, removes the .tmp file that delTemFile builds, then fades out.
				if (mCancelable != null)
					mCancelable.cancel();
				delTemFile();
				outputDialog();
			}
		});

		// A no-op listener makes the panel root clickable, so taps on it are consumed and do
		// nothing.
		vBaseBottomWindowRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});

		// Made with the no-argument constructor, so it is bound to the looper of the thread that
		// constructs the dialog; the view updates below run on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// The fade-out starts first, so the failed text set afterwards is visible only
					// during the 400 ms animation.
					case DOWNLOAD_FAIL:
						Log.i("JAVA", "DOWNLOAD_FAIL：");
						outputDialog();
						delTemFile();
						tvSpeed.setText(getContext().getString(R.string.download_failed_toast_msg));
						break;
					case DOWNLOAD_SUCCESS:
						Log.i("JAVA", "onSuccess：");
						Log.i("dltrace", "uiHandler !=null DOWNLOAD_SUCCESS");
						// The request is cancelled after it has already reported success; the
						// optional callback then gets step 0 and the dialog fades out with the
						// finished text.
						if (mCancelable != null)
							mCancelable.cancel();

						if (clickCallback != null ) {
							Log.i("dltrace", "uiHandler !=null DOWNLOAD_SUCCESS");
							clickCallback.showDialog(0);
						}

						outputDialog();
						tvSpeed.setText("" + getContext().getString(R.string.download_finish_toast_msg));
						break;
					case DOWNLOAD_PROGRESS:
						Bundle data = msg.getData();
						Log.i("dltrace", "uiHandler !=null down...+total");
						long down = data.getLong("down");
						long total = data.getLong("total");
						// Percent uses long arithmetic: 5242880 of 20971520 bytes gives 25. A
						// total of 0 makes the division throw ArithmeticException.
						progressBar.setProgress((int) (down*100/total));
						// Both sizes go through getFileSize, e.g. "5.00M/20.00M".
						tvFilePercent.setText(getFileSize(down)+"/"+getFileSize(total));
						lLwait.setVisibility(View.GONE);
						break;

					case DOWNLOAD_SPEED:
						int speed = msg.getData().getInt("downloadSpeed");
						tvSpeed.setText(speed+ "KB/S");
						tvSpeed.setTextColor(Color.GRAY);
						// Below 10 KB/s the numeric text is replaced by a red warning.
						if (speed < 10) {
							tvSpeed.setTextColor(Color.RED);
							tvSpeed.setText("当前网络下载速率慢!");
						}
						break;
				}
			}
		};

	}

	private void delTemFile() {
		String savePath = FileUtil.getSaveFolder()+File.separator+"XH007";
		String strList[] = fileUrl.split(File.separator);
		Log.i("cd" , " fileDir="+strList[strList.length-2]+strList[strList.length-1]);
		savePath = savePath + File.separator+strList[strList.length-3]+ File.separator+strList[strList.length-2];
		savePath = savePath+"_"+strList[strList.length-1]+".tmp" ;
		Log.i("cd" , " temFile="+savePath);
		File temFile = new File(savePath);
		if (temFile.exists()) {
			temFile.delete();
		}

	}

	public void initData() {
		tvFileName.setText(fileName);
		tvFileName.setTextColor(Color.GRAY);
		// Branches 0 to 2 delete any existing target and start one request, keeping its handle in
		// mCancelable; type 3 is handed to downfile, which can restart itself.
		switch (mType) {
			case 0://下载固件
				startTime = System.currentTimeMillis();
				String savePath = FileUtil.getSaveFolder()+File.separator+"XH007";
				String strList[] = fileUrl.split(File.separator);
				Log.i("cd" , " fileDir="+strList[strList.length-2]+strList[strList.length-1]);
				// Same layout as delTemFile without .tmp, so .../SD/Movie/a.mp4 is saved as <save
				// folder>/XH007/SD/Movie_a.mp4.
				savePath = savePath + File.separator+strList[strList.length-3]+ File.separator+strList[strList.length-2];
				savePath = savePath+"_"+strList[strList.length-1] ;
				// Firmware images get the fixed name SD_CarDV.bin in the same folder; the path is
				// rebuilt by putting the separator before each split segment.
				if (savePath.endsWith(".bin")) {
					String pathSegments[] = savePath.split(File.separator);
					pathSegments[pathSegments.length-1] = "SD_CarDV.bin";
					savePath = "";
					for (int i = 0; i < pathSegments.length; i++) {
						savePath = savePath + File.separator + pathSegments[i];
					}
				}
				Log.i("dltrace", "savename==" + savePath);
				final File saveFile = new File(savePath);
				// An earlier copy is removed so the request writes a fresh file.
				if (saveFile.exists()) {
					saveFile.delete();
				}

				mCancelable = XutilsTool.DownLoadFile(fileUrl, savePath, new org.xutils.common.Callback.ProgressCallback<File>() {
					@Override
					public void onSuccess(File result) {
						Log.i("dltrace", "service down onSuccess");
						// A .bin download records its path as the firmware path in HotApplication;
						// any other file is announced to the media scanner so the media store
						// indexes it.
						if (saveFile.getPath().endsWith(".bin")) {
							HotApplication.setFirmwarePath(saveFile.getPath());
							Message message = new Message();
							message.what = DOWNLOAD_SUCCESS;
							mHandler.sendMessage(message);
						} else {
							Log.i("dltrace", "service down onSuccess22222");
							Message message = new Message();
							message.what = DOWNLOAD_SUCCESS;
							mHandler.sendMessage(message);
							Uri data = Uri.fromFile(saveFile);
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
							getContext().sendBroadcast(intent);
						}
					}
					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException ex) {
	
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Log.i("dltrace", "service down onError" + ex.toString());
						Message message = new Message();
						message.what = DOWNLOAD_FAIL;
						mHandler.sendMessage(message);
					}
					@Override
					public void onFinished() {
						Log.i("dltrace", "service down onFinished");
					}
					@Override
					public void onWaiting() {
					}
					@Override
					public void onStarted() {
					}
					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
	
						Log.i("JAVA", "current：" + current + "，total：" + total);
						Message message = new Message();
						message.what = DOWNLOAD_PROGRESS;
						Bundle bundle = new Bundle();
						bundle.putLong("down", current);
						bundle.putLong("total", total);
						message.setData(bundle);
						mHandler.sendMessage(message);
						curTime = System.currentTimeMillis();
						// Speed is bytes over whole seconds, in KB/s: 3145728 bytes after 6 s
						// gives 512. In the first second usedTime is forced to 1 and no speed
						// message is sent. The speed message is delayed by 2000 ms, so the label
						// lags behind the bar.
						usedTime = (int) ((curTime - startTime) / 1000);
						if (usedTime ==0) {
							usedTime = 1;
						}else {
								downloadSpeed = ((int)(current/usedTime/1024));

							Message msg = new Message();
							msg.what = DOWNLOAD_SPEED;
							Bundle databundle = new Bundle();
							databundle.putInt("downloadSpeed", downloadSpeed);
							msg.setData(databundle);
							mHandler.sendMessageDelayed(msg,2000 );
						}

						Log.i("dltrace", "uiHandler !=null down...+totalcurTime = "+curTime+" usedTime "+
						(int)((curTime - startTime) / 1000)+"downloadSpeed"+downloadSpeed);
					}
				});
				break;
			case 1: //下载回放文件
				// .ts and .mp4 URLs are cut at the word DVR, anything else at DVRPhoto; if the
				// chosen word is absent, indexOf returns -1 and substring throws.
				String type = "";
				if (fileUrl.endsWith(".ts") ||fileUrl.endsWith(".mp4" )){
					type = "DVR";
				}else{
					type = "DVRPhoto";
				}

				startTime = System.currentTimeMillis();
				Log.i("dltrace", " fileurl="+fileUrl);
				String root = FileUtil.getSaveFolder();
				int index = fileUrl.indexOf(type);
				Log.i("dltrace", " index="+index);
				String fileStr =fileUrl.substring(index);
				Log.i("dltrace", " fileStr="+fileStr);
				// At least five segments must follow that point: DVR/A/B/C/D/x.mp4 is saved under
				// the fixed card folder as A/B/CD_x.mp4, because the third and second last
				// segments are joined with no separator.
				String str[] = fileStr.split("\\/");
				Log.i("dltrace", "strList.length="+str.length+"strList[strList.length-1]="+str[str.length-1]);
				String savename="";
				savename = root+"/DVR卡";
				savename = savename +"/"+str[str.length-5] + "/"+str[str.length-4]+"/"+str[str.length-3]+str[str.length-2]+"_"+str[str.length-1];
				Log.i("dltrace", " savename="+savename);
				final File saveFile1 = new File(savename);
				if (saveFile1.exists()) {
					saveFile1.delete();
				}
				mCancelable = XutilsTool.DownLoadFile(fileUrl,savename, new org.xutils.common.Callback.ProgressCallback<File>() {
					@Override
					public void onSuccess(File result) {
						// Here the scan broadcast goes out before the success message, the reverse
						// of types 0 and 2.
						Uri data = Uri.fromFile(saveFile1);
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,data );
						getContext().sendBroadcast(intent);
						Message message = new Message();
						message.what = DOWNLOAD_SUCCESS;
						mHandler.sendMessage(message);
						// startTime is cleared once the request ends, whether it succeeds or
						// fails.
						startTime = 0;
					}

					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException ex) {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Message message = new Message();
						message.what = DOWNLOAD_FAIL;
						mHandler.sendMessage(message);
						startTime = 0;
					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onWaiting() {

					}

					@Override
					public void onStarted() {

					}

					@Override
					public void onLoading(long total, long current, boolean isDownloading) {

						Log.i("JAVA", "current：" + current + "，total：" + total);
						Message message = new Message();
						message.what = DOWNLOAD_PROGRESS;
						Bundle bundle = new Bundle();
						bundle.putLong("down", current);
						bundle.putLong("total", total);
						message.setData(bundle);
						mHandler.sendMessage(message);
						curTime = System.currentTimeMillis();
						usedTime = (int) ((curTime - startTime) / 1000);
						if (usedTime ==0) {
							usedTime = 1;
						}else {
								downloadSpeed = (int)(current/usedTime/1024);
							Message msg = new Message();
							msg.what = DOWNLOAD_SPEED;
							Bundle databundle = new Bundle();
							databundle.putInt("downloadSpeed", downloadSpeed);
							msg.setData(databundle);
							mHandler.sendMessageDelayed(msg,2000 );
						}

						Log.i("dltrace", "uiHandler !=null down...+totalcurTime = " + curTime + " usedTime " +
								(int) ((curTime - startTime) / 1000) + "downloadSpeed" + downloadSpeed);
					}
				});

				break;
			case 2:
				startTime = System.currentTimeMillis();
				savePath = FileUtil.getSaveFolder()+File.separator+"CQ";
				strList = fileUrl.split(File.separator);
				Log.i("cd" , " fileDir="+strList[strList.length-2]+strList[strList.length-1]);
				savePath = savePath + File.separator+strList[strList.length-4]+ File.separator+strList[strList.length-3]+ File.separator+strList[strList.length-2];
				savePath = savePath+"_"+strList[strList.length-1] ;
				if (savePath.endsWith(".bin")) {
					String pathSegments[] = savePath.split(File.separator);
					pathSegments[pathSegments.length-1] = "SD_CarDV.bin";
					savePath = "";
					for (int i = 0; i < pathSegments.length; i++) {
						savePath = savePath + File.separator + pathSegments[i];
					}
				}
				Log.i("dltrace", "savename==" + savePath);
				final File saveFile2 = new File(savePath);
				if (saveFile2.exists()) {
					saveFile2.delete();
				}

				mCancelable = XutilsTool.DownLoadFile(fileUrl, savePath, new org.xutils.common.Callback.ProgressCallback<File>() {
					@Override
					public void onSuccess(File result) {
						Log.i("dltrace", "service down onSuccess");
						if (saveFile2.getPath().endsWith(".bin")) {
							HotApplication.setFirmwarePath(saveFile2.getPath());
							Message message = new Message();
							message.what = DOWNLOAD_SUCCESS;
							mHandler.sendMessage(message);
						} else {
							Log.i("dltrace", "service down onSuccess22222");
							Message message = new Message();
							message.what = DOWNLOAD_SUCCESS;
							mHandler.sendMessage(message);
							Uri data = Uri.fromFile(saveFile2);
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
							getContext().sendBroadcast(intent);
						}
					}
					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException ex) {

					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Log.i("dltrace", "service down onError" + ex.toString());
						Message message = new Message();
						message.what = DOWNLOAD_FAIL;
						mHandler.sendMessage(message);
					}
					@Override
					public void onFinished() {
						Log.i("dltrace", "service down onFinished");
					}
					@Override
					public void onWaiting() {
					}
					@Override
					public void onStarted() {
					}
					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
						Log.i("JAVA", "current：" + current + "，total：" + total);
						Message message = new Message();
						message.what = DOWNLOAD_PROGRESS;
						Bundle bundle = new Bundle();
						bundle.putLong("down", current);
						bundle.putLong("total", total);
						message.setData(bundle);
						mHandler.sendMessage(message);
						curTime = System.currentTimeMillis();
						usedTime = (int) ((curTime - startTime) / 1000);
						if (usedTime ==0) {
							usedTime = 1;
						}else {
								downloadSpeed = ((int)(current/usedTime/1024));

							Message msg = new Message();
							msg.what = DOWNLOAD_SPEED;
							Bundle databundle = new Bundle();
							databundle.putInt("downloadSpeed", downloadSpeed);
							msg.setData(databundle);
							mHandler.sendMessageDelayed(msg,2000 );
						}

						Log.i("dltrace", "uiHandler !=null down...+totalcurTime = "+curTime+" usedTime "+
								(int)((curTime - startTime) / 1000)+"downloadSpeed"+downloadSpeed);
					}
				});
				break;
			case 3: //下载GT的文件
				downfile();
				break;
		}
	}

	/**
	 * Type 3 saves into the GT folder as <second last>_<last> URL segment, e.g. .../files/x.dat
	 * becomes GT/files_x.dat. It shows the wait area and cancels any request still held in
	 * mCancelable, but does not delete an existing target first. The extra true argument is passed
	 * through to XutilsTool.
	 */
	private void downfile() {
		lLwait.setVisibility(View.VISIBLE);
		startTime = System.currentTimeMillis();
		Log.i("dltrace", " fileurl=" + fileUrl);
		String root = FileUtil.getSaveFolder() + File.separator + "GT" + File.separator;
		String str[] = fileUrl.split("\\/");
		String name = str[str.length - 2] + "_" + str[str.length - 1];
		String savename = root + name;
		Log.i("dltrace", " savename=" + savename);
		if (mCancelable != null) {
			mCancelable.cancel();
		}
		mCancelable = XutilsTool.DownLoadFile(fileUrl, savename, new org.xutils.common.Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				Log.i("dltrace", "result.length()"+"curTime = " + size + "result.length()" + result.length());
				Message message = new Message();
				message.what = DOWNLOAD_SUCCESS;
				mHandler.sendMessage(message);
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException ex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				// This text is set directly, not through mHandler. Each retry is a fresh downfile
				// call that resets startTime and replaces mCancelable. It runs only while the
				// dialog is showing, so retries repeat with no limit until the dialog is
				// dismissed.
				tvSpeed.setText(getContext().getString(R.string.download_failed_toast_msg));
				// 5 秒后重新下载
				HandlerUtils.DelayedShow(new Runnable() {
					@Override
					public void run() {
						if (isShowing()) {
							downfile();
						}
					}
				}, 5000);

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

				Log.i("dltrace", "current：" + current + "，total：" + total+"size=="+size);
				// Progress is forwarded only when the reported total equals the size given to the
				// constructor. Any other total cancels the request.
				if (total != size) {
					if (mCancelable != null)
						mCancelable.cancel();
					return;
				}
				Message message = new Message();
				message.what = DOWNLOAD_PROGRESS;
				Bundle bundle = new Bundle();
				bundle.putLong("down", current);
				bundle.putLong("total", total);
				message.setData(bundle);
				mHandler.sendMessage(message);
				curTime = System.currentTimeMillis();
				// startTime was reset by the latest downfile call, so after a retry the speed
				// counts only the current attempt.
				usedTime = (int) ((curTime - startTime) / 1000);
				if (usedTime == 0) {
					usedTime = 1;
				} else {
						downloadSpeed = ((int) (current / usedTime / 1024));

					Message msg = new Message();
					msg.what = DOWNLOAD_SPEED;
					Bundle databundle = new Bundle();
					databundle.putInt("downloadSpeed", downloadSpeed);
					msg.setData(databundle);
					mHandler.sendMessageDelayed(msg, 2000);
				}
			}
		},true);
	}

	/**
	 * Copies the stream into a new file in 4 KB chunks until read returns -1, then flushes. An
	 * IOException is only printed, and the file, possibly partial, is still returned. The input
	 * stream is left open for the caller.
	 */
	private File saveFile(String fname, InputStream instreams) {
		FileOutputStream fos = null;
		File file = null;
		try{
			 file = new File(fname);
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			while((len=instreams.read(buffer))!=-1){
				fos.write(buffer, 0, len);
			}
			fos.flush();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Above 1 MiB the size gets two decimals and M, above 1 KiB two decimals and K, otherwise bare
	 * bytes with no unit: 1572864 gives "1.50M", 1536 gives "1.50K" and 1024 gives "1024".
	 * String.format uses the default locale, so the decimal mark can be a comma.
	 */
	private String getFileSize(long length) {
		String strSize = "";
		if (length>1024*1024)
			strSize = (String.format("%.2f",(length/(1024*1024.0)))+"M");
		else if (length>1024)
			strSize = (String.format("%.2f",(length/(1024.0)))+"K");
		else
			strSize = length+"";
		return strSize;
	}

	/**
	 * Empty, though init still calls it after initData.
	 */
	public void initEvent() {
	}


	
}
