/*
 * An immutable pair of the sign-in type code and the raw token string that sign-in produced.
 */
package com.tapsdk.bootstrap.entities;

/**
 * The token that a sign-in of the given type handed over, as its JSON.
 */
public class ThirdPartyToken {
    public final int type;
    public final String token;

    public ThirdPartyToken(int type, String token) {
        this.type = type;
        this.token = token;
    }
}
