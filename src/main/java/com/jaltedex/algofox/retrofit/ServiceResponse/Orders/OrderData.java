/*
 * Maps the order-book and trade-book reply. Gson fills totalRecords and the page of OrderRawData
 * rows, and OrderListUtil diffs those rows by orderID and a set of display fields. Only some
 * fields have getters: id, subsUserID, triggerPrice, paperTrade, squareOff and exchange are stored
 * but not exposed here.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Orders;

import java.util.List;

/**
 * Reply of the order-book and trade-book calls: one page of rows under data and the total row
 * count under totalRecords.
 */
public class OrderData {
    /**
     * This is the total on the server across all pages, not data.size(). It reads 0 when the reply
     * omits it.
     */
    int totalRecords;
    List<OrderRawData> data;

    public OrderData(List<OrderRawData> data, int totalRecords) {
        this.data = data;
        this.totalRecords = totalRecords;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<OrderRawData> getData() {
        return data;
    }

    /**
     * One order or trade. Static, so a placeholder row can be built without an OrderData.
     */
    public static class OrderRawData {
        int id;
        int subsUserID;
        /**
         * orderID is a long, wider than the int id, and it is the key OrderListUtil matches rows
         * on. Two rows with equal orderID are one item to DiffUtil even if their id differs.
         */
        long orderID;
        /**
         * OrderListUtil compares price through Objects.equals, which boxes the values to Double
         * and uses Double.equals. So NaN equals NaN, and 0.0 differs from -0.0.
         */
        double price;
        double triggerPrice;
        boolean paperTrade;
        boolean squareOff;
        /**
         * Both quantities are plain ints, so a missing key reads 0 rather than null.
         */
        int orderQty;
        int tradedQty;
        String signalType;
        String status;
        String symbol;
        String instrument;
        String strategy;
        String productType;
        String orderType;
        String exchange;
        String dateCreated;
        String dateUpdated;
        String message;

        /**
         * Takes the fields in the order they are declared. Gson does not use this constructor, so
         * it serves rows built in code, such as placeholders.
         */
        public OrderRawData(int id, int subsUserID, long orderID, double price, double triggerPrice, boolean paperTrade, boolean squareOff, int orderQty, int tradedQty, String signalType, String status, String symbol, String instrument, String strategy, String productType, String orderType, String exchange, String dateCreated, String dateUpdated, String message) {
            this.id = id;
            this.subsUserID = subsUserID;
            this.orderID = orderID;
            this.price = price;
            this.triggerPrice = triggerPrice;
            this.paperTrade = paperTrade;
            this.squareOff = squareOff;
            this.orderQty = orderQty;
            this.tradedQty = tradedQty;
            this.signalType = signalType;
            this.status = status;
            this.symbol = symbol;
            this.instrument = instrument;
            this.strategy = strategy;
            this.productType = productType;
            this.orderType = orderType;
            this.exchange = exchange;
            this.dateCreated = dateCreated;
            this.dateUpdated = dateUpdated;
            this.message = message;
        }

        public long getOrderID() {
            return orderID;
        }

        public double getPrice() {
            return price;
        }

        public int getOrderQty() {
            return orderQty;
        }

        public int getTradedQty() {
            return tradedQty;
        }

        public String getSignalType() {
            return signalType;
        }

        public String getStatus() {
            return status;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getInstrument() {
            return instrument;
        }

        public String getStrategy() {
            return strategy;
        }

        public String getProductType() {
            return productType;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getDateUpdated() {
            return dateUpdated;
        }

        public String getMessage() {
            return message;
        }
    }
}
