/*
 * Shows a paged two-column grid of nearby rooms for one column, loaded through
 * LiveSecondNearPresenter once the permission check passes. The column's short name and category
 * id travel in the arguments, are read in onAttach and go into every request. reload starts a
 * fresh load of type 1 at offset 0, and the scroll listener asks for type 2 pages at pageOffset.
 * showNearRooms then sets or extends the list, advances pageOffset and re-arms canLoadMore.
 * showStatus switches between the list, the empty view and the permission view.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveSecondNearContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveFaceScoreNearAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ThirdLevelNearRepository;
import tv.douyu.nf.presenter.LiveSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;

/**
 * "Nearby" page of the face-score column: rooms near the user's location, two to a row. Loading
 * needs the location permission (request code 15); without it the permission view is shown.
 */
public class LiveFaceScoreNearFragment extends PullRefreshFragment implements LiveSecondNearContract.View {

    private static final String ARG_SHORT_NAME = "short_name";
    private static final String ARG_CAT_ID = "cat_id";
    private static final int PAGE_SIZE = 20;
    private static final int SPAN_COUNT = 2;

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.np_permission)
    View npPermission;

    /**
     * Created with the fragment and bound to a repository and this view in every onAttach;
     * onDetach tears it down.
     */
    private final LiveSecondNearPresenter presenter = new LiveSecondNearPresenter();
    private LiveFaceScoreNearAdapter adapter;
    private String shortName;
    private String catId;
    /**
     * Rooms received since the last refresh, and so the offset of the next page request.
     */
    private int pageOffset;
    /**
     * Cleared while a next-page request is in flight and after an empty page, so the scroll
     * listener does not send a second next-page request before the first one's result.
     */
    private boolean canLoadMore = true;

    public static LiveFaceScoreNearFragment newInstance(Column column) {
        LiveFaceScoreNearFragment fragment = new LiveFaceScoreNearFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHORT_NAME, column.getShort_name());
        args.putString(ARG_CAT_ID, column.getCate_id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            shortName = getArguments().getString(ARG_SHORT_NAME);
            catId = getArguments().getString(ARG_CAT_ID);
        }
        // The repository and view must be bound before onLazyVisible or a click can call
        // loadNearRooms.
        presenter.bindRepository(new ThirdLevelNearRepository(context));
        presenter.bindView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_column_near;
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // A recreated view starts with a new empty adapter, so paging is re-armed along with it.
        canLoadMore = true;
        adapter = new LiveFaceScoreNearAdapter(null);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    // Paging starts only once the list holds at least a full page of 20, so a
                    // first page shorter than that never triggers a next-page request.
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                        canLoadMore = false;
                        // Example: after a first load of 20 rooms pageOffset is 20, so this asks
                        // for the rooms from offset 20 with load type 2.
                        presenter.loadNearRooms(2, catId, "", "", pageOffset, PAGE_SIZE, shortName);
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
        if (isVisible && !hasData()) {
            reload();
        }
    }

    private void reload() {
        // A null category id or a failed permission check starts no request; the permission result
        // handler calls reload again under the same code 15.
        if (catId != null && PermissionUtils.checkAndRequestFragmentPermission(this, 15)) {
            pageOffset = 0;
            canLoadMore = true;
            presenter.loadNearRooms(1, catId, "", "", 0, PAGE_SIZE, shortName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 15) {
            if (PermissionUtils.allGranted(grantResults)) {
                reload();
            } else {
                // A denial switches to the permission view through status -1.
                showStatus(-1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes hasData false and makes showNearRooms ignore results that
        // arrive after the view is gone.
        adapter = null;
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        reload();
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        reload();
    }

    @Override
    public void showStatus(int status) {
        // 2: nothing near; -1: no location permission.
        if (status == 2) {
            // The empty view replaces the list only when nothing is shown, so an empty next page
            // leaves the loaded rooms in place.
            if (!hasData()) {
                showLoadOrFailView(SHOW_EMPTY);
                ptrframe.setVisibility(View.GONE);
            }
        } else if (status == -1) {
            hideLoadOrFailView();
            ptrframe.setVisibility(View.GONE);
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNearRooms(int loadType, List<WrapperModel> rooms) {
        if (adapter == null) {
            return;
        }
        // Load type 1 replaces the list and restarts the count; any other type appends, and a null
        // list adds nothing.
        if (loadType == 1) {
            pageOffset = 0;
            adapter.setNewData(rooms);
        } else if (rooms != null) {
            adapter.addData(rooms);
        }
        // Example: a refresh with 20 rooms sets 20, and a following page of 7 rooms makes it 27.
        pageOffset += rooms == null ? 0 : rooms.size();
        // An empty or null page stops paging until reload sets canLoadMore again.
        canLoadMore = rooms != null && !rooms.isEmpty();
        if (hasData()) {
            // Data hides the permission view in case an earlier denial had shown it.
            npPermission.setVisibility(View.GONE);
            ptrframe.setVisibility(View.VISIBLE);
            hideLoadOrFailView();
        } else {
            showStatus(2);
        }
    }
}
