/* Stand-in for GalleryFinal's ILogger (not served by Maven Central): logs an error. */
package cn.finalteam.galleryfinal.utils;

import android.util.Log;

public class ILogger {

    public static void e(Throwable e) {
        Log.e("GalleryFinal", String.valueOf(e.getMessage()), e);
    }
}
