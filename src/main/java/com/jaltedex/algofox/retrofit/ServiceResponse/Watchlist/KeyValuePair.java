/*
 * Maps a display label to a field name string through one static switch, for example "Max Loss" to
 * "maxLoss" and "Strike" to "strikePrice".
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

public class KeyValuePair {
    public static String getString(String value) {
        // Default result: any label with no case below, including one that differs only in case or
        // spacing, returns "dateCreated"; there is also no case for a max open position label.
        String fieldName = "dateCreated";
        // A switch on a String calls hashCode on it, so a null label throws NullPointerException
        // instead of reaching the default.
        switch (value) {
            case "Input Symbol":
                fieldName = "inputSymbol";
                break;
            case "Exchange Symbol":
                fieldName = "exchangeSymbol";
                break;
            case "Instrument Type":
                fieldName = "instrumentType";
                break;
            case "Expiry":
                fieldName = "expiry";
                break;
            case "Strike":
                fieldName = "strikePrice";
                break;
            case "Max Profit":
                fieldName = "maxProfit";
                break;
            case "Max Loss":
                fieldName = "maxLoss";
                break;
            case "Exit Order":
                fieldName = "exitOrderType";
                break;
            case "Entry Order":
                fieldName = "entryOrderType";
                break;
            // "Exchange" and "Exchange Symbol" are separate exact matches, so "Exchange" returns
            // "exchange" and never "exchangeSymbol".
            case "Exchange":
                fieldName = "exchange";
                break;
            case "Quantity":
                fieldName = "quantity";
                break;
            case "Strategy":
                fieldName = "strategy";
                break;
            case "Option Type":
                fieldName = "optionType";
                break;
            case "Product Type":
                fieldName = "productType";
                break;
        }
        return fieldName;
    }
}
