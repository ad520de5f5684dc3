/*
 * Stand-in for the common library's Logger: lines to logcat under one tag.
 */
package com.tds.common.log;

import android.util.Log;

public final class Logger {
    private static final Logger COMMON = new Logger("TapCommon");
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getCommonLogger() {
        return COMMON;
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
