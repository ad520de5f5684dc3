/*
 * A singleton holding one volatile Host that init sets. poll returns whatever was set last, and a
 * later init simply replaces it.
 */
package com.tapsdk.bootstrap.net;

/**
 * The host that region 2 requests are sent to.
 */
public class HostManager {
    private static final HostManager INSTANCE = new HostManager();
    private volatile Host host;

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public void init(String baseUrl) {
        host = new Host(baseUrl);
    }

    /** The host to use now, or null before init. */
    public Host poll() {
        return host;
    }

    /**
     * The package-private constructor means only this package creates hosts.
     */
    public static class Host {
        public final String baseUrl;

        Host(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
