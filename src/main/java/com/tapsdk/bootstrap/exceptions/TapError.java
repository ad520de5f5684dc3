/*
 * A checked exception carrying a numeric code and a detail message beside the standard message. It
 * can be written out as a JSON string with three keys.
 */
package com.tapsdk.bootstrap.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error reported to the game: a code, a message and a detail message.
 */
public class TapError extends Exception {
    public final int code;
    public final String detailMessage;

    public TapError(int code, String message, String detailMessage) {
        super(message);
        this.code = code;
        this.detailMessage = detailMessage;
    }

    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", getMessage());
            // A null detailMessage makes put remove the key, so the JSON then holds only code and
            // message.
            json.put("detailMessage", detailMessage);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
