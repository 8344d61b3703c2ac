/*
 * Loads video thumbnails into ImageViews. A hit in the in-memory LruCache is shown at once. A miss
 * starts an AsyncTask that extracts a MINI_KIND frame off the main thread, caches it, and shows
 * it. The task compares the view's tag with its own path on completion, so a recycled view now
 * bound to another video is not overwritten.
 */
package com.torlevik.dvr.hot.base;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 视频缩略图加载：在后台线程取视频的一帧，放进内存缓存，再显示到 ImageView。
 * 调用前要 imageView.setTag(视频路径)；取完时 tag 已换成别的路径（条目被复用）就不再显示。
 */
public class MyVideoThumbLoader {

    /** 缓存占可用内存的 1/8，按位图字节数计算 */
    private final LruCache<String, Bitmap> lruCache;

    public MyVideoThumbLoader() {
        // Example: with maxMemory at 256 MB the cache holds up to 32 MB of bitmaps, because sizeOf
        // counts each entry by its byte count rather than as 1.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void showThumbByAsynctack(String path, ImageView imageView) {
        Bitmap bitmap = lruCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            new MyBobAsynctack(imageView, path).execute(path);
        }
    }

    private class MyBobAsynctack extends AsyncTask<String, Void, Bitmap> {
        private final ImageView imgView;
        private final String path;

        MyBobAsynctack(ImageView imageView, String path) {
            this.imgView = imageView;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(params[0], MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                // Null frames are not cached, so a path whose thumbnail failed is tried again on
                // the next call.
                lruCache.put(params[0], bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The result is dropped if the view was rebound to another path during extraction, but
            // the bitmap stays cached for that path either way.
            if (bitmap != null && path.equals(imgView.getTag())) {
                imgView.setImageBitmap(bitmap);
            }
        }
    }
}
