/*
 * Wraps a billing response code with a readable message; success means the code equals IabHelper's
 * OK constant, and every other code counts as failure.
 */
package com.lp.fgshxa.googleHelper;

/**
 * 一次内购操作的结果：响应码和说明
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The stored message carries the code as well, so message "x" with code 3 becomes "x
        // (response: 3)".
        this.message = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
