package com.lorroza.library.platform;

import java.util.Map;

/**
 * Wraps one POST so it can run as a task. The catalog number goes back unchanged, so the callback
 * can tell which request the result is for.
 */
public class PlatformHttpPostRunnable implements Runnable {
        private String path;
        private String data;
        private int catalog;
        private Map<String, String> header;
        private PlatformUtils.PlatformCallback callback;

        PlatformHttpPostRunnable(int c, String p, Map<String, String> h, String d, PlatformUtils.PlatformCallback ccb) {
            catalog = c;
            path = p;
            header = h;
            data = d;
            callback = ccb;
        }

        @Override
        public void run() {
            String result = PlatformUtils.executePostMethodToWebPlatform(path, header, data);
            if (callback != null) {
                callback.onResult(catalog, result);
            }

        }
    }
