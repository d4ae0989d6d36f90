/*
 * Base subscriber for API calls that emit an HttpResult envelope. statusCode 200 unwraps data into
 * onSuccess; any other status goes to onFail with that code, after which ErrorHelper.showMessage
 * reports it. Transport errors never reach onNext: they give onFail(-1000) for an unknown host or
 * a timeout, and 0 otherwise.
 */
package com.evmeto.message.module.subscriber;

import com.evmeto.message.bean.HttpResult;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.module.ErrorHelper;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * @描述： 默认的subscribe
 */
public abstract class DefaultSubscriber<T> extends Subscriber<HttpResult<T>> {

    private static final String TAG = DefaultSubscriber.class.getName();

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
    public void onNext(HttpResult<T> t) {
        if (t.statusCode == 200) {
            DYLog.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~onSuccess！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            onSuccess(t.data);
        } else {
            // The subclass hook runs before the message is shown, e.g. status 401 calls
            // onFail(401) and then showMessage.
            onFail(t.statusCode);
            ErrorHelper.getInstance().showMessage(t);
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(int code);
}
