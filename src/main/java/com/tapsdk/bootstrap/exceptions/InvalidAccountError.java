/*
 * An error with a fixed code and message; only the detail text varies.
 */
package com.tapsdk.bootstrap.exceptions;

public class InvalidAccountError extends TapError {
    public InvalidAccountError(String detailMessage) {
        super(36869, "account is no longer valid", detailMessage);
    }
}
