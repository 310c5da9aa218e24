package com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings;

import java.util.List;

/**
 * Reply of the notification-settings read and update calls: one entry per event under data, in
 * the order signal received, order placed, order skipped, square-off all.
 */
public class TradeNotificationData {
    List<TradeNotification> data;

    public TradeNotificationData(List<TradeNotification> data) {
        this.data = data;
    }

    public List<TradeNotification> getData() {
        return data;
    }

    /**
     * Whether one event is notified by e-mail and by SMS. The fetched list, edited, is sent back
     * as the update body.
     */
    public static class TradeNotification {
        boolean email;
        boolean sms;

        public TradeNotification(boolean email, boolean sms) {
            this.email = email;
            this.sms = sms;
        }

        public boolean isEmail() {
            return email;
        }

        public void setEmail(boolean email) {
            this.email = email;
        }

        public boolean isSms() {
            return sms;
        }

        public void setSms(boolean sms) {
            this.sms = sms;
        }
    }
}
