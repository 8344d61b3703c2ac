/*
 * Passes each message unchanged to android.util.Log at the matching level (i, d, w or e), so
 * callers share one logging entry point.
 */
package zuo.biao.library.util;

/**日志工具类，和android.util.Log的同名方法一样
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
