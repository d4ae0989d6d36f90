/*
 * Lists the rooms of one game of a column in a single column, paged 20 at a time through
 * LiveThirdLevelPresenter. The game, page type and column short name come from the arguments and
 * go into every request built by load. A refresh asks for offset 0, and the scroll listener asks
 * for the next page at loadOffset. showThirdLevelRooms applies the result, counts its Room items
 * into loadOffset and decides whether paging may go on. Nothing loads while game is null.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveThirdLevelContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveThirdLevelAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.LiveThirdLevelRepository;
import tv.douyu.nf.presenter.LiveThirdLevelPresenter;
import tv.douyu.nf.utils.DataConvert;

/**
 * Room list of one game (tag) of a column. Type 8 is the column's hot page, type 9 a game page;
 * load type 1 reloads the list from offset 0, load type 2 appends the next page.
 */
public class LiveThirdLevelFragment extends PullRefreshFragment implements LiveThirdLevelContract.View {

    /**
     * Size of every page, and also the list size from which scrolling asks for more.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Load types go to the presenter and come back with the result, telling showThirdLevelRooms
     * whether to replace or append.
     */
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;

    private LiveThirdLevelPresenter presenter;
    private LiveThirdLevelAdapter adapter;
    private Game game;
    private int type;
    private String columnShortName;
    /** Rooms loaded so far; the offset of the next page. */
    private int loadOffset;
    /**
     * False while a next-page request is in flight or after an empty page.
     */
    private boolean canLoadMore = true;

    /**
     * Each value goes into the arguments bundle so that onAttach reads it again when the fragment
     * is recreated.
     */
    public static LiveThirdLevelFragment newInstance(Game game, int type, String columnShortName) {
        LiveThirdLevelFragment fragment = new LiveThirdLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("game", game);
        bundle.putInt("type", type);
        bundle.putString("columnShortName", columnShortName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            game = getArguments().getParcelable("game");
            type = getArguments().getInt("type");
            columnShortName = getArguments().getString("columnShortName");
        }
        // Created and bound once; a second attach of the same instance keeps the first presenter.
        if (presenter == null) {
            presenter = new LiveThirdLevelPresenter();
            presenter.bindRepository(new LiveThirdLevelRepository(context));
            presenter.bindView(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
        // A new view gets a new empty adapter, so paging is re-armed.
        canLoadMore = true;
        adapter = new LiveThirdLevelAdapter(getActivity(), game, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // At the bottom of a full page the next page is asked for, one request at a time.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                        // Cleared before the request so that further scroll events during it do
                        // not ask for the same page again.
                        canLoadMore = false;
                        load(LOAD_MORE, loadOffset);
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter baseAdapter, View view, int position) {
                WrapperModel wrapperModel = (WrapperModel) baseAdapter.getItem(position);
                if (wrapperModel != null && wrapperModel.getObject() instanceof Room) {
                    LiveBean liveBean = DataConvert.toLiveBean((Room) wrapperModel.getObject());
                    liveBean.startPlayActivity(getActivity());
                }
            }
        });
    }

    @Override
    protected void onLazyVisible(boolean isVisible) {
        super.onLazyVisible(isVisible);
        // Also needs a game, because load reads its tag id.
        if (isVisible && !hasData() && game != null) {
            load(LOAD_REFRESH, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no adapter, showThirdLevelRooms returns early and hasData is false.
        adapter = null;
    }

    private void load(int loadType, int offset) {
        // Example: after a full first page of 20 rooms, a LOAD_MORE call sends offset 20 with page
        // size 20.
        presenter.loadThirdLevelRooms(type, loadType, game.getTag_id(), offset, PAGE_SIZE, columnShortName);
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        if (game != null) {
            load(LOAD_REFRESH, 0);
        }
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (game != null) {
            load(LOAD_REFRESH, 0);
        }
    }

    @Override
    public void showThirdLevelRooms(List<WrapperModel> list, int loadType) {
        if (adapter == null) {
            return;
        }
        // A refresh restarts the count from 0 before this result's rooms are counted.
        if (loadType == LOAD_REFRESH) {
            loadOffset = 0;
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        if (list != null) {
            // Only Room objects advance the offset; example: 22 items of which 2 are not rooms
            // move loadOffset from 0 to 20.
            for (WrapperModel model : list) {
                if (model.getObject() instanceof Room) {
                    loadOffset++;
                }
            }
        }
        // An empty page ends paging until the next refresh.
        canLoadMore = list != null && !list.isEmpty();
        // An empty refresh shows the empty view, while an empty next page leaves the loaded rooms
        // in place.
        if (hasData()) {
            ptrframe.setVisibility(View.VISIBLE);
            hideLoadOrFailView();
        } else {
            showLoadOrFailView(SHOW_EMPTY);
        }
    }
}
