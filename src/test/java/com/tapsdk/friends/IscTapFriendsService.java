/*
 * Lets tests see which friends calls the bootstrap makes and in what order: each static method
 * appends its own name to calls. init also keeps the account provider, so a test can reach the
 * account through it. Nothing here clears the list or the field, so both outlive a single test.
 */
package com.tapsdk.friends;

import android.app.Application;

import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A friends component of the test's own, declared through manifest meta-data; records its calls. */
public class IscTapFriendsService {
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static TapAccountProvider accountProvider;

    public static void init(Application application, TapConfig config, TapAccountProvider provider) {
        accountProvider = provider;
        calls.add("init");
    }

    public static void resetPersistentConnection(TapConfig config, AccessToken token) {
        calls.add("resetPersistentConnection");
    }

    public static void handleUnResolvedEvent() {
        calls.add("handleUnResolvedEvent");
    }
}
