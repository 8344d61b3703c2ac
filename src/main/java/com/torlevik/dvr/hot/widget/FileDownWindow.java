/*
 * A bottom window activity that downloads one file, shows its progress and closes when the
 * download succeeds or fails. A createIntent overload must run before launch, because it puts the
 * URL, type, name and optional caller handler in static fields that onCreate reads. initData
 * starts one of three download paths chosen by mType. Each path's callbacks only post Messages to
 * mHandler, which moves the progress bar, tells the caller's handler on success and finishes. The
 * overloads taking name lists build Intents for BottomMenuWindow instead, not for this class.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import zuo.biao.library.base.BaseBottomWindow;
import zuo.biao.library.ui.BottomMenuWindow;
import zuo.biao.library.util.XutilsTool;

public class FileDownWindow extends BaseBottomWindow implements
		AdapterView.OnItemClickListener {
	
	private static final String TAG = "FileDownWindow";
	
	
	/**
	 * These are the Message.what codes that download callbacks post to mHandler; the values only
	 * need to differ from each other.
	 */
	private final int DOWNLOAD_SUCCESS = 0;
	
	private final int DOWNLOAD_FAIL = -1;
	
	private final int DOWNLOAD_PROGRESS = 1;
	
	private String recorderRootDir = null;
	
	/**
	 * This is built once when the class loads, so the recorder IP that HotApplication gives at
	 * that moment is fixed for the rest of the process.
	 */
	private static final String urlPrefx = "http://"  
											+ HotApplication.getRecoderIp()
											+"/SD/";
	
	/**
	 * This static state is shared by every launch. A later createIntent call overwrites what an
	 * earlier one set, and any field an overload skips keeps its previous value.
	 */
	private static String fileName;
	
	private static String fileUrl;
	
	private static String fileDir;
	/**
	 * The (downUrl, filetype) overload sets this and the overloads taking fileDir and fileName
	 * set it to 0. Other overloads leave whatever value it last had.
	 */
	private static int mType = 0;// 0 record ,1 mirror ,2 GT
	/**
	 * This is set only by the five-argument overload and gets what code 255 on success. The other
	 * overloads never clear it, so a handler from an earlier call stays in place.
	 */
	private static Handler uiHandler ;

	private ArrayAdapter<String> adapter;
	private ArrayList<String> nameList = null;
	private ArrayList<Integer> idList = null;
	private TextView tvFileName,tvFilePercent;
	private TextView tvCancel;
	private String title;
	private ProgressBar progressBar;
	/**
	 * This is created in initView on the main thread, so messages from the download callbacks are
	 * handled there.
	 */
	private Handler mHandler;
	/**创建启动这个Activity的Intent
	 * @param context
	 * @param fileDir
	 * @param fileName
	 * @return
	 */
	public static Intent createIntent(Context context, String fileDir,
			String fileName) {
		// For example, fileDir "front" and fileName "a.mp4" give the recorder prefix followed by
		// front/a.mp4.
		fileUrl = urlPrefx + fileDir+"/"+ fileName;
		mType = 0;
		FileDownWindow.fileName = fileName;
		FileDownWindow.fileDir = fileDir;
		return new Intent(context, FileDownWindow.class);
	}
	
	/**创建启动这个Activity的Intent
	 * @param context
	 * @param downUrl
	 * @param filetype
	 * @return
	 */
	public static Intent createIntent(Context context, String downUrl,
			int filetype) {
		
		// Type 0 picks the record branch in initData, 1 the mirror branch and 2 the GT branch.
		// fileName is not set here, so the title shows whatever name an earlier call stored.
		fileUrl = downUrl;
		mType = filetype ;
		return new Intent(context, FileDownWindow.class);
	}
	
	/**创建启动这个Activity的Intent
	 * @param context
	 * @param downFile
	 * @param fileDir
	 * @param fileName
	 * @param handler
	 * @return
	 */
	public static Intent createIntent(Context context, String downFile,
			String fileDir, String fileName,Handler handler) {
		// downFile is taken as the whole URL, and mType 0 sends it through the record branch.
		fileUrl = downFile; 
		mType = 0;
		FileDownWindow.fileName = fileName;
		FileDownWindow.fileDir = fileDir;
		uiHandler = handler;
		return new Intent(context, FileDownWindow.class);
	}

	/**创建启动底部菜单BottomMenuWindow的Intent
	 * @param context
	 * @param names
	 * @return
	 */
	public static Intent createIntent(Context context, String[] names) {
		// Delegates with an empty id list.
		return createIntent(context, names, new ArrayList<Integer>());
	}

	/**创建启动底部菜单BottomMenuWindow的Intent
	 * @param context
	 * @param names
	 * @return
	 */
	public static Intent createIntent(Context context, ArrayList<String> names) {
		// A null id list resolves to the overload taking two ArrayLists.
		return createIntent(context, names, null);
	}

	/**创建启动底部菜单BottomMenuWindow的Intent
	 * @param context
	 * @param names
	 * @param ids
	 * @return
	 */
	public static Intent createIntent(Context context, String[] names, int[] ids) {
		// All the menu overloads use the same INTENT_ITEMS and INTENT_ITEM_IDS keys.
		return new Intent(context, BottomMenuWindow.class).putExtra("INTENT_ITEMS", names)
				.putExtra("INTENT_ITEM_IDS", ids);
	}

	/**创建启动底部菜单BottomMenuWindow的Intent
	 * @param context
	 * @param names
	 * @param ids
	 * @return
	 */
	public static Intent createIntent(Context context, String[] names, ArrayList<Integer> ids) {
		// The ArrayList<Integer> goes through putExtra as a Serializable, while the next overload
		// uses putIntegerArrayListExtra.
		return new Intent(context, BottomMenuWindow.class).putExtra("INTENT_ITEMS", names)
				.putExtra("INTENT_ITEM_IDS", ids);
	}

	/**创建启动底部菜单BottomMenuWindow的Intent
	 * @param context
	 * @param names
	 * @param ids
	 * @return
	 */
	public static Intent createIntent(Context context, ArrayList<String> names, ArrayList<Integer> ids) {
		return new Intent(context, BottomMenuWindow.class).putStringArrayListExtra("INTENT_ITEMS", names)
				.putIntegerArrayListExtra("INTENT_ITEM_IDS", ids);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run before initData, because the callbacks that initData starts post to
		// the mHandler that initView creates.
		setContentView(R.layout.file_down_bottom);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Nothing is returned as an activity result; completion reaches the caller only through
	 * uiHandler.
	 */
	@Override
	protected void setResult() {
		
	}

	@Override
	public void initView() {
		super.initView();
		
		progressBar = (ProgressBar) findViewById(R.id.percent);
		tvFileName = (TextView) findViewById(R.id.filename);
        tvFilePercent = (TextView) findViewById(R.id.filepercent);
        // Because fileName is static, it can hold a name from an earlier launch when the (downUrl,
        // filetype) overload was used.
        tvFileName.setText(fileName);
        
        tvCancel = (TextView) findViewById(R.id.tvBottomMenuCancel);
        
        tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				//接到消息以后更新主界面控件的状态
				switch (msg.what) {
				case DOWNLOAD_SUCCESS:
					// 通知调用方下载完成
					if(uiHandler!=null){
						// What code 255 is posted to the caller's handler before the window
						// finishes.
						Message msg1 = new Message();
						Log.i("jesse", "uiHandler !=null DOWNLOAD_FILE_FINISHED");
						msg1.what = 255;
						uiHandler.sendMessage(msg1);
					}
					finish();
					break;
				case DOWNLOAD_FAIL:
					// Failure only closes the window, and uiHandler is not told.
					finish();
					break;
				case DOWNLOAD_PROGRESS:
					Bundle b = msg.getData();
					long down = b.getLong("down");
					long total = b.getLong("total");
					
					// total must be above zero, or the long division throws ArithmeticException.
					// For example, down 512000 and total 1024000 give 100*512000/1024000 = 50.
					progressBar.setProgress((int) (100 * down / total));
					// For example, 512000 and 1024000 show as 500.00K/1000.00K through
					// getFileSize.
					tvFilePercent.setText(getFileSize(down)+"/"+getFileSize(total));
					break;
				}
			};
		};
	}

	@Override
	public void initData() {
		
		// When HotService has no instance, no download starts and the window stays open without
		// progress.
		HotService service = HotService.getInstance();
		Log.i("jesse","fileUrl=="+fileUrl +"HotServiceservice="+service);
		if(service!=null)
		switch (mType) {
		case 0:
			// Each callback only builds a Message; the views are changed only inside mHandler.
			HotService.downLoadRecordfile(fileUrl,
					new MirrorCallback.ProgressCallback<Object>() {

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							Message msg = new Message();
							msg.what = DOWNLOAD_FAIL;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onSuccess(Object result) {
							Message msg = new Message();
							msg.what = DOWNLOAD_SUCCESS;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isDownloading) {
							Log.i("JAVA","current："+current+"，total："+ total);
							
							//循环获取当前下载进度
							Message msg = new Message();
							msg.what = DOWNLOAD_PROGRESS;
							Bundle b = new Bundle();// 存放数据
							b.putLong("down", current);
							b.putLong("total", total);
							msg.setData(b);
							mHandler.sendMessage(msg);
							
						}

					});
			break;
		case 1:
			// The rootFolder passed to downLoadMirrorfile is DVRPhoto unless the URL ends in .ts.
			// For example, a URL ending clip.ts picks DVR and one ending img.jpg picks DVRPhoto.
			String rootFolder ="DVRPhoto";
			
			if(fileUrl.endsWith(".ts"))
				rootFolder="DVR";
			HotService.downLoadMirrorfile(fileUrl, rootFolder,new MirrorCallback.ProgressCallback<Object>() {

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Message msg = new Message();
					msg.what = DOWNLOAD_FAIL;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onSuccess(Object result) {
					Message msg = new Message();
					msg.what = DOWNLOAD_SUCCESS;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onLoading(long total, long current,
						boolean isDownloading) {
					Log.i("JAVA","current："+current+"，total："+ total);
					
					//循环获取当前下载进度
					Message msg = new Message();
					msg.what = DOWNLOAD_PROGRESS;
					Bundle b = new Bundle();// 存放数据
					b.putLong("down", current);
					b.putLong("total", total);
					msg.setData(b);
					mHandler.sendMessage(msg);
					
				}

			});
			break;
			
		case 2:
			Log.i("jesse"," fileurl="+fileUrl);
			// GT files are written by this class into the GT subfolder of FileUtil's save folder.
			String folderPath = FileUtil.getSaveFolder()+File.separator+"GT"+File.separator;
			String[] urlSegments= fileUrl.split("\\/");
			// The saved name joins the third-from-last and last path segments. For example,
			// a/b/c/x.mp4 splits into four parts and gives b_x.mp4. A URL with fewer than three
			// segments throws ArrayIndexOutOfBoundsException.
			String baseName = urlSegments[urlSegments.length-3]+"_"+urlSegments[urlSegments.length-1];
			String savename = folderPath+baseName;
			Log.i("jesse"," savename="+savename);
			// Any existing file at savename is deleted first, so the download starts from an empty
			// target.
			File targetFile = new File(savename);
			if(targetFile.exists())
				targetFile.delete();
			
			// This uses xUtils' own ProgressCallback<File>. Its cancel, finish, start and wait
			// events are ignored, so only error, success and progress reach mHandler.
			XutilsTool.DownLoadFile(fileUrl,
					savename,
					new Callback.ProgressCallback<File>() {

						@Override
						public void onCancelled(
								Callback.CancelledException cex) {
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							Message msg = new Message();
							msg.what = DOWNLOAD_FAIL;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onFinished() {
						}

						@Override
						public void onSuccess(File result) {
							Message msg = new Message();
							msg.what = DOWNLOAD_SUCCESS;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onLoading(long total,
								long current, boolean isDownloading) {
							Log.i("JAVA","current："+current+"，total："+ total);
							
							//循环获取当前下载进度
							Message msg = new Message();
							msg.what = DOWNLOAD_PROGRESS;
							Bundle b = new Bundle();// 存放数据
							b.putLong("down", current);
							b.putLong("total", total);
							msg.setData(b);
							mHandler.sendMessage(msg);
							
						}

						@Override
						public void onStarted() {
						}

						@Override
						public void onWaiting() {
						}

					});
			break;
		}
	}

	@Override
	public void initEvent() {
		super.initEvent();
	}


	private File saveFile(String path, InputStream in) {
		OutputStream os = null;
		File file = null;
		try {
			file = new File(path);
			file.createNewFile();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Sizes above 1 MiB print in M and sizes above 1 KiB in K, each with two decimals; smaller
	 * sizes print as raw bytes with no unit. Because the tests are strict, 1536 gives 1.50K and
	 * exactly 1024 gives 1024.
	 */
	private String getFileSize(long fileS) {// 转换文件大小
		String fileSizeString = "";
		if (fileS > 1024 * 1024) {
			fileSizeString = String.format("%.2f", (double) fileS / (1024 * 1024)) + "M";
		} else if (fileS > 1024) {
			fileSizeString = String.format("%.2f", (double) fileS / 1024) + "K";
		} else {
			fileSizeString = "" + fileS;
		}
		return fileSizeString;
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
