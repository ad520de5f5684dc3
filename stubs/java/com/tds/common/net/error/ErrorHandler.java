/*
 * Stand-in for the common library's ErrorHandler: told of each non-2xx answer.
 */
package com.tds.common.net.error;

public interface ErrorHandler {
    void invoke(int code, String url, String responseBody);
}
