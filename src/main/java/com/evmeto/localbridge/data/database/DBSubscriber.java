/*
 * Adapts an RxJava 1 Subscriber to two callbacks: each onNext item goes to onSuccess, an error
 * calls onFail before printing the stack trace, and completion does nothing.
 */
package com.evmeto.localbridge.data.database;

import rx.Subscriber;

/**
 * 数据库CRUD订阅者
 */

public abstract class DBSubscriber<T> extends Subscriber<T> {
    private final static String TAG = DBSubscriber.class.getName();

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onFail();
        e.printStackTrace();
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    public abstract void onSuccess(T data);

    public void onFail() {

    }
}
