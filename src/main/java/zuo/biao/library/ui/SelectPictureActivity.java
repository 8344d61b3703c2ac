/*
 * Opens the system image picker as soon as it is created, with no screen of its own, and hands
 * back the file path of the chosen picture. onActivityResult sets a result only for a successful
 * pick that carries a Uri, then always finishes, so cancelling returns to the caller without a
 * path.
 */
package zuo.biao.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import zuo.biao.library.base.BaseActivity;

/**从相册选择图片，返回图片的路径
 * @use toActivity(SelectPictureActivity.createIntent(activity), requestCode);
 * 在onActivityResult中用 data.getStringExtra(RESULT_PICTURE_PATH) 取得路径
 */
public class SelectPictureActivity extends BaseActivity {

    public static final String RESULT_PICTURE_PATH = "RESULT_PICTURE_PATH";

    private static final int REQUEST_TO_PICK = 1;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, SelectPictureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_TO_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TO_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The extra is put even when getPath resolves nothing and returns null.
            setResult(RESULT_OK, new Intent().putExtra(RESULT_PICTURE_PATH, getPath(data.getData())));
        }
        finish();
    }

    /**图片Uri对应的文件路径
     */
    private String getPath(Uri uri) {
        // A file Uri already holds the path; any other Uri is resolved through the content
        // resolver by querying the image DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty cursor gives null; the finally block closes
            // the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
