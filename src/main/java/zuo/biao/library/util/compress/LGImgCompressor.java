/*
 * Shrinks an image file to fit given pixel bounds and a size in KB, and writes it as a JPEG in the
 * app cache. One shared instance holds the application context and a Handler on the main looper.
 * Each starCompress call takes the current listener, calls onCompressStart on the caller's thread,
 * runs compress on a new thread and posts onCompressEnd back to the main thread. compress works in
 * three steps: a power-of-two sample size while decoding, then an exact scale, then lowering the
 * JPEG quality.
 */
package zuo.biao.library.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**图片压缩：先把图片缩小到最大宽高以内，再降低质量直到不超过最大大小，结果存为缓存目录下的jpg。
 * 在子线程压缩，监听在主线程回调。
 */
public class LGImgCompressor {

    /**
     * Built from the application context on the first call; contexts passed to later getInstance
     * calls are ignored.
     */
    private static LGImgCompressor instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompressListener compressListener;

    private LGImgCompressor(Context context) {
        this.context = context;
    }

    public static synchronized LGImgCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new LGImgCompressor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * One listener is shared by every caller of the instance, and each call replaces the one
     * before.
     */
    public LGImgCompressor withListener(CompressListener compressListener) {
        this.compressListener = compressListener;
        return this;
    }

    /**开始压缩
     * @param imagePath 原图路径
     * @param maxWidth 最大宽度(px，竖图的短边)
     * @param maxHeight 最大高度(px，竖图的长边)
     * @param maxSize 最大大小(KB)
     */
    public void starCompress(final String imagePath, final int maxWidth, final int maxHeight, final int maxSize) {
        // The local copy ties this run to the listener set now, so a later withListener call does
        // not redirect its end callback.
        final CompressListener listener = compressListener;
        if (listener != null) {
            listener.onCompressStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CompressResult result = compress(imagePath, maxWidth, maxHeight, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompressEnd(result);
                        }
                    }
                });
            }
        }).start();
    }

    private CompressResult compress(String imagePath, int maxWidth, int maxHeight, int maxSize) {
        CompressResult result = new CompressResult();
        // A missing path or file returns the default result: status RESULT_ERROR and a null path.
        if (imagePath == null || !new File(imagePath).isFile()) {
            return result;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With bounds-only decoding, just the width and height are read and no pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // Limits are compared by long and short side, so a landscape image is held to the same
            // bounds as a portrait one.
            int maxLong = Math.max(maxWidth, maxHeight);
            int maxShort = Math.min(maxWidth, maxHeight);
            int srcLong = Math.max(options.outWidth, options.outHeight);
            int srcShort = Math.min(options.outWidth, options.outHeight);
            if (srcLong <= 0) {
                return result;
            }
            //先用inSampleSize粗略缩小，省内存
            int sampleSize = 1;
            // Doubles while the halved image still covers both limits. For example, 4000x3000
            // against 1280x720 stops at 2, because 4000/4 = 1000 is below 1280, and decodes to
            // 2000x1500.
            while (srcLong / (sampleSize * 2) >= maxLong && srcShort / (sampleSize * 2) >= maxShort) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                return result;
            }
            //再精确缩放到最大宽高以内
            int bitmapLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
            int bitmapShort = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // In that example the scale is min(1280/2000, 720/1500) = 0.48, giving 960x720. The
            // scale is capped at 1, so small images are never enlarged.
            float scale = Math.min(1f, Math.min((float) maxLong / bitmapLong, (float) maxShort / bitmapShort));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            //最后降低质量直到不超过maxSize
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality drops in steps of 10 from 90 and stops at 10, so a picture still above
            // maxSize KB at quality 10 is written anyway.
            while (out.size() > maxSize * 1024 && quality > 10) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The timestamp in the name gives each run its own file in the cache directory.
            File outFile = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(outFile);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            result.status = CompressResult.RESULT_OK;
            result.outPath = outFile.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while decoding, scaling or writing ends as RESULT_ERROR with no path.
            result.status = CompressResult.RESULT_ERROR;
        }
        return result;
    }

    /**压缩监听，在主线程回调
     */
    public interface CompressListener {
        void onCompressStart();

        void onCompressEnd(CompressResult result);
    }

    /**压缩结果
     */
    public static class CompressResult {
        public static final int RESULT_OK = 0;
        public static final int RESULT_ERROR = 1;

        /**
         * Starts as RESULT_ERROR, so every early return reports failure.
         */
        private int status = RESULT_ERROR;
        private String outPath;

        /**@return RESULT_OK 或 RESULT_ERROR
         */
        public int getStatus() {
            return status;
        }

        /**压缩后的文件路径，失败为null
         */
        public String getOutPath() {
            return outPath;
        }
    }
}
