/*
 * Loads pictures into image views with Glide, either as they are or cropped to a circle, and also
 * serves as the loader GalleryFinal calls through its ImageLoader interface. The static loadImage
 * overloads all end in the four-argument one. displayImage records the application context that
 * clearMemoryCache needs later.
 */
package zuo.biao.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**图片加载工具类(用Glide加载网络图片或本地文件)，也作为GalleryFinal的图片加载器
 */
public class ImageLoaderUtil implements ImageLoader {

    /**图片类型：原样显示
     */
    public static final int TYPE_DEFAULT = 0;
    /**图片类型：裁剪成圆形，用于头像
     */
    public static final int TYPE_OVAL = 2;

    /**
     * Set by displayImage; until that has run, clearMemoryCache does nothing.
     */
    private Context appContext;

    /**加载图片
     * @param url 网址或本地文件路径
     */
    public static void loadImage(ImageView iv, String url) {
        // The view's own context decides how long the request lives.
        loadImage(iv.getContext(), iv, url, TYPE_DEFAULT);
    }

    public static void loadImage(ImageView iv, String url, int type) {
        loadImage(iv.getContext(), iv, url, type);
    }

    /**加载图片
     * @param context 图片随它的生命周期停止加载
     * @param url 网址或本地文件路径
     * @param type TYPE_DEFAULT 或 TYPE_OVAL
     */
    public static void loadImage(Context context, final ImageView iv, String url, int type) {
        // Any type other than TYPE_OVAL, such as 1, is shown as it is.
        if (type == TYPE_OVAL) {
            // Loads a Bitmap center-cropped to the view and wraps it in a circular
            // RoundedBitmapDrawable instead of setting the bitmap directly.
            Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(iv.getResources(), resource);
                    drawable.setCircular(true);
                    iv.setImageDrawable(drawable);
                }
            });
        } else {
            Glide.with(context).load(url).into(iv);
        }
    }

    /**GalleryFinal显示本地图片
     */
    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        appContext = activity.getApplicationContext();
        // The placeholder and the error image are both GalleryFinal's default drawable, and disk
        // caching is turned off for these local pictures.
        DrawableRequestBuilder<String> request = Glide.with(activity).load(path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // A size is forced only when both sides are positive; otherwise Glide sizes the image by
        // the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    /**GalleryFinal关闭时清除内存缓存
     */
    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
