/*
 * Holds an integer id and fifteen true/false flags, all set together through the constructor, then
 * read through is-prefixed getters or changed through setters; the class has no logic of its own.
 * Most flag names match WatchListData fields (inputSymbol, expiry, maxLoss, and others), while
 * strike, entryOrder, exitOrder, qty and prodType are shortened forms. No code here links the two
 * classes, so adding a field there does not add a flag here.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class WatchListGetHeaders {
    int id;
    /**
     * As primitives, each flag is strictly true or false, with no third state meaning "not
     * specified".
     */
    boolean inputSymbol, exchangeSymbol, expiry, strike, maxProfit, maxLoss, maxOpenPosition, exchange, instrumentType,
    entryOrder, exitOrder, qty, strategy, optionType, prodType;

    /**
     * Takes id first, then the fifteen flags in field order. With fifteen adjacent booleans, a
     * swapped argument still compiles and quietly moves a true onto the wrong flag, so check call
     * sites by position whenever a flag is added or moved.
     */
    public WatchListGetHeaders(int id, boolean inputSymbol, boolean exchangeSymbol, boolean expiry, boolean strike,
                               boolean maxProfit, boolean maxLoss, boolean maxOpenPosition, boolean exchange,
                               boolean instrumentType, boolean entryOrder, boolean exitOrder, boolean qty,
                               boolean strategy, boolean optionType, boolean prodType) {
        this.id = id;
        this.inputSymbol = inputSymbol;
        this.exchangeSymbol = exchangeSymbol;
        this.expiry = expiry;
        this.strike = strike;
        this.maxProfit = maxProfit;
        this.maxLoss = maxLoss;
        this.maxOpenPosition = maxOpenPosition;
        this.exchange = exchange;
        this.instrumentType = instrumentType;
        this.entryOrder = entryOrder;
        this.exitOrder = exitOrder;
        this.qty = qty;
        this.strategy = strategy;
        this.optionType = optionType;
        this.prodType = prodType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boolean getters use the is prefix rather than get, while the setters use set as usual.
     */
    public boolean isInputSymbol() {
        return inputSymbol;
    }

    public void setInputSymbol(boolean inputSymbol) {
        this.inputSymbol = inputSymbol;
    }

    public boolean isExchangeSymbol() {
        return exchangeSymbol;
    }

    public void setExchangeSymbol(boolean exchangeSymbol) {
        this.exchangeSymbol = exchangeSymbol;
    }

    public boolean isExpiry() {
        return expiry;
    }

    public void setExpiry(boolean expiry) {
        this.expiry = expiry;
    }

    public boolean isStrike() {
        return strike;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public boolean isMaxProfit() {
        return maxProfit;
    }

    public void setMaxProfit(boolean maxProfit) {
        this.maxProfit = maxProfit;
    }

    public boolean isMaxLoss() {
        return maxLoss;
    }

    public void setMaxLoss(boolean maxLoss) {
        this.maxLoss = maxLoss;
    }

    public boolean isMaxOpenPosition() {
        return maxOpenPosition;
    }

    public void setMaxOpenPosition(boolean maxOpenPosition) {
        this.maxOpenPosition = maxOpenPosition;
    }

    public boolean isExchange() {
        return exchange;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }

    public boolean isInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(boolean instrumentType) {
        this.instrumentType = instrumentType;
    }

    public boolean isEntryOrder() {
        return entryOrder;
    }

    public void setEntryOrder(boolean entryOrder) {
        this.entryOrder = entryOrder;
    }

    public boolean isExitOrder() {
        return exitOrder;
    }

    public void setExitOrder(boolean exitOrder) {
        this.exitOrder = exitOrder;
    }

    public boolean isQty() {
        return qty;
    }

    public void setQty(boolean qty) {
        this.qty = qty;
    }

    public boolean isStrategy() {
        return strategy;
    }

    public void setStrategy(boolean strategy) {
        this.strategy = strategy;
    }

    public boolean isOptionType() {
        return optionType;
    }

    public void setOptionType(boolean optionType) {
        this.optionType = optionType;
    }

    public boolean isProdType() {
        return prodType;
    }

    /**
     * This is the last flag setter. A new flag needs a field, a constructor parameter in the
     * matching position, an assignment, and its own is and set methods.
     */
    public void setProdType(boolean prodType) {
        this.prodType = prodType;
    }
}
