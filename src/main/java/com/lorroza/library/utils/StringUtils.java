package com.lorroza.library.utils;

import android.text.TextPaint;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具
 */
public class StringUtils {

    /**
     * Binary units: the thresholds and divisors in generateFileSize are powers of 1024.
     */
    private static final double KB = 1024;
    private static final double MB = KB * KB;
    private static final double GB = MB * KB;

    private StringUtils() {

    }

    /**
     * 根据长度 计算出来一串字符串的像素
     */
    public static float GetTextWidth(String text, float textsize) {
        // Null or empty text measures as 0 without creating a paint.
        if (isEmpty(text)) {
            return 0;
        }
        int size = calcCapital(text);
        TextPaint mPaint = new TextPaint();
        mPaint.setTextSize(textsize);

        // The width is the measured width of the trimmed text, plus one pixel for each capital A
        // to Z in the untrimmed text, plus a tenth of the text size truncated to int. Example:
        // "Ab" at size 20 adds 1 and 2 pixels to the measured width.
        float length = mPaint.measureText(text.trim()) + size * 1;
        return length + (int) (0.1 * textsize);
    }


    /**
     * java 的一个string 字符链接
     *
     * @param v
     * @param glue
     * @return
     */
    public static String join(ArrayList<String> v, String glue) {
        StringBuffer str = new StringBuffer();
        // A null or empty list gives an empty string.
        if (v == null || v.size() <= 0) {
            return str.toString();
        }

        for (String tempStr : v) {
            str.append(tempStr);
            str.append(glue);
        }
        // Each element is followed by glue in the buffer, and the final character of the buffer is
        // then deleted. Example: [a, b] with "," gives "a,b".
        str.delete(str.length() - 1, str.length());// 删去最后一个字符

        return str.toString();
    }

    public static String join(Iterator<String> it, String glue) {
        StringBuffer str = new StringBuffer();
        if (it != null) {
            while (it.hasNext()) {
                str.append(it.next());
                str.append(glue);
            }
            // The length check stops a null, empty or exhausted iterator from deleting on an empty
            // buffer, which would throw.
            if (str.length() > 0) {
                str.delete(str.length() - 1, str.length());// 删去最后一个字符
            }
        }

        return str.toString();
    }

    /**
     * 判断字符串是否空值
     *
     * @param s 字符串
     * @return
     */
    public static boolean isEmpty(String s) {
        if (null == s || s.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 去除首尾空白，null 时返回空串
     *
     * @param text 字符串
     * @return
     */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 将以字节为单位的长度，转化为kb、mb或gb为单位的长度；
     *
     * @param szie
     * @return String
     */
    public static String generateFileSize(long szie) {
        if (szie < 0) {
            szie = 0 - szie;
        }
        // Sizes under 1024 are returned as plain bytes; larger ones use one decimal via
        // String.format, which follows the default locale's decimal separator. Example: 1536 gives
        // 1.5KB and 1048576 gives 1.0MB.
        if (szie < KB) {
            return szie + "B";
        } else if (szie < MB) {
            return String.format("%.1f", szie / KB) + "KB";
        } else if (szie < GB) {
            return String.format("%.1f", szie / MB) + "MB";
        } else {
            return String.format("%.1f", szie / GB) + "GB";
        }
    }


    /**
     * 获取截取子字符串
     *
     * @param text
     * @param start
     * @param end
     * @param defaultValue
     * @return
     */
    public static String substring(String text, String start, String end, String defaultValue) {
        int s;
        if (isEmpty(start)) {
            s = 0;
        } else {
            // The start marker is searched from the beginning of text; a null or empty start means
            // extraction begins at position 0.
            s = text.indexOf(start);
        }
        int e;
        if (isEmpty(end)) {
            e = -1;
        } else {
            // The end marker is searched only after the start marker, so an earlier occurrence is
            // skipped. Example: "x]a[b]c" with "[" and "]" gives s = 3 and e = 5, and the result
            // is "b".
            e = text.indexOf(end, start.length() + s);
        }
        // A missing start marker returns defaultValue; a missing or empty end marker returns
        // everything after the start marker.
        if (s > -1) {
            if (e > -1) {
                return text.substring(s + start.length(), e);
            } else {
                return text.substring(s + start.length());
            }
        }
        return defaultValue;
    }

    /**
     * 获取截取子字符串
     *
     * @param text
     * @param start
     * @param end
     * @return
     */
    public static String substring(String text, String start, String end) {
        // A missing start marker yields an empty string instead of a caller-chosen default.
        return substring(text, start, end, "");
    }

    /**
     * 链接字符串
     *
     * @param strings 字符串序列
     * @return String
     */
    public static String concat(String... strings) {
        StringBuffer sb = new StringBuffer();
        if (null != strings) {
            for (String str : strings) {
                // Null elements and a null array are skipped, so concat never returns null.
                if (null != str) {
                    sb.append(str);
                }
            }
        }

        return sb.toString();
    }

    /**
     * 字符串插入字符串
     *
     * @param origin 原始字符串
     * @param add    被插入字符串
     * @param place  插入位置
     * @return String
     */
    public static String insert(String origin, String add, int place) {
        // place must be between 0 and origin.length(), otherwise substring throws
        // StringIndexOutOfBoundsException; place equal to the length appends add.
        return origin.substring(0, place) + add + origin.substring(place, origin.length());
    }


    /**
     * 获取字符串中的中文字符个数
     *
     * @param s
     * @return
     */
    public static int getChineseCharCount(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            // getBytes uses the platform default charset; a char counts as Chinese when it encodes
            // to exactly three bytes, which under UTF-8 includes the CJK ideographs.
            if (String.valueOf(s.charAt(i)).getBytes().length == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取字符窜中的英文字符个数
     *
     * @param s
     * @return
     */
    public static int getEnglishCount(String s) {
        int result = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts every char that does not encode to three bytes, so digits, spaces and
            // punctuation count too; this method and getChineseCharCount always add up to
            // s.length().
            if (String.valueOf(s.charAt(i)).getBytes().length != 3) {
                result++;
            }
        }
        return result;
    }

    /**
     * 验证字符中是否包含中文
     *
     * @param text
     * @return
     */
    public static boolean checkChinese(String text) {
        // The pattern matches CJK Unified Ideographs U+4E00 to U+9FA5 and CJK Compatibility
        // Ideographs U+F900 to U+FA2D; find() succeeds on the first hit anywhere in text.
        Pattern p = Pattern.compile("[\\u4E00-\\u9FA5\\uF900-\\uFA2D]");
        Matcher m = p.matcher(text);
        return m.find();
    }

    /**
     * 验证是否是英文句子
     *
     * @param text
     * @return
     */
    public static boolean isEnglishString(String text) {
        int l = text.length();
        // Scans from the end; any char outside ASCII a to z and A to Z returns false, and an empty
        // string returns true.
        while (--l >= 0) {
            if ((text.charAt(l) >= 'a' && text.charAt(l) <= 'z') || (text.charAt(l) >= 'A' && text.charAt(l) <= 'Z')) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证是否英文单词
     *
     * @param text
     * @return
     */
    public static boolean isEnglish(String text) {
        // matches() requires the whole string to consist of ASCII letters, and the * quantifier
        // lets an empty string match.
        return text.matches("^[a-zA-Z]*");
    }

    /**
     * 字符串转换unicode
     *
     * @param string
     * @return
     */
    public static String stringToUnicode(String string) {
        try {
            StringBuffer sb = new StringBuffer();
            byte[] bytes = string.getBytes("UTF-16BE");
            // & 0xff 取字节的无符号值
            for (int i = 0; i < bytes.length - 1; i += 2) {
                sb.append("\\u");
                String head = Integer.toHexString(bytes[i + 1] & 0xff);
                String back = Integer.toHexString(bytes[i] & 0xff);
                for (int j = back.length(); j < 2; j++) {
                    sb.append("0");
                }
                sb.append(back);
                for (int j = head.length(); j < 2; j++) {
                    sb.append("0");
                }
                sb.append(head);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unicode 转中文
     *
     * @param string
     * @return
     */
    public static String unicodeToString(String string) {
        String regex = "(\\\\u(\\p{XDigit}{4}))";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        while (m.find()) {
            char ch = (char) Integer.parseInt(m.group(2), 16);
            // replace swaps every occurrence of that escape in the working string; the matcher
            // keeps scanning its original input, so a later repeat of the same escape is found
            // again but has nothing left to replace.
            string = string.replace(m.group(1), ch + "");
        }
        return string;
    }

    /**
     * Unicode 转 中文
     *
     * @param unicodeStr
     * @return
     */
    public static String parseUnicodeToString(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        if (unicodeStr.length() % 4 != 0) {
            return null;
        }
        StringBuffer unicodeSb = new StringBuffer("");
        for (int i = 0; i < unicodeStr.length(); i += 4) {
            unicodeSb.append("\\u" + unicodeStr.substring(i, i + 4));
        }
        return unicodeToString(unicodeSb.toString());
    }


    /**
     * 将 Latin-1 以外的字符转换为 UTF-8 编码的十六进制串
     *
     * @param string
     * @return
     */
    public static String convertStringToUTF8(String string) {
        if (string == null || string.equals("")) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                // 0-255 范围内的字符原样保留
                if (c >= 0 && c <= 255) {
                    sb.append(c);
                } else {
                    byte[] b;
                    b = Character.toString(c).getBytes("utf-8");
                    for (int j = 0; j < b.length; j++) {
                        int k = b[j];
                        // Java bytes are signed; adding 256 gives the unsigned value 128 to 255.
                        if (k < 0) {
                            k += 256;
                        }
                        sb.append(Integer.toHexString(k).toUpperCase());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 将 UTF-8 编码的十六进制串转换为字符串
     *
     * @param string
     * @return
     */
    public static String convertUTF8ToString(String string) {
        if (string == null || string.equals("")) {
            return null;
        }
        String result = string;
        try {
            result = result.toUpperCase();
            // The string is read as consecutive two-digit hex pairs; an odd final character is
            // ignored, and a non-hex pair throws NumberFormatException, which is not caught here.
            int length = result.length() / 2;
            byte[] h = new byte[length];
            int n = 0;
            for (int i = 0; i < length; i++) {
                h[n] = (byte) Integer.parseInt(result.substring(i * 2, i * 2 + 2), 16);
                n++;
            }
            // The collected bytes are decoded as UTF-8; malformed sequences become replacement
            // characters under String's decoding rules.
            result = new String(h, 0, n, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 计算字符串中大写英文字符个数
     *
     * @param text
     * @return
     */
    public static int calcCapital(String text) {
        int counter = 0;

        for (int j = 0; j < text.length(); j++) {
            char ch = text.charAt(j);
            if (ch >= 65 && ch <= 90) {   //字母为A到Z
                counter++;
            }
        }
        return counter;
    }

    // 转化字节数组为16进制字串
    public static String byteToHex(byte[] b) {
        StringBuilder out = new StringBuilder("");
        String stmp;
        for (int n = 0; n < b.length; n++) {
            // & 0xFF turns the signed byte into 0 to 255 so negative bytes do not print as
            // ffffffxx, and single digits are padded, giving two lowercase hex digits per byte.
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                stmp = "0" + stmp;
            }
            out.append(stmp);
        }
        return out.toString().trim();
    }


    // 转化十六进制编码为字节数组
    public static byte[] hexToByte(String hexstr) {
        // Two hex chars make each byte and an odd trailing char is ignored; Integer.decode with
        // the 0x prefix parses values up to 255, and the byte cast wraps 128 to 255 to negatives,
        // so "ff" becomes -1.
        byte[] bts = new byte[hexstr.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = Byte.valueOf((byte) Integer.decode("0x"
                    + hexstr.substring(i * 2, i * 2 + 1)
                    + hexstr.substring(i * 2 + 1, i * 2 + 2)).intValue());
        }
        return bts;
    }


    public static String md5String(byte[] btInput) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("md5");
            // The result is the 16-byte digest as 32 lowercase hex chars; an empty string comes
            // back only when no MD5 provider is available.
            byte[] md = mdTemp.digest(btInput);
            StringBuffer sb = new StringBuffer();
            for (byte tmpByte : md) {
                String tmpHex = Integer.toHexString(0xFF & tmpByte);
                if (tmpHex.length() == 1) {
                    sb.append("0");
                }
                sb.append(tmpHex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String md5String(byte[] btInput, int pos) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("md5");
            // Only the first pos bytes are used; they are decoded to a String and re-encoded with
            // the default charset before hashing, so the digest equals that of the raw bytes only
            // when that round trip leaves them unchanged.
            String text = new String(btInput, 0, pos);
            byte[] md = mdTemp.digest(text.getBytes());
            StringBuffer md5sb = new StringBuffer();
            for (byte tmpByte : md) {
                String tmpHex = Integer.toHexString(0xFF & tmpByte);
                if (tmpHex.length() == 1) {
                    md5sb.append("0");
                }
                md5sb.append(tmpHex);
            }
            return md5sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    // 转化字节数组为16进制字串
    public static String byte2Hex(byte[] b) {
        StringBuffer out = new StringBuffer();
        String stmp;
        for (int n = 0; n < b.length; n++) {
            // Same output as byteToHex: two lowercase hex digits per byte, with a leading zero
            // added to single digits.
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                out.append("0");
            }
            out.append(stmp);
        }
        return out.toString();
    }
}
