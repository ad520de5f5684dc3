/*
 * Each checkNetwork call starts a fresh named thread that builds one tracker event. The event
 * records whether a non-loopback interface is up and, when HostManager has a host, the status or
 * error and the elapsed time of one request to its base URL. The event is tracked whether or not a
 * host exists. Calls share nothing except the singleton.
 */
package com.tapsdk.bootstrap.net;

import com.tds.common.net.TdsHttp;
import com.tds.common.tracker.TdsTrackerManager;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the network once per call, off the main thread: whether the device has a network
 * interface up, and one request to the polled host. The tracker is told what was found.
 */
public class CheckNetworkManager {
    private static final CheckNetworkManager INSTANCE = new CheckNetworkManager();

    public static CheckNetworkManager getInstance() {
        return INSTANCE;
    }

    public void checkNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> event = new HashMap<>();
                event.put("event", "network_check");
                event.put("interface_up", String.valueOf(hasInterfaceUp()));
                // Without a host no request is made, so the event holds only the event name and
                // interface_up.
                HostManager.Host host = HostManager.getInstance().poll();
                if (host != null) {
                    event.put("host", host.baseUrl);
                    // The timing covers building the client as well as the request itself.
                    long start = System.currentTimeMillis();
                    try {
                        TdsHttp.Response response = TdsHttp.newClientBuilder().build()
                                .execute(new TdsHttp.Request.Builder().url(host.baseUrl).build());
                        event.put("status", String.valueOf(response.code));
                    } catch (IOException e) {
                        // Only an IOException is caught; the event records its class name and
                        // message.
                        event.put("error", e.getClass().getSimpleName() + ": " + e.getMessage());
                    }
                    // Recorded after both success and failure, so a failed request still shows how
                    // long it took.
                    event.put("duration_ms", String.valueOf(System.currentTimeMillis() - start));
                }
                TdsTrackerManager.track(event);
            }
        }, "tds-check-network").start();
    }

    private static boolean hasInterfaceUp() {
        try {
            // getNetworkInterfaces can return null, which Collections.list turns into a
            // NullPointerException; that exception and a SocketException both end in false.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The first interface that is up and not loopback decides, so a loopback interface
                // on its own counts as no network.
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    return true;
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces to read
        }
        return false;
    }
}
