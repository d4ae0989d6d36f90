package com.evmeto.localbridge.data.database;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs database work off the calling thread, on Rx's io threads.
 */
public class DBRxHelper {

    private static final DBRxHelper INSTANCE = new DBRxHelper();

    public interface OnBackground {
        void onBackground();
    }

    public interface BackgroundTask<T> {
        T onBackground();
    }

    private DBRxHelper() {
    }

    public static DBRxHelper getInstance() {
        return INSTANCE;
    }

    /** Runs the work on an io thread; failures are printed. */
    public void doBackground(final OnBackground task) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                task.onBackground();
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /** The work's result, computed on an io thread when subscribed. */
    public <T> Observable<T> doBackgroundCallback(final BackgroundTask<T> task) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return task.onBackground();
            }
        }).subscribeOn(Schedulers.io());
    }
}
