/* Stand-in for ShareSDK (cn.sharesdk.framework; Mob's sharing service, not served by Maven Central): hands out the
 * Platform objects the share screens pass to OnekeyShare. No sharing service is reached. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static boolean started;

    public static void initSDK(Context context) {
        // Only sets a flag; real ShareSDK loads its platform settings here.
        started = true;
    }

    public static void stopSDK(Context context) {
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }

    /** The platform of the given name, e.g. Wechat.NAME. */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
