/*
 * Stand-in for the engine bridge's JSON helper.
 */
package com.tds.common.bridge.utils;

import org.json.JSONObject;

import java.util.Map;

public final class BridgeJsonHelper {
    private BridgeJsonHelper() {
    }

    public static String object2JsonString(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
