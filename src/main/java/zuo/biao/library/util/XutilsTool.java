/*
 * Wraps the xUtils HTTP client in static helpers that each build a RequestParams for a URL, add
 * query, form, multipart or download settings, and pass it to x.http() for an asynchronous GET or
 * POST. Each returns the Cancelable from that call so the caller can stop the request, and results
 * arrive only through the supplied callback.
 */
package zuo.biao.library.util;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Xutils工具类
 *
 */
public class XutilsTool {

    public static <T> Callback.Cancelable Get(String url, Map<String, ?> parma, Callback.CommonCallback<T> callback) {
        Log.i("XutilsTool", "url=" + url);
        RequestParams entity = new RequestParams(url);
        if (parma != null) {
            for (Map.Entry<String, ?> entry : parma.entrySet()) {
                // Values become query text through toString, and a null value is passed on as null
                // rather than the text "null".
                entity.addQueryStringParameter(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return x.http().get(entity, callback);
    }

    public static <T> Callback.Cancelable Get(String url, Callback.CommonCallback<T> callback) {
        Log.i("HttpTool", "url=" + url);
        RequestParams entity = new RequestParams(url);

        return x.http().get(entity, callback);
    }


    public static <T> Callback.Cancelable Post(String url, Map<String, Object> parma, Callback.CommonCallback<String> callback) {
        Log.i("HttpTool", "url=" + url);
        RequestParams entity = new RequestParams(url);
        if (parma != null) {
            for (Map.Entry<String, Object> entry : parma.entrySet()) {
                // Unlike Get, values are added as objects, not converted to strings.
                entity.addParameter(entry.getKey(), entry.getValue());

            }
        }
        return x.http().post(entity, callback);
    }

    /**
     * Sends a RequestParams the caller has already built, for settings the map overload does not
     * cover.
     */
    public static <T> Callback.Cancelable Post(RequestParams entity, Callback.CommonCallback<String> callback) {
        return x.http().post(entity, callback);
    }


    public static <T> Callback.Cancelable UpLoadFile(String url, Map<String, Object> parma, Callback.CommonCallback<T> callback) {
        Log.i("HttpTool", "url=" + url);
        RequestParams entity = new RequestParams(url);
        if (parma != null) {
            for (Map.Entry<String, Object> entry : parma.entrySet()) {
                entity.addParameter(entry.getKey(), entry.getValue());
            }
        }
        // Multipart sends the parameters as multipart form data, which file uploads need.
        entity.setMultipart(true);
        return x.http().post(entity, callback);
    }


    public static <T> Callback.Cancelable DownLoadFile(String url, String filePath, Callback.CommonCallback<T> callback, boolean autoResume) {
        Log.i("HttpTool", "url=" + url);
        RequestParams entity = new RequestParams(url);

        // autoResume decides whether an interrupted download continues from the partly saved file
        // at filePath or starts over.
        entity.setAutoResume(autoResume);
        //设置文件保存位置
        entity.setSaveFilePath(filePath);
        return x.http().get(entity, callback);
    }

    //下载到指定目录 不从文件代理续传
    public static <T> Callback.Cancelable DownLoadFile(String url, String filePath, Callback.CommonCallback<T> callback) {
        Log.i("HttpTool", "url=" + url);
        RequestParams entity = new RequestParams(url);
        entity.setAutoResume(false);
        //设置文件保存位置
        entity.setSaveFilePath(filePath);
        //设置缓存时间
        entity.setCacheMaxAge(0);
        return x.http().get(entity, callback);
    }

    //下载到指定目录  从文件代理续传
    public static <T> Callback.Cancelable DownLoadAutoResumeFile(String url, String filePath, Callback.CommonCallback<T> callback) {
        Log.i("HttpTool", "url=" + url);
        RequestParams entity = new RequestParams(url);
        entity.setAutoResume(true);
        //设置文件保存位置
        entity.setSaveFilePath(filePath);
        //设置缓存时间
        entity.setCacheMaxAge(0);
        return x.http().get(entity, callback);
    }


}
