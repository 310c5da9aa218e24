/*
 * Adds nothing to BaseResponse, so it carries only the shared envelope fields.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

public class UserAPIResponse extends BaseResponse {
}
