/*
 * Base subscriber for local database work that is kept apart from the API subscribers. Each item
 * goes straight to onSuccess, an error calls the optional onFail hook without a code and prints
 * the trace, and completion is only logged.
 */
package com.evmeto.message.module.subscriber;

import com.evmeto.message.log.DYLog;

import rx.Subscriber;

/**
 * @描述： 数据库的独立subscriber，与接口不共用，不释放error
 */
public abstract class DBSubscriber<T> extends Subscriber<T> {

    private static final String TAG = DBSubscriber.class.getName();

    @Override
    public void onCompleted() {
        DYLog.d(TAG, "Completed!");
    }

    @Override
    public void onError(Throwable e) {
        onFail();
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T data);

    public void onFail() {
    }
}
