/*
 * Wraps one shared Gson instance for logging and converting JSON. Byte arrays are decoded with the
 * platform default charset before parsing. The Class overloads swallow syntax errors and return
 * null, while the Type overloads let JsonSyntaxException reach the caller.
 */
package com.torlevik.dvr.hot.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON与Java对象互相转换(Gson)，属性名即JSON的键名
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";
    private static final Gson gson = new Gson();

    /** 打印服务器返回的JSON */
    public static void PrintJson(byte[] json) {
        // A null array is logged as "json=null".
        PrintJson(json == null ? null : new String(json));
    }

    /** 打印JSON */
    public static void PrintJson(String json) {
        Log.i(TAG, "json=" + json);
    }

    /**
     * JSON转对象。内容为空或不是合法的JSON时返回null，调用者按"返回数据错误"处理。
     */
    public static <T> T json2JaveBean(byte[] json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return json2JaveBean(new String(json), clazz);
    }

    /**
     * JSON转对象。内容为空或不是合法的JSON时返回null。
     */
    public static <T> T json2JaveBean(String json, Class<T> clazz) {
        try {
            // Gson returns null for null or empty input, so callers see null both for no content
            // and, through the catch, for malformed JSON; other Gson exceptions are not caught.
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "json2JaveBean " + e);
            return null;
        }
    }

    /**
     * JSON转泛型对象(如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType())。
     * 不是合法的JSON时抛出JsonSyntaxException，由调用者处理。
     */
    public static <T> T json2JaveBean(byte[] json, Type type) {
        if (json == null) {
            return null;
        }
        return json2JaveBean(new String(json), type);
    }

    /**
     * JSON转泛型对象。不是合法的JSON时抛出JsonSyntaxException，由调用者处理。
     */
    public static <T> T json2JaveBean(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** 对象(或列表)转JSON */
    public static String javaBean2Json(Object object) {
        return gson.toJson(object);
    }
}
