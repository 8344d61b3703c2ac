/*
 * Personal activity feed: it reuses the "my comments" layout and fills the container with a
 * BeOrFollowsFragment built with RANGE_ME. Unlike its sibling screens it uses BeOrFollowsFragment
 * rather than ShareFragment.
 */
package com.torlevik.dvr.hot.act;

import android.content.Context;
import android.content.Intent;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.BeOrFollowsFragment;

/**
 * 个人动态：点分享里的头像打开，列出当前登录用户发布的分享，界面同"我的评论"
 */
public class ShowCommentPersonalActivity extends MyCommentPicActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ShowCommentPersonalActivity.class);
    }

    @Override
    public void initView() {
        // The fragment's range argument decides which list is shown, and the activity adds only
        // the title.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BeOrFollowsFragment.createInstance(BeOrFollowsFragment.RANGE_ME)).commitAllowingStateLoss();
        tvBaseTitle.setText(R.string.show_comment_personal_title);
    }
}
