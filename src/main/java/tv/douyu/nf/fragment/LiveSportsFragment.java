/*
 * Shows sports rooms in a two-column grid whose type-10 items span the full width.
 * LiveSportsPresenter loads the first 20 items from offset 0 on the first visible pass without
 * data, on pull-to-refresh and on retry. showSports then replaces the whole list. Tapping an item
 * whose object is a Room converts it with DataConvert and starts playback; other items do nothing.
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

import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveSportsContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveSportsAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.LiveSportsRepository;
import tv.douyu.nf.presenter.LiveSportsPresenter;
import tv.douyu.nf.utils.DataConvert;

/**
 * Last page of the live column pager: the sports rooms, two to a row, titles (type 10) across
 * the whole row.
 */
public class LiveSportsFragment extends PullRefreshFragment implements LiveSportsContract.View {

    private static final int SPAN_COUNT = 2;
    /**
     * Size of every request; all requests start at offset 0, so only the first page is ever asked
     * for.
     */
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;

    private LiveSportsPresenter presenter;
    private LiveSportsAdapter adapter;

    public static LiveSportsFragment newInstance() {
        return new LiveSportsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created and bound once per instance; later attaches reuse it.
        if (presenter == null) {
            presenter = new LiveSportsPresenter();
            presenter.bindRepository(new LiveSportsRepository(context));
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
        adapter = new LiveSportsAdapter(null);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Example with SPAN_COUNT 2: a type-10 item takes 2 spans and fills its row, and every
        // other item takes 1, so two rooms share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is null after onDestroyView; a missing item then takes one span.
                WrapperModel model = adapter == null ? null : adapter.getItem(position);
                return model != null && model.getType() == 10 ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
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
        if (isVisible && !hasData()) {
            // Loads only when the list is empty, so returning to a filled tab sends no request.
            presenter.loadSports(0, PAGE_SIZE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes showSports and the span lookup skip their work after the view
        // is gone.
        adapter = null;
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        presenter.loadSports(0, PAGE_SIZE);
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        presenter.loadSports(0, PAGE_SIZE);
    }

    @Override
    public void showSports(List<WrapperModel> list) {
        if (adapter == null) {
            return;
        }
        // The full list replaces the previous one, so a refresh never appends.
        adapter.setNewData(list);
        if (hasData()) {
            ptrframe.setVisibility(View.VISIBLE);
            hideLoadOrFailView();
        } else {
            showLoadOrFailView(SHOW_EMPTY);
        }
    }
}
