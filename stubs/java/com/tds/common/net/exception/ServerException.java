/*
 * Stand-in for the common library's ServerException: a non-2xx answer, with the server's message
 * (error_description of the body, else the body itself).
 */
package com.tds.common.net.exception;

import org.json.JSONObject;

public class ServerException extends Exception {
    public final int statusCode;
    public final String message;
    public final String responseBody;

    public ServerException(int statusCode, String responseBody) {
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        String serverMessage = responseBody;
        try {
            serverMessage = new JSONObject(responseBody).optString("error_description", responseBody);
        } catch (Exception e) {
            // not JSON: keep the body
        }
        this.message = serverMessage;
    }
}
