/*
 * Stand-in for the common library's TdsAccount: an account that can sign a request.
 */
package com.tds.common.account;

public abstract class TdsAccount<T> {
    protected final T token;

    protected TdsAccount(T token) {
        this.token = token;
    }

    /** The Authorization header value for this request. */
    public abstract String authorization(String method, String url);
}
