/*
 * Stand-in for the remote log service (tracker): it keeps the registered trackers and logs and
 * keeps every entry tracked while one is registered. Nothing leaves the process.
 */
package com.tds.common.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TdsTrackerManager {
    private static final List<TdsTrackerConfig> trackers = new CopyOnWriteArrayList<>();
    private static final List<Map<String, String>> tracked = new CopyOnWriteArrayList<>();

    private TdsTrackerManager() {
    }

    public static void registerTracker(TdsTrackerConfig config) {
        trackers.add(config);
    }

    public static void track(Map<String, String> content) {
        for (TdsTrackerConfig config : trackers) {
            Log.i("TdsTracker", config.projectName + "/" + config.logStore + " " + content);
            tracked.add(Collections.unmodifiableMap(content));
        }
    }

    /** What has been tracked so far, oldest first. */
    public static List<Map<String, String>> tracked() {
        return new ArrayList<>(tracked);
    }
}
