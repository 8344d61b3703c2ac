/* Stand-in for OnekeyShare (cn.sharesdk.onekeyshare; ShareSDK's one-key share module, here with the project's own
 * shareVideoToWechat()). It keeps the share the code builds; show() sends it nowhere (no sharing service here) but
 * records it as the last share, which getLastShare() returns with the keys "platform", "title", "titleUrl", "text",
 * "imagePath", "imageUrl", "url", "site", "siteUrl" (Strings, only those set), "disableSSO" and "videoToWechat"
 * (Booleans). */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {

    private static Map<String, Object> lastShare;

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public OnekeyShare() {
        params.put("disableSSO", false);
        params.put("videoToWechat", false);
    }

    /** The share last shown, or null when none was. */
    public static synchronized Map<String, Object> getLastShare() {
        return lastShare;
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    /** Shares setUrl()'s video to WeChat as a video rather than a web page. */
    public void shareVideoToWechat() {
        params.put("videoToWechat", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /**
     * The context is ignored and no screen opens, unlike OnekeyShare, which shows its share page
     * here.
     */
    public void show(Context context) {
        synchronized (OnekeyShare.class) {
            lastShare = Collections.unmodifiableMap(new HashMap<String, Object>(params));
        }
    }
}
