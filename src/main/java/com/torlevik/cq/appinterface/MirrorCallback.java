/*
 * Marker interface grouping two generic callbacks: CommonCallback reports a typed result or an
 * error with an isOnCallback flag, and ProgressCallback adds total and current counts with a
 * downloading flag.
 */
package com.torlevik.cq.appinterface;

public interface MirrorCallback {

    interface CommonCallback<ResultType> extends MirrorCallback {

        /**
         * 成功的回调
         *
         * @param result 返回的结果
         */
        void onSuccess(ResultType result);

        /**
         * 错误的回调
         *
         * @param ex       返回的异常
         * @param isOnCallback 是否跟回调有关
         */
        void onError(Throwable ex, boolean isOnCallback);
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {

        void onLoading(long total, long current, boolean isDownloading);

    }

}
