/*
 * Stand-in for the common library's schedulers: RxJava 1's io scheduler.
 */
package com.tds.common.reactor.schedulers;

import rx.Scheduler;

public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }
}
