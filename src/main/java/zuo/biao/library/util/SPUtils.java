/*
 * Stores and reads single key-value pairs in one private SharedPreferences file that both methods
 * open, picking the typed accessor from the runtime class of the value. put chooses by the stored
 * value and get by the default, so a key should be read with a default of the type it was written
 * as.
 */
package zuo.biao.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类 用于缓存应用相关信息
 */
public class SPUtils {
    /**
     * 文件名
     */
    private static final String FILE_NAME = "SharedPreferences";

    /**
     * 存入数据
     *
     * @param context context
     * @param key     key
     * @param object  存入的数据
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Boxed String, Integer, Boolean, Float and Long use their own putters; any other object,
        // such as a Double 1.5, is saved as the string "1.5".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory preferences at once and writes the file in the background.
        editor.apply();
    }

    /**
     * 获取保存的数据
     *
     * @param context       context
     * @param key           key
     * @param defaultObject 默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // Reading a key stored as another type makes SharedPreferences throw ClassCastException; a
        // null or unlisted default, e.g. a Double, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

}
