package com.torlevik.cq.appinterface;

import android.view.View;
import android.widget.TextView;

/**
 * Actions on a comment row. Each passes the row position plus the id the action needs, except
 * addLike, which passes the post's id with the like icon and count views.
 */
public interface SelectCommentCallback {
    /**
     *
     * @param id 条目的Id
     * @param position 选中的位置
     */
    void toDropDown(int id, int position);

    /**
     *
     * @param position 选中的位置
     * @param userId 用户的ID
     */
    void goHeadPersonInfo(int position,int userId);

    /**
     *
     * @param userId 用户的ID
     * @param position 选中的位置
     */
    void goComment(int userId,int position);

    /**
     *
     * @param issueId 条目的Id
     * @param imageView 点赞图片
     * @param textView 点赞的数量
     */
    void addLike(int issueId, View imageView,TextView textView);

}
