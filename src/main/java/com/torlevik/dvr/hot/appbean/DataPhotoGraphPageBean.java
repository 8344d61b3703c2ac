/*
 * Data holder for one page of picture or video entries, with the count and the total number of
 * pages.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * One page of cloud pictures or videos (data of JsonPageBean); count 0 means there are none.
 */
public class DataPhotoGraphPageBean {
    /**
     * Primitives read 0 when never set, which looks the same as the none case.
     */
    private int count;
    private int totalPage;
    /**
     * Stays null if never set, so check it even when count is above 0.
     */
    private List<PhotoGraphBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<PhotoGraphBean> getItems() {
        return items;
    }

    public void setItems(List<PhotoGraphBean> items) {
        this.items = items;
    }
}
