/*
 * Wraps the user's trade settings: eight boolean rule flags, three timing strings and a subscriber
 * id, exchanged with the server as one object. The flags have getters and setters. The three times
 * have only getters, so this object carries them back unchanged, and UpdateTime uses the same keys
 * for them. subsUserID has only a setter.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings;

/**
 * Reply of the signal-rules read and of the rules and money-management updates: the settings under
 * data.
 */
public class TradeRaw {
    TradeData data;

    public TradeRaw(TradeData data) {
        this.data = data;
    }

    public TradeData getData() {
        return data;
    }

    /**
     * The user's trade rules, trade timing and money-management flags. The fetched object, edited,
     * is sent back whole as the update body, so the fields a screen does not touch go back as they
     * were loaded.
     */
    public static class TradeData {
        /**
         * subsUserID can be stamped before sending, but nothing in this class reads it back.
         * Setting it replaces whatever id the reply carried.
         */
        int subsUserID;
        /**
         * TradeData has only the default constructor, so any flag whose key the reply omits stays
         * false, the Java default.
         */
        boolean entryCancelsOpenOrder;
        boolean exitCancelsOpenOrder;
        boolean exitModifyQtyUptoNP;
        boolean entryPlacesOrderAsPerNP;
        boolean squareOffManualCancelsAllOpenOrder;
        boolean squareOffAutoCancelsAllOpenOrder;
        boolean maxProfitCancelsOpenOrder;
        boolean maxLossCancelsOpenOrder;
        /**
         * The three times are Strings passed through untouched. No format, and no order between
         * start and end, is checked here.
         */
        String tradeStartTime;
        String tradeEndTime;
        String squareOffTimeAuto;

        public void setSubsUserID(int subsUserID) {
            this.subsUserID = subsUserID;
        }

        public boolean isEntryCancelsOpenOrder() {
            return entryCancelsOpenOrder;
        }

        /**
         * Each setter changes only this object. Nothing reaches the server until the caller sends
         * the whole TradeData, including the fields it never touched.
         */
        public void setEntryCancelsOpenOrder(boolean entryCancelsOpenOrder) {
            this.entryCancelsOpenOrder = entryCancelsOpenOrder;
        }

        public boolean isExitCancelsOpenOrder() {
            return exitCancelsOpenOrder;
        }

        public void setExitCancelsOpenOrder(boolean exitCancelsOpenOrder) {
            this.exitCancelsOpenOrder = exitCancelsOpenOrder;
        }

        public boolean isExitModifyQtyUptoNP() {
            return exitModifyQtyUptoNP;
        }

        public void setExitModifyQtyUptoNP(boolean exitModifyQtyUptoNP) {
            this.exitModifyQtyUptoNP = exitModifyQtyUptoNP;
        }

        public boolean isEntryPlacesOrderAsPerNP() {
            return entryPlacesOrderAsPerNP;
        }

        public void setEntryPlacesOrderAsPerNP(boolean entryPlacesOrderAsPerNP) {
            this.entryPlacesOrderAsPerNP = entryPlacesOrderAsPerNP;
        }

        public boolean isSquareOffManualCancelsAllOpenOrder() {
            return squareOffManualCancelsAllOpenOrder;
        }

        public void setSquareOffManualCancelsAllOpenOrder(boolean squareOffManualCancelsAllOpenOrder) {
            this.squareOffManualCancelsAllOpenOrder = squareOffManualCancelsAllOpenOrder;
        }

        public boolean isSquareOffAutoCancelsAllOpenOrder() {
            return squareOffAutoCancelsAllOpenOrder;
        }

        public void setSquareOffAutoCancelsAllOpenOrder(boolean squareOffAutoCancelsAllOpenOrder) {
            this.squareOffAutoCancelsAllOpenOrder = squareOffAutoCancelsAllOpenOrder;
        }

        public boolean isMaxProfitCancelsOpenOrder() {
            return maxProfitCancelsOpenOrder;
        }

        public void setMaxProfitCancelsOpenOrder(boolean maxProfitCancelsOpenOrder) {
            this.maxProfitCancelsOpenOrder = maxProfitCancelsOpenOrder;
        }

        public boolean isMaxLossCancelsOpenOrder() {
            return maxLossCancelsOpenOrder;
        }

        public void setMaxLossCancelsOpenOrder(boolean maxLossCancelsOpenOrder) {
            this.maxLossCancelsOpenOrder = maxLossCancelsOpenOrder;
        }

        public String getTradeStartTime() {
            return tradeStartTime;
        }

        public String getTradeEndTime() {
            return tradeEndTime;
        }

        public String getSquareOffTimeAuto() {
            return squareOffTimeAuto;
        }
    }
}
