/*
 * The game hears one of three outcomes per login attempt: a token, a TapError, or a cancel with no
 * payload.
 */
package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

public interface TapLoginResultListener {
    void loginSuccess(AccessToken accessToken);

    void loginFail(TapError error);

    void loginCancel();
}
