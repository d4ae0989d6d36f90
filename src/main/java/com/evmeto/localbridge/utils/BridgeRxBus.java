/*
 * Provides one process-wide event bus where post pushes any object to the current subscribers and
 * toObservable hands out a stream of only the events of a given class.
 */
package com.evmeto.localbridge.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class BridgeRxBus {
    private static BridgeRxBus mInstance;

    public static BridgeRxBus getInstance() {
        if (mInstance == null) {
            synchronized (BridgeRxBus.class) {
                if (mInstance == null) {
                    mInstance = new BridgeRxBus();
                }
            }
        }
        return mInstance;
    }

    private BridgeRxBus() {

    }

    /**
     * Events posted while nobody subscribes are dropped, since a PublishSubject replays nothing.
     */
    private final SerializedSubject<Object, Object> mSubject = new SerializedSubject<>(PublishSubject.create());

    public <T> void post(T event) {
        mSubject.onNext(event);
    }

    public <T> Observable<T> toObservable(final Class<T> EventType) {
        return mSubject.ofType(EventType);
    }

}
