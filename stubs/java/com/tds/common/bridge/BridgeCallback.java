/*
 * Stand-in for the engine bridge's callback: one JSON string back to the engine.
 */
package com.tds.common.bridge;

public interface BridgeCallback {
    void onResult(String result);
}
