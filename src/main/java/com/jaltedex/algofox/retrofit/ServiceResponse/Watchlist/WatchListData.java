/*
 * Carries one watchlist record as plain mutable state: fifteen text fields and twenty int fields,
 * all set at once through the constructor and then read or replaced one at a time through getters
 * and setters. No method computes, validates or cross-checks anything, so every value comes out
 * exactly as it went in. Several values appear twice, once as text and once as a numeric ID
 * (exchange and exchangeID, currency and currencyID, strategy and strategyID, and others). Nothing
 * here keeps the two halves of such a pair consistent, so whoever builds or edits an instance is
 * responsible for that.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class WatchListData {

    /**
     * Text values, declared in the same order as the constructor's first fifteen parameters. The
     * fields are package-private, so code in this package can read and write them without going
     * through the accessors. strikePrice and expiry are also text, and nothing here parses,
     * compares or orders them.
     */
    String exchange, instrumentType, entryOrderType,exitOrderType, varQtyType, currency, strategy,
            optionType, strikePrice, expiry, productType, inputSymbol, exchangeSymbol,
            formattedSymbol, clientCode;
    /**
     * Numeric values, matching the constructor's last twenty parameters in order. As primitive
     * ints they can never be null, so 0 means "missing" only if callers agree that it does.
     * stopLossPrice, maxProfit and maxLoss can hold whole numbers only.
     */
    int id, subsUserID, exchangeID, instrumentTypeID, instrumentToken, entryOrderTypeID, exitOrderTypeID,
            productTypeID, quantity, optionTypeID, stopLossPrice, strategyID, maxProfit, maxLoss, maxOpenPosition, currencyID,
            varQtyTypeID, varQtyRisk, varQtyExposure, varQtyRoundLotSize;

    /**
     * Takes all thirty-five values by position: the fifteen Strings first, then the twenty ints,
     * each in field order. Neighbouring parameters share a type, so swapping two of them (for
     * example quantity and optionTypeID) still compiles and silently stores each value in the
     * other's field. Check call sites against this list whenever a field is added or reordered.
     * String arguments are stored as given, with no null checks.
     */
    public WatchListData(String exchange, String instrumentType, String entryOrderType, String exitOrderType,
                         String varQtyType, String currency, String strategy, String optionType,
                         String strikePrice, String expiry, String productType, String inputSymbol,
                         String exchangeSymbol, String formattedSymbol, String clientCode, int id,
                         int subsUserID, int exchangeID, int instrumentTypeID, int instrumentToken,
                         int entryOrderTypeID, int exitOrderTypeID, int productTypeID, int quantity,
                         int optionTypeID, int stopLossPrice, int strategyID, int maxProfit, int maxLoss,
                         int maxOpenPosition, int currencyID, int varQtyTypeID, int varQtyRisk,
                         int varQtyExposure, int varQtyRoundLotSize) {
        // Each assignment copies one parameter into the field of the same name. If a line were
        // missing, that String field would stay null or that int field would stay 0, and no error
        // would be raised.
        this.exchange = exchange;
        this.instrumentType = instrumentType;
        this.entryOrderType = entryOrderType;
        this.exitOrderType = exitOrderType;
        this.varQtyType = varQtyType;
        this.currency = currency;
        this.strategy = strategy;
        this.optionType = optionType;
        this.strikePrice = strikePrice;
        this.expiry = expiry;
        this.productType = productType;
        this.inputSymbol = inputSymbol;
        this.exchangeSymbol = exchangeSymbol;
        this.formattedSymbol = formattedSymbol;
        this.clientCode = clientCode;
        this.id = id;
        this.subsUserID = subsUserID;
        this.exchangeID = exchangeID;
        this.instrumentTypeID = instrumentTypeID;
        this.instrumentToken = instrumentToken;
        this.entryOrderTypeID = entryOrderTypeID;
        this.exitOrderTypeID = exitOrderTypeID;
        this.productTypeID = productTypeID;
        this.quantity = quantity;
        this.optionTypeID = optionTypeID;
        this.stopLossPrice = stopLossPrice;
        this.strategyID = strategyID;
        this.maxProfit = maxProfit;
        this.maxLoss = maxLoss;
        this.maxOpenPosition = maxOpenPosition;
        this.currencyID = currencyID;
        this.varQtyTypeID = varQtyTypeID;
        this.varQtyRisk = varQtyRisk;
        this.varQtyExposure = varQtyExposure;
        this.varQtyRoundLotSize = varQtyRoundLotSize;
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * Replaces only the text, and exchangeID keeps its old value, so update both when the pair
     * must agree. The same applies to every text setter that has an ID counterpart.
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getEntryOrderType() {
        return entryOrderType;
    }

    public void setEntryOrderType(String entryOrderType) {
        this.entryOrderType = entryOrderType;
    }

    public String getExitOrderType() {
        return exitOrderType;
    }

    public void setExitOrderType(String exitOrderType) {
        this.exitOrderType = exitOrderType;
    }

    public String getVarQtyType() {
        return varQtyType;
    }

    public void setVarQtyType(String varQtyType) {
        this.varQtyType = varQtyType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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

    public String getFormattedSymbol() {
        return formattedSymbol;
    }

    public void setFormattedSymbol(String formattedSymbol) {
        this.formattedSymbol = formattedSymbol;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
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

    /**
     * Changes only the numeric ID; the exchange text is left as it was.
     */
    public void setExchangeID(int exchangeID) {
        this.exchangeID = exchangeID;
    }

    public int getInstrumentTypeID() {
        return instrumentTypeID;
    }

    public void setInstrumentTypeID(int instrumentTypeID) {
        this.instrumentTypeID = instrumentTypeID;
    }

    public int getInstrumentToken() {
        return instrumentToken;
    }

    public void setInstrumentToken(int instrumentToken) {
        this.instrumentToken = instrumentToken;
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

    /**
     * Stores any int, including zero or a negative number. No bound is checked and no rounding
     * against varQtyRoundLotSize is applied here.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOptionTypeID() {
        return optionTypeID;
    }

    public void setOptionTypeID(int optionTypeID) {
        this.optionTypeID = optionTypeID;
    }

    public int getStopLossPrice() {
        return stopLossPrice;
    }

    /**
     * Holds a whole number only. A fractional price must be rounded or scaled by the caller before
     * it is passed in, because Java will not accept a double argument here without an explicit
     * cast.
     */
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

    /**
     * Like every other accessor, this one overwrites the field directly. A new field needs its own
     * getter and setter, plus a constructor parameter and an assignment.
     */
    public void setVarQtyRoundLotSize(int varQtyRoundLotSize) {
        this.varQtyRoundLotSize = varQtyRoundLotSize;
    }
}
