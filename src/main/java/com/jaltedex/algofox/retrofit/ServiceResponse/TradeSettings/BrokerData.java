package com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings;

import java.util.List;

/**
 * Reply of the broker-settings read and update calls: the user's broker record under data.
 */
public class BrokerData {
    Broker data;

    public BrokerData(Broker data) {
        this.data = data;
    }

    public Broker getData() {
        return data;
    }

    /**
     * The user's broker record. The fetched object, edited, is sent back as the update body.
     */
    public static class Broker {
        String assignedBrokerName;
        /**
         * Integer, because the caller passes a Map lookup that may be null.
         */
        Integer assignedAdminBrokerID;
        String appKey;
        String appSecret;
        String appUserID;
        List<BrokerFiler> adminBrokers;

        public String getAssignedBrokerName() {
            return assignedBrokerName;
        }

        public void setAssignedBrokerName(String assignedBrokerName) {
            this.assignedBrokerName = assignedBrokerName;
        }

        public void setAssignedAdminBrokerID(Integer assignedAdminBrokerID) {
            this.assignedAdminBrokerID = assignedAdminBrokerID;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getAppUserID() {
            return appUserID;
        }

        public void setAppUserID(String appUserID) {
            this.appUserID = appUserID;
        }

        public List<BrokerFiler> getAdminBrokers() {
            return adminBrokers;
        }

        /**
         * One broker the user can choose. The id key is spelled iD, as in UserSettingsAPIResponse.
         */
        public static class BrokerFiler {
            int iD;
            String name;

            public BrokerFiler(int iD, String name) {
                this.iD = iD;
                this.name = name;
            }

            public int getId() {
                return iD;
            }

            public String getName() {
                return name;
            }

            /**
             * The drop-down shows the objects themselves, so the text is the broker name.
             */
            @Override
            public String toString() {
                return name;
            }
        }
    }
}
