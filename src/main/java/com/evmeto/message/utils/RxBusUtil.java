/*
 * Lazily creates one process-wide bus; post pushes an RxBus event into a subject, and toObservable
 * hands out that same subject for subscribing, with no replay of earlier events.
 */
package com.evmeto.message.utils;

import com.evmeto.message.bean.RxBus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * The message module's bus of RxBus events: subscribers get what is posted after they subscribed.
 */
public class RxBusUtil {

    private static volatile RxBusUtil instance;

    /**
     * SerializedSubject wraps the PublishSubject so that post calls from several threads are
     * delivered one at a time.
     */
    private final SerializedSubject<RxBus, RxBus> subject = new SerializedSubject<>(PublishSubject.<RxBus>create());

    private RxBusUtil() {
    }

    public static RxBusUtil getInstance() {
        if (instance == null) {
            synchronized (RxBusUtil.class) {
                if (instance == null) {
                    instance = new RxBusUtil();
                }
            }
        }
        return instance;
    }

    public void post(RxBus bus) {
        subject.onNext(bus);
    }

    public Observable<RxBus> toObservable() {
        return subject;
    }
}
