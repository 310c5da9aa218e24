/*
 * Wraps a single DataAdd under the field data, returned unchanged by getData.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class DataAddMain {
    DataAdd data;

    public DataAddMain(DataAdd data) {
        this.data = data;
    }

    public DataAdd getData() {
        return data;
    }

    public void setData(DataAdd data) {
        this.data = data;
    }

}
