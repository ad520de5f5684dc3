/*
 * A TapError with a fixed code and message and an empty detail.
 */
package com.tapsdk.bootstrap.init.exceptions;

import com.tapsdk.bootstrap.exceptions.TapError;

public class UnInitializedError extends TapError {
    public UnInitializedError() {
        super(36866, "TapSdk not initialized yet", "");
    }
}
