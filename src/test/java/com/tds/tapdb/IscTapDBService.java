/*
 * Keeps the TapConfig from the latest init in a static field so a test can read what was
 * forwarded; the activity is ignored.
 */
package com.tds.tapdb;

import android.app.Activity;

import com.tds.common.entities.TapConfig;

/** A TapDB component of the test's own; keeps the config that its init receives. */
public class IscTapDBService {
    public static TapConfig initConfig;

    public static void init(Activity activity, TapConfig config) {
        initConfig = config;
    }
}
