/*
 * Shared response envelope with status, code, error and message, plus a list of field/message
 * validation errors.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

import java.util.List;

public class BaseResponse {
    public String status;
    public int code;
    public String error;
    public String message;
    public List<Error> validationErrors;

    public class Error {
        public String field;
        public String message;
    }
}
