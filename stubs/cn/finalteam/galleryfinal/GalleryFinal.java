/* Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served by Maven Central): holds the
 * CoreConfig, opens the picker screen (PhotoSelectActivity) for one image and hands the picked path
 * to the caller's OnHanlderResultCallback (sic). With FunctionConfig's forced square crop, the
 * picked image is cropped to its centre square into the cache folder first; cleanCacheFile()
 * empties that folder. */
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    /** Result of a pick: the picked photos, or why there are none. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig sCoreConfig;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static CoreConfig getCoreConfig() {
        return sCoreConfig;
    }

    /** Opens the picker for one image; the callback gets it (cropped if the config says so). */
    public static void openGallerySingle(final int requestCode, final OnHanlderResultCallback callback) {
        PhotoSelectActivity.open(sCoreConfig.getContext(), false, new PhotoSelectActivity.OnPickListener() {
            @Override
            public void onPick(String path) {
                FunctionConfig function = sCoreConfig.getFunctionConfig();
                // The centre square is cut at once, with no screen. GalleryFinal instead opens its
                // edit screen with cropping already on, where the user places the crop.
                if (function != null && function.isEnableCrop() && function.isForceCrop() && function.isCropSquare()) {
                    try {
                        path = cropSquare(path);
                    } catch (IOException e) {
                        callback.onHanlderFailure(requestCode, e.getMessage());
                        return;
                    }
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoPath(path);
                List<PhotoInfo> resultList = new ArrayList<PhotoInfo>();
                resultList.add(photoInfo);
                callback.onHanlderSuccess(requestCode, resultList);
            }
        });
    }

    /** Deletes the images the picker made (the crops); picked originals are not touched. */
    public static void cleanCacheFile() {
        if (sCoreConfig == null) {
            return; // never initialised: the picker made nothing
        }
        File[] files = getCacheFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File getCacheFolder() {
        // A fixed folder; GalleryFinal takes its edit cache folder from
        // CoreConfig.Builder.setEditPhotoCacheFolder.
        return new File(sCoreConfig.getContext().getCacheDir(), "galleryfinal");
    }

    private static String cropSquare(String path) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new IOException("无法读取图片: " + path);
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        File folder = getCacheFolder();
        folder.mkdirs();
        File out = new File(folder, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
        return out.getPath();
    }
}
