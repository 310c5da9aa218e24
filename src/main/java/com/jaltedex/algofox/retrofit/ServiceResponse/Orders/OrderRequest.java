/*
 * Holds the filter, sort and paging values of one list request; Gson turns the field names into
 * the JSON keys. The constructor fills all nine fields, and the setters let one instance be edited
 * and sent again, for example with a new filter or page.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Orders;

/**
 * Request body of the order-book, trade-book and order-log calls: filters (null means any), the
 * date range, the sort column and direction, and the page.
 */
public class OrderRequest {
    String symbol;
    String strategy;
    /**
     * The dates are plain Strings sent as given, and no format is checked here.
     */
    String startDate;
    String endDate;
    String status;
    String orderByCol;
    boolean orderByAsc;
    int pageNumber;
    int pageSize;

    public OrderRequest(String symbol, String strategy, String startDate, String endDate, String status,
                        String orderByCol, boolean orderByAsc, int pageNumber, int pageSize) {
        this.symbol = symbol;
        this.strategy = strategy;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.orderByCol = orderByCol;
        this.orderByAsc = orderByAsc;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderByCol(String orderByCol) {
        this.orderByCol = orderByCol;
    }

    public void setOrderByAsc(boolean orderByAsc) {
        this.orderByAsc = orderByAsc;
    }

    /**
     * pageSize has no setter, so the page size stays as passed to the constructor for the life of
     * the object.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
