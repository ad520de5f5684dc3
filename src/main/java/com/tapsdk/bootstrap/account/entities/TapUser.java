/*
 * Reads four string fields from a JSON object and writes them back out. toJSON wraps the
 * package-private toJSONObject so that subclasses can append their own keys.
 */
package com.tapsdk.bootstrap.account.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user as the server's user info answer describes them.
 */
public class TapUser {
    public final String openid;
    public final String unionid;
    public final String name;
    public final String avatar;

    public TapUser(JSONObject json) {
        // optString turns a missing key into an empty string.
        openid = json.optString("openid");
        unionid = json.optString("unionid");
        name = json.optString("name");
        avatar = json.optString("avatar");
    }

    JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("openid", openid).put("unionid", unionid)
                .put("name", name).put("avatar", avatar);
    }

    public String toJSON() {
        try {
            return toJSONObject().toString();
        } catch (JSONException e) {
            // put fails only on a null name or a non-finite number, and neither can occur with
            // these string keys, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
