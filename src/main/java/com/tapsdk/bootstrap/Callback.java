/*
 * Generic over the success payload T, while a failure always arrives as a TapError.
 */
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.exceptions.TapError;

/**
 * Result of an asynchronous call: exactly one of the two methods runs, on the main thread.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onFail(TapError error);
}
