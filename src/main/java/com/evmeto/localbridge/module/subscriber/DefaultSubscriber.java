/*
 * Turns each HttpResult emission into one of two abstract callbacks: onNext calls onSuccess for
 * status 200 and otherwise onFail followed by an ErrorHelper message, while onError maps a thrown
 * exception to an onFail code.
 */
package com.evmeto.localbridge.module.subscriber;

import android.util.Log;

import com.evmeto.localbridge.bean.HttpResult;
import com.evmeto.localbridge.module.ErrorHelper;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class DefaultSubscriber<T> extends Subscriber<HttpResult<T>> {
    private static final String TAG = DefaultSubscriber.class.getName();

    public abstract void onFail(int code);

    public abstract void onSuccess(T t);

    @Override
    public void onCompleted() {
        Log.d(TAG, "Completed!");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~Error！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

        // Unknown host and socket timeout both become -1000; every other throwable becomes 0, so
        // onFail cannot tell those other failures apart.
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            onFail(-1000);//网络连接异常

        } else {
            onFail(0);
        }

        e.printStackTrace();

    }

    @Override
    public void onNext(HttpResult<T> result) {

        if ( result.statusCode == 200) {
            Log.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~onSuccess！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            onSuccess(result.data);
        } else {
            onFail(result.statusCode);
            ErrorHelper.getInstance().showMessage(result);
        }
    }
}
