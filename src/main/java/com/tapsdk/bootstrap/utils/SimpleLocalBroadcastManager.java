/*
 * Keeps one manager per string key in a process-wide map. Each manager forwards an integer message
 * type and a map of extras to at most one registered receiver. Delivery is a direct, synchronous
 * call on the sender's thread.
 */
package com.tapsdk.bootstrap.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleLocalBroadcastManager {
    private static Map<String, SimpleLocalBroadcastManager> broadcastManagerMap = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    private SimpleLocalBroadcastManager() {
    }

    /**
     * `synchronized` makes the check-then-put atomic, so two callers asking for the same new key
     * get the same instance. A null key throws, because `ConcurrentHashMap` rejects null keys.
     */
    public synchronized static SimpleLocalBroadcastManager getBroadCastManager(String key) {
        if (broadcastManagerMap.containsKey(key)) {
            return broadcastManagerMap.get(key);
        } else {
            SimpleLocalBroadcastManager manager = new SimpleLocalBroadcastManager();
            broadcastManagerMap.put(key, manager);
            return manager;
        }
    }

    /**
     * A later registration replaces the earlier receiver rather than adding to it.
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public void sendBroadcast(int type) {
        // The field is read once, so the null check and the call use the same receiver even if
        // `unRegisterReceiver` runs in between.
        BroadcastReceiver receiver = this.receiver;
        if (receiver != null) {
            // The receiver gets a fresh empty map, never null, when no extras are given.
            receiver.onReceive(type, new HashMap<String, Object>());
        }
    }

    public void sendBroadcast(int type, Map<String, Object> data) {
        BroadcastReceiver receiver = this.receiver;
        if (receiver != null) {
            receiver.onReceive(type, data);
        }
    }


    public void unRegisterReceiver() {
        receiver = null;
    }


    public interface BroadcastReceiver {
        void onReceive(int type, Map<String, Object> extra);
    }
}
