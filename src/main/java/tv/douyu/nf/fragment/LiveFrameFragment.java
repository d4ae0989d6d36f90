/*
 * Shows one column as tabs, one per game, through LiveFrameContract's presenter. The Column from
 * the arguments is read in onAttach. On the first visible pass or a retry, while the pager is not
 * ready, the presenter is asked for the column's games. showGames then hands the column and games
 * to LiveColumnPagerAdapter.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import java.util.List;

import tv.douyu.nf.Contract.LiveFrameContract;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumnPagerAdapter;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.repository.LiveColumnRepository;

/**
 * Page of one live column: a tab per game of the column, each tab the game's room list.
 */
public class LiveFrameFragment extends TablayoutFragment implements LiveFrameContract.View {

    private static final String columnKey = "column";

    private final LiveFrameContract.Presenter presenter = new LiveFrameContract.Presenter();
    private Column column;

    public static LiveFrameFragment newInstance(Column column) {
        LiveFrameFragment fragment = new LiveFrameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(columnKey, column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bound on every attach and torn down in onDetach, so loadGames reaches a bound presenter
        // only between the two.
        presenter.bindRepository(new LiveColumnRepository(context));
        presenter.bindView(this);
        if (getArguments() != null) {
            column = getArguments().getParcelable(columnKey);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new LiveColumnPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_column;
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // Keeps four pages on each side of the current one alive instead of the default one.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onLazyVisible(boolean isInitLoad) {
        super.onLazyVisible(isInitLoad);
        if (isInitLoad && !isPagerReady()) {
            loadGames();
        }
    }

    private void loadGames() {
        // No request starts without a column or when its short name is empty.
        if (column != null && !TextUtils.isEmpty(column.getShort_name())) {
            presenter.loadGames(column);
        }
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Once the tabs exist, retry does nothing.
        if (!isPagerReady()) {
            loadGames();
        }
    }

    @Override
    public void showGames(List<Game> games) {
        // A null list is ignored, and a null viewPager means the view is gone.
        if (games == null || viewPager == null) {
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        // Tabs are filled only once; later results while the pager is ready only make the pager
        // visible.
        if (!isPagerReady()) {
            ((LiveColumnPagerAdapter) getPagerAdapter()).updateGames(column, games);
        }
    }
}
