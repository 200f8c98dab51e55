/*
 * Stand-in for HMS's ApiException (com.huawei.hms.common; the Huawei repository is not served
 * here): a failed HMS call with its status code.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
