package com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions;

/**
 * Wraps a single summary of position counts and totals, all held as plain ints. The summary is an
 * inner class, so it can only be built through an enclosing PositionBookSummaryData. After
 * construction, five of the fields can be changed through setters. The buy, sell, short and cover
 * totals can only be set in the constructor.
 */
public class PositionBookSummaryData {
    /**
     * The only field in the wrapper; it has no setter, so the summary it points to is fixed at
     * construction.
     */
    PositionBookSummary data;

    public PositionBookSummaryData(PositionBookSummary data) {
        this.data = data;
    }

    public PositionBookSummary getData() {
        return data;
    }

    /**
     * Inner, non-static class, so creating one needs an existing outer instance.
     */
    public class PositionBookSummary{
        int totalActiveTrades;
        int totalLongTrades;
        int totalShortTrades;
        /**
         * The two profit totals are ints, so they carry whole numbers only, with no fraction part.
         */
        int totalLongProfit;
        int totalShortProfit;
        /**
         * This field and the three after it have getters but no setters, so only the constructor
         * can set them.
         */
        int totalBuy;
        int totalSell;
        int totalShort;
        int totalCover;

        /**
         * The nine int parameters come one after another in the same order as the fields, so
         * swapped arguments still compile and are easy to miss.
         */
        public PositionBookSummary(int totalActiveTrades, int totalLongTrades, int totalShortTrades,
                                   int totalLongProfit, int totalShortProfit, int totalBuy, int totalSell,
                                   int totalShort, int totalCover) {
            this.totalActiveTrades = totalActiveTrades;
            this.totalLongTrades = totalLongTrades;
            this.totalShortTrades = totalShortTrades;
            this.totalLongProfit = totalLongProfit;
            this.totalShortProfit = totalShortProfit;
            this.totalBuy = totalBuy;
            this.totalSell = totalSell;
            this.totalShort = totalShort;
            this.totalCover = totalCover;
        }

        public int getTotalBuy() {
            return totalBuy;
        }

        public int getTotalSell() {
            return totalSell;
        }

        public int getTotalShort() {
            return totalShort;
        }

        public int getTotalCover() {
            return totalCover;
        }

        public int getTotalActiveTrades() {
            return totalActiveTrades;
        }

        /**
         * The setters store values as given, with no check against the long and short trade
         * counts.
         */
        public void setTotalActiveTrades(int totalActiveTrades) {
            this.totalActiveTrades = totalActiveTrades;
        }

        public int getTotalLongTrades() {
            return totalLongTrades;
        }

        public void setTotalLongTrades(int totalLongTrades) {
            this.totalLongTrades = totalLongTrades;
        }

        public int getTotalShortTrades() {
            return totalShortTrades;
        }

        public void setTotalShortTrades(int totalShortTrades) {
            this.totalShortTrades = totalShortTrades;
        }

        public int getTotalLongProfit() {
            return totalLongProfit;
        }

        public void setTotalLongProfit(int totalLongProfit) {
            this.totalLongProfit = totalLongProfit;
        }

        public int getTotalShortProfit() {
            return totalShortProfit;
        }

        public void setTotalShortProfit(int totalShortProfit) {
            this.totalShortProfit = totalShortProfit;
        }
    }

}
