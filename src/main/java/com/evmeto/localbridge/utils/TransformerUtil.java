package com.evmeto.localbridge.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The thread switch the bridge's requests use with compose(...).
 */
public class TransformerUtil {

    /** Work on the io threads, results on the main thread. */
    public static <T> Observable.Transformer<T, T> defaultScheduler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
