package com.evmeto.message.utils;

import com.evmeto.message.bean.HttpResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The thread switches the message requests use with compose(...).
 */
public class TransformerUtil {

    /** Work on the io threads, results on the main thread. */
    public static <T> Observable.Transformer<HttpResult<T>, HttpResult<T>> defaultScheduler() {
        return new Observable.Transformer<HttpResult<T>, HttpResult<T>>() {
            @Override
            public Observable<HttpResult<T>> call(Observable<HttpResult<T>> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Work and results on the io threads. */
    public static <T> Observable.Transformer<T, T> ioScheduler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }
}
