/*
 * Holds one page of position rows together with a total record count. The count and the list are
 * stored separately and nothing links them, so totalRecords can differ from data.size(), for
 * example when the total covers rows beyond this page. PositionBook rows are inner instances, so
 * each one needs an enclosing PositionBookData to be created. The unpl value is filled in
 * afterwards through its setter.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions;

import java.util.List;

public class PositionBookData {

    /**
     * Set only by the constructor and never derived from the list.
     */
    int totalRecords;
    List<PositionBook> data;

    /**
     * Keeps the caller's list reference as given, and getData hands back that same reference.
     */
    public PositionBookData(List<PositionBook> data, int totalRecords) {
        this.data = data;
        this.totalRecords=totalRecords;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<PositionBook> getData() {
        return data;
    }

    /**
     * Non-static inner class, so outside code must create it through an enclosing instance, as in
     * outer.new PositionBook(...).
     */
    public class PositionBook{

        int subsUserID;
        int position;
        String exchange;
        String instrument;
        String symbol;
        String productType;
        String strategy;
        String dateCreated;
        String lastUpdated;
        /**
         * Not a constructor argument, so it stays null until setUnpl is called; it is the only
         * mutable field in the row.
         */
        String unpl;

        public PositionBook(int subsUserID, int position, String exchange, String instrument, String symbol,
                            String productType, String strategy, String dateCreated, String lastUpdated) {
            this.subsUserID = subsUserID;
            this.position = position;
            this.exchange = exchange;
            this.instrument = instrument;
            this.symbol = symbol;
            this.productType = productType;
            this.strategy = strategy;
            this.dateCreated = dateCreated;
            this.lastUpdated = lastUpdated;
        }

        public String getUnpl() {
            return unpl;
        }

        public void setUnpl(String unpl) {
            this.unpl = unpl;
        }

        public int getSubsUserID() {
            return subsUserID;
        }

        public int getPosition() {
            return position;
        }

        public String getExchange() {
            return exchange;
        }

        public String getInstrument() {
            return instrument;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getProductType() {
            return productType;
        }

        public String getStrategy() {
            return strategy;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }
    }

}
