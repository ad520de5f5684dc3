/*
 * Static helpers that write a message to the Android log at debug, error, info or warning level,
 * always under the tag "Bootstrap".
 */
package com.tapsdk.bootstrap.utils;

import android.util.Log;

public class BootstrapLogger {
    private static final String TAG = "Bootstrap";

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }

    public static void i(String content) {
        Log.i(TAG, content);
    }

    public static void w(String content) {
        Log.w(TAG, content);
    }
}
