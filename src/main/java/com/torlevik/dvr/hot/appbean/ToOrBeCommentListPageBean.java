/*
 * One page of comments plus the total page count, so that a list can tell whether more pages
 * remain to be loaded.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * One page of comments made by or to the user (data of JsonToOrBeCommentlistPageBean).
 */
public class ToOrBeCommentListPageBean {
    /**
     * A primitive, so it reads 0 when the reply omits the count.
     */
    private int totalPage;
    private List<ToOrBeCommentsDean> items;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ToOrBeCommentsDean> getItems() {
        return items;
    }

    public void setItems(List<ToOrBeCommentsDean> items) {
        this.items = items;
    }
}
