package com.jaltedex.algofox.retrofit.ServiceResponse.Profile;

/**
 * Request body carrying the device's push-notification token under the key token.
 */
public class UpdateDeviceToken {
    String token;

    public void setToken(String token) {
        this.token = token;
    }
}
