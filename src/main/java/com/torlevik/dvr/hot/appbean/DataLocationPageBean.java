/*
 * Data holder for a page of location reports: the total page count and the reports on this page.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.List;

/**
 * One page of location reports (data of JsonLocationPageBean).
 */
public class DataLocationPageBean {
    private int totalPage;
    /**
     * Stays null if never set, because no list is created here.
     */
    private List<LocationDean> items;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<LocationDean> getItems() {
        return items;
    }

    public void setItems(List<LocationDean> items) {
        this.items = items;
    }
}
