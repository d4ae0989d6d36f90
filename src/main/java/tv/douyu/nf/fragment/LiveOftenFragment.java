/*
 * Lists the games the user plays often in a three-column grid. Loading goes through
 * LiveOftenPresenter on the first visible pass without data, on pull-to-refresh and on retry. Each
 * result arrives whole in showViewPagers, which replaces the list. A tapped item becomes a Game
 * carrying the item's category id and title and is opened in LiveSecondaryActivity.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.nf.core.bean.BtViewPagerModel;
import tv.douyu.nf.Contract.LiveOftenContract;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveOftenAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.repository.LiveOftenRepository;
import tv.douyu.nf.presenter.LiveOftenPresenter;

/**
 * First page of the live column pager: the games the user plays often, three to a row; a game
 * opens its own live screen.
 */
public class LiveOftenFragment extends PullRefreshFragment implements LiveOftenContract.View {

    private static final int SPAN_COUNT = 3;

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;

    private LiveOftenPresenter presenter;
    private LiveOftenAdapter adapter;

    public static LiveOftenFragment newInstance() {
        return new LiveOftenFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created and bound only on the first attach; a later attach of the same
        // instance reuses it.
        if (presenter == null) {
            presenter = new LiveOftenPresenter();
            presenter.bindRepository(new LiveOftenRepository(context));
            presenter.bindView(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null only if onAttach never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_third_level;
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // A new empty adapter for each created view; the previous one was dropped in
        // onDestroyView.
        adapter = new LiveOftenAdapter(getContext(), null);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter baseAdapter, View view, int position) {
                BtViewPagerModel model = (BtViewPagerModel) baseAdapter.getItem(position);
                if (model != null && getActivity() != null) {
                    // Only the category id and title are copied; other Game fields keep their
                    // defaults.
                    Game game = new Game();
                    game.setTag_id(model.getCateId());
                    game.setTag_name(model.getTitle());
                    LiveSecondaryActivity.start(getActivity(), game);
                }
            }
        });
    }

    @Override
    protected void onLazyVisible(boolean isVisible) {
        super.onLazyVisible(isVisible);
        // A list that is already filled, for example when the tab is shown again, is kept without
        // a new request.
        if (isVisible && !hasData()) {
            presenter.loadGames();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter lets showViewPagers ignore results that come after the view is
        // gone.
        adapter = null;
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        presenter.loadGames();
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        presenter.loadGames();
    }

    @Override
    public void showViewPagers(List<BtViewPagerModel> vpArray) {
        if (adapter == null) {
            return;
        }
        // The whole list is replaced each time, since this page has no paging.
        adapter.setNewData(vpArray);
        if (hasData()) {
            ptrframe.setVisibility(View.VISIBLE);
            hideLoadOrFailView();
        } else {
            // With no items, the empty view replaces the list.
            showLoadOrFailView(SHOW_EMPTY);
        }
    }
}
