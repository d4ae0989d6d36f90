package com.evmeto.yuba.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment for a pager tab that loads its data only once it is both visible and has its views:
 * subclasses do the loading in onLazyLoad and check mIsFragmentVisible and mIsViewPrepared there.
 */
public abstract class LazyFragment extends Fragment {

    /** True while the tab is the visible page (a fragment outside a pager counts as visible). */
    protected boolean mIsFragmentVisible;
    /** True once onViewCreated has run, so the views can be filled. */
    protected boolean mIsViewPrepared;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewPrepared = true;
        mIsFragmentVisible = getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewPrepared = false;
    }

    /**
     * Loads the tab's data; called whenever the tab becomes visible, so it must itself skip work
     * already done.
     */
    protected abstract void onLazyLoad();
}
