package com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings;

/**
 * Reply of the SMS-config read: the config under data.
 */
public class SMSData {
    SMS data;

    public SMSData(SMS data) {
        this.data = data;
    }

    public SMS getData() {
        return data;
    }

    /**
     * SMS gateway config. The fetched object, edited, is sent back as the update body.
     */
    public static class SMS {
        String authKey;
        String senderID;

        public SMS(String authKey, String senderID) {
            this.authKey = authKey;
            this.senderID = senderID;
        }

        public String getAuthKey() {
            return authKey;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public String getSenderID() {
            return senderID;
        }

        public void setSenderID(String senderID) {
            this.senderID = senderID;
        }
    }
}
