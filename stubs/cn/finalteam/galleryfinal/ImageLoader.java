/* Stand-in for GalleryFinal's ImageLoader (not served by Maven Central): the app's image loader,
 * which the picker uses for its thumbnails and whose memory cache it clears when it closes. */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
