/*
 * Shows a two-column grid of strategy videos that is filled by a presenter, refreshed by a pull
 * and paged by scrolling. loadData requests a first page that replaces the list, and reaching the
 * bottom requests the next page from offset; the presenter answers through showStrategyVideos.
 * canLoadMore lets only one page request be pending at a time, and only a refresh or a full page
 * sets it again. The adapter lives from onPostCreateView to onDestroyView, and the callbacks check
 * it for null.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.nf.Contract.GloryStrategyVideoContract;
import tv.douyu.nf.adapter.adapter.GloryStrategyVideoAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.GloryStrategyVideoRepository;
import tv.douyu.nf.presenter.GloryStrategyVideoPresenter;

public class GloryStrategyVideoFragment extends PullRefreshFragment implements GloryStrategyVideoContract.View{

    @InjectView(R.id.empty_message)
    TextView mEmptyTv;

    @InjectView(com.evmeto.yuba.R.id.recycler_view)
    RecyclerView mRecyclerView;

    private GloryStrategyVideoAdapter adapter;
    private GloryStrategyVideoPresenter presenter = new GloryStrategyVideoPresenter();
    private GloryStrategyVideoRepository repository;

    public static final String TYPE_HOT = "hot";
    private boolean canLoadMore = true;
    private int offset;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The repository is created on the first attach and then reused, and it and this view are
        // bound to the presenter again on every attach.
        if (repository == null) {
            repository = new GloryStrategyVideoRepository(context);
        }
        presenter.bindRepository(repository);
        presenter.bindView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        initRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes hasData false, so the next visible pass after the view is
        // rebuilt loads again.
        if(adapter != null){
            adapter = null;
        }
    }

    @Override
    protected void onLazyVisible(boolean isVisibleToUser) {
        super.onLazyVisible(isVisibleToUser);
        if(isVisibleToUser){
            // Loads only while the list is empty, so returning to this tab does not fetch again.
            if(!hasData()){
                loadData();
            }
        }
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.fragment_glory_strategy_video;
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        loadData();
    }

    private void initRecyclerView(){
        mEmptyTv.setText("暂无视频,去其他栏目看看吧~");

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new GloryStrategyVideoAdapter(null);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the list is scrolled to its end
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange() && adapter != null && adapter.getData().size() >= 20) {
                    // Paging needs at least 20 items, so a short first page never pages. The flag
                    // is cleared before the request and set again only in showStrategyVideos, so
                    // scroll events during a pending request send nothing. If a page returns 12
                    // items, the flag stays false and paging stops until a pull refresh.
                    if(!canLoadMore){
                        return;
                    }
                    if (!NetUtil.isConnected(getContext())) {
                        ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        return;
                    }
                    canLoadMore = false;
                    // Passes type 2 rather than 1; showStrategyVideos appends for any type other
                    // than 1.
                    presenter.loadStrategyVideos(2, offset, 20, TYPE_HOT);
                }
            }
        });
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        loadData();
    }


    @Override
    public void showStrategyVideos(int type, List<WrapperModel> videos) {
        // The pull frame is shown for every response and is hidden again only by an empty refresh.
        if(ptrframe != null){
            ptrframe.setVisibility(View.VISIBLE);
        }

        if(videos != null && videos.size() > 0){
            hideLoadOrFailView();
            // Type 1 replaces the list and reopens paging. Other types append and reopen paging
            // only for a full page of 20 or more.
            if (type == 1) {
                if (adapter != null) {
                    adapter.setData(videos);
                    // After a refresh that returns 20 items, offset becomes 20. Each later
                    // page then adds 20, giving 40, then 60.
                    offset = videos.size();
                }
                canLoadMore = true;
            } else {
                if (adapter != null) {
                    adapter.addData(videos);
                    offset += 20;
                    if(videos.size() >= 20){
                        canLoadMore = true;
                    }
                }
            }
        }else {
            // An empty append changes nothing and leaves canLoadMore false; an empty refresh hides
            // the pull frame and shows the state view with code 2.
            if (type == 1) {
                if(ptrframe != null){
                    ptrframe.setVisibility(View.GONE);
                }
                showLoadOrFailView(2);
            }
        }
    }

    public static GloryStrategyVideoFragment newInstance(){
        return new GloryStrategyVideoFragment();
    }

    private void loadData(){
        // Requests when online, when the superclass has no fail view, or when data is already
        // shown; offline with an empty list and a fail view, it shows the fail view instead.
        // Offset is reset because a refresh restarts paging from the top.
        if(NetUtil.isConnected(getContext()) || loadFailed == null || hasData()){
            offset = 0;
            presenter.loadStrategyVideos(1, 0, 20, TYPE_HOT);
        }else {
            MasterLog.g("zxz","showFailView");
            showFailView("");
        }
    }
}
