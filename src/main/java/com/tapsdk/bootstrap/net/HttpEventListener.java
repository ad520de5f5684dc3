/*
 * Builds a flat string map for each finished request and hands it to the tracker on whichever
 * thread reported the end.
 */
package com.tapsdk.bootstrap.net;

import com.tds.common.net.TdsHttp;
import com.tds.common.tracker.TdsTrackerManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the tracker how each request went: its URL, the status or the error, and the time taken.
 */
public class HttpEventListener implements TdsHttp.EventListener {

    @Override
    public void onRequestEnd(TdsHttp.Request request, TdsHttp.Response response, IOException error,
                             long tookMillis) {
        Map<String, String> event = new HashMap<>();
        event.put("event", "http_request");
        event.put("url", request.url);
        event.put("method", request.method);
        // Exactly one of status and error is written: status when there is a response, otherwise
        // the error's class and message.
        if (response != null) {
            event.put("status", String.valueOf(response.code));
        } else {
            event.put("error", error.getClass().getSimpleName() + ": " + error.getMessage());
        }
        event.put("duration_ms", String.valueOf(tookMillis));
        TdsTrackerManager.track(event);
    }
}
