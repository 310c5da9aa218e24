package com.jaltedex.algofox.retrofit.ServiceResponse;

/**
 * Flat reply of the login call (no data wrapper). id is the subscriber id, parentID the parent
 * user id and myKey the trading key.
 */
public class UserLoginResponse {
    int id;
    int parentID;
    String name;
    String token;
    String myKey;
    String logoImage;

    public int getId() {
        return id;
    }

    public int getParentID() {
        return parentID;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getMyKey() {
        return myKey;
    }

    public String getLogoImage() {
        return logoImage;
    }
}
