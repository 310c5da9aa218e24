package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class KeyValuePair {
    /**
     * Turns a display label into a field name, for example "Strike" becomes "strikePrice". Labels
     * must match exactly, including case and spaces. Any unknown label gives "dateCreated". A null
     * value throws NullPointerException, because Java cannot switch on a null string.
     */
    public static String getString(String value) {
        // Fallback returned for every label that no case below changes.
        String str = "dateCreated";
        switch (value) {
            case "Input Symbol":
                str = "inputSymbol";
                break;
            case "Exchange Symbol":
                str = "exchangeSymbol";
                break;
            case "Instrument Type":
                str = "instrumentType";
                break;
            case "Expiry":
                str = "expiry";
                break;
            case "Strike":
                str = "strikePrice";
                break;
            case "Max Profit":
                str = "maxProfit";
                break;
            case "Max Loss":
                str = "maxLoss";
                break;
            case "Exit Order":
                str = "exitOrderType";
                break;
            case "Entry Order":
                str = "entryOrderType";
                break;
            case "Exchange":
                str = "exchange";
                break;
            case "Quantity":
                str = "quantity";
                break;
            case "Strategy":
                str = "strategy";
                break;
            case "Option Type":
                str = "optionType";
                break;
            case "Product Type":
                str = "productType";
                break;
        }
        return str;
    }
}
