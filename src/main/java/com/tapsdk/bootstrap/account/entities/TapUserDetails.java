/*
 * Adds an email read the same way; overriding toJSONObject makes the inherited toJSON include it.
 */
package com.tapsdk.bootstrap.account.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user info with what only the server's detail answer has.
 */
public class TapUserDetails extends TapUser {
    public final String email;

    public TapUserDetails(JSONObject json) {
        super(json);
        email = json.optString("email");
    }

    @Override
    JSONObject toJSONObject() throws JSONException {
        return super.toJSONObject().put("email", email);
    }
}
