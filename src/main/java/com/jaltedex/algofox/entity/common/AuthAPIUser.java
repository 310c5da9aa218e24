package com.jaltedex.algofox.entity.common;

/**
 * Request body that saves a broker API token: where it came from (loginSource) and the token.
 */
public class AuthAPIUser {
    String loginSource;
    String token;

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
