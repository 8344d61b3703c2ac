/*
 * Performs one HTTP POST to the web platform when run, usually on a worker thread, and hands the
 * raw response string to the callback together with the request's catalog.
 */
package com.lorroza.library.platform;

import java.util.Map;

public class PlatformHttpPostRunnable implements Runnable {
        private String path;
        private String data;
        private int catalog;
        private Map<String, String> header;
        private PlatformUtils.PlatformCallback callback;

        PlatformHttpPostRunnable(int catalog, String path, Map<String, String> header, String data, PlatformUtils.PlatformCallback callback) {
            this.catalog = catalog;
            this.path = path;
            this.header = header;
            this.data = data;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The result may be null, and PlatformResultCallback reports a null result as a
            // failure.
            String result = PlatformUtils.executePostMethodToWebPlatform(path, header, data);
            if (callback != null) {
                // The catalog tells the callback which response type to parse from the result.
                callback.onResult(catalog, result);
            }

        }
    }
