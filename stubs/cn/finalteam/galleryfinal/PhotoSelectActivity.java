/* Stand-in for GalleryFinal's picker screen (not served by Maven Central; RxGalleryFinal's
 * stand-in uses it too). It lists the images (or the videos) on the phone's storage, newest first:
 * those MediaStore knows, or, when it knows none, the ones found under the external storage
 * folder. A tap on one hands its path to whoever opened the screen and closes it. Thumbnails come
 * from the app's ImageLoader when GalleryFinal has one; views are built in code. The manifest must
 * declare this activity. */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.utils.ILogger;
import cn.finalteam.galleryfinal.widget.GFImageView;

public class PhotoSelectActivity extends Activity {

    /** Gets the path the user picked. */
    public interface OnPickListener {
        void onPick(String path);
    }

    private static final String EXTRA_VIDEO = "video";
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".mov", ".ts", ".3gp", ".avi", ".mkv"};

    private static OnPickListener sOnPickListener;

    private final List<String> mPaths = new ArrayList<String>();
    private ImageLoader mImageLoader;

    /** Opens the picker for images, or for videos; listener gets the picked path. */
    public static void open(Context context, boolean video, OnPickListener listener) {
        sOnPickListener = listener;
        Intent intent = new Intent(context, PhotoSelectActivity.class).putExtra(EXTRA_VIDEO, video);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        CoreConfig config = GalleryFinal.getCoreConfig();
        ThemeConfig theme = config != null && config.getThemeConfig() != null ? config.getThemeConfig() : ThemeConfig.CYAN;
        mImageLoader = config != null && !video ? config.getImageLoader() : null;
        mPaths.addAll(listMedia(video));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(video ? "选择视频" : "选择图片");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(theme.getTitleBarTextColor());
        title.setBackgroundColor(theme.getTitleBarBgColor());
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(dp(16), 0, dp(16), 0);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        if (mPaths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(video ? "没有视频" : "没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            grid.setAdapter(new MediaAdapter());
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OnPickListener listener = sOnPickListener;
                    sOnPickListener = null;
                    if (listener != null) {
                        listener.onPick(mPaths.get(position));
                    }
                    finish();
                }
            });
            if (config != null && config.getPauseOnScrollListener() != null) {
                grid.setOnScrollListener(config.getPauseOnScrollListener());
            }
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        if (mImageLoader != null) {
            mImageLoader.clearMemoryCache();
        }
        super.onDestroy();
    }

    private List<String> listMedia(boolean video) {
        List<String> paths = new ArrayList<String>();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            ILogger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (paths.isEmpty()) {
            List<File> files = new ArrayList<File>();
            findFiles(Environment.getExternalStorageDirectory(), video ? VIDEO_SUFFIXES : IMAGE_SUFFIXES, files);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    private static void findFiles(File dir, String[] suffixes, List<File> result) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findFiles(file, suffixes, result);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.US);
            for (String suffix : suffixes) {
                if (name.endsWith(suffix) && file.length() > 0) {
                    result.add(file);
                    break;
                }
            }
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** One cell per file: its thumbnail and its name. */
    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(PhotoSelectActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                GFImageView image = new GFImageView(PhotoSelectActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                TextView name = new TextView(PhotoSelectActivity.this);
                name.setSingleLine(true);
                name.setGravity(Gravity.CENTER);
                cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            String path = mPaths.get(position);
            GFImageView image = (GFImageView) cell.getChildAt(0);
            if (mImageLoader != null) {
                mImageLoader.displayImage(PhotoSelectActivity.this, path, image, new ColorDrawable(Color.LTGRAY), size, size);
            }
            ((TextView) cell.getChildAt(1)).setText(new File(path).getName());
            return cell;
        }
    }
}
