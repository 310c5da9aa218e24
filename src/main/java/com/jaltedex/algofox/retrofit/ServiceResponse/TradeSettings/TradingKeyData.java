package com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings;

/**
 * Reply of the trading-key read and regenerate calls: the key under data.
 */
public class TradingKeyData {
    TradingKey data;

    public TradingKeyData(TradingKey data) {
        this.data = data;
    }

    public TradingKey getData() {
        return data;
    }

    /**
     * The user's trading key. Static, so the regenerate request is built without a TradingKeyData.
     */
    public static class TradingKey {
        int id;
        String myTradingKey;

        public TradingKey(int id, String myTradingKey) {
            this.id = id;
            this.myTradingKey = myTradingKey;
        }

        public String getMyTradingKey() {
            return myTradingKey;
        }
    }
}
