/*
 * Wraps the dashboard header values: an app mode string, five counts and a token-valid flag. The
 * outer class only holds and exposes the HeaderTabs object. Each HeaderTabs field has a plain
 * getter and setter with no checks, so negative or zero counts pass through unchanged.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard;

public class HeaderData {
    HeaderTabs data;

    public HeaderData(HeaderTabs data) {
        this.data = data;
    }

    public HeaderTabs getData() {
        return data;
    }

    public void setData(HeaderTabs data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing HeaderData instance.
     */
    public class HeaderTabs{
        /**
         * A free-form string; nothing here limits it to particular values.
         */
        String appMode;
        int scripsCount;
        int strategyCount;
        int tradeCount;
        int ordersCount;
        int openPositions;
        boolean tokenValid;
        /**
         * The arguments follow field order, and five of them are ints. Swapping two counts, such
         * as passing orders before trades, still compiles and silently stores them in the wrong
         * fields.
         */
        public HeaderTabs(String appMode,int scripsCount,int strategyCount,int tradeCount,int ordersCount,int openPositions,boolean tokenValid){
            this.appMode = appMode;
            this.scripsCount = scripsCount;
            this.strategyCount = strategyCount;
            this.tradeCount = tradeCount;
            this.ordersCount = ordersCount;
            this.openPositions = openPositions;
            this.tokenValid = tokenValid;
        }

        public String getAppMode() {
            return appMode;
        }

        public void setAppMode(String appMode) {
            this.appMode = appMode;
        }

        public int getScripsCount() {
            return scripsCount;
        }

        public void setScripsCount(int scripsCount) {
            this.scripsCount = scripsCount;
        }

        public int getStrategyCount() {
            return strategyCount;
        }

        public void setStrategyCount(int strategyCount) {
            this.strategyCount = strategyCount;
        }

        public int getTradeCount() {
            return tradeCount;
        }

        public void setTradeCount(int tradeCount) {
            this.tradeCount = tradeCount;
        }

        public int getOrdersCount() {
            return ordersCount;
        }

        public void setOrdersCount(int ordersCount) {
            this.ordersCount = ordersCount;
        }

        public int getOpenPositions() {
            return openPositions;
        }

        public void setOpenPositions(int openPositions) {
            this.openPositions = openPositions;
        }

        /**
         * Uses the is-prefix getter form for the boolean, unlike the get-prefix getters for the
         * counts.
         */
        public boolean isTokenValid() {
            return tokenValid;
        }

        public void setTokenValid(boolean tokenValid) {
            this.tokenValid = tokenValid;
        }
    }
}
