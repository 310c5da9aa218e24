package com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement;

/**
 * Request body of the risk-management read. The app always sends 0, read here as "all
 * strategies".
 */
public class RiskSendData {
    int strategyID;

    public RiskSendData(int strategyID) {
        this.strategyID = strategyID;
    }
}
