package com.jaltedex.algofox.retrofit.ServiceResponse.Orders;

import com.jaltedex.algofox.classes.singleton.Ids;

/**
 * Holds a record id, a subscriber user id, a page string and fourteen boolean flags, one for each
 * order attribute. The no-argument constructor keeps id at 1 and takes subsUserID from Ids.subid,
 * with every flag false and page null. The full constructor runs those same initialisers first and
 * then overwrites every field with its arguments. Each flag has a matching isX and setX pair, and
 * the id fields and page have plain getters and setters.
 */
public class HeadersOrders {
    /**
     * Defaults to 1 unless the full constructor or setId changes it.
     */
    int id = 1;
    /**
     * Reads the static Ids.subid at the moment each instance is created, so a later change to
     * Ids.subid does not update objects that already exist.
     */
    int subsUserID = Ids.subid;
    /**
     * Boolean fields start as false, so with the no-argument constructor every flag is off until a
     * setter turns it on.
     */
    private boolean symbol;
    private boolean instrument;
    private boolean type;
    private boolean orderType;
    private boolean productType;
    private boolean price;
    private boolean orderQty;
    private boolean tradedQty;
    private boolean orderID;
    private boolean status;
    private boolean strategy;
    private boolean dateCreated;
    private boolean dateUpdated;
    private boolean message;
    /**
     * Null after the no-argument constructor; it is the only String field here.
     */
    String page;
    /**
     * Uses only the field initialisers, so it gives id 1, subsUserID taken from Ids.subid, all
     * flags false and page null.
     */
    public HeadersOrders(){}

    /**
     * The fourteen boolean arguments come in field order, from symbol through message, so passing
     * them in the wrong order still compiles and sets the wrong flags.
     */
    public HeadersOrders(int id, int subsUserID, boolean symbol, boolean instrument, boolean type,
                         boolean orderType, boolean productType, boolean price, boolean orderQty,
                         boolean tradedQty, boolean orderID, boolean status,
                         boolean strategy, boolean dateCreated, boolean dateUpdated, boolean message,
                         String page) {
        this.id = id;
        // Replaces the Ids.subid default with the value the caller passes.
        this.subsUserID = subsUserID;
        this.symbol = symbol;
        this.instrument = instrument;
        this.type = type;
        this.orderType = orderType;
        this.productType = productType;
        this.price = price;
        this.orderQty = orderQty;
        this.tradedQty = tradedQty;
        this.orderID = orderID;
        this.status = status;
        this.strategy = strategy;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;
        this.message = message;
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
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

    public boolean isSymbol() {
        return symbol;
    }

    public void setSymbol(boolean symbol) {
        this.symbol = symbol;
    }

    public boolean isInstrument() {
        return instrument;
    }

    public void setInstrument(boolean instrument) {
        this.instrument = instrument;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isOrderType() {
        return orderType;
    }

    public void setOrderType(boolean orderType) {
        this.orderType = orderType;
    }

    public boolean isProductType() {
        return productType;
    }

    public void setProductType(boolean productType) {
        this.productType = productType;
    }

    public boolean isPrice() {
        return price;
    }

    public void setPrice(boolean price) {
        this.price = price;
    }

    public boolean isOrderQty() {
        return orderQty;
    }

    public void setOrderQty(boolean orderQty) {
        this.orderQty = orderQty;
    }

    public boolean isTradedQty() {
        return tradedQty;
    }

    public void setTradedQty(boolean tradedQty) {
        this.tradedQty = tradedQty;
    }

    public boolean isOrderID() {
        return orderID;
    }

    public void setOrderID(boolean orderID) {
        this.orderID = orderID;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStrategy() {
        return strategy;
    }

    public void setStrategy(boolean strategy) {
        this.strategy = strategy;
    }

    public boolean isDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(boolean dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean isDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(boolean dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public boolean isMessage() {
        return message;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }
}
