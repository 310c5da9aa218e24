package com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement;

/**
 * Reply of the risk-management update; only the message is read.
 */
public class RiskSaveData {
    String message;

    public RiskSaveData(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
