/*
 * Wraps an xUtils GET to the mirror device. The raw string reply is logged, parsed with fastjson
 * and turned into an ActionResult before the caller's callback sees it. Network errors pass
 * straight through to the caller, while cancellation and completion are not forwarded.
 */
package com.torlevik.dvr.hot.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.model.TakePhotoModel;

import org.xutils.common.Callback;

import java.util.Map;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.util.XutilsTool;

/**
 * 魔镜设备接口的xUtils请求
 */
public class MirrorXUtilsTools {

    /**
     * 魔镜拍照(method=takePhoto)。返回的code为0时ResultCode为"0"，ResultObject为TakePhotoModel(新照片在设备上的路径)；
     * 否则ResultCode为返回的code，ResultObject为返回的msg。返回内容不是JSON时回调null。
     */
    public static Callback.Cancelable takePhotoGet(String url, Map<String, String> params,
                                                   final MirrorCallback.CommonCallback<ActionResult> callback) {
        return XutilsTool.Get(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonUtils.PrintJson(result);
                ActionResult actionResult = null;
                try {
                    // A reply that is not JSON throws here, and a null json would make getInteger
                    // throw; both land in the catch below.
                    JSONObject json = JSON.parseObject(result);
                    actionResult = new ActionResult();
                    Integer code = json.getInteger("code");
                    if (code != null && code == 0) {
                        actionResult.ResultCode = ActionResult.RESULT_CODE_SUCCESS;
                        // retData is read as a string and parsed a second time into
                        // TakePhotoModel.
                        actionResult.ResultObject = JSON.parseObject(json.getString("retData"), TakePhotoModel.class);
                    } else {
                        // A missing code becomes the string "null", because String.valueOf
                        // receives a null Integer.
                        actionResult.ResultCode = String.valueOf(code);
                        actionResult.ResultObject = json.getString("msg");
                    }
                } catch (Exception e) {
                    actionResult = null;
                }
                // Called even when parsing fails, with null, so callers must check for null rather
                // than wait for onError.
                callback.onSuccess(actionResult);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
