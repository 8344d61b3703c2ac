/*
 * Wraps a device-interface JSON reply parsed with fastjson, answers whether its "code" field
 * signals success, and can map a raw JSON string onto a model class.
 */
package com.dravirel.library.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 设备接口返回的 JSON 结果，code 为 0 表示成功。
 */
public class JsonResult {

    private final JSONObject json;

    /** 不是 JSON 对象时抛出异常 */
    public JsonResult(String json) {
        this.json = JSON.parseObject(json);
    }

    public boolean isOK() {
        Integer code = json.getInteger("code");
        // A missing "code" gives false rather than an unboxing exception.
        return code != null && code == 0;
    }

    /** 把 JSON 转成指定类的对象 */
    public static <T> T getModelClass(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    @Override
    public String toString() {
        return json.toJSONString();
    }
}
