/*
 * Carries paging and search options, a page size, page number, sort column name, sort direction
 * and search text, all fixed by the constructor since no setters exist.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class DataBody {
    /**
     * No bounds are checked, so a page size or page number of 0 or below is stored exactly as
     * given.
     */
    int pageSize;
    int pageNumber;
    String orderByCol;
    boolean orderByAsc;
    String searchText;

    public DataBody(int pageSize, int pageNumber, String orderByCol, boolean orderByAsc, String searchText) {
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.orderByCol = orderByCol;
        this.orderByAsc = orderByAsc;
        this.searchText = searchText;
    }

    public int getPageSize() { return pageSize; }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getOrderByCol() {
        return orderByCol;
    }

    public boolean getOrderByAsc() { return orderByAsc; }

    public String getSearchText() {
        return searchText;
    }

}
