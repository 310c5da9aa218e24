/*
 * Maps the order-log reply. Gson fills totalRecords and data from the keys of the same names and
 * builds each OrderLogRaw from its row. OrderLogsUtil then diffs the rows by id and by their
 * string fields.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.OrderLogs;

import java.util.List;

/**
 * Reply of the order-log call: one page of log rows under data and the total row count under
 * totalRecords.
 */
public class OrderLogsData {
    /**
     * This counts every row on the server, not the size of data, which holds one page. Gson leaves
     * it 0 when the reply has no such key.
     */
    int totalRecords;
    /**
     * With no no-argument constructor, Gson does not run the constructor, so data stays null when
     * the reply has no data key.
     */
    List<OrderLogRaw> data;

    public OrderLogsData(List<OrderLogRaw> data, int totalRecords) {
        this.data = data;
        this.totalRecords = totalRecords;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<OrderLogRaw> getData() {
        return data;
    }

    /**
     * One logged signal/order. Prices and quantity are strings, as the screen shows them as sent.
     */
    public static class OrderLogRaw {
        /**
         * OrderLogsUtil matches rows by this id alone. As an int it reads 0 when the key is
         * missing, so all rows without it would match one another.
         */
        int id;
        String type;
        String symbol;
        String orderType;
        String trigPrice;
        String price;
        String qty;
        String instrumentName;
        String strategy;
        String source;
        String appMode;
        String message;
        String dateCreated;

        /**
         * Takes the fields in the order they are declared. Gson does not call this constructor, so
         * it matters only when rows are built in code.
         */
        public OrderLogRaw(int id, String type, String symbol, String orderType, String trigPrice, String price, String qty, String instrumentName, String strategy, String source, String appMode, String message, String dateCreated) {
            this.id = id;
            this.type = type;
            this.symbol = symbol;
            this.orderType = orderType;
            this.trigPrice = trigPrice;
            this.price = price;
            this.qty = qty;
            this.instrumentName = instrumentName;
            this.strategy = strategy;
            this.source = source;
            this.appMode = appMode;
            this.message = message;
            this.dateCreated = dateCreated;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getTrigPrice() {
            return trigPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getQty() {
            return qty;
        }

        public String getInstrumentName() {
            return instrumentName;
        }

        public String getStrategy() {
            return strategy;
        }

        public String getSource() {
            return source;
        }

        public String getAppMode() {
            return appMode;
        }

        public String getMessage() {
            return message;
        }

        public String getDateCreated() {
            return dateCreated;
        }
    }
}
