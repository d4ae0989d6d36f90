/*
 * Holds the view that presenters call back into; after detachView clears it, presenters skip their
 * view callbacks.
 */
package com.dy.live.activity.presenter;

public class BasePresenter<T> {

    protected T view;

    /**
     * 保存View的引用
     */
    public final void attachView(T view) {
        this.view = view;
    }

    /**
     * activity生命周期的onDestroy中需要调用此方法，否则可能会有内存泄漏
     */
    public final void detachView() {
        this.view = null;
    }
}
