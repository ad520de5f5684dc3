/*
 * An unchecked exception with a fixed message, so callers need not declare or catch it.
 */
package com.tapsdk.bootstrap.init.exceptions;

/**
 * Thrown by a second init: the SDK is initialized once per process.
 */
public class ReInitError extends RuntimeException {
    public ReInitError() {
        super("TapSdk already initialized");
    }
}
