/*
 * Holds a view reference and a CompositeSubscription that lives from attachActivity until
 * detachActivity. isAttachActivity dereferences the subscription, so attachActivity must run
 * first.
 */
package com.evmeto.message.presenter;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T> {

    public T mMvpView;

    public CompositeSubscription mCompositeSubscription;

    public void attachActivity(T view) {
        mCompositeSubscription = new CompositeSubscription();
        mMvpView = view;
    }


    public boolean isAttachActivity() {
        return !mCompositeSubscription.isUnsubscribed();
    }

    public void detachActivity() {
        // After unsubscribe, isAttachActivity stays false until attachActivity creates a new
        // subscription.
        if (mCompositeSubscription != null && isAttachActivity()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public T getMvpView() {
        return mMvpView;
    }
}
