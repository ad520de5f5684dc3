/*
 * Stand-in for the common library's Subscription: what a subscribe call hands back, to stop it.
 */
package com.tds.common.reactor;

public interface Subscription {
    void unsubscribe();
}
