package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

/**
 * Reply of the create/update watchlist, manual order and SMS-config calls; only the message is
 * read.
 */
public class CreateWatchlistResponse {
    String message;

    public CreateWatchlistResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
