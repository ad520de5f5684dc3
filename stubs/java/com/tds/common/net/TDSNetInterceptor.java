/*
 * Stand-in for the common library's TDSNetInterceptor: error handlers per client name, and the
 * check of an error body ({"code": n, "error": code, "error_description": tip}) for auth errors.
 */
package com.tds.common.net;

import com.tds.common.net.error.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TDSNetInterceptor {
    private static final Map<String, ErrorHandler> handlers = new ConcurrentHashMap<>();

    private TDSNetInterceptor() {
    }

    public interface CheckAuthCallback {
        void onAuthError(String tip);
    }

    public static void registerNetInterceptor(String clientName, ErrorHandler handler) {
        handlers.put(clientName, handler);
    }

    static ErrorHandler handler(String clientName) {
        return clientName == null ? null : handlers.get(clientName);
    }

    /** Calls back when the body's error is one of the given codes. */
    public static void checkAuthError(String body, CheckAuthCallback callback, String... errorCodes) {
        try {
            JSONObject error = new JSONObject(body);
            if (Arrays.asList(errorCodes).contains(error.optString("error"))) {
                callback.onAuthError(error.optString("error_description"));
            }
        } catch (JSONException | NullPointerException e) {
            // not a JSON error body: no auth error
        }
    }
}
