/*
 * Saves HTTP files to local paths in three ways. A static method streams on a new thread and
 * reports progress through a DownloadCallback. Its loop is controlled by the shared flag
 * LelianFileDownDialog.isDowload, which it sets to true; clearing the flag stops the loop after
 * the current buffer. Two instance methods report start, finish and failure as toasts through
 * mHandler: one streams on a plain thread, the other delegates to XutilsTool.DownLoadFile. Each
 * stores its context in mContext before the first message so handleMessage can build toasts, and
 * after success each broadcasts a media-scanner intent for the saved file.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.common.Callback;

import zuo.biao.library.util.XutilsTool;

public class NetDownloadUtil {





    private Context  mContext;
    private static final int DOWNLOAD_START = 0;
    private static final int  DOWNLOAD_FINISH  = 1;
    private static final int DOWNLOAD_FAIL = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, so the
     * instance must be built on a looper thread, normally the main one, for the toasts to show
     * there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_START:
                    Toast.makeText(mContext, R.string.download_takephoto_album, Toast.LENGTH_LONG).show();
                     break;
                case DOWNLOAD_FINISH:
                    Toast.makeText(mContext, R.string.take_photo_receive_success, Toast.LENGTH_SHORT).show();

                    break;
                case DOWNLOAD_FAIL:
                    Toast.makeText(mContext, R.string.take_photo_receive_fail, Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    /**
     * callback.onFinish runs right after the thread starts, so it comes before any onLoading,
     * onSuccess or onError call from the worker.
     */
    public static void LelianHttpDownLoadFile(final  String downloadUrl, final String filepath, final DownloadCallback callback) {
        if(downloadUrl != null) {
            LelianFileDownDialog.isDowload = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    InputStream is = null;
                    try {
                        URL url = new URL(downloadUrl);
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        conn.setConnectTimeout(1000 * 60);
                        conn.setReadTimeout(1000 * 60);
                        conn.connect();
                        // getContentLength gives -1 when the server sends no length, and that
                        // value is passed as the total to onLoading.
                        long length = conn.getContentLength();

                        is = conn.getInputStream();
                        File result = new File(filepath);

                        if(!result.getParentFile().exists()) {
                            result.getParentFile().mkdirs();

                        }
                        result = new File(filepath);

                        fos = new FileOutputStream(result);
                        byte[] mBuffer = new byte[1024*2];
                        int bufferSize = 0;
                        long total = 0;
                        // Checked before each read. If the flag is cleared mid-transfer, the loop
                        // exits with neither onSuccess nor onError, and the partial file remains.
                        while (LelianFileDownDialog.isDowload) {
                            bufferSize = is.read(mBuffer);
                            // The final read returns -1 and is still added. A 4096-byte body read
                            // as 2048 + 2048 reports 2048, 4096, then 4095 just before onSuccess.
                            total += bufferSize;
                            callback.onLoading(length, total, true);
                            if(bufferSize <=0) {
                                callback.onSuccess();
                                break;
                            }
                            fos.write(mBuffer, 0, bufferSize);
                        }

                    }catch (IOException e) {
                        callback.onError(e.getMessage().toString());
                        e.printStackTrace();
                    } finally {
                        try {
                            if(fos != null) {
                                fos.close();
                            }
                            if(is!= null) {
                                is.close();
                            }
                        }catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e.getMessage().toString());

                        }
                    }
                }
            }).start();
            callback.onFinish();
        }
    }

    /**
     * Instance variant: posts DOWNLOAD_START, then copies the stream 1 KB at a time on a new
     * thread until read returns 0 or -1. A null URL does nothing at all.
     */
    public   void   LelianDownLoadFile( Context context,String downloadUrl, final String filepath){

        mContext = context;
        if(downloadUrl != null) {
            mHandler.sendEmptyMessage(DOWNLOAD_START);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    InputStream is = null;
                    try {
                        URL url = new URL(downloadUrl);
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        conn.setConnectTimeout(1000 * 60);
                        conn.setReadTimeout(1000 * 60);
                        conn.connect();
                        is = conn.getInputStream();
                        File result = new File(filepath);

                        if(!result.getParentFile().exists()) {
                            result.getParentFile().mkdirs();
                        }

                        result = new File(filepath);
                        fos = new FileOutputStream(result);
                        byte[] mBuffer = new byte[1024];
                        int g = 0;

                        while ((g = is.read(mBuffer)) > 0) {
                            fos.write(mBuffer, 0, g);
                        }

                        // Broadcast only after the whole body is written, so the media scanner
                        // indexes a complete file before the finish toast is queued.
                        Uri data  = Uri.fromFile(result);
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,data);
                        context.sendBroadcast(scannerIntent);

                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);

                    }catch (IOException e) {
                        mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                        e.printStackTrace();
                    } finally {
                        try {
                            if(fos != null) {
                                fos.close();
                            }
                            if(is!= null) {
                                is.close();
                            }
                        }catch (IOException e) {
                            // A close failure queues DOWNLOAD_FAIL after the DOWNLOAD_FINISH or
                            // DOWNLOAD_FAIL already sent, so two toasts appear.
                            mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Unlike LelianDownLoadFile, this has no null check on the URL. The start toast is queued
     * before the request is handed to XutilsTool.
     */
    public  void  LelianDownLoadPhotoFile(final Context context, String url, final String filepath){
        mContext = context;
        mHandler.sendEmptyMessage(DOWNLOAD_START);
        XutilsTool.DownLoadFile(url, filepath,
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        Message message = new Message();
                        message.what = DOWNLOAD_FINISH;
                        mHandler.sendMessage(message);
                        // The scan uses the requested filepath, not the File the callback
                        // received.
                        Uri data  = Uri.fromFile(new File(filepath));
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,data);
                        context.sendBroadcast(scannerIntent);
                    }
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Message message = new Message();
                        message.what = DOWNLOAD_FAIL;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFinished() {
                            Log.i("jesse", "service down onFinished");

                    }

                });

    }






}
