/*
 * Game-facing callbacks for logout and bind events, each carrying a TapError.
 */
package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.exceptions.TapError;

public interface TapUserStatusChangedListener {
    void onLogout(TapError error);

    void onBind(TapError error);
}
