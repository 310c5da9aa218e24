package com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions;

/**
 * Reply of the square-off and sync calls; only the message is read.
 */
public class SqaureOfAll {
    String message;

    public SqaureOfAll(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
