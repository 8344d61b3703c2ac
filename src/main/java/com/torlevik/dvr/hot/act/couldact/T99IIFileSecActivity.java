/*
 * Shows one T99-II remote folder level in the GT8DayFileActivity screen. It reads a range and a
 * path from the launching intent, builds a MirrorT99FilesSecCloudFragment from them and places it
 * in the container under the folder list title.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.content.Context;
import android.content.Intent;

import com.torlevik.dvr.hot.R;

/**
 * T99-II远程文件的第二级目录：extra ARGUMENT_PATH的文件夹列表，界面同GT8DayFileActivity
 */
public class T99IIFileSecActivity extends GT8DayFileActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, T99IIFileSecActivity.class);
    }

    @Override
    public void initView() {
        // Without the range extra the fragment falls back to URGENT_front_photo; a missing path
        // extra stays null.
        int range = getIntent().getIntExtra(MirrorT99FilesSecCloudFragment.ARGUMENT_RANGE, MirrorT99FilesSecCloudFragment.URGENT_front_photo);
        String path = getIntent().getStringExtra(MirrorT99FilesSecCloudFragment.ARGUMENT_PATH);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MirrorT99FilesSecCloudFragment.createInstance(range, path))
                .commitAllowingStateLoss();
        tvBaseTitle.setText(R.string.folder_list_title);
    }
}
