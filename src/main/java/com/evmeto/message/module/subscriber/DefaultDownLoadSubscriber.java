/*
 * Base subscriber for file downloads that turns outcomes into integer codes. Unknown-host and
 * socket-timeout errors give -1000, any other error gives 0, and non-null items go to onSuccess;
 * subclasses must implement both callbacks.
 */
package com.evmeto.message.module.subscriber;

import com.evmeto.message.log.DYLog;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * @描述： 下载文件专用DefaultSubscribe
 */
public abstract class DefaultDownLoadSubscriber<T> extends Subscriber<T> {

    private static final String TAG = DefaultDownLoadSubscriber.class.getName();

    @Override
    public void onCompleted() {
        DYLog.d(TAG, "Completed!");
    }

    @Override
    public void onError(Throwable e) {
        DYLog.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~Error！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            onFail(-1000);
        } else {
            onFail(0);
        }
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        // A null item counts as failure with code 0, the same code as a generic error.
        if (t != null) {
            onSuccess(t);
        } else {
            onFail(0);
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(int code);
}
