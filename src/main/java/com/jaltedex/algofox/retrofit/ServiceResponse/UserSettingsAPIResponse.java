/*
 * Extends the shared envelope with a settings object holding account identifiers, keys, secrets
 * and broker assignment. It also holds a list of brokers, each with iD, name and desc.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

import java.util.ArrayList;

public class UserSettingsAPIResponse extends BaseResponse {
    /**
     * Starts as an empty object, so a response built with new never has null data.
     */
    public UserSettingsAPIData data = new UserSettingsAPIData();

    public static class UserSettingsAPIData {
        public int ID;
        public String appName;
        public String userID;
        public String appSource;
        public String appUserID;
        public String password;
        public String appPassword;
        public String twoFA;
        public String appKey;
        public String appSecret;
        public String encryptionKey;
        public String userKey;
        public String ocpApimSubscriptionKey;
        public int assignedAdminBrokerID;
        public String assignedBrokerName;
        /**
         * Each entry is a UserSettingsBrokerData; the list itself is not initialized here and may
         * be null.
         */
        public ArrayList<UserSettingsBrokerData> adminBrokers;
    }

    public static class UserSettingsBrokerData {
        public int iD;
        public String name;
        public String desc;
    }
}
