/*
 * Data holder for a comments page: the total page count and the comments on this page.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * One page of the comments on a shared post (data of JsonCommentlistPageBean).
 */
public class CommentListPageBean {
    private int totalPage;
    /**
     * Stays null if never set, because no list is created here.
     */
    private List<CommentsDean> items;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<CommentsDean> getItems() {
        return items;
    }

    public void setItems(List<CommentsDean> items) {
        this.items = items;
    }
}
