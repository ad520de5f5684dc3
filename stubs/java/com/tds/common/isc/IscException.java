/*
 * Stand-in for the common library's IscException: an in-process service call that did not happen
 * or failed.
 */
package com.tds.common.isc;

public class IscException extends Exception {
    public IscException(String message, Throwable cause) {
        super(message, cause);
    }
}
