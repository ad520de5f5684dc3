/*
 * Stand-in for the sign-in SDK's ServerError: a refusal with the server's own code.
 */
package com.taptap.sdk.exceptions;

public class ServerError extends Exception {
    public final int serverCode;

    public ServerError(int serverCode, String message) {
        super(message);
        this.serverCode = serverCode;
    }
}
