/*
 * Hosts a two-page tab pager for a face-score column. The Column parcelled into the arguments is
 * read in onAttach. On the first visible pass, while the pager is not yet ready, it is handed to
 * LiveFrameFaceScorePagerAdapter, and then the loading and fail views are hidden.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;

import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveFrameFaceScorePagerAdapter;
import tv.douyu.nf.core.bean.Column;

/**
 * Face-score column with a nearby tab: two pages, all rooms and rooms near the user.
 */
public class LiveFrameFaceScoreFragment extends TablayoutFragment {

    private static final String columnKey = "column";

    private Column column;

    public static LiveFrameFaceScoreFragment newInstance(Column column) {
        LiveFrameFaceScoreFragment fragment = new LiveFrameFaceScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(columnKey, column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Stays null when no arguments were set, and then onLazyVisible never fills the pager.
            column = getArguments().getParcelable(columnKey);
        }
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        // Uses the child fragment manager, since the page fragments live inside this fragment.
        return new LiveFrameFaceScorePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_column_child;
    }

    @Override
    protected void onLazyVisible(boolean isVisible) {
        super.onLazyVisible(isVisible);
        // The two pages are added once, on the first visible pass.
        if (isVisible && !isPagerReady() && column != null) {
            ((LiveFrameFaceScorePagerAdapter) getPagerAdapter()).setColumn(column);
            hideLoading();
            hideFailView();
        }
    }
}
