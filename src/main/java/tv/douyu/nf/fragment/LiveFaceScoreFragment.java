/*
 * Shows one category's live rooms in a pull-to-refresh grid, with advertising banners mixed in and
 * paged loading. The fragment is the view of a presenter that reads from a repository. It asks for
 * a first page (load type 1) when it becomes visible with no data, on pull refresh or on retry,
 * and for the next page (load type 2) when the list is scrolled to its end. Results come back
 * through showFaceScores, which either adds a header entry and fetched banners to a fresh page or
 * appends a further page, then switches between the list and the empty view. Paging state lives in
 * loadOffset and canLoadMore, and every fresh load resets both.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveFaceScoreContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveFaceScoreAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.LiveFaceScoreRepository;
import tv.douyu.nf.presenter.LiveFaceScorePresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.helper.NiftyNotification;

public class LiveFaceScoreFragment extends PullRefreshFragment implements AppBarLayout.OnOffsetChangedListener,
        LiveFaceScoreContract.View {
    private static final String ARG_SHORT_NAME = "short_name";
    private static final String ARG_CAT_ID = "cat_id";
    private final static int SPAN_COUNT = 6;
    private static final int PAGE_SIZE = 20;
    private static final String TAG = LiveFaceScoreFragment.class.getSimpleName();
    @InjectView(com.evmeto.yuba.R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    @InjectView(R.id.retry)
    TextView retry;

    private LiveFaceScorePresenter presenter;

    String shortName;
    String catId;
    /**
     * 是否可以加载更多
     */
    boolean canLoadMore = true;
    private LiveFaceScoreAdapter adapter;

    /**
     * Number of room entries (type 1) received so far, sent as the offset of the next page
     * request. Header and banner entries are not counted, so they do not shift the paging.
     */
    private int loadOffset = 0;
    private LiveFaceScoreRepository repository;
    /**
     * The column's short name and category id are stored as arguments, which Android keeps when it
     * recreates the fragment; onAttach reads them back.
     */
    public static LiveFaceScoreFragment newInstance(Column column) {
        LiveFaceScoreFragment fragment = new LiveFaceScoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHORT_NAME, column.getShort_name());
        args.putString(ARG_CAT_ID, column.getCate_id());
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_face_score;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shortName = getArguments().getString(ARG_SHORT_NAME);
        catId = getArguments().getString(ARG_CAT_ID);
        // The arguments are reread on every attach, but the repository and presenter are created
        // only on the first attach and reused after that.
        if (repository == null) {
            repository = new LiveFaceScoreRepository(context);
        }
        if (presenter == null) {
            presenter = new LiveFaceScorePresenter();
            presenter.bindRepository(repository);
            presenter.bindView(this);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Tells the presenter that this view is going away; the presenter object itself stays in
        // its field.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // The subscription is removed in onDestroyView, and the two calls must stay paired. The
        // default bus keeps the fragment as a subscriber until it is unregistered.
        EventBus.getDefault().register(this);
        canLoadMore = true;
        adapter = new LiveFaceScoreAdapter(null);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The header (10), banners (2) and types 3, 4, 6 and 7 take two spans. Every other type,
        // rooms (1) included, takes one span. Once onDestroyView has cleared the adapter, every
        // position falls back to one span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    int viewType = adapter.getItemViewType(position);
                    //这些类型的条目占满整行
                    if (viewType == 3 ||
                            viewType == 4 ||
                            viewType == 6 ||
                            viewType == 7 ||
                            viewType == 10 ||
                            viewType == 2) {
                        return 2;
                    }
                }
                return 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True once the visible extent plus the scroll offset reaches the full content
                // height, meaning the list is at its bottom. This check runs on every scroll
                // callback while the list stays there.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // Paging starts only after at least one full page is shown (20 entries, header
                    // and banners included) and only while no page request is pending.
                    if (adapter != null && adapter.getData().size() >= 20 && canLoadMore) {
                        if(!NetUtil.isConnected(getContext())){
                            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                        }else{
                            // The flag is cleared before the request so that further scroll
                            // callbacks do not send duplicate requests; showFaceScores sets it
                            // again after appending a non-empty page. When offline, the flag stays
                            // set, so a later scroll can try again.
                            canLoadMore = false;
                            presenter.loadData(2, shortName, loadOffset, PAGE_SIZE);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter baseQuickAdapter, View view, int position) {
                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
                            R.id.notify_live, null);
                } else {
                    WrapperModel wrapperModel = (WrapperModel) baseQuickAdapter.getItem(position);
                    // Only rooms (type 1) and banners (type 2) react to a tap; other entry types,
                    // such as the header, are ignored.
                    if (wrapperModel.getType() == 1) { //直播间
                        Room liveRoom = (Room) wrapperModel.getObject();
                        if (liveRoom != null) {
                            LiveBean liveBean = DataConvert.toLiveBean(liveRoom);
                            liveBean.startPlayActivity(getActivity());
                            // Records the click with the tapped adapter position and the room id.
                            PointManager.getInstance().addPoint("click_yule_tag_all_room|page_yule_live", DotUtil.roomPositionParams(position, liveBean.getId()));
                        } else {
                            ToastUtils.show(getResources().getString(R.string.room_null));
                        }
                    } else if (wrapperModel.getType() == 2) {//banner
                        AdvertiseBean advertiseBean = (AdvertiseBean)wrapperModel.getObject();
                        AdvertiseManager.getInstance(getContext()).onAdClick(getActivity(), advertiseBean);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering happens before the views are torn down, so no reload event reaches a
        // fragment without views. The adapter is dropped afterwards, and late callbacks such as an
        // advertising reply then skip their list updates through the adapter null checks.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        adapter = null;
    }

    public void onEventMainThread(ListReloadEvent ptrRefresh) {
        Fragment fragment = getParentFragment();
        // Reload events are broadcast, so a tab whose parent page is hidden ignores them; only the
        // tab actually on screen scrolls up and refreshes.
        if (fragment != null && !fragment.getUserVisibleHint()) {
            return;
        }
        if (getUserVisibleHint() && ptrframe != null) {
            recyclerView.scrollToPosition(0);
            ptrframe.autoRefresh();
        }
    }

    @Override
    protected void onLazyVisible(boolean isVisible) {
        super.onLazyVisible(isVisible);
        // The first page is loaded only when the list is empty, so returning to a tab keeps its
        // list instead of reloading it.
        if (isVisible) {
            if (!hasData()) {
                presenter.loadData(1, shortName, 0, PAGE_SIZE);
            }
        }
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout layout) {
        // A pull refresh restarts paging from offset zero and allows load-more again.
        presenter.loadData(1, shortName, 0, PAGE_SIZE);
        loadOffset = 0;
        canLoadMore = true;
    }

    @Override
    public void showFaceScores(final List<WrapperModel> models, int loadType) {
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
            ptrframe.refreshComplete();
        }
        if (models != null && !models.isEmpty()) {
            // Load type 1 replaces the whole list; any other type is a further page that gets
            // appended.
            if (loadType == 1) {
                //插入房间头部数据
                models.add(0, new WrapperModel(10, null));
                // The header entry was inserted at index 0 above, before filtering for rooms. The
                // first room's category id is then used to request banners for this category, and
                // the list is only shown once that request answers.
                List rooms = DataConvert.filterByType(models, 1);
                if (rooms != null) {
                    //获取排在前列的房间
                    Room room = (Room) ((WrapperModel) rooms.get(0)).getObject();
                    loadAdvertise(new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void result(List<AdvertiseBean> result) {
                            if (result != null && result.size() > 0) {
                                // At most one banner goes into each configured slot: with 3
                                // banners and 2 slots, only the first 2 are used. A returned index
                                // of 0 or less skips that banner, so index 0 stays the header.
                                for (int i = 0; i < Math.min(result.size(), ConstantType.AD_POSITIONS.length); i++) {
                                    int insert = DataConvert.getInsertPosition(models, ConstantType.AD_POSITIONS[i], 1);
                                    if (insert > 0)
                                        models.add(insert, new WrapperModel(2, result.get(i)));
                                }
                            }

                            // The adapter is null if the view was destroyed while the advertising
                            // request was running; the fetched page is then discarded.
                            if (adapter != null) {
                                adapter.setHeaderData(repository.getHeaderData());
                                adapter.setNewData(models);
                                // Example: 20 rooms plus the header plus 2 banners give 23 entries
                                // but an offset of 20, which is the next page's start.
                                loadOffset = DataConvert.countByType(models, 1);
                            }
                            updateEmptyView();

                        }
                    }, room.getCate_id());
                } else {
                    // Without a room list, no banners are requested and the page is shown at once.
                    if (adapter != null) {
                        adapter.setHeaderData(repository.getHeaderData());
                        adapter.setNewData(models);
                        loadOffset = DataConvert.countByType(models, 1);
                    }
                    updateEmptyView();
                }
            } else {
                if (adapter != null) {
                    // The offset grows by the rooms in this page only, and re-enabling canLoadMore
                    // allows the next bottom scroll to fetch another page.
                    loadOffset += DataConvert.countByType(models, 1);
                    adapter.addData(models);
                    this.canLoadMore = true;
                }
            }
        } else {
            // An empty fresh page clears the list. An empty appended page leaves canLoadMore
            // false, so paging stops until a refresh or retry resets it.
            if (loadType == 1 && adapter != null) {
                adapter.setNewData((List)null);
            }
        }
        // On the banner path this runs before the callback has set the new data, so it reflects
        // the previous list; the callback calls it again afterwards.
        updateEmptyView();
        // Reports how long the load took, measured from the inherited start time, tagged with the
        // category id.
        PropertyAnalyse.getInstance().with(this)
                .event("load_page_duration|page_live")
                .put("cid", catId)
                .put("dur", String.valueOf(System.currentTimeMillis() - mProStartTime))
                .build()
                .send();
    }

    private void updateEmptyView() {
        // The recyclerView check skips this once the injected views have been reset. An empty list
        // hides both the pull frame and the list, and shows the no-data message without its retry
        // text.
        if (recyclerView != null) {
            if (!hasData()) {
                recyclerView.setVisibility(View.GONE);
                loadEmpty.setVisibility(View.VISIBLE);
                empty_message.setText(getResources().getString(R.string.nf_live_no_data));
                empty_retry.setVisibility(View.GONE);
                ptrframe.setVisibility(View.GONE);
            } else {
                ptrframe.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                loadEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests category banners for the given category id. On success, the callback gets the list
     * and the banners are then reported as shown. On failure, the callback gets null, which
     * showFaceScores treats like "no banners" and still shows the rooms.
     */
    public void loadAdvertise(final LiveAllFragment.Advertiseinterface Callback, String mCapicId) {
        final SoraApplication context = SoraApplication.getInstance();
        AdvertiseManager.getInstance(context).requestAdvertise(context, new String[]{AdvertiseBean.Position.GameCate.getValue()}, mCapicId, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(final List<AdvertiseBean> bannerData) {
                Callback.result(bannerData);
                AdvertiseManager.getInstance(context).reportAdShow(context, bannerData, "0");
            }

            @Override
            public void updateFail(String msg, String code) {
                Callback.result(null);

            }
        });
    }

    @Override
    public boolean hasData() {
        // Counts header and banner entries too, so a list holding only those still counts as
        // having data.
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        presenter.loadData(1, shortName, 0, PAGE_SIZE);
        loadOffset = 0;
        canLoadMore = true;
    }

    @Override
    public Context nfGetContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Pull refresh is allowed only while the last reported app bar offset is 0, which is the
        // fully expanded state, so pulling down first expands the bar instead of refreshing.
        return appBarOffset == 0 && super.checkCanDoRefresh(frame, content, header);
    }

    private int appBarOffset = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        appBarOffset = offset;
    }

    /**
     * Adds horizontal spacing around room entries so that two rooms side by side get equal outer
     * and middle gaps; other entry types get no offset.
     */
    class SimpleItemDecoration extends  RecyclerView.ItemDecoration {

        public SimpleItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The layout position is shifted by the adapter's header count so that it matches the
            // index used by getItemViewType and getItem.
            int position = parent.getLayoutManager().getPosition(view) - adapter.getHeaderLayoutCount();
            int itemViewType = parent.getAdapter().getItemViewType(position);
            int spanCount = 2;
            //房间间距设置
            if (itemViewType == 1) {
                if (isEvenPosition(position)) {
                    // Example: if nf_dp_10 is 30px, a left room gets 30 left and 15 right, and a
                    // right room gets 15 left and 30 right. Both outer edges are then 30 and the
                    // middle gap is 15 + 15 = 30.
                    outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 0, (int) getResources().getDimension(R.dimen.nf_dp_10) / spanCount, 0);
                } else {
                    outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10) / spanCount, 0, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
                }
            }
        }

        /**
         * The column comes from the entry's index among rooms only, as computed by
         * DataConvert.getRoomPosition, so a header or banner placed between rooms does not flip
         * the left/right pattern. Without an adapter, the entry counts as even.
         */
        private boolean isEvenPosition(int position) {
            boolean result = true;
            if (adapter != null) {
                WrapperModel itemModel = adapter.getItem(position);
                int roomPositionWithoutOthers = DataConvert.getRoomPosition(itemModel, adapter.getData());
                MasterLog.g(TAG, "position=" + position + " , roomPositionWithoutOthers=" + roomPositionWithoutOthers);
                result = roomPositionWithoutOthers % 2 == 0;
            }
            return result;
        }
    }
}
