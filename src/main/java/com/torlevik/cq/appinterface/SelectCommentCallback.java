package com.torlevik.cq.appinterface;

import android.view.View;
import android.widget.TextView;

/**
 * Actions on a comment row. Each passes the row position plus the id the action needs, except
 * addLike, which passes the like icon and count views instead.
 */
public interface SelectCommentCallback {
    /**
     *
     * @param position 选中的位置
     * @param id 条目的Id
     */
    void toDropDown(int position, int id);

    /**
     *
     * @param position 选中的位置
     * @param userId 用户的ID
     */
    void goHeadPersonInfo(int position,int userId);

    /**
     *
     * @param position 选中的位置
     * @param id 评论的Id
     */
    void goComment(int position,int id);

    /**
     *
     * @param position 选中的位置
     * @param imageView 点赞图片
     * @param textView 点赞的数量
     */
    void addLike(int position, View imageView,TextView textView);

}
