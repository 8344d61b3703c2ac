/* Stand-in for Aliyun push's CommonCallback (com.alibaba.sdk.android.push; push service, not served by Maven Central):
 * the answer to a CloudPushService call. */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
