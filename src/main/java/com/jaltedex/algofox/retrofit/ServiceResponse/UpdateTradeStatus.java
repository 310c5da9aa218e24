/*
 * Request body holding one boolean trade status, set through the constructor or setter and read
 * through isTradeStatus.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

public class UpdateTradeStatus {
    boolean tradeStatus;

    public UpdateTradeStatus(boolean tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public boolean isTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(boolean tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
