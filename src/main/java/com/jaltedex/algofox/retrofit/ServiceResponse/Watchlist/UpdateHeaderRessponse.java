package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

/**
 * Reply of the update and delete calls; only the message is read.
 */
public class UpdateHeaderRessponse {
    String message;

    public UpdateHeaderRessponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
