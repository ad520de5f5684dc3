/*
 * Starts one sign-in through the sign-in helper and turns its three outcomes into
 * AuthorizationCallback calls, each tagged with the caller's thirdPartyType. The permissions
 * parameter arrives as one bracketed string and is split into the array the helper takes.
 */
package com.tapsdk.bootstrap.authorization;

import android.app.Activity;

import com.tapsdk.bootstrap.authorization.signin.AuthorizationCallback;
import com.tapsdk.bootstrap.entities.ThirdPartyToken;
import com.taptap.sdk.TapLoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One sign-in through the sign-in SDK, answered on the main thread.
 */
public class AuthorizationTask {
    private final Activity activity;

    public AuthorizationTask(Activity activity) {
        this.activity = activity;
    }

    /** params holds "permissions" as one string, e.g. "[basic_info, email]". */
    public void signIn(final int thirdPartyType, final AuthorizationCallback callback, Map<String, String> params) {
        // signInStart fires before the helper is invoked, so callers see the start even when the
        // sign-in ends at once.
        callback.signInStart();
        TapLoginHelper.startTapLogin(activity, new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(String tokenJson) {
                // The token JSON is wrapped as is, together with its type.
                callback.signInSuccess(thirdPartyType, new ThirdPartyToken(thirdPartyType, tokenJson));
            }

            @Override
            public void onLoginCancel() {
                callback.signInCancel(thirdPartyType);
            }

            @Override
            public void onLoginError(String reason) {
                callback.signInFailed(thirdPartyType, reason);
            }
        }, permissions(params.get("permissions")));
    }

    static String[] permissions(String joined) {
        List<String> permissions = new ArrayList<>();
        if (joined != null) {
            // Strips one leading "[" and one trailing "]", splits on commas and trims each piece,
            // so "[basic_info, email]" gives {"basic_info", "email"}. Blank pieces are dropped, so
            // null, "" or "[]" all yield an empty array.
            for (String permission : joined.replaceAll("^\\[|\\]$", "").split(",")) {
                if (!permission.trim().isEmpty()) {
                    permissions.add(permission.trim());
                }
            }
        }
        return permissions.toArray(new String[0]);
    }
}
