/* Stand-in for GalleryFinal's PhotoViewAttacher (not served by Maven Central): only its tap
 * listener type is used; PhotoView itself reports the taps. */
package cn.finalteam.galleryfinal.widget.zoonview;

import android.view.View;

public class PhotoViewAttacher {

    /** A tap on the photo; x and y are fractions (0..1) of the view's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
