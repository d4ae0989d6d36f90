/*
 * Shows the logged-in user's followed videos in a two-column staggered grid with pull-to-refresh
 * and scroll-to-bottom paging. refreshData and loadMoreData ask FollowVideoPresenter for pages of
 * 20 starting at offset. The presenter answers through showFollowVideos, which replaces the data
 * on a refresh or appends it on a load-more, then advances offset. canLoadMore is cleared before a
 * load-more request and set again on each result, which prevents duplicate page requests. When the
 * user is not logged in, a login prompt is shown instead. EventBus events about follows or login
 * trigger a refresh or hide that prompt.
 */
package tv.douyu.nf.fragment.belowHomeFollow;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dputils.NetUtils.NetUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.nf.Contract.FollowVideoContract;
import tv.douyu.nf.adapter.adapter.bellowHomeFollow.FollowVideoAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.FollowVideoRepository;
import tv.douyu.nf.fragment.PullRefreshFragment;
import tv.douyu.nf.presenter.FollowVideoPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;

/**
 * Describe :关注-视频
 */
public class FollowVideoFragment extends PullRefreshFragment implements View.OnClickListener, FollowVideoContract.View {

    FollowVideoAdapter adapter;
    @InjectView(R.id.follow_video_rv)
    RecyclerView mRecyclerView;
    @InjectView(R.id.login_layout)
    LinearLayout mLoginLayout;
    @InjectView(R.id.login_tv)
    TextView mLoginTv;

    private FollowVideoPresenter presenter;
    /**
     * This flag is cleared just before a load-more request and set back to true in
     * showFollowVideos or refreshData.
     */
    private boolean canLoadMore;
    /**
     * This counts only the type-17 items loaded so far, and it is used as the start position of
     * the next page request.
     */
    private int offset;

    public static FollowVideoFragment newInstance() {
        return new FollowVideoFragment();
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.fragment_follow_video;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter and presenter are created once per attach. The presenter gets its view and
        // repository here, before any load call.
        if (adapter == null) {
            adapter = new FollowVideoAdapter(null);
        }
        if (presenter == null) {
            presenter = new FollowVideoPresenter();
            presenter.bindView(this);
            presenter.bindRepository(new FollowVideoRepository(getContext()));
        }
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // Registration here is paired with the unregister in onDestroyView, so events reach only a
        // live view.
        EventBus.getDefault().register(this);
        initRecyclerView();
        checkLoginState();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // The adapter is dropped with the view, and initRecyclerView creates a new one if it is
        // null.
        adapter = null;
        presenter.onDestroy();
    }

    @Override
    protected void onLazyVisible(boolean isVisible) {
        super.onLazyVisible(isVisible);
        boolean isLogin = checkLoginState();
        // Loads only when the page becomes visible, the list is empty and the user is logged in.
        if (isVisible && !hasData() && isLogin) {
            refreshData();
        }
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        //刷新数据
        refreshData();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration());
        if (adapter == null) {
            adapter = new FollowVideoAdapter(null);
        }
        mRecyclerView.setAdapter(adapter);
        // Half of 5 dp of padding on each side, plus the half-gap the decoration adds to each
        // item, gives equal spacing. For example, if 5 dp is 10 px, each half is 5 px, so the
        // outer edges get 10 px and the gap between columns gets 10 px.
        mRecyclerView.setPadding(DisPlayUtil.dpToPx(getContext(), 5.0F) / 2, 0, DisPlayUtil.dpToPx(getContext(), 5.0F) / 2, 0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否滚动到底部
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    // Paging starts only after a full first page of 20 items and when no load-more
                    // is pending.
                    if (adapter != null && adapter.getData().size() >= 20 && canLoadMore) {
                        // When offline, canLoadMore stays true, so the next scroll to the bottom
                        // tries again.
                        if (!NetUtil.isConnected(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                            return;
                        }
                        canLoadMore = false;
                        loadMoreData();
                    }
                }

            }
        });
    }

    /**
     * 检测登录状态
     */
    public boolean checkLoginState() {
        boolean isLogin = false;
        // A stored nickname is taken as the logged-in test. The click listener is set again on
        // every call, and repeated calls are harmless.
        if (UserInfoManger.getInstance().hasNickname()) {
            //已登录
            mLoginLayout.setVisibility(View.GONE);
            isLogin = true;
        } else {
            //未登录
            mLoginLayout.setVisibility(View.VISIBLE);
            mLoginTv.setOnClickListener(this);
        }
        return isLogin;
    }

    public void refreshData() {
        // After 150 ms, the pull-refresh frame is put into its refreshing state, while the request
        // below is sent at once.
        ptrframe.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrframe.autoRefresh(false);
            }
        }, 150);
        offset = 0;
        // Mode 1 is a refresh from offset 0 with a page size of 20. canLoadMore is reopened even
        // if a load-more was pending.
        presenter.loadFollowVideos(1, offset, 20);
        canLoadMore = true;
    }

    private void loadMoreData() {
        // Mode 2 continues from the current offset, and showFollowVideos appends its result.
        presenter.loadFollowVideos(2, offset, 20);
    }

    //前往登录
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                LoginDialogManager.getInstance().startLoginWithFac(getActivity(), "Following", "click_follow_login");
                break;
            default:
                break;
        }
    }

    @Override
    public void showFollowVideos(List<WrapperModel> data, int pull) {
        ptrframe.refreshComplete();
        if (ptrframe != null && ptrframe.getVisibility() != View.VISIBLE) {
            ptrframe.setVisibility(View.VISIBLE);
        }
        // For a refresh, offset becomes the count of type-17 items. For example, 20 items with 18
        // of type 17 give an offset of 18, so the next page starts at 18.
        if (pull == 1) {
            //刷新
            if (adapter != null) {
                adapter.setData(data);
                offset = DataConvert.countOfType(data, 17);
            }
        } else {
            //上拉加载
            if (adapter != null) {
                adapter.addData(data);
                offset += DataConvert.countOfType(data, 17);
            }
        }

        canLoadMore = true;
    }

    public void onEventMainThread(UpdateMyFollowEvent event) {
        refreshData();
    }

    public void onEventMainThread(FollowEvent event) {
        // Any follow event whose status is not 1 reloads the list.
        if (event.getStatus() != 1) {
            refreshData();
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // This only hides the login prompt and does not start a load.
        mLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Adds half of 5 dp to the left and right of every item and nothing above or below.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(DisPlayUtil.dpToPx(getContext(), 5.0F) / 2, 0, DisPlayUtil.dpToPx(getContext(), 5.0F) / 2, 0);
        }
    }
}
