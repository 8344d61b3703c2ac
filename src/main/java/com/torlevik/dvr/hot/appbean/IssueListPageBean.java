/*
 * Data holder for a page of shared posts: the total page count and the posts on this page.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * One page of shared posts (data of JsonIssueListPageBean).
 */
public class IssueListPageBean {
    private int totalPage;
    /**
     * Stays null if never set, because no list is created here.
     */
    private List<IssuesDean> items;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<IssuesDean> getItems() {
        return items;
    }

    public void setItems(List<IssuesDean> items) {
        this.items = items;
    }
}
