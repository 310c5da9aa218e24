/*
 * Wraps a list of per-strategy RiskData records whose fields map one-to-one to JSON keys. Getters
 * expose every limit for display. Setters exist for only six count limits: trades per day and per
 * scrip, long, short and open positions, and orders per day. Every other field goes back in an
 * update body as it was loaded, unless a new record is built through the constructor.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement;

import java.util.List;

/**
 * Reply of the risk-management read: one limits record per strategy under data.
 */
public class RiskDataMain {
    /**
     * Left null when the reply has no data key, since Gson sets only the keys present.
     */
    List<RiskData> data;

    public RiskDataMain(List<RiskData> data) {
        this.data = data;
    }

    public List<RiskData> getData() {
        return data;
    }

    /**
     * The risk limits of one strategy; also the request body of the update. Static, so it is built
     * without a RiskDataMain.
     */
    public static class RiskData {
        /**
         * The three ids have getters but no setters, so an edited record keeps the ids it was
         * loaded with when sent back.
         */
        int id;
        int subsUserID;
        int subsUserStrategyID;
        /**
         * maxTradePerMinute is read-only here: it can be shown, but an update sends the loaded
         * value.
         */
        int maxTradePerMinute;
        int maxTradePerDay;
        int maxTradePerScrip;
        int maxPositionLong;
        int maxPositionShort;
        int maxPositionOpen;
        int maxOrderPerDay;
        /**
         * Money limits are doubles and count limits are ints. The two portfolio limits and
         * tradeLTPRange have no setters, so only the constructor can change them.
         */
        double maxProfitPortfolio;
        double maxLossPortfolio;
        double tradeLTPRange;
        String strategyName;

        /**
         * Takes every field in declaration order. Building a new record through it is the only way
         * to replace the ids or the read-only limits.
         */
        public RiskData(int id, int subsUserID, int subsUserStrategyID, int maxTradePerMinute, int maxTradePerDay, int maxTradePerScrip, int maxPositionLong, int maxPositionShort, int maxPositionOpen, int maxOrderPerDay, double maxProfitPortfolio, double maxLossPortfolio, double tradeLTPRange, String strategyName) {
            this.id = id;
            this.subsUserID = subsUserID;
            this.subsUserStrategyID = subsUserStrategyID;
            this.maxTradePerMinute = maxTradePerMinute;
            this.maxTradePerDay = maxTradePerDay;
            this.maxTradePerScrip = maxTradePerScrip;
            this.maxPositionLong = maxPositionLong;
            this.maxPositionShort = maxPositionShort;
            this.maxPositionOpen = maxPositionOpen;
            this.maxOrderPerDay = maxOrderPerDay;
            this.maxProfitPortfolio = maxProfitPortfolio;
            this.maxLossPortfolio = maxLossPortfolio;
            this.tradeLTPRange = tradeLTPRange;
            this.strategyName = strategyName;
        }

        public int getId() {
            return id;
        }

        public int getSubsUserID() {
            return subsUserID;
        }

        public int getSubsUserStrategyID() {
            return subsUserStrategyID;
        }

        public int getMaxTradePerMinute() {
            return maxTradePerMinute;
        }

        public int getMaxTradePerDay() {
            return maxTradePerDay;
        }

        /**
         * Like the other five setters, this takes any int without a range or sign check, so a zero
         * or negative limit is sent as given.
         */
        public void setMaxTradePerDay(int maxTradePerDay) {
            this.maxTradePerDay = maxTradePerDay;
        }

        public int getMaxTradePerScrip() {
            return maxTradePerScrip;
        }

        public void setMaxTradePerScrip(int maxTradePerScrip) {
            this.maxTradePerScrip = maxTradePerScrip;
        }

        public int getMaxPositionLong() {
            return maxPositionLong;
        }

        public void setMaxPositionLong(int maxPositionLong) {
            this.maxPositionLong = maxPositionLong;
        }

        public int getMaxPositionShort() {
            return maxPositionShort;
        }

        public void setMaxPositionShort(int maxPositionShort) {
            this.maxPositionShort = maxPositionShort;
        }

        public int getMaxPositionOpen() {
            return maxPositionOpen;
        }

        public void setMaxPositionOpen(int maxPositionOpen) {
            this.maxPositionOpen = maxPositionOpen;
        }

        public int getMaxOrderPerDay() {
            return maxOrderPerDay;
        }

        public void setMaxOrderPerDay(int maxOrderPerDay) {
            this.maxOrderPerDay = maxOrderPerDay;
        }

        public double getMaxProfitPortfolio() {
            return maxProfitPortfolio;
        }

        public double getMaxLossPortfolio() {
            return maxLossPortfolio;
        }

        public double getTradeLTPRange() {
            return tradeLTPRange;
        }

        /**
         * strategyName has no setter and is sent back in the update body exactly as loaded.
         */
        public String getStrategyName() {
            return strategyName;
        }
    }
}
