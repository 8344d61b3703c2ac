/*
 * Shows the shares the current user has liked: it reuses the parent screen's layout and puts a
 * ShareFragment built with RANGE_ME_LIKE into its container under its own title.
 */
package com.torlevik.dvr.hot.act;

import android.content.Context;
import android.content.Intent;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.ShareFragment;

/**
 * 我赞过的：当前用户点过赞的分享列表，界面同"我的评论"
 */
public class MyUserLikePicActivity extends MyCommentPicActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyUserLikePicActivity.class);
    }

    @Override
    public void initView() {
        // Only the range constant and the title differ from the other subclasses, so any change to
        // the container id must be made for all of them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ShareFragment.createInstance(ShareFragment.RANGE_ME_LIKE)).commitAllowingStateLoss();
        tvBaseTitle.setText(R.string.my_user_like_pic_title);
    }
}
