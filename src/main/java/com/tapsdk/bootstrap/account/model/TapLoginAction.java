/*
 * Carries a login outcome to the account's subscribers. The token rides in the inherited data
 * field, and AccountManager.login's failure path builds it with a null token and code 1.
 */
package com.tapsdk.bootstrap.account.model;

import com.tapsdk.bootstrap.model.Action;
import com.tds.common.entities.AccessToken;

/**
 * A login: code 0 with its token on success, else a message. notifyGame is false for a login
 * restored at init, which the game's login listener does not hear of.
 */
public class TapLoginAction extends Action<AccessToken> {
    public final int code;
    public final String message;
    public final boolean notifyGame;

    public TapLoginAction(int code, String message, AccessToken token, boolean notifyGame) {
        super(token);
        this.code = code;
        this.message = message;
        this.notifyGame = notifyGame;
    }
}
