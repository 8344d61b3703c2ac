/*
 * Shows the photos of one recorder date folder. The folder name and the photo count come from
 * intent extras, and both go to an AlbumPhotoFragment. The folder name also becomes the title.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.os.Bundle;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.AlbumPhotoFragment;

import zuo.biao.library.base.BaseActivity;

/**
 * 记录仪一个日期文件夹里的照片：extra ARGUMENT_DIRNAME为文件夹名(标题)，ARGUMENT_FILESUM为照片总数
 */
public class ShowRecordPicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_record_pic);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        String dirName = getIntent().getStringExtra(AlbumPhotoFragment.ARGUMENT_DIRNAME);
        // If the caller left out the count extra, AlbumPhotoFragment.FILE_SUM is used as the
        // fallback.
        int fileSum = getIntent().getIntExtra(AlbumPhotoFragment.ARGUMENT_FILESUM, AlbumPhotoFragment.FILE_SUM);
        tvBaseTitle.setText(dirName);
        // The same folder name goes to the fragment, so the title and the photos listed always
        // match.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_show_record_pic, AlbumPhotoFragment.createInstance(fileSum, dirName))
                .commitAllowingStateLoss();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
