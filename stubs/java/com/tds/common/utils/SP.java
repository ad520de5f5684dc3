/*
 * Stand-in for the common library's SP: one SharedPreferences file for the SDK's saved values.
 */
package com.tds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SP {
    private static volatile SharedPreferences preferences;

    private SP() {
    }

    public static void initialize(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tds_common_sp", Context.MODE_PRIVATE);
    }

    public static boolean inited() {
        return preferences != null;
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
