/*
 * Wraps a list of symbol entries, each pairing a symbol string with an int instrument token. The
 * nested class is static, so entries are created without any outer instance.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

import java.util.List;

public class GetExchangeSymbolMain {
    List<GetExchangeSymbol> data;

    public GetExchangeSymbolMain(List<GetExchangeSymbol> data) {
        this.data = data;
    }

    public List<GetExchangeSymbol> getData() {
        return data;
    }

    public void setData(List<GetExchangeSymbol> data) {
        this.data = data;
    }

    /**
     * Entries stay mutable through their setters even after they are placed in the outer list.
     */
    public static class GetExchangeSymbol {
        String symbol;
        int instrumentToken;

        public GetExchangeSymbol(String symbol, int instrumentToken) {
            this.symbol = symbol;
            this.instrumentToken = instrumentToken;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public int getInstrumentToken() {
            return instrumentToken;
        }

        public void setInstrumentToken(int instrumentToken) {
            this.instrumentToken = instrumentToken;
        }

        /**
         * Returns only the symbol, or null if symbol is null; the token is left out, so two
         * entries with the same symbol but different tokens print identically.
         */
        @Override
        public String toString() {
            return symbol;
        }
    }
}
