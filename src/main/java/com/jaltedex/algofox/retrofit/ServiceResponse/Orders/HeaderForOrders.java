package com.jaltedex.algofox.retrofit.ServiceResponse.Orders;

/**
 * Wraps a single HeadersOrders object so it can be read or replaced as data.
 */
public class HeaderForOrders {
    HeadersOrders data;

    public HeaderForOrders(HeadersOrders data) {
        this.data = data;
    }

    public HeadersOrders getData() {
        return data;
    }

    public void setData(HeadersOrders data) {
        this.data = data;
    }
}
