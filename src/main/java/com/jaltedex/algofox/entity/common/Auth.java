package com.jaltedex.algofox.entity.common;

/**
 * Login request body: the user name and password, sent under the keys username and password.
 */
public class Auth {
    String username;
    String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
