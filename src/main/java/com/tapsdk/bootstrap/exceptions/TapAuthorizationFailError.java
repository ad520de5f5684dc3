/*
 * Sign-in failure error with a fixed code and message and a caller-supplied detail.
 */
package com.tapsdk.bootstrap.exceptions;

public class TapAuthorizationFailError extends TapError {
    public TapAuthorizationFailError(String detailMessage) {
        super(36867, "sign-in failed", detailMessage);
    }
}
