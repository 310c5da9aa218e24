/*
 * Holds an id and fifteen boolean flags named after watchlist fields, each flag with its own
 * setter and is-prefixed getter. The id is copied from Ids.id when the object is created, and
 * every flag starts false until its setter is called. Nothing here reads the flags or ties one to
 * another.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

import com.jaltedex.algofox.classes.singleton.Ids;

public class HeaderBody {
    /**
     * Ids.id is read once, while the instance is initialized; a later change to Ids.id does not
     * reach this object, and setId can overwrite the copied value.
     */
    int id = Ids.id;
    /**
     * The flags are private while id is package-private, so id alone can also be read or changed
     * directly from this package.
     */
    private boolean inputSymbol;
    private boolean exchangeSymbol;
    private boolean expiry;
    /**
     * Several flag names differ from the names KeyValuePair.getString returns: strike against
     * strikePrice, qty against quantity, entryOrder against entryOrderType, exitOrder against
     * exitOrderType and prodType against productType.
     */
    private boolean strike;
    private boolean maxProfit;
    private boolean maxLoss;
    private boolean maxOpenPosition;
    private boolean exchange;
    private boolean instrumentType;
    private boolean entryOrder;
    private boolean exitOrder;
    private boolean qty;
    private boolean strategy;
    private boolean optionType;
    private boolean prodType;

    /**
     * Field initializers still run before this empty body, so id takes the current Ids.id and all
     * fifteen flags are false.
     */
    public HeaderBody() {

    }

    /**
     * Replaces the value copied from Ids.id at creation time.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInputSymbol(boolean inputSymbol) {
        this.inputSymbol = inputSymbol;
    }

    public void setExchangeSymbol(boolean exchangeSymbol) {
        this.exchangeSymbol = exchangeSymbol;
    }

    public void setExpiry(boolean expiry) {
        this.expiry = expiry;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public void setMaxProfit(boolean maxProfit) {
        this.maxProfit = maxProfit;
    }

    public void setMaxLoss(boolean maxLoss) {
        this.maxLoss = maxLoss;
    }

    public void setMaxOpenPosition(boolean maxOpenPosition) {
        this.maxOpenPosition = maxOpenPosition;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }

    public void setInstrumentType(boolean instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setEntryOrder(boolean entryOrder) {
        this.entryOrder = entryOrder;
    }

    public void setExitOrder(boolean exitOrder) {
        this.exitOrder = exitOrder;
    }

    public void setQty(boolean qty) {
        this.qty = qty;
    }

    public void setStrategy(boolean strategy) {
        this.strategy = strategy;
    }

    public void setOptionType(boolean optionType) {
        this.optionType = optionType;
    }

    public void setProdType(boolean prodType) {
        this.prodType = prodType;
    }


    public int getId() {
        return id;
    }

    /**
     * Returns false unless setInputSymbol(true) has been called, since booleans default to false.
     */
    public boolean isInputSymbol() {
        return inputSymbol;
    }

    public boolean isExchangeSymbol() {
        return exchangeSymbol;
    }

    public boolean isExpiry() {
        return expiry;
    }

    public boolean isStrike() {
        return strike;
    }

    public boolean isMaxProfit() {
        return maxProfit;
    }

    public boolean isMaxLoss() {
        return maxLoss;
    }

    public boolean isMaxOpenPosition() {
        return maxOpenPosition;
    }

    public boolean isExchange() {
        return exchange;
    }

    public boolean isInstrumentType() {
        return instrumentType;
    }

    public boolean isEntryOrder() {
        return entryOrder;
    }

    public boolean isExitOrder() {
        return exitOrder;
    }

    public boolean isQty() {
        return qty;
    }

    public boolean isStrategy() {
        return strategy;
    }

    public boolean isOptionType() {
        return optionType;
    }

    public boolean isProdType() {
        return prodType;
    }
}
