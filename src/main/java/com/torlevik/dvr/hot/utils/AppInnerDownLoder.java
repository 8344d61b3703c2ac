/*
 * Downloads an APK on a new thread while a non-cancelable horizontal progress dialog tracks the
 * kilobytes received. Each chunk is written to the file, and a progress update is posted to the UI
 * thread. After the stream ends, the file's MD5 is compared with the expected value. The listener
 * always receives exactly one call on the UI thread, after the dialog is dismissed. That call
 * carries the file path on success or "" on any failure.
 */
package com.torlevik.dvr.hot.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Log;

import com.torlevik.cq.util.APPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用内下载新版本APK，下载时显示进度，完成后校验MD5，把文件路径交给调用者安装
 */
public class AppInnerDownLoder {

    /** APK保存目录 */
    public static final String SD_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/车智享/apk/";

    private static final String TAG = "AppInnerDownLoder";

    public interface OnDownLoadListener {
        /**
         * 下载结束(在主线程)
         *
         * @param path 下载好的文件路径，下载失败时为""
         */
        void downLoadListener(String path);
    }

    /**
     * 下载APK到 SD_FOLDER + appName，已有同名文件时覆盖
     *
     * @param url     下载地址
     * @param appName 保存的文件名
     * @param md5     服务器给出的MD5，下载的文件与它不一致时删除文件并按下载失败处理
     */
    public static void downLoadApk(final Activity activity, final String url, final String appName, final String md5,
                                   final OnDownLoadListener listener) {
        // Must be called on the UI thread, since the dialog is created and shown here directly.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(appName);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "";
                HttpURLConnection conn = null;
                try {
                    File dir = new File(SD_FOLDER);
                    if (!dir.exists()) {
                        // mkdirs also creates any missing parent folders; if it fails, opening the
                        // file below throws and the download ends as a failure.
                        dir.mkdirs();
                    }
                    File file = new File(dir, appName);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    // This is -1 when the server sends no length, and the dialog's max is then
                    // never set.
                    final int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    int current = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Copied into a final local because the posted Runnable may run after
                        // current has moved on.
                        final int done = current;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (total > 0) {
                                    // Dialog units are KB: a 5,242,880-byte file gives max 5120,
                                    // and 1,048,576 bytes received shows progress 1024.
                                    progressDialog.setMax(total / 1024);
                                }
                                progressDialog.setProgress(done / 1024);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    // A null md5 or any mismatch deletes the file and leaves path as "".
                    if (md5 != null && md5.equals(APPUtils.getFileMD5(file))) {
                        path = file.getAbsolutePath();
                    } else {
                        Log.e(TAG, "downLoadApk md5 mismatch " + appName);
                        file.delete();
                    }
                } catch (Exception e) {
                    // Any I/O error also leaves path as "", so the listener cannot tell failure
                    // causes apart.
                    Log.e(TAG, "downLoadApk " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String result = path;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (listener != null) {
                            listener.downLoadListener(result);
                        }
                    }
                });
            }
        }).start();
    }
}
