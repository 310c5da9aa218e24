/*
 * Holds three strings, a transaction type, a watch list ID and a trading key, all set together by
 * the constructor; each can then be read or replaced through its own getter and setter, and
 * nothing checks or converts them.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class BuyOption {
    /**
     * The fields are package-private and start with capital letters, so code in this package can
     * read or write them directly without the accessors.
     */
    String TransactionType;
    String WatchListID;
    String MyTradingKey;
    public BuyOption(String transactionType, String watchListID, String myTradingKey) {
        TransactionType = transactionType;
        WatchListID = watchListID;
        MyTradingKey = myTradingKey;
    }

    public String getMyTradingKey() {
        return MyTradingKey;
    }

    public void setMyTradingKey(String myTradingKey) {
        MyTradingKey = myTradingKey;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getWatchListID() {
        return WatchListID;
    }

    public void setWatchListID(String watchListID) {
        WatchListID = watchListID;
    }
}
