/*
 * Runs a grid feed list with pull-to-refresh and load-more at the bottom, letting subclasses
 * supply the adapter, repository, presenter, category id, fetch id and extra arguments.
 * onCreateView binds the views, sets up the refresh header and grid, attaches this fragment to the
 * presenter, then loads the first page if the fragment is visible and its list is empty. Loads go
 * through the presenter's loadData with type 1 (first page, offset 0) or type 2 (next page,
 * current offset); the view-side callbacks are showList for data and switchState for the loading,
 * error, empty and list states. The fields offset, canLoadMore and lastRefreshTime carry paging,
 * load-more gating and refresh throttling across these calls. Nearby presenters also need location
 * permission (request code 15) before any load.
 */
package tv.douyu.nf.fragment.mz.base;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import rx.Observable;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.fragment.BaseFragment;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.mz.MZAdvertiseUtil;
import tv.douyu.nf.presenter.mz.MZBaseListView;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.view.DYPullRefreshHeader;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * @description 信息流列表基类：区分下拉刷新和上拉加载更多
 */
public abstract class MZBaseFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        PtrHandler, MZBaseContract.View, MZBaseListView {

    private static final String logTag = MZBaseFragment.class.getSimpleName();

    public abstract BaseAdapter<WrapperModel> getListAdapter();

    /**
     * Subclass hook run after loadFirst on an accepted pull-to-refresh, for extra work alongside
     * the reload.
     */
    public abstract void onRefreshLoad(final PtrFrameLayout frame);

    /**
     * Called from onDestroyView once viewCreated is cleared, so subclasses drop data tied to the
     * destroyed view.
     */
    public abstract void releaseData();

    /**
     * When this returns null, onCreateView neither sets the repository nor attaches the view to
     * the presenter.
     */
    public abstract BaseRepository<Observable<List<WrapperModel>>> getRepository();

    public abstract int getCateId();

    /**
     * Returning -1 makes showList set data directly and skip ad loading.
     */
    public abstract int getAdvertisePosition();

    /**
     * Must not return null: loadFirst and loadMore call toString on it for logging.
     */
    public abstract Object getFetchId2();

    /**
     * Passed unchanged to every loadData call; onClickNearRecoBtn reads element 0 of this array.
     */
    public abstract Object[] getExtraArgs();

    public abstract void initData();

    public abstract MZBaseContract.Presenter getPresenter();

    /**
     * Seconds between accepted pull-to-refreshes; it is static, so every instance shares it, and
     * onCreateView overwrites it from the config.
     */
    static long refreshInterval = 30;   //默认30s刷新一次
    /**
     * Milliseconds of the last accepted pull-to-refresh; set only in onRefreshBegin, and starting
     * at 0 lets the first pull always pass the throttle.
     */
    long lastRefreshTime = 0;   //最后一次刷新时间
    /**
     * Guards setUserVisibleHint so loads start only while the injected views exist.
     */
    protected boolean viewCreated = false;  //标志fragment视图是否已经创建

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @InjectView(com.evmeto.yuba.R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;

    @InjectView(R.id.loading)
    View loadingView;
    @InjectView(R.id.load_failed)
    View loadFailedView;
    @InjectView(R.id.load_empty)
    View loadEmptyView;
    @InjectView(R.id.np_permission)
    View noPermissionView;
    @InjectView(R.id.load_near_empty)
    View loadNearEmptyView;

    /**
     * Paging position sent with load-more; loadFirst resets it to 0, a first page replaces it with
     * DataConvert.getOffset of the list, and each later page adds its own getOffset.
     */
    protected int offset = 0;   //数据拉取使用偏移量
    /**
     * Cleared when a load-more request starts so scrolling cannot fire a second one; showList sets
     * it back.
     */
    protected boolean canLoadMore = true;   //能否上拉加载更多内容

    /**
     * AppBar vertical offset; 0 means fully expanded, which checkCanDoRefresh requires.
     */
    private int appBarOffset = 0;   //用以保存AppBar偏移量值

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MasterLog.g(logTag, "onCreateView");
        View view = inflater.inflate(R.layout.nf_mzbase_fragment, container, false);
        // Views must be injected before the setup calls below, which use ptrFrame and
        // recyclerView.
        ButterKnife.inject(this, view);
        //加载配置
        refreshInterval = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        setupPullRefresh();
        setupRecyclerView();
        initData();
        // Set before handleVisibility so later visibility changes are handled too.
        viewCreated = true;

        if (getRepository() != null) {
            getPresenter().setRepository(getRepository());
            getPresenter().attachView(this);
        }
        // Covers the case where the fragment became visible before its view existed, when
        // setUserVisibleHint skipped the load.
        handleVisibility(getUserVisibleHint());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(logTag, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MasterLog.g(logTag, "onDetach");
        // The presenter is released on detach, not on view destruction, so it outlives a recreated
        // view.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MasterLog.g(logTag, "onDestroyView");
        viewCreated = false;
        releaseData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MasterLog.g(logTag, "setUserVisibleHint=" + isVisibleToUser);
        if (viewCreated) {
            handleVisibility(isVisibleToUser);
        }
    }

    public void handleVisibility(boolean visible) {
        MasterLog.d(logTag, "isVisible" + visible);
        // Loads only when visible and the adapter has null or empty data, so coming back to a
        // filled page does not reload it.
        if (visible && getListAdapter() != null && (getListAdapter().getData() == null ||
                (getListAdapter().getData() != null && getListAdapter().getData().size() == 0))) {
            loadFirst();
        }
    }

    private boolean checkLocationPermission() {
        boolean checkFlag = true;
        // Short-circuits: if permission is missing, it is requested with code 15 and the network
        // is not checked; the answer arrives in onRequestPermissionsResult.
        if (!PermissionUtils.checkAndRequestFragmentPermission(this, 15)
                || !NetUtil.isNetworkAvailable(getContext())) {
            MasterLog.g(logTag, "getLocation fail return");
            checkFlag = false;
        }
        return checkFlag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15:
                // A grant retries loadFirst; a denial shows the no-permission view through mode 5.
                if (PermissionUtils.allGranted(grantResults)) {
                    loadFirst();
                } else {
                    switchState(5, new Object[]{});
                }
                break;
            default:
                break;
        }
    }

    private void loadFirst() {
        MasterLog.g(logTag, "==loadFirst== : getFetchId=" + getFetchId2().toString());
        // Without network, mode 2 shows the failure view and nothing is requested.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            switchState(2, new Object[]{});
        }
        //附近模块需要定位权限，定位不可用时不加载
        else if (!(getPresenter() instanceof MZNearBasePresenter) || checkLocationPermission()) {
            offset = 0;
            // Type 1 asks for the first page: offset 0, page size 20.
            getPresenter().loadData(1, 0, 20, getCateId(), getFetchId2(), getExtraArgs());
        }
    }

    private void loadMore() {
        MasterLog.g(logTag, "==loadMore== : getFetchId()=" + getFetchId2().toString());
        if (!(getPresenter() instanceof MZNearBasePresenter) || checkLocationPermission()) {
            // Type 2 asks for the next 20 items from the current offset.
            getPresenter().loadData(2, offset, 20, getCateId(), getFetchId2(), getExtraArgs());
        }
    }

    @Override
    public void showList(int type, final List<WrapperModel> list) {
        MasterLog.g(logTag, "==onReceiveData==");
        // A null or empty result leaves the adapter untouched; only canLoadMore is reset below.
        if (list != null && list.size() > 0) {
            if (type == 1) {
                //有广告位时先拉取广告，插入列表后再刷新显示
                if (getAdvertisePosition() != -1) {
                    MasterLog.g(logTag, "11111111111111111111111");
                    switchState(1, new Object[]{});
                    MZAdvertiseUtil.loadAdvertises(getAdvertisePosition(), new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void result(List<AdvertiseBean> advertises) {
                            if (advertises != null) {
                                MasterLog.g(MZBaseFragment.logTag, "advertises is size=" + advertises.size());
                                // Iterates over the smaller of the ad count and AD_POSITIONS
                                // length, e.g. 3 ads and 2 positions give 2 passes; each position
                                // is computed on the list as already changed by earlier
                                // insertions.
                                for (int i = 0; i < Math.min(advertises.size(), ConstantType.AD_POSITIONS.length); i++) {
                                    int realADPosition = DataConvert.getAdPosition(list, ConstantType.AD_POSITIONS[i], getCateId());
                                    MasterLog.g(MZBaseFragment.logTag, "realADPosition=" + realADPosition);
                                    // Positions of 0 or less are skipped, so an ad never goes at
                                    // the head of the list.
                                    if (realADPosition > 0) {
                                        list.add(realADPosition, new WrapperModel(2, advertises.get(i)));
                                    }
                                }
                            } else {
                                MasterLog.g(MZBaseFragment.logTag, "advertises is null");
                            }

                            if (getListAdapter() != null) {
                                getListAdapter().setData(list);
                                // The offset is derived from the list after the ads were inserted.
                                offset = DataConvert.getOffset(list, getCateId());
                            }
                            switchState(6, new Object[]{});
                            canLoadMore = true;
                        }
                    }, getFetchId2());
                } else if (getListAdapter() != null) {
                    getListAdapter().setData(list);
                    offset = DataConvert.getOffset(list, getCateId());
                }
            } else {
                if (getListAdapter() != null && list.size() > 0) {
                    getListAdapter().addData(list);
                    // Load-more adds the page's derived offset to the running total instead of
                    // recomputing it.
                    offset += DataConvert.getOffset(list, getCateId());
                }
            }
        }
        // Runs on every response, empty ones included; in the ad branch it runs before the ad
        // callback, which sets it again.
        canLoadMore = true;
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(getListAdapter());
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                if (getListAdapter() != null) {
                    int viewType = getListAdapter().getItemViewType(position);
                    //以下类型占满一行
                    if (viewType == 2
                            || viewType == 3
                            || viewType == 7
                            || viewType == 4
                            || viewType == 6
                            || viewType == 8
                            || viewType == 14
                            || viewType == 16
                            || viewType == 10) {
                        // These view types take 2 spans, which the inline comment treats as a full
                        // row; every other type takes 1.
                        spanSize = 2;
                    }
                }
                return spanSize;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Visible height plus scrolled distance reaching the total range means the bottom,
                // e.g. extent 1000 plus offset 3000 against range 4000.
                int scrollBottom = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset(); //底部偏移
                if (scrollBottom >= recyclerView.computeVerticalScrollRange()) {
                    //滑动到底部处理逻辑:
                    if (getListAdapter() != null && getListAdapter().getData() != null
                            && getListAdapter().getData().size() >= 20 && canLoadMore) {
                        //加载更多
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        } else {
                            // Cleared before the request so further onScrolled calls at the bottom
                            // are ignored until showList sets it back.
                            canLoadMore = false;
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * 配置下拉刷新控件
     */
    private void setupPullRefresh() {
        DYPullRefreshHeader header = new DYPullRefreshHeader(getContext());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(this);
        // Horizontal drags do not start a pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);
    }

    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            offset = 0;
            loadFirst();
            canLoadMore = true;
        }
    }

    /**
     * Spaces the item types 1, 5, 12 and 13 in two columns: largeSpace on top, smallSpace on the
     * outer edge and half of it on the inner edge.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int largeSpace = (int) getResources().getDimension(R.dimen.nf_dp_8);
        private int smallSpace = (int) getResources().getDimension(R.dimen.nf_dp_5);

        private SimpleItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            int itemViewType = parent.getAdapter().getItemViewType(position);
            if (itemViewType == 1
                    || itemViewType == 5
                    || itemViewType == 12
                    || itemViewType == 13) {
                if (isEvenColumn(position)) {
                    // The even column gets smallSpace on the left and half on the right; the odd
                    // column mirrors this, so with smallSpace 10px the outer margins are 10px and
                    // the gap between the columns is 5+5 = 10px.
                    outRect.set(smallSpace, largeSpace, smallSpace / 2, 0);
                } else {
                    outRect.set(smallSpace / 2, largeSpace, smallSpace, 0);
                }
            }
        }

        /**
         * Uses DataConvert.getColumnIndex on the item and the full data instead of the raw
         * position, and falls back to true when there is no adapter.
         */
        private boolean isEvenColumn(int position) {
            boolean isEvenColumn = true;
            if (getListAdapter() != null) {
                //列不一定是按顺序与WrapperModel的位置对应：占满一行的项会使列数不等于实际位置
                isEvenColumn = (DataConvert.getColumnIndex(getListAdapter().getItem(position),
                        getListAdapter().getData()) % 2 == 0);
            }
            return isEvenColumn;
        }
    }

    /**
     * AppBar完全展开且内容已到顶部时才允许下拉刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh may start only when the AppBar is fully expanded and the content can be pulled
        // down.
        return appBarOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses.
        this.appBarOffset = verticalOffset;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            // Ends the refresh at once so the header does not stay spinning while offline.
            ptrFrameLayout.refreshComplete();
        } else if (System.currentTimeMillis() - lastRefreshTime < refreshInterval * 1000) {
            ptrFrameLayout.refreshComplete();
        } else {
            lastRefreshTime = System.currentTimeMillis();
            offset = 0;
            loadFirst();
            canLoadMore = true;
            onRefreshLoad(ptrFrameLayout);
        }
    }

    /**
     * Also hides ptrFrame and recyclerView, so every mode that calls this except 6 leaves only its
     * own view showing.
     */
    private void hideAllViews() {
        MasterLog.g(logTag, "hideAllViews");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
        if (loadEmptyView != null) {
            loadEmptyView.setVisibility(View.GONE);
        }
        if (loadNearEmptyView != null) {
            loadNearEmptyView.setVisibility(View.GONE);
        }
        if (noPermissionView != null) {
            noPermissionView.setVisibility(View.GONE);
        }
        if (ptrFrame != null)
            ptrFrame.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void switchState(final int mode, Object... args) {
        // Modes: 1 loading, 2 failed, 3 empty, 4 nearby empty, 5 no permission, 6 list, 7 end the
        // pull-to-refresh; any other value does nothing.
        switch (mode) {
            case 1:
                hideAllViews();
                if (loadingView != null) {
                    MasterLog.g(logTag, "showLoading");
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                hideAllViews();
                if (loadFailedView != null) {
                    MasterLog.g(logTag, "showFailView");
                    loadFailedView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                hideAllViews();
                if (loadEmptyView != null) {
                    MasterLog.g(logTag, "showEmpty");
                    loadEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                hideAllViews();
                if (loadNearEmptyView != null) {
                    MasterLog.g(logTag, "showNearEmpty");
                    loadNearEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                hideAllViews();
                if (noPermissionView != null) {
                    MasterLog.g(logTag, "showNoPermission");
                    noPermissionView.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                // Shows the list only when the adapter has items; otherwise the current state view
                // stays.
                if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                    hideAllViews();
                    if (ptrFrame != null) {
                        MasterLog.g(logTag, "ptrFrame set VISIBLE");
                        ptrFrame.setVisibility(View.VISIBLE);
                    }
                    if (recyclerView != null) {
                        MasterLog.g(logTag, "showRecycleView");
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 7:
                if (ptrFrame != null) {
                    MasterLog.g(logTag, "completePullRefresh");
                    // Only a visible frame has its refresh ended.
                    if (ptrFrame.getVisibility() == View.VISIBLE)
                        ptrFrame.refreshComplete();
                }
                break;
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        return getListAdapter();
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    /**
     * 附近无数据时，通知切换到推荐列表
     */
    @OnClick(R.id.hot_reco_btn)
    public void onClickNearRecoBtn() {
        // Posts the switch event only when the first extra argument is a MZNearIdBean;
        // getExtraArgs must return at least one element here.
        if (getExtraArgs()[0] instanceof MZNearIdBean) {
            MZNearIdBean nearIdBean = (MZNearIdBean)getExtraArgs()[0];
            EventBus.getDefault().post(new NearEmpty2HotEvent(getFetchId2(), nearIdBean));
        }
    }
}
