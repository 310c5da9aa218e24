/*
 * Holds the dashboard's recent-order list as Gson reads it. Each RecentOrderCard keeps four
 * strings. DashBoardUtil uses symbol, signalType and dateCreated as a card's identity and adds
 * message to compare its contents.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard;

import java.util.List;

/**
 * Wrapper whose data list holds the recent orders shown on the dashboard.
 */
public class RecentOrderCardData {
    List<RecentOrderCard> data;

    public RecentOrderCardData(List<RecentOrderCard> data) {
        this.data = data;
    }

    public List<RecentOrderCard> getData() {
        return data;
    }

    /**
     * There are no setters, so a card's fields are set only by this constructor or by Gson.
     */
    public static class RecentOrderCard {
        String signalType;
        String message;
        String symbol;
        String dateCreated;

        public RecentOrderCard(String signalType, String message, String symbol, String dateCreated) {
            this.signalType = signalType;
            this.message = message;
            this.symbol = symbol;
            this.dateCreated = dateCreated;
        }

        public String getSignalType() {
            return signalType;
        }

        public String getMessage() {
            return message;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getDateCreated() {
            return dateCreated;
        }
    }
}
