/*
 * Base event type holding one final payload reference, which subclasses such as TapLogoutAction
 * set to null.
 */
package com.tapsdk.bootstrap.model;

/**
 * A change of the account's state, carrying its data.
 */
public class Action<T> {
    public final T data;

    public Action(T data) {
        this.data = data;
    }
}
