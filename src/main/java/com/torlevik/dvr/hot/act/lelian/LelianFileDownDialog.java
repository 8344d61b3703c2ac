/*
 * Shows a full-screen bottom dialog that downloads one file from the recorder over HTTP and
 * reports its progress. The file's save path depends on the download type. The constructor builds
 * the URL and immediately runs init, which wires up the views and the UI Handler and then starts
 * the download chosen by mType. Download callbacks never touch views directly, except the type-3
 * error path: they post DOWNLOAD_PROGRESS, DOWNLOAD_SPEED, DOWNLOAD_SUCCESS or DOWNLOAD_FAIL
 * messages to mHandler, which updates the progress bar and texts. Success and failure both end in
 * outputDialog, which fades the panel out and dismisses it.
 */
package com.torlevik.dvr.hot.act.lelian;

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
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zuo.biao.library.util.XutilsTool;

/**
 * fileUrl, fileName and fileDir are static, so every instance shares them. Constructing a second
 * dialog overwrites the values that an earlier, still-running instance reads in delTemFile and
 * downfile.
 */
public class LelianFileDownDialog extends Dialog {
    private static final String TAG = "LelianFileDownDialog";
    /**
     * Evaluated once, when the class is first loaded, so a recorder IP that changes later is not
     * picked up by this prefix.
     */
    private static final String urlPrefx = "http://" + HotApplication.getRecoderIp();
    private Context context;
    private static String fileUrl = null;
    private static String fileName = null;//文件名
    private static String fileDir = null;

    private final int DOWNLOAD_SUCCESS = 0;
    private final int DOWNLOAD_FAIL = -1;
    private final int DOWNLOAD_PROGRESS = 1;
    private final int DOWNLOAD_SPEED = 2;
    private Callback.Cancelable mCancelable;
    LinearLayout vBaseBottomWindowRoot;
    LinearLayout lLwait;
    private ProgressBar progressBar;
    private TextView tvFileName,tvCancel,tvSpeed;
    private TextView tvFilePercent;//文件大小与百分比
    private Handler mHandler;
    public static boolean isDowload = false;//是否是已经下载的视频
    /**
     * startTime is the base for the speed calculation and is reset when each download starts. size
     * holds the expected byte count and is set only for type 3.
     */
    long startTime ,size = 0 ;
    private long curTime;
    private String recorderRootDir = null;//记录仪根目录

    /**
     * Chooses the branch in initData: 0, 1 and 2 each use a different save-folder layout, and 3
     * runs downfile with its size check and retry.
     */
    private int mType = 0;//下载类型 1 标识下载mp4 2标识下载固件，默认为0
    private int downloadSpeed = 0;
    private int usedTime = 0;

    /**
     * Implemented by the caller to play a local file; this class only stores the callback through
     * setClickPlayCallback.
     */
    public interface ClickPlayCallback {
        void play(String path);
    }


    ClickPlayCallback clickPlayCallback;
    private ClickShowDialogCallback clickCallback;
    /**
     * Notified with 0 when the mHandler thread processes DOWNLOAD_SUCCESS.
     */
    public interface ClickShowDialogCallback {
        void showDialog(int type);
    }

    public void setClickPlayCallback(ClickPlayCallback clickPlayCallback) {
        this.clickPlayCallback = clickPlayCallback;
    }

    //type= 1 mp4 type 2 固件 3  jpg文件
    private LelianFileDownDialog(Context context, int theme, String fileSavePath, String fileSize, String fileUrlSuffix, int type) {
        // The URL is the fixed http prefix plus the caller's suffix. fileName is its last '/'
        // segment, e.g. suffix "/a/b/c.jpg" gives "c.jpg". init runs last, so the download starts
        // inside the constructor.
        super(context, theme);
        this.context = context;
        mType = type;
        fileUrl = urlPrefx + fileUrlSuffix;
        // fileSize must be a decimal number for type 3, or Long.parseLong throws
        // NumberFormatException; the other types ignore it.
        if (mType==3){
            size = Long.parseLong(fileSize);
        }
        String[] fileArray = fileUrl.split(File.separator);
        fileName = fileArray[fileArray.length - 1];
        fileDir = fileSavePath;
        mType = type;
        init();
    }

    /**
     * 构造方法
     *
     * @param context Context
     */
    public LelianFileDownDialog(Context context, String fileSavePath, String fileSize, String fileUrlSuffix, int type) {
        this(context, R.style.main_publishdialog_style, fileSavePath, fileSize, fileUrlSuffix, type);
    }

    /**
     * 带下载完成回调的构造方法
     *
     * @param context Context
     */
    public LelianFileDownDialog(Context context, String fileSavePath, String fileSize, String fileUrlSuffix, int type, ClickShowDialogCallback clickCallback) {
        // this(...) has already run init and started the download before clickCallback is set. The
        // field is read only later, when mHandler handles DOWNLOAD_SUCCESS.
        this(context, R.style.main_publishdialog_style, fileSavePath, fileSize, fileUrlSuffix, type);
        this.clickCallback = clickCallback;
    }

    /**
     * The order matters: initView creates mHandler, which initData's download callbacks post to.
     */
    private void init() {
        setContentView(R.layout.file_down_bottom);
        initView();
        initData();
        initEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed while the dialog is showing, not only Back, plays the exit animation and
        // is consumed.
        if (isShowing()) {
            outputDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 播放退出动画后关闭
     */
    public void outputDialog() {
        // Depends on initView having created mHandler. The 400 ms delay lets the fade-out play
        // before dismiss removes the window.
        vBaseBottomWindowRoot.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_fade_out));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 400);
    }


    /**
     * 弹出窗口显示
     */
    public void show() {
        super.show();
    }

    /**
     * 重写此方法使dialog全屏
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the dialog window to match the parent in both directions, so the layout can
        // place its panel at the bottom.
        LayoutParams lp = getWindow().getAttributes();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }


    /**
     * 初始化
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
        // Cancel stops any running transfer, removes the .tmp file that delTemFile computes, then
        // fades the dialog out.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDowload = false;
                if (mCancelable != null){
                    mCancelable.cancel();
                }
                delTemFile();
                outputDialog();
            }
        });
        // The empty listener makes the root clickable, so taps on the panel are consumed and do
        // nothing.
        vBaseBottomWindowRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Created with the no-argument constructor, so it runs on the looper of the thread that
        // builds the dialog. Messages posted from download callbacks are therefore handled there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Cancels the request handle before closing; the callback fires only if one
                    // was passed in.
                    case DOWNLOAD_SUCCESS://下载成功
                        if (mCancelable != null){
                            mCancelable.cancel();
                        }
                        if (clickCallback != null){
                            clickCallback.showDialog(0);
                        }
                        outputDialog();
                        tvSpeed.setText(""+getContext().getString(R.string.download_finish_toast_msg));
                        break;
                    // Failure closes the dialog and deletes the temp file that delTemFile derives
                    // from the URL.
                    case DOWNLOAD_FAIL://下载失败
                        outputDialog();
                        delTemFile();
                        tvSpeed.setText(getContext().getString(R.string.download_failed_toast_msg));
                        break;
                    case DOWNLOAD_PROGRESS:
                        Bundle downInfoBundle = msg.getData();
                        long progress = downInfoBundle.getLong("down");
                        long total = downInfoBundle.getLong("total");
                        // The percentage is computed in long and then cast. For example, 512 of
                        // 2048 bytes gives 51200/2048 = 25. total must be non-zero here.
                        progressBar.setProgress((int) (progress * 100 / total));
                        // Also hides the waiting layout that downfile shows, once the first
                        // progress message arrives.
                        tvFilePercent.setText(getFileSize(progress)+"/"+getFileSize(total));
                        lLwait.setVisibility(View.GONE);
                        break;
                    case DOWNLOAD_SPEED:
                        Bundle downSpeedBundle = msg.getData();
                        int speed = downSpeedBundle.getInt("downloadSpeed");
                        tvSpeed.setText(speed+"KB/S");
                        tvSpeed.setTextColor(Color.GRAY);
                        // Rates below 10 KB/s replace the number with a red slow-network warning.
                        if (speed<10){
                            tvSpeed.setTextColor(Color.RED);
                            tvSpeed.setText("当前网络下载速率慢!");
                        }
                        break;
                }
            }
        };
    }

    /**
     * 删除下载的临时文件
     */
    private void delTemFile() {
        // The temp path is the save folder, then XH003, then the URL's third-from-last segment and
        // its last segment, plus ".tmp". For example, a URL ending ".../A/B/C.mp4" gives
        // <save>/XH003/A/C.mp4.tmp.
        String destFileDir = FileUtil.getSaveFolder() + File.separator +"XH003";
        String[] fileArray = fileUrl.split(File.separator);
        destFileDir += File.separator + fileArray[fileArray.length - 3] + File.separator + fileArray[fileArray.length - 1];
        String destFile = destFileDir+".tmp";
        File desFile = new File(destFile);
        if (desFile.exists())
            desFile.delete();
    }

    /**
     * 根据下载类型开始下载
     */
    public void initData() {
        tvFileName.setText(fileName);
        tvFileName.setTextColor(Color.GRAY);
        // Each download branch deletes any existing target file first and keeps the returned
        // handle in mCancelable so Cancel and success can stop it.
        switch (mType) {
            case 0:
                startTime = System.currentTimeMillis();
                String destFileDir = null;
                if (fileUrl != null) {
                    // Normal is tested before Event, so a URL containing both goes to Normal. Any
                    // other URL goes to Photo.
                    if (fileUrl.contains("Normal")) {
                        destFileDir = FileUtil.getSaveFolder() + File.separator +"XH003"+File.separator+"Normal" ;
                    } else if (fileUrl.contains("Event")) {
                        destFileDir = FileUtil.getSaveFolder() + File.separator+"XH003"+File.separator +"Event" ;
                    } else {
                        destFileDir = FileUtil.getSaveFolder() + File.separator+"XH003"+ File.separator +"Photo" ;
                    }
                } else {
                    destFileDir = FileUtil.getSaveFolder() + File.separator +"XH003"+ File.separator +"Photo" ;
                }
                // The saved name is the URL's last segment placed in the chosen folder.
                String[] fileArray = fileUrl.split(File.separator);
                String destFile = destFileDir + File.separator + fileArray[fileArray.length - 1];
                final File saveFile = new File(destFile);
                if (saveFile.exists())
                    saveFile.delete();

                // On success this branch posts DOWNLOAD_SUCCESS and then broadcasts a
                // media-scanner request so the file shows up in the gallery.
                mCancelable = XutilsTool.DownLoadFile(fileUrl, destFile, new ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        Message message = new Message();
                        message.what = DOWNLOAD_PROGRESS;
                        Bundle downInfoBundle = new Bundle();
                        downInfoBundle.putLong("down", current);
                        downInfoBundle.putLong("total", total);
                        message.setData(downInfoBundle);
                        mHandler.sendMessage(message);

                          //实时下载速率
                        curTime = System.currentTimeMillis();
                        // Elapsed time is in whole seconds, so no speed message is posted during
                        // the first second.
                        usedTime = (int) ((curTime-startTime)/1000);
                        if (usedTime == 0){
                            usedTime = 1;
                        }else{
                            // The average rate since start is in KB/s. For example, 3,145,728
                            // bytes after 3 s gives 1,048,576 / 1024 = 1024.
                            downloadSpeed = (int) (current/usedTime/1024);//以1s为单位
                            Message msg = new Message();
                            msg.what = DOWNLOAD_SPEED;
                            Bundle downSpeedBundle = new Bundle();
                            downSpeedBundle.putInt("downloadSpeed",downloadSpeed);
                            msg.setData(downSpeedBundle);
                            // The speed message is delayed 2 s, so the displayed rate trails the
                            // progress bar.
                            mHandler.sendMessageDelayed(msg,2000);//延迟查询
                        }
                    }

                    @Override
                    public void onSuccess(File result) {
                        Message message = new Message();
                        message.what = DOWNLOAD_SUCCESS;
                        mHandler.sendMessage(message);
                        Uri uri = Uri.fromFile(saveFile);
                        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        getContext().sendBroadcast(intent2);
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Message message = new Message();
                        message.what = DOWNLOAD_FAIL;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        Log.i("morgan", "service down onFinished");
                    }

                });
                break;
            case 1:
                // .ts and .mp4 URLs are cut from their first "DVR" occurrence, other URLs from
                // "DVRPhoto". The anchor must occur in the URL, or indexOf returns -1 and
                // substring throws.
                String anchorDir = "";
                if (fileUrl.endsWith(".ts") || fileUrl.endsWith(".mp4")) {
                    anchorDir = "DVR";
                } else {
                    anchorDir = "DVRPhoto";
                }
                startTime = System.currentTimeMillis();
                String fileRoot = FileUtil.getSaveFolder();
                int location = fileUrl.indexOf(anchorDir);
                String source = fileUrl.substring(location);
                String fileUrlArray[] = source.split("\\/");
                // The path needs at least five segments after the anchor. For example,
                // "DVR/a/b/c/d/e.mp4" gives <save>/DVR卡/a/b/cd_e.mp4: the third- and
                // second-from-last segments are joined with no separator, then "_" and the file
                // name follow.
                String savePath = fileRoot + "/DVR卡/" + fileUrlArray[fileUrlArray.length - 5] + "/" + fileUrlArray[fileUrlArray.length - 4] + "/"
                        + fileUrlArray[fileUrlArray.length - 3] + fileUrlArray[fileUrlArray.length - 2] + "_" + fileUrlArray[fileUrlArray.length - 1];
                final File saveFile1 = new File(savePath);
                if (saveFile1.exists()) {
                    saveFile1.delete();
                }
                mCancelable = XutilsTool.DownLoadFile(fileUrl, savePath, new ProgressCallback<File>() {

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Message message = new Message();
                        message.what = DOWNLOAD_PROGRESS;
                        Bundle downInfoBundle = new Bundle();
                        downInfoBundle.putLong("down", current);
                        downInfoBundle.putLong("total", total);
                        message.setData(downInfoBundle);
                        mHandler.sendMessage(message);
                        curTime = System.currentTimeMillis();
                        usedTime = (int) ((curTime-startTime)/1000);
                        if (usedTime == 0){
                            usedTime = 1;
                        }else{
                            downloadSpeed = (int) (current/usedTime/1024);
                            Message msg = new Message();
                            msg.what = DOWNLOAD_SPEED;
                            Bundle downSpeedBundle = new Bundle();
                            downSpeedBundle.putInt("downloadSpeed",downloadSpeed);
                            msg.setData(downSpeedBundle);
                            mHandler.sendMessageDelayed(msg,2000);
                        }
                    }

                    @Override
                    public void onSuccess(File result) {
                        // The media scan is broadcast before the success message here, the reverse
                        // of type 0.
                        Uri uri = Uri.fromFile(saveFile1);
                        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        getContext().sendBroadcast(intent2);

                        Message message = new Message();
                        message.what = DOWNLOAD_SUCCESS;
                        mHandler.sendMessage(message);
                        // startTime is cleared after success or error; each new download sets it
                        // again before transferring.
                        startTime = 0;
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Message message = new Message();
                        message.what = DOWNLOAD_FAIL;
                        mHandler.sendMessage(message);
                        startTime = 0;
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                });
                break;
            case 2:
                startTime = System.currentTimeMillis();
                // The path is <save>/CQ/ followed by the fourth-, third- and second-from-last URL
                // segments, with the last segment appended after "_". For example,
                // ".../w/x/y/z.bin" gives <save>/CQ/w/x/y_z.bin.
                String filePathDir = FileUtil.getSaveFolder()+ File.separator+"CQ";
                String fileUrlArray2[] = fileUrl.split(File.separator);
                filePathDir += File.separator+fileUrlArray2[fileUrlArray2.length-4] + File.separator + fileUrlArray2[fileUrlArray2.length-3]+ File.separator + fileUrlArray2[fileUrlArray2.length-2];
                String filePath = filePathDir + "_" + fileUrlArray2[fileUrlArray2.length-1];
                //替换下载固件的地址文件名称，设备要求只能为这个
                if (filePath.endsWith(".bin")) {
                    // For .bin files the last path part is replaced with the name agreed with the
                    // device. The path is then rebuilt by prefixing a separator to every part,
                    // giving <save>/CQ/w/x/SD_CarDV.bin in the example above.
                    String partArray[] = filePath.split(File.separator);
                    partArray[partArray.length-1] = "SD_CarDV.bin";//与设备约定固件命名
                    filePath = "";
                    for (int i=0;i<partArray.length;i++) {
                        filePath += File.separator+partArray[i];
                    }
                }

                // saveFile2 is final so the callback below can test the path it actually wrote to.
                final File saveFile2 = new File(filePath);
                if (saveFile2.exists()) {
                    saveFile2.delete();
                }
                mCancelable = XutilsTool.DownLoadFile(fileUrl, filePath, new ProgressCallback<File>() {

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Message message = new Message();
                        message.what = DOWNLOAD_PROGRESS;
                        Bundle downInfoBundle = new Bundle();
                        downInfoBundle.putLong("down", current);
                        downInfoBundle.putLong("total", total);
                        message.setData(downInfoBundle);
                        mHandler.sendMessage(message);
                        curTime = System.currentTimeMillis();
                        usedTime = (int) ((curTime-startTime)/1000);
                        if (usedTime == 0){
                            usedTime = 1;
                        }else{
                            downloadSpeed = (int) (current/usedTime/1024);
                            Message msg = new Message();
                            msg.what = DOWNLOAD_SPEED;
                            Bundle downSpeedBundle = new Bundle();
                            downSpeedBundle.putInt("downloadSpeed",downloadSpeed);
                            msg.setData(downSpeedBundle);
                            mHandler.sendMessageDelayed(msg,2000);
                        }
                    }

                    @Override
                    public void onSuccess(File result) {
                        // Firmware (.bin) is not media-scanned. Its path is stored in
                        // HotApplication for a later step, and the success message is posted.
                        if (saveFile2.getPath().endsWith(".bin")) {
                            HotApplication.setFirmwarePath(saveFile2.getPath());
                            Message message = new Message();
                            message.what = DOWNLOAD_SUCCESS;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = DOWNLOAD_SUCCESS;
                            mHandler.sendMessage(message);

                            Uri uri = Uri.fromFile(saveFile2);
                            Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            getContext().sendBroadcast(intent2);
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Message message = new Message();
                        message.what = DOWNLOAD_FAIL;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                });
                break;
            case 3://下载图片文件
                downfile();
                break;
            default:
                break;

        }


    }

    private void downfile() {
        // Shows the waiting layout until the first progress message hides it. Each retry shows it
        // again.
        lLwait.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        // The file goes into the GT folder, named "<second-from-last segment>_<last segment>". For
        // example, ".../x/y.jpg" gives <save>/GT/x_y.jpg.
        String dir = FileUtil.getSaveFolder() + File.separator+ "GT" + File.separator ;
        String[] segments = fileUrl.split("\\/");
        String fileName = segments[segments.length - 2] + "_" + segments[segments.length - 1];
        final  String saveFileName  = dir+fileName;
        // Cancels any earlier request before starting, so a retry from onError never runs two
        // transfers at once.
        if (mCancelable != null)
            mCancelable.cancel();
        // Unlike the other branches, this one does not delete an existing target file first.
        mCancelable = XutilsTool.DownLoadFile(fileUrl, saveFileName, new ProgressCallback<File>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // 只有总大小与预期文件大小一致时才更新进度
                if (total == size){
                    Message message = new Message();
                    message.what = DOWNLOAD_PROGRESS;
                    Bundle downInfoBundle = new Bundle();
                    downInfoBundle.putLong("down", current);
                    downInfoBundle.putLong("total", total);
                    message.setData(downInfoBundle);
                    mHandler.sendMessage(message);
                    curTime = System.currentTimeMillis();
                    usedTime = (int) ((curTime-startTime)/1000);
                    if (usedTime == 0){
                        usedTime = 1;
                    }else{
                        downloadSpeed = (int) (current/usedTime/1024);
                        Message msg = new Message();
                        msg.what = DOWNLOAD_SPEED;
                        Bundle downSpeedBundle = new Bundle();
                        downSpeedBundle.putInt("downloadSpeed",downloadSpeed);
                        msg.setData(downSpeedBundle);
                        mHandler.sendMessageDelayed(msg,2000);
                    }
                }else {
                    // A total that differs from the expected size cancels the request, and no
                    // progress is shown for that attempt.
                    if (mCancelable != null)
                        mCancelable.cancel();
                }

            }

            @Override
            public void onSuccess(File result) {
                Message message = new Message();
                message.what = DOWNLOAD_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error shows the failure text and schedules a full new attempt 5 s later,
                // which runs only while the dialog is still showing.
                // DOWNLOAD_FAIL is never sent for type 3.
                tvSpeed.setText(getContext().getString(R.string.download_failed_toast_msg));
                HandlerUtils.DelayedShow(new Runnable() {//异常失败重新请求
                    @Override
                    public void run() {
                        if (isShowing()) {
                            downfile();
                        }
                    }
                },5000);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        },true);
    }


    /**
     * Copies the stream into filePath in 4 KB chunks and returns the File. It creates the file if
     * it is missing and leaves the input stream open for the caller to close.
     */
    private File saveFile(String filePath, InputStream in) {
        File myFile = null;
        OutputStream out = null;
        try {
            myFile = new File(filePath);
            myFile.createNewFile();
            out = new FileOutputStream(myFile);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } catch (IOException e) {
            // IO errors are only printed, so the returned File may be missing or incomplete.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return myFile;
    }

    /**
     * Formats a byte count with binary units. For example, 1,572,864 gives "1.50M" and 2048 gives
     * "2.00K". The decimal separator follows the default locale.
     */
    private String getFileSize(long bytes) {
        String fileSize ;
        if (bytes > 1024*1024){
            fileSize = String.format("%.2f",bytes/(1024*1024.0))+"M";
        }else if (bytes > 1024){
            fileSize = String.format("%.2f",bytes/1024.0)+"K";
        }else {
            // Counts up to exactly 1024 are shown as plain numbers with no unit, e.g. "1024".
            fileSize=bytes+"";
        }
        return fileSize;
    }

    /**
     * 初始化事件
     */
    public void initEvent() {

    }
}
