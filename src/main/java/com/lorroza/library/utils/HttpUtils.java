/*
 * Reads an input stream to its end and returns the bytes decoded as UTF-8 text.
 */
package com.lorroza.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP 工具
 */
public class HttpUtils {

    private HttpUtils() {

    }

    /**
     * 读出应答的全部内容（UTF-8）
     */
    public static String getResponse(InputStream in) throws IOException {
        // All chunks are collected before decoding once, so multi-byte characters split across
        // reads stay intact. The stream is left open for the caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }
}
