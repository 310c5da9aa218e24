/*
 * Wraps trade state: a user id, whether trading has started and the app mode string. The outer
 * class only holds and exposes the TradeStats object.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

public class TradeStatus {
    TradeStats data;

    public TradeStatus(TradeStats data) {
        this.data = data;
    }

    public TradeStats getData() {
        return data;
    }

    public void setData(TradeStats data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing TradeStatus instance.
     */
    public class TradeStats {
        int subsUserID;
        boolean tradeStarted;
        String appMode;

        public TradeStats(int subsUserID,boolean tradeStarted,String appMode){
            this.subsUserID = subsUserID;
            this.tradeStarted = tradeStarted;
            this.appMode = appMode;
        }

        public int getSubsUserID() {
            return subsUserID;
        }

        public void setSubsUserID(int subsUserID) {
            this.subsUserID = subsUserID;
        }

        /**
         * Uses get rather than is for this boolean getter, so callers must use getTradeStarted.
         */
        public boolean getTradeStarted() {
            return tradeStarted;
        }

        public void setTradeStarted(boolean tradeStarted) {
            this.tradeStarted = tradeStarted;
        }

        public String getAppMode() {
            return appMode;
        }

        public void setAppMode(String appMode) {
            this.appMode = appMode;
        }
    }
}
