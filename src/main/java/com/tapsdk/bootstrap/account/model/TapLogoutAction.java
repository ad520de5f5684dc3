/*
 * Logout event whose inherited data is always null; the TapError passed in is its only payload.
 */
package com.tapsdk.bootstrap.account.model;

import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.bootstrap.model.Action;
import com.tds.common.entities.AccessToken;

/**
 * A logout and the error that caused it.
 */
public class TapLogoutAction extends Action<AccessToken> {
    public final TapError tapError;

    public TapLogoutAction(TapError tapError) {
        super(null);
        this.tapError = tapError;
    }
}
