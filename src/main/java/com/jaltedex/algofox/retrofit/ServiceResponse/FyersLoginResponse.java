/*
 * Login response whose only field is the access_token string.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

public class FyersLoginResponse {
    public String access_token;
}
