package com.jaltedex.algofox.retrofit.ServiceResponse.Orders;

/**
 * Reply of the order-table column update. Callers only check that the call succeeded.
 */
public class Stat {
    String message;

    public Stat(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
