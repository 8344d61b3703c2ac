/*
 * Callbacks for reporting download progress, success, error and completion.
 */
package com.torlevik.dvr.hot.act.lelian;

public interface DownloadCallback {

    void onLoading(long total, long current, boolean isUploading);

    void onSuccess();

    void onError(String error);

    void onFinish();

}
