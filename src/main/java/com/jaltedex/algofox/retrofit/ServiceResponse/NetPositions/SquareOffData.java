/*
 * Holds the square-off request body, which Gson builds from its five fields. The values can be
 * passed all at once to the constructor or changed one at a time through the setters before the
 * body is sent.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions;

/**
 * Request body that squares off one position: the trading key and the position's symbol,
 * product type, instrument and exchange.
 */
public class SquareOffData {
    /**
     * Gson uses the field names as the JSON keys, so renaming a field changes what the server
     * receives.
     */
    String myTradingKey;
    String symbol;
    String productType;
    String instrument;
    String exchange;

    public SquareOffData(String myTradingKey, String symbol, String productType, String instrument, String exchange) {
        this.myTradingKey = myTradingKey;
        this.symbol = symbol;
        this.productType = productType;
        this.instrument = instrument;
        this.exchange = exchange;
    }

    public void setMyTradingKey(String myTradingKey) {
        this.myTradingKey = myTradingKey;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
