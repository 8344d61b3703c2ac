/*
 * Shows the current user's own shares in the same screen layout as the parent: initView puts a
 * ShareFragment built with RANGE_ME into the container and changes the title.
 */
package com.torlevik.dvr.hot.act;

import android.content.Context;
import android.content.Intent;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.ShareFragment;

/**
 * 我分享的：当前用户发布的分享列表，界面同"我的评论"
 */
public class MySharePicActivity extends MyCommentPicActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MySharePicActivity.class);
    }

    @Override
    public void initView() {
        // replace swaps out whatever the container held, and commitAllowingStateLoss lets the
        // commit go through even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ShareFragment.createInstance(ShareFragment.RANGE_ME)).commitAllowingStateLoss();
        tvBaseTitle.setText(R.string.my_share_pic_title);
    }
}
