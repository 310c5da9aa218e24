/*
 * Wraps the signal-source settings: four independent boolean flags, each with a getter and setter.
 * A caller reads them to set switches, writes changed flags into the same object, and sends that
 * object back.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings;

/**
 * Reply of the signal-source read and update calls: the settings under data.
 */
public class Signals {
    /**
     * Null when the reply carries no data key.
     */
    SignalsData data;

    public Signals(SignalsData data) {
        this.data = data;
    }

    public SignalsData getData() {
        return data;
    }

    /**
     * Where trade signals are taken from. The fetched object, edited, is sent back as the update
     * body.
     */
    public static class SignalsData {
        /**
         * The flags are not linked here: setting one clears none of the others, so any
         * combination, including all false, can be sent.
         */
        boolean admin;
        boolean localPC;
        boolean watchlistSelf;
        boolean watchlistAdmin;

        public SignalsData(boolean admin, boolean localPC, boolean watchlistSelf, boolean watchlistAdmin) {
            this.admin = admin;
            this.localPC = localPC;
            this.watchlistSelf = watchlistSelf;
            this.watchlistAdmin = watchlistAdmin;
        }

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public boolean isLocalPC() {
            return localPC;
        }

        public void setLocalPC(boolean localPC) {
            this.localPC = localPC;
        }

        public boolean isWatchlistSelf() {
            return watchlistSelf;
        }

        public void setWatchlistSelf(boolean watchlistSelf) {
            this.watchlistSelf = watchlistSelf;
        }

        public boolean isWatchlistAdmin() {
            return watchlistAdmin;
        }

        public void setWatchlistAdmin(boolean watchlistAdmin) {
            this.watchlistAdmin = watchlistAdmin;
        }
    }
}
