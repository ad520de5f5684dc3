/*
 * Stand-in for the common library's AccessToken: the MAC token that the sign-in hands over, kept
 * with the JSON it was read from.
 */
package com.tds.common.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
    public final String kid;
    public final String access_token;
    public final String token_type;
    public final String mac_key;
    public final String mac_algorithm;
    public final String originalJson;

    public AccessToken(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        kid = object.getString("kid");
        access_token = object.optString("access_token");
        token_type = object.optString("token_type");
        mac_key = object.getString("mac_key");
        mac_algorithm = object.optString("mac_algorithm");
        originalJson = json;
    }

    public String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("kid", kid);
            object.put("access_token", access_token);
            object.put("token_type", token_type);
            object.put("mac_key", mac_key);
            object.put("mac_algorithm", mac_algorithm);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
