/*
 * Login failure error with its own fixed code; the caller supplies the detail.
 */
package com.tapsdk.bootstrap.exceptions;

public class TapLoginFailError extends TapError {
    public TapLoginFailError(String detailMessage) {
        super(36868, "login failed", detailMessage);
    }
}
