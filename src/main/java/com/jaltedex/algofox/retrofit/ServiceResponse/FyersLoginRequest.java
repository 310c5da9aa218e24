/*
 * Login request body with public fields grant_type, appIdHash and code.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

public class FyersLoginRequest {

    public String grant_type;
    public String appIdHash;
    public String code;

}
