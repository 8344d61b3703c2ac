/*
 * String helpers for emptiness checks, null-safe trimming, spotting file paths and adding a scheme
 * to web addresses.
 */
package zuo.biao.library.util;

import android.widget.TextView;

/**字符串工具类
 */
public class StringUtil {

    /**判断字符是否非空
     * @param s 字符(String、Editable等)，或其它对象(如Long)，用它的toString判断
     * @param trim 是否先去掉首尾空格
     * @return s不为null且(去空格后)长度大于0
     */
    public static boolean isNotEmpty(Object s, boolean trim) {
        if (s == null) {
            return false;
        }
        // For example, "  " counts as empty when trim is true but not when trim is false.
        return (trim ? s.toString().trim() : s.toString()).length() > 0;
    }

    /**获取去掉首尾空格后的string，null返回""
     */
    public static String getTrimedString(String s) {
        return s == null ? "" : s.trim();
    }

    /**获取去掉首尾空格后的string，null返回""
     */
    public static String getTrimedString(CharSequence s) {
        return s == null ? "" : getTrimedString(s.toString());
    }

    /**获取TextView内去掉首尾空格后的string
     */
    public static String getTrimedString(TextView tv) {
        return tv == null ? "" : getTrimedString(tv.getText());
    }

    /**判断是否为文件路径：非空，文件名带扩展名，如 /sdcard/DCIM/a.jpg
     */
    public static boolean isFilePath(String path) {
        if (!isNotEmpty(path, true)) {
            return false;
        }
        // Only the part after the last slash is checked. "/a/b.jpg" gives "b.jpg" and is true.
        // "/a/.cfg" has its dot at index 0 and "/a/b." ends with a dot, so both are false.
        String name = path.trim().substring(path.trim().lastIndexOf('/') + 1);
        return name.lastIndexOf('.') > 0 && !name.endsWith(".");
    }

    /**获取正确的网址，没有协议头(如 http://、https://、file://)的加上 http://
     */
    public static String getCorrectUrl(String url) {
        url = getTrimedString(url);
        if (url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }
}
