package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

import java.util.List;

/**
 * Reply of the watchlist read: one page of entries under data and the total entry count under
 * totalRecords.
 */
public class WatchListDataMain {
    int totalRecords;
    List<WatchListData> data;

    public WatchListDataMain(List<WatchListData> data, int totalRecords) {
        this.data = data;
        this.totalRecords = totalRecords;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<WatchListData> getData() {
        return data;
    }
}
