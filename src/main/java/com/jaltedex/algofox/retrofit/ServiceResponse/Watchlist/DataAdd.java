/*
 * Holds a watchlist entry in two forms side by side: the chosen values as IDs, numbers and
 * strings, and nine lists of candidate items for exchange, instrument type, entry and exit order
 * type, product type, option type, strategy, currency and variable-quantity type. A 31-argument
 * constructor fills every field in one step, and each field also has its own getter and setter.
 * Unlike CreateWatchlistData, it has no subsUserID or stopLossPrice field, and neither
 * instrumentToken nor currencyID is preset to 1. No link between a chosen ID and its list is
 * checked, so exchangeID need not match any item in exchange.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

import java.util.List;

public class DataAdd {
    /**
     * All eighteen numeric fields are primitive ints, so an unset or missing value reads as 0, not
     * null.
     */
    int id;
    int exchangeID;
    int instrumentTypeID;
    int instrumentToken;
    int entryOrderTypeID;
    int exitOrderTypeID;
    int productTypeID;
    int quantity;
    int optionTypeID;
    int strategyID;
    int maxProfit;
    int maxLoss;
    int maxOpenPosition;
    int currencyID;
    int varQtyTypeID;
    int varQtyRisk;
    int varQtyExposure;
    int varQtyRoundLotSize;

    /**
     * The four strings accept any value, including null or empty; none is trimmed or parsed.
     */
    String inputSymbol;
    String exchangeSymbol;
    String strikePrice;
    String expiry;

    /**
     * The lists are stored as the exact references passed in, and the getters hand back those same
     * references, so a change made through a returned list is seen by every other holder of it.
     */
    List<WatchListDataExchange> exchange;
    List<WatchListDataCurrency> currency;
    List<WatchListDataEntryOrderType> entryOrderType;
    List<WatchListDataExitOrderType> exitOrderType;
    List<WatchListDataInstrumentType> instrumentType;
    List<WatchListDataOptionType> optionType;
    List<WatchListDataProductType> productType;
    List<WatchListDataStrategy> strategy;
    List<WatchListDataVarQtyType> varQtyType;

    /**
     * Parameter order differs from field order: first the lists exchange, instrumentType,
     * entryOrderType, exitOrderType, varQtyType, currency, strategy, optionType, productType, then
     * the eighteen ints from id to varQtyRoundLotSize, then inputSymbol, exchangeSymbol,
     * strikePrice and expiry. Because so many arguments share a type, swapping two of them, for
     * example maxProfit and maxLoss, still compiles and quietly stores each value in the other's
     * field.
     */
    public DataAdd(List<WatchListDataExchange> exchange, List<WatchListDataInstrumentType> instrumentType, List<WatchListDataEntryOrderType> entryOrderType, List<WatchListDataExitOrderType> exitOrderType, List<WatchListDataVarQtyType> varQtyType, List<WatchListDataCurrency> currency,List<WatchListDataStrategy> strategy, List<WatchListDataOptionType> optionType, List<WatchListDataProductType> productType, int id, int exchangeID, int instrumentTypeID, int instrumentToken, int entryOrderTypeID, int exitOrderTypeID, int productTypeID, int quantity, int optionTypeID, int strategyID, int maxProfit, int maxLoss, int maxOpenPosition, int currencyID, int varQtyTypeID, int varQtyRisk, int varQtyExposure, int varQtyRoundLotSize, String inputSymbol, String exchangeSymbol,String strikePrice, String expiry) {
        // No null checks are made: a null list passed here is stored and later returned as null by
        // its getter.
        this.exchange = exchange;
        this.instrumentType = instrumentType;
        this.entryOrderType = entryOrderType;
        this.exitOrderType = exitOrderType;
        this.varQtyType = varQtyType;
        this.currency = currency;
        this.strategy = strategy;
        this.optionType = optionType;
        this.productType = productType;
        // From here the int and String assignments follow the parameter order one to one.
        this.id = id;
        this.exchangeID = exchangeID;
        this.instrumentTypeID = instrumentTypeID;
        this.instrumentToken = instrumentToken;
        this.entryOrderTypeID = entryOrderTypeID;
        this.exitOrderTypeID = exitOrderTypeID;
        this.productTypeID = productTypeID;
        this.quantity = quantity;
        this.optionTypeID = optionTypeID;
        this.strategyID = strategyID;
        this.maxProfit = maxProfit;
        this.maxLoss = maxLoss;
        this.maxOpenPosition = maxOpenPosition;
        this.currencyID = currencyID;
        this.varQtyTypeID = varQtyTypeID;
        this.varQtyRisk = varQtyRisk;
        this.varQtyExposure = varQtyExposure;
        this.varQtyRoundLotSize = varQtyRoundLotSize;
        this.inputSymbol = inputSymbol;
        this.exchangeSymbol = exchangeSymbol;
        this.strikePrice = strikePrice;
        this.expiry = expiry;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExchangeID() {
        return exchangeID;
    }

    /**
     * Changes only the ID; the exchange list stays as it is, and nothing checks that the new ID
     * appears in it.
     */
    public void setExchangeID(int exchangeID) {
        this.exchangeID = exchangeID;
    }

    public int getInstrumentTypeID() {
        return instrumentTypeID;
    }

    /**
     * As with the other ID setters, the matching list is not consulted, so any int is accepted.
     */
    public void setInstrumentTypeID(int instrumentTypeID) {
        this.instrumentTypeID = instrumentTypeID;
    }

    public int getInstrumentToken() {
        return instrumentToken;
    }

    /**
     * No preset applies here: a value of 0 from the constructor or this setter stays 0.
     */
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
     * Any int is accepted, including 0 and negative values.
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

    public int getStrategyID() {
        return strategyID;
    }

    public void setStrategyID(int strategyID) {
        this.strategyID = strategyID;
    }

    public int getMaxProfit() {
        return maxProfit;
    }

    /**
     * No order between maxProfit and maxLoss is enforced; each setter accepts any int regardless
     * of the other.
     */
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

    /**
     * Accepts any int, including 0 and negative values; no limit is checked against any other
     * field.
     */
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

    /**
     * Changing the chosen type leaves varQtyRisk, varQtyExposure and varQtyRoundLotSize as they
     * are; none is reset or recalculated.
     */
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

    /**
     * The strike is stored exactly as given, with no numeric parsing, so "100" and "100.0" are
     * kept as different strings.
     */
    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getExpiry() {
        return expiry;
    }

    /**
     * Expiry is stored as given; no date format is checked.
     */
    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /**
     * Returns the stored list itself, which is null if null was passed in or set.
     */
    public List<WatchListDataExchange> getExchange() {
        return exchange;
    }

    /**
     * Replacing the list does not touch exchangeID, so the chosen ID may no longer match any item
     * in the new list.
     */
    public void setExchange(List<WatchListDataExchange> exchange) {
        this.exchange = exchange;
    }

    public List<WatchListDataInstrumentType> getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(List<WatchListDataInstrumentType> instrumentType) {
        this.instrumentType = instrumentType;
    }

    public List<WatchListDataEntryOrderType> getEntryOrderType() {
        return entryOrderType;
    }

    public void setEntryOrderType(List<WatchListDataEntryOrderType> entryOrderType) {
        this.entryOrderType = entryOrderType;
    }

    public List<WatchListDataExitOrderType> getExitOrderType() {
        return exitOrderType;
    }

    public void setExitOrderType(List<WatchListDataExitOrderType> exitOrderType) {
        this.exitOrderType = exitOrderType;
    }

    /**
     * Returns the same list reference that was set; callers that add to or clear it change this
     * object's contents.
     */
    public List<WatchListDataVarQtyType> getVarQtyType() {
        return varQtyType;
    }

    public void setVarQtyType(List<WatchListDataVarQtyType> varQtyType) {
        this.varQtyType = varQtyType;
    }

    public List<WatchListDataCurrency> getCurrency() {
        return currency;
    }

    public void setCurrency(List<WatchListDataCurrency> currency) {
        this.currency = currency;
    }

    public List<WatchListDataStrategy> getStrategy() {
        return strategy;
    }

    public void setStrategy(List<WatchListDataStrategy> strategy) {
        this.strategy = strategy;
    }

    public List<WatchListDataOptionType> getOptionType() {
        return optionType;
    }

    public void setOptionType(List<WatchListDataOptionType> optionType) {
        this.optionType = optionType;
    }

    public List<WatchListDataProductType> getProductType() {
        return productType;
    }

    /**
     * As with the other list setters, productTypeID is left unchanged when the list is replaced.
     */
    public void setProductType(List<WatchListDataProductType> productType) {
        this.productType = productType;
    }

}
