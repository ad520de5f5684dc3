/*
 * Stand-in for the common library's Action1: RxJava 1's Action1 under the library's name.
 */
package com.tds.common.reactor.functions;

public interface Action1<T> extends rx.functions.Action1<T> {
}
