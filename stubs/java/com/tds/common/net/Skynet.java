/*
 * Stand-in for the common library's Skynet: API clients kept by name.
 */
package com.tds.common.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Skynet {
    private static final Skynet INSTANCE = new Skynet();
    private final Map<String, TdsApiClient> clients = new ConcurrentHashMap<>();

    private Skynet() {
    }

    public static Skynet getInstance() {
        return INSTANCE;
    }

    public void registerTdsClient(String name, TdsApiClient client) {
        client.name = name;
        clients.put(name, client);
    }

    public TdsApiClient getTdsClient(String name) {
        TdsApiClient client = clients.get(name);
        if (client == null) {
            throw new IllegalStateException("no client " + name);
        }
        return client;
    }
}
