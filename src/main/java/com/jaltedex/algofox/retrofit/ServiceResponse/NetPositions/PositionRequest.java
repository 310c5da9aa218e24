package com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions;

/**
 * Filter, sort and paging settings for a position query. It has no getters, so code outside this
 * package can write these values but cannot read them back.
 */
public class PositionRequest {
    String symbol;
    String strategy;
    String orderByCol;
    String status;
    /**
     * Stored as given; zero or negative page values are not checked.
     */
    int pageSize;
    int pageNumber;
    /**
     * true gives ascending order on orderByCol, and false gives descending.
     */
    boolean orderByAsc;

    /**
     * Every value must be supplied up front; each setter afterwards replaces one of them.
     */
    public PositionRequest(String symbol, String strategy, String orderByCol, String status,
                           int pageSize, int pageNumber, boolean orderByAsc) {
        this.symbol = symbol;
        this.strategy = strategy;
        this.orderByCol = orderByCol;
        this.status = status;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.orderByAsc = orderByAsc;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setOrderByCol(String orderByCol) {
        this.orderByCol = orderByCol;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setOrderByAsc(boolean orderByAsc) {
        this.orderByAsc = orderByAsc;
    }
}
