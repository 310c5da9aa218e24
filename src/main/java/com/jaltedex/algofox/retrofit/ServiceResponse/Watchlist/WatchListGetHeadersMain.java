package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

/**
 * Reply of the watchlist column-settings read: the flags under data.
 */
public class WatchListGetHeadersMain {
    WatchListGetHeaders data;

    public WatchListGetHeadersMain(WatchListGetHeaders data) {
        this.data = data;
    }

    public WatchListGetHeaders getData() {
        return data;
    }
}
