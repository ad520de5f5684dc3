/*
 * Stand-in for the common library's GUIDHelper: one random id per installation, kept in the app's
 * preferences.
 */
package com.tds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public enum GUIDHelper {
    INSTANCE;

    private volatile String uid;

    public synchronized void init(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("tds_guid", Context.MODE_PRIVATE);
        String saved = preferences.getString("guid", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            preferences.edit().putString("guid", saved).commit();
        }
        uid = saved;
    }

    public String getUID() {
        return uid;
    }
}
