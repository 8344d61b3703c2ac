/*
 * Encodes bytes as one unbroken Base64 line, with no inserted line breaks.
 */
package com.torlevik.dvr.hot.utils;

import android.util.Base64;

/**
 * Base64编码(不换行)
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
