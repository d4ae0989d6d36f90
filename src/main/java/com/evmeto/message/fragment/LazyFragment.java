/*
 * Base fragment that turns Fragment lifecycle callbacks into overridable hooks. onCreate calls
 * initLocalData, onCreateView delegates to the two-argument abstract variant, onViewCreated calls
 * initView, and onActivityCreated calls initListener. Changes to the user-visible hint drive
 * onVisible or onInvisible, and each call to onVisible runs lazyLoad. It also provides a
 * time-based click debounce.
 */
package com.evmeto.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功    能：    LazyFragment
 */

public abstract class LazyFragment extends Fragment {

    /**
     * Follows the last user-visible hint: true after onVisible and false after onInvisible.
     */
    protected boolean mIsVisible;
    private long mLastOnClickTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initLocalData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses inflate through the two-argument overload; savedInstanceState is not passed
        // on.
        return onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
    }

    protected Activity mActivity;

    private void init() {
    }

    protected void initLocalData() {

    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    protected void initView(View view) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 可见的时候触发懒加载方法
     */
    protected void onVisible() {
        mIsVisible = true;
        // lazyLoad runs every time the fragment becomes visible, not only the first time.
        lazyLoad();
    }

    /**
     * 不可见时调用
     */
    protected void onInvisible() {
        mIsVisible = false;
    }

    protected void initListener() {

    }

    protected void showLoading() {

    }

    protected void hideLoading() {

    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    public boolean isRepeatClick() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - mLastOnClickTime;
        // A rejected click does not update the timestamp, so the window is measured from the last
        // accepted click. With an accepted click at 1000 ms, a click at 1500 (gap 500) is rejected
        // and a click at 1900 (gap 900) is accepted. The first click passes because the stored
        // time starts at 0, and a gap of zero or less also passes.
        if ((0 < timeD) && (timeD < 800)) {
            return true;
        }
        mLastOnClickTime = curClickTime;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
