package com.jaltedex.algofox.retrofit.ServiceResponse.TimeManagement;

/**
 * Request body of the trade-timing update. The keys are those of the timing fields in
 * TradeRaw.TradeData.
 */
public class UpdateTime {
    String squareOffTimeAuto;
    String tradeStartTime;
    String tradeEndTime;

    public UpdateTime(String squareOffTimeAuto, String tradeStartTime, String tradeEndTime) {
        this.squareOffTimeAuto = squareOffTimeAuto;
        this.tradeStartTime = tradeStartTime;
        this.tradeEndTime = tradeEndTime;
    }
}
