/*
 * Reports success with a message, or an error; the nested ProgressCallback inherits both and adds
 * progress counts.
 */
package com.torlevik.cq.appinterface;

public interface RecordCallback {

    interface ProgressCallback extends RecordCallback {
        void onLoading(long total, long current, boolean isProcessing);
    }
    void onSucces(String msg);
    void onError();
}
