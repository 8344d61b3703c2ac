package com.torlevik.pay;

/**
 * Outcome of an Alipay payment run by PayAsyncTask, called on the main thread.
 */
public interface IAlPayResultListener {

    /** 支付成功 (9000) */
    void onPaySuccess();

    /** 支付失败 (any other status) */
    void onPayFail();

    /** 网络连接出错 (6002) */
    void onPayConnectError();

    /** 用户取消 (6001) */
    void onPayCancel();

    /** 支付结果确认中 (8000): the order may still be paid; the server has the final word. */
    void onPaying();
}
