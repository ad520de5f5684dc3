/*
 * Receives the steps of one sign-in: first a start, then a token, a failure message or a cancel,
 * each tagged with the sign-in type.
 */
package com.tapsdk.bootstrap.authorization.signin;

import com.tapsdk.bootstrap.entities.ThirdPartyToken;

public interface AuthorizationCallback {
    void signInStart();

    void signInSuccess(int thirdPartyType, ThirdPartyToken token);

    void signInFailed(int thirdPartyType, String message);

    void signInCancel(int thirdPartyType);
}
