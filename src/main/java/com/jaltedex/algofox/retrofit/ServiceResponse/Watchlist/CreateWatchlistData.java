/*
 * Mutable holder for one watchlist entry's settings: integer IDs for exchange, instrument type,
 * entry and exit order types, product, option type, strategy and currency, integer limits and
 * variable-quantity settings, and four strings for symbols, strike and expiry. It has no
 * constructor, so callers fill it through the setters. Every int starts at 0 and every String at
 * null, except instrumentToken and currencyID, which start at 1. No field is checked, linked to
 * another or derived from another.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class CreateWatchlistData {

    /**
     * Primitive ints cannot be null, so a field that was never set reads as 0 and cannot be told
     * apart from one set to 0.
     */
    int id;
    int subsUserID;
    int exchangeID;
    int instrumentTypeID;
    /**
     * Preset to 1, so a caller that never calls setInstrumentToken still gets 1 back from
     * getInstrumentToken.
     */
    int instrumentToken = 1;
    int entryOrderTypeID;
    int exitOrderTypeID;
    int productTypeID;
    int quantity;
    int optionTypeID;
    int strategyID;
    int maxProfit;
    int maxLoss;
    int maxOpenPosition;
    /**
     * Also preset to 1; apart from instrumentToken, every other int field stays 0 until it is set.
     */
    int currencyID = 1;
    /**
     * The four varQty values are independent ints with no cross-check; for example
     * varQtyRoundLotSize may be 0 or negative, and nothing here rejects it.
     */
    int varQtyTypeID;
    int varQtyRisk;
    int varQtyExposure;
    int varQtyRoundLotSize;
    /**
     * Held as an int, so a price such as 10.5 cannot be stored unless the caller first truncates
     * or rounds it.
     */
    int stopLossPrice;

    String inputSymbol;
    String exchangeSymbol;
    /**
     * Strike price and expiry are plain strings, unlike the numeric settings, so their format is
     * whatever the caller passes; nothing here parses them.
     */
    String strikePrice;
    String expiry;

    /**
     * Overwrites the preset 1; after that, the only way back to 1 is another explicit call.
     */
    public void setInstrumentToken(int instrumentToken) {
        this.instrumentToken = instrumentToken;
    }

    public int getInstrumentToken() {
        return instrumentToken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubsUserID() {
        return subsUserID;
    }

    public void setSubsUserID(int subsUserID) {
        this.subsUserID = subsUserID;
    }

    public int getExchangeID() {
        return exchangeID;
    }

    public void setExchangeID(int exchangeID) {
        this.exchangeID = exchangeID;
    }

    public int getInstrumentTypeID() {
        return instrumentTypeID;
    }

    public void setInstrumentTypeID(int instrumentTypeID) {
        this.instrumentTypeID = instrumentTypeID;
    }

    public int getEntryOrderTypeID() {
        return entryOrderTypeID;
    }

    public void setEntryOrderTypeID(int entryOrderTypeID) {
        this.entryOrderTypeID = entryOrderTypeID;
    }

    public int getExitOrderTypeID() {
        return exitOrderTypeID;
    }

    public void setExitOrderTypeID(int exitOrderTypeID) {
        this.exitOrderTypeID = exitOrderTypeID;
    }

    public int getProductTypeID() {
        return productTypeID;
    }

    public void setProductTypeID(int productTypeID) {
        this.productTypeID = productTypeID;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(int stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public int getStrategyID() {
        return strategyID;
    }

    public void setStrategyID(int strategyID) {
        this.strategyID = strategyID;
    }

    public int getMaxProfit() {
        return maxProfit;
    }

    public void setMaxProfit(int maxProfit) {
        this.maxProfit = maxProfit;
    }

    public int getMaxLoss() {
        return maxLoss;
    }

    public void setMaxLoss(int maxLoss) {
        this.maxLoss = maxLoss;
    }

    public int getMaxOpenPosition() {
        return maxOpenPosition;
    }

    public void setMaxOpenPosition(int maxOpenPosition) {
        this.maxOpenPosition = maxOpenPosition;
    }

    public int getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(int currencyID) {
        this.currencyID = currencyID;
    }

    public int getVarQtyTypeID() {
        return varQtyTypeID;
    }

    public void setVarQtyTypeID(int varQtyTypeID) {
        this.varQtyTypeID = varQtyTypeID;
    }

    public int getVarQtyRisk() {
        return varQtyRisk;
    }

    public void setVarQtyRisk(int varQtyRisk) {
        this.varQtyRisk = varQtyRisk;
    }

    public int getVarQtyExposure() {
        return varQtyExposure;
    }

    public void setVarQtyExposure(int varQtyExposure) {
        this.varQtyExposure = varQtyExposure;
    }

    public int getVarQtyRoundLotSize() {
        return varQtyRoundLotSize;
    }

    public void setVarQtyRoundLotSize(int varQtyRoundLotSize) {
        this.varQtyRoundLotSize = varQtyRoundLotSize;
    }

    public int getOptionTypeID() {
        return optionTypeID;
    }

    public void setOptionTypeID(int optionTypeID) {
        this.optionTypeID = optionTypeID;
    }

    public String getInputSymbol() {
        return inputSymbol;
    }

    public void setInputSymbol(String inputSymbol) {
        this.inputSymbol = inputSymbol;
    }

    public String getExchangeSymbol() {
        return exchangeSymbol;
    }

    public void setExchangeSymbol(String exchangeSymbol) {
        this.exchangeSymbol = exchangeSymbol;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }


}
