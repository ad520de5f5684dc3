/*
 * Stand-in for the common library's reactive streams (com.tds.common.reactor): a thin layer that
 * hands every operator on to RxJava 1 (io.reactivex:rxjava).
 */
package com.tds.common.reactor;

import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;

import rx.Scheduler;

public class Observable<T> {
    final rx.Observable<T> source;

    Observable(rx.Observable<T> source) {
        this.source = source;
    }

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return new Observable<>(rx.Observable.unsafeCreate(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(final rx.Subscriber<? super T> actual) {
                onSubscribe.call(new Subscriber<T>(actual) {
                    @Override
                    public void onCompleted() {
                        actual.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        actual.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        actual.onNext(t);
                    }
                });
            }
        }));
    }

    public <R> Observable<R> map(final Func1<? super T, ? extends R> func) {
        return new Observable<>(source.map(func));
    }

    public <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> func) {
        return new Observable<>(source.flatMap(new rx.functions.Func1<T, rx.Observable<? extends R>>() {
            @Override
            public rx.Observable<? extends R> call(T t) {
                return func.call(t).source;
            }
        }));
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(source.subscribeOn(scheduler));
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(source.observeOn(scheduler));
    }

    public Subscription subscribe(Action1<? super T> onNext, Action1<Throwable> onError) {
        return source.subscribe(onNext, onError)::unsubscribe;
    }

    public Subscription subscribe(Subscriber<? super T> subscriber) {
        return source.subscribe(subscriber)::unsubscribe;
    }
}
