/*
 * Shows one toast from a raw server reply: the body is parsed into JsonReturnBean, and its code
 * picks between the given success text and the server's message.
 */
package com.torlevik.dvr.hot.utils;

import android.content.Context;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;

/**
 * 按服务器返回结果提示：code为1000时显示成功提示，否则显示服务器返回的msg
 */
public class HttpReturnUtils {

    /**
     * @param responseBody 服务器返回内容
     * @param successResId 成功时的提示(字符串资源)
     */
    public static void showMsg(Context context, byte[] responseBody, int successResId) {
        showMsg(context, responseBody, context.getString(successResId));
    }

    /**
     * @param responseBody 服务器返回内容
     * @param successMsg   成功时的提示
     */
    public static void showMsg(Context context, byte[] responseBody, String successMsg) {
        JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
        // Null here means the body was null, empty or not valid JSON, and is shown as a generic
        // data error.
        if (bean == null) {
            MyToast.showErrorTost(context, R.string.ErrorReturnData);
        } else if (bean.getCode() == 1000) {
            MyToast.showTost(context, successMsg, false);
        } else {
            // The empty-string prefix turns a null msg into the text "null" instead of failing.
            MyToast.showErrorTost(context, "" + bean.getMsg());
        }
    }
}
