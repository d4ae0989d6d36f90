/*
 * Shows a two-column staggered feed of videos for one category, with pull-to-refresh, paging on
 * scroll, load, fail and empty states, and a button that opens the video recorder. The fragment is
 * the view of an MZVideoFlowPresenter backed by an MZVideoFlowRepository. loadFirst and loadMore
 * call presenter.loadData with request code 1 or 2, and the presenter answers through showList,
 * switchState and getAdapter. loadOffset and canLoadMore are shared by the scroll listener, pull
 * refresh, retry and showList, and they keep paging in order. Loading starts only once the view
 * exists and the page is visible to the user.
 */
package tv.douyu.nf.fragment.mz;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.dy.video.activity.DYVideoRecorderActivity;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.activity.LiveBaseActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZVideoFlowAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZVideoFlowBean;
import tv.douyu.nf.core.repository.mz.MZVideoFlowRepository;
import tv.douyu.nf.fragment.BaseFragment;
import tv.douyu.nf.presenter.mz.MZVideoFlowPresenter;
import tv.douyu.nf.utils.DYPtrHandler;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.view.DYPullRefreshHeader;
import tv.douyu.view.activity.webview.H5WebActivity;

public class MZVideoFlowFragment extends BaseFragment implements PtrHandler, MZBaseContract.View, LiveBaseActivity.OnOffsetChangedListener {

    private static final String TAG = MZVideoFlowFragment.class.getSimpleName();

    private MZVideoFlowAdapter adapter;
    private MZVideoFlowRepository repository;

    /**
     * Seconds that must pass between two pull refreshes. The field is static, so every instance
     * shares it, and each onCreateView overwrites it from AppConfig.
     */
    static long refreshInterval = 30;
    /**
     * Time in milliseconds of the last pull refresh that actually loaded; starting at 0 lets the
     * first pull always load.
     */
    long lastRefreshTime = 0;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;

    @InjectView(com.evmeto.yuba.R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.error_message)
    TextView errorMessage;

    @InjectView(R.id.empty_message)
    TextView emptyMessage;

    @InjectView(R.id.loading)
    View loadingView;

    @InjectView(R.id.load_failed)
    View loadFailedView;

    @InjectView(R.id.load_empty)
    View loadEmptyView;

    @InjectView(R.id.btn_shooting)
    FrameLayout btnShooting;

    /**
     * Set once the views are bound, so setUserVisibleHint calls that arrive before onCreateView do
     * not start a load against missing views.
     */
    protected boolean viewCreated = false;
    /**
     * Count of type-19 items received so far; it is sent as the offset of the next page request.
     */
    protected int loadOffset = 0;
    /**
     * Cleared just before a page request and set again in showList, so repeated scroll events
     * cannot request the same page twice.
     */
    protected boolean canLoadMore = true;
    protected Game game; //大分类

    /**
     * Taken from the type-18 model of a loaded page; startRecord needs it to fill the recorder's
     * topic.
     */
    private MZVideoFlowBean.CateInfoBean cateInfo;

    private MZVideoFlowPresenter presenter = new MZVideoFlowPresenter();

    /**
     * The Game is stored as a Parcelable under GET_GAME and read back in onAttach. loadFirst,
     * loadMore and setupRecyclerView read its tag id, so they rely on it being non-null.
     */
    public static MZVideoFlowFragment newInstance(Game game) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("GET_GAME", game);

        MZVideoFlowFragment fragment = new MZVideoFlowFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragment arguments survive recreation, so game is restored here on every attach rather
        // than kept only from newInstance.
        if (getArguments() != null) {
            game = getArguments().getParcelable("GET_GAME");
            if (game != null)
                MasterLog.g(TAG, "name=" + game.getTag_name() + " , tagID=" + game.getTag_id());
            else
                MasterLog.g(TAG, "game is null");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MasterLog.g(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.mz_video_flow_fragment, container, false);
        // Binding must come before setupPtrFrame and setupRecyclerView, because both use the
        // injected views.
        ButterKnife.inject(this, rootView);
        // The configured value must be a plain number, since Long.parseLong throws otherwise.
        refreshInterval = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        setupPtrFrame();
        setupRecyclerView();
        viewCreated = true;
        // Repository and presenter wiring happen once per fragment instance, while the views above
        // are rebuilt on each onCreateView.
        if (repository == null) {
            repository = new MZVideoFlowRepository(getContext());
            presenter.setRepository(repository);
            presenter.setView(this);
        }
        // Covers a page that was already visible before its view existed, since the earlier
        // setUserVisibleHint call skipped loading.
        handleVisibility(getUserVisibleHint());
        return rootView;
    }

    public void handleVisibility(boolean isVisible) {
        MasterLog.d(TAG, "isVisible" + isVisible);
        // Loads only when visible and when the adapter holds no items, so returning to a filled
        // tab keeps its list instead of reloading.
        if (isVisible && adapter != null && (adapter.getData() == null || (adapter.getData() != null && adapter.getData().size() == 0))) {
            loadFirst();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MasterLog.g(TAG, "setUserVisibleHint=" + isVisibleToUser);
        if (viewCreated) {
            handleVisibility(isVisibleToUser);
        }
    }

    private void loadFirst() {
        MasterLog.g(TAG, "==loadFirst== : tagId=" + game.getTag_id() + " , loadOffset=" + loadOffset);
        // Offline shows the failure view instead of sending a request. Online always restarts at
        // offset 0 with a page of 20 and request code 1, which showList treats as a replacement.
        if (!NetUtil.isConnected(getContext())) {
            switchState(2);
        } else {
            loadOffset = 0;
            presenter.loadData(1, game.getTag_id(), 0, 20);
        }
    }

    private void loadMore() {
        MasterLog.g(TAG, "==loadMore== : tagId=" + game.getTag_id() + " , loadOffset=" + loadOffset);
        // Request code 2 makes showList append, and the offset is whatever showList last counted.
        presenter.loadData(2, game.getTag_id(), loadOffset, 20);
    }

    @Override
    public void showList(int requestCode, List<WrapperModel> models) {
        // A null list leaves the adapter untouched but still re-enables paging.
        if (models != null) {
            // A first page hides the shooting button, so it shows again only if this page carries
            // a type-1 model.
            if (requestCode == 1) {
                if (btnShooting != null) btnShooting.setVisibility(View.GONE);
            }
            for (int i = 0; i < models.size(); i++) {
                WrapperModel model = models.get(i);
                // Type-1 models only toggle the button and are removed, so they never reach the
                // adapter.
                if (model != null && model.getType() == 1) {
                    if (btnShooting != null) btnShooting.setVisibility(View.VISIBLE);
                    models.remove(i);
                    // stay on this index so the item shifted into it is checked too
                    i--;
                }
                if (model != null && model.getType() == 18) {
                    Object object = model.getObject();
                    if (object instanceof MZVideoFlowBean.CateInfoBean) {
                        cateInfo = (MZVideoFlowBean.CateInfoBean) model.getObject();
                    }
                }
            }
            // Example: a first page of 20 models with 18 of type 19 sets loadOffset to 18. A next
            // page adding 15 such models raises it to 33, which loadMore sends as its offset.
            if (requestCode == 1) {
                adapter.setData(models);
                loadOffset = DataConvert.countOfType(models, 19);
            } else {
                adapter.addData(models);
                loadOffset += DataConvert.countOfType(models, 19);
            }
        } else {
            MasterLog.g(TAG, "onReceiveData is null");
        }
        canLoadMore = true;
    }

    private void setupRecyclerView() {
        // The grid has two vertical columns. The adapter is kept across view recreation so loaded
        // items survive, and only a missing one is built with the game's level bean.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        if (adapter == null) {
            adapter = new MZVideoFlowAdapter(null);
            MZSecondLevelBean levelBean = new MZSecondLevelBean(game.getPush_nearby(), game.getTag_id(), game.getTag_name(), false);
            adapter.setSecondLevelBean(levelBean);
        }
        recyclerView.setAdapter(adapter);
        // Each onCreateView inflates a new RecyclerView, so adding the decoration here does not
        // stack it on the same view.
        recyclerView.addItemDecoration(new GridItemDecoration());
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Extent plus offset reaching range means the list is scrolled to its end. Paging
                // also needs at least one full page of 20 items and no request in flight.
                if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset())
                        >= recyclerView.computeVerticalScrollRange()
                        && adapter != null
                        && adapter.getData().size() >= 20
                        && canLoadMore) {
                    if (!NetUtil.isConnected(getContext())) {
                        ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                    } else {
                        // canLoadMore is cleared before the request, so scroll callbacks during
                        // loading are ignored until showList sets it again.
                        canLoadMore = false;
                        loadMore();
                    }
                }
            }
        });
    }

    //pull refresh
    private void setupPtrFrame() {
        // The header is both the visible view and a UI handler, so it follows the pull progress;
        // this fragment, as PtrHandler, decides whether a pull may start and what it does.
        DYPullRefreshHeader header = new DYPullRefreshHeader(getContext());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(this);
        // Drags that start sideways do not begin a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
    }

    @Override
    public final void onRefreshBegin(final PtrFrameLayout frame) {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
        } else if (System.currentTimeMillis() - lastRefreshTime < refreshInterval * 1000) {
            frame.refreshComplete();
        } else {
            lastRefreshTime = System.currentTimeMillis();
            loadOffset = 0;
            loadFirst();
            // Paging is re-enabled for the fresh first page.
            canLoadMore = true;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the last reported header offset is 0, the shared DYPtrHandler
        // check passes and the list sits at its top.
        return appBarOffset == 0
                && DYPtrHandler.checkRefreshAllowed(frame, content, header)
                && isRecyclerViewAtTop(recyclerView, getResources()
                .getDimensionPixelSize(R.dimen.nf_dp_6));
    }

    /**
     * The threshold is the same dimension GridItemDecoration uses as its top inset, so a top-most
     * item rests exactly that far below the list's top plus its own top padding.
     */
    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView, int offsetThreshold) {
        boolean result = true;

        if (recyclerView == null) {
            result = false;
        } else if (recyclerView.getChildCount() == 0) {
            // An empty list counts as being at the top
            result = true;
        } else if (recyclerView.getChildAt(0).getTop() - recyclerView.getChildAt(0).getPaddingTop() - offsetThreshold != 0) {
            // If the first item is not fully visible return false
            result = false;
        } else {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // With a linear layout, a fully visible item 0 counts as the top. If no item is fully
            // visible, the first partly visible one must be 0, and any other position falls
            // through to false.
            if (lm instanceof LinearLayoutManager) {
                int pos = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
                if (pos == 0) {
                    return result;
                } else if (pos == -1) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    return firstVisibleItemPosition == 0;
                }
            } else if (lm instanceof StaggeredGridLayoutManager) {
                // With a staggered grid each span reports its first visible position, or -1 if it
                // shows none. The list is at its top when any span shows item 0.
                int[] into = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                boolean isTop = false;
                boolean isSame = true;
                for (int i = 0; i < into.length; i++) {
                    if (into[i] == 0) {
                        isTop = true;
                        break;
                    } else if (into[i] != -1) {
                        isSame = false;
                    }
                }
                if (isSame) {
                    int[] firstIntoS = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                    for (int i = 0; i < firstIntoS.length; i++) {
                        if (firstIntoS[i] == 0) {
                            isTop = true;
                            break;
                        }
                    }
                }
                return isTop;
            }

            // Reached for other layout managers and for linear positions other than 0 and -1.
            result = false;
        }

        return result;
    }

    private int appBarOffset = 0;

    @Override
    public void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int totalScrollRange) {
        // Stored for checkCanDoRefresh, which allows pulling only while this offset is 0.
        appBarOffset = verticalOffset;
    }

    /**
     * Every state in switchState except 7 starts here, so only the views of the chosen state are
     * left visible.
     */
    private void hideAllViews() {
        MasterLog.g(TAG, "hideAllViews");
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (loadFailedView != null) loadFailedView.setVisibility(View.GONE);
        if (loadEmptyView != null) loadEmptyView.setVisibility(View.GONE);
        if (ptrFrame != null) ptrFrame.setVisibility(View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void switchState(int state, Object... args) {
        switch (state) {
            case 1:
                hideAllViews();
                if (loadingView != null) {
                    MasterLog.g(TAG, "showLoading");
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                hideAllViews();
                if (loadFailedView != null) {
                    MasterLog.g(TAG, "showFailView");
                    loadFailedView.setVisibility(View.VISIBLE);
                }
                break;
            case 3: //数据为空
                hideAllViews();
                if (loadEmptyView != null) {
                    MasterLog.g(TAG, "showEmpty");
                    emptyMessage.setText("暂无视频,先去其他栏目看看吧");
                    loadEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 6: //有数据
                hideAllViews();
                if (ptrFrame != null) {
                    MasterLog.g(TAG, "ptrFrame set VISIBLE");
                    ptrFrame.setVisibility(View.VISIBLE);
                }
                if (recyclerView != null) {
                    MasterLog.g(TAG, "showRecycleView");
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                if (ptrFrame != null) {
                    MasterLog.g(TAG, "completePullRefresh");
                    ptrFrame.refreshComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @OnClick(R.id.more)
    public void errorMore() {
        // Opens a help page in H5WebActivity using the DNS_HELPER page type.
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Restarts from the first page like a pull refresh, but without the refreshInterval limit
        // and without touching lastRefreshTime.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            loadOffset = 0;
            loadFirst();
            canLoadMore = true;
        }
    }

    @OnClick(R.id.btn_shooting)
    public void clickShootingBtn() {
        // Users without a nickname are sent to login first. The recorder also needs Android 4.4
        // (KITKAT) or later.
        if (!UserInfoManger.getInstance().hasNickname()) {     //未登陆
            LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), "click_micgroup");
        } else {          //已登陆
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ToastUtils.showToast("安卓4.4以下系统不支持录制视频功能");
                return;
            }
            // If the permissions are already held, recording starts at once. Otherwise the answer
            // arrives in onRequestPermissionsResult under the same request code 14.
            if (PermissionUtils.checkAndRequestFragmentPermission(this, 14)) {
                startRecord();
            }
        }
    }

    private void startRecord() {
        // The float refresh and the click event run even when nothing is launched. The recorder
        // opens only while attached and after a loaded page has supplied cateInfo.
        SoraApplication.getInstance().refreshVideoFloat();
        PointManager.getInstance().sendDot("click_myvideo_submit|page_my");
        if (getActivity() != null && cateInfo != null) {
            TopicBean topicBean = new TopicBean();
            topicBean.setTopicId(cateInfo.getId());
            topicBean.setTopicTitle(cateInfo.getTitle());
            topicBean.setTopicDesc(cateInfo.getDesc());
            DYVideoRecorderActivity.startWithTopic(getActivity(), topicBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 14:
                // Recording starts only if every requested permission was granted; a denial does
                // nothing.
                if (PermissionUtils.allGranted(grantResults)) {
                    startRecord();
                }
                break;
            default:
                break;
        }
    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Resources are read when the decoration is built, which happens in setupRecyclerView
         * while the fragment is attached.
         */
        private int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);
        private int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_6);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the same inset on both sides, so the gap between neighbours is twice
            // each value, while the list edges get one.
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }
}
