/*
 * Stand-in for the common library's Subscriber: an RxJava 1 subscriber under the library's name.
 */
package com.tds.common.reactor;

public abstract class Subscriber<T> extends rx.Subscriber<T> {
    protected Subscriber() {
    }

    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
