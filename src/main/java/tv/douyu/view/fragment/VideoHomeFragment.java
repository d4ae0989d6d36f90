/*
 * Shows a two-column staggered grid of short videos, with a horizontal strip of topics placed
 * above it as a header row of the video adapter. Both lists are paged by offset in steps of
 * PAGE_SIZE: loadType 1 replaces the list and loadType 2 appends to it. The lazy first load,
 * pull-to-refresh and the retry button all reset both offsets and reload both lists. Scrolling
 * either list to its end requests the next page, gated by the shared hasMore flags. Clicks open
 * the player, topic or author screens and send analytics dots.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.TopicListBean;
import tv.douyu.model.bean.VideoHomeBean;
import tv.douyu.model.bean.VideoHomeListBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.HomeTopicAdapter;
import tv.douyu.nf.adapter.adapter.ShortVideoHomeAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.view.DYPullRefreshHeader;
import tv.douyu.view.activity.CategoryTopicActivity;
import tv.douyu.view.activity.OperationTopicActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.vod.DYVodActivity;

/**
 * Acts as its own PtrHandler, so pull-to-refresh calls checkCanDoRefresh and onRefreshBegin below.
 */
public class VideoHomeFragment extends BaseLazyFragment implements PtrHandler {

    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(com.evmeto.yuba.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadingLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    /**
     * Topic strip layout; it is added to videoAdapter only while the topic list is non-empty.
     */
    private View headerView;
    private ShortVideoHomeAdapter videoAdapter;
    private HomeTopicAdapter topicAdapter;

    /**
     * Number of items received so far, sent as the offset of the next request; reset to 0 on every
     * fresh load.
     */
    private int videoOffset;
    private int topicOffset;
    /**
     * Load-more gates: cleared before a request is issued, set true in the callback's onStart, and
     * cleared again when an appended page comes back shorter than PAGE_SIZE.
     */
    private boolean topicHasMore = true;
    private boolean videoHasMore = true;

    @Override
    protected void onViewInflated() {
        // Two columns, so with the grid decoration the gap between neighbouring cards is twice
        // horizontalSpacing.
        StaggeredGridLayoutManager mHomeManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        videoAdapter = new ShortVideoHomeAdapter(getActivity(), null);
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mHomeManager);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                // Item types are set in loadVideos: 1 is a vertical video, 2 a horizontal one and
                // 3 a topic card; every item wraps a VideoHomeBean.
                WrapperModel model = videoAdapter.getItem(position);
                VideoHomeBean object = (VideoHomeBean) model.getObject();
                switch (model.getType()) {
                    case 1:
                    case 2:
                        // The vertical flag picks the cover image and is also passed on to the
                        // player.
                        DYVodActivity.startVod(getActivity(), object.getHashId(), object.isVertical() ? object.getVideoVerticalCover() : object.getVideoCover(), object.isVertical());
                        Map<String, String> kv = new HashMap<>();
                        // Position is sent one-based, so the first card reports "1".
                        kv.put("pos", (position + 1) + "");//位置
                        kv.put("vid", object.getHashId());//视频id
                        kv.put("class", object.getCid2());//视频分类
                        PointManager.getInstance().sendDotWithRid("click_vhome_video|page_vhome", DotUtil.mapToJson(kv));
                        break;
                    case 3:
                        OperationTopicActivity.start7(getActivity(), object.getTopicBean());
                        Map<String, String> kv1 = new HashMap<>();
                        kv1.put("topic", object.getTopicId());//专题id
                        PointManager.getInstance().sendDotWithRid("click_vhome_topic_rec|page_vhome", DotUtil.mapToJson(kv1));
                        break;
                }

            }

            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Child clicks on the category label open the category page, and clicks on the
                // author block open the author's page, each sending its own dot.
                WrapperModel model = videoAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_topic_name:
                        VideoHomeBean object = (VideoHomeBean) model.getObject();
                        CategoryTopicActivity.start6(getActivity(), object.getCid2());
                        Map<String, String> kv = new HashMap<>();
                        kv.put("class", object.getCid2());//视频分类
                        PointManager.getInstance().sendDotWithRid("click_vhome_tag|page_vhome", DotUtil.mapToJson(kv));
                        break;
                    case R.id.author_layout:
                        VideoHomeBean object1 = (VideoHomeBean) model.getObject();
                        VideoAuthorCenterActivity.launch(getActivity(), object1.getAuthorUid(), object1.getNickName());
                        Map<String, String> kv1 = new HashMap<>();
                        kv1.put("aid", object1.getAuthorUid());
                        PointManager.getInstance().sendDotWithRid("click_vhome_avatar|page_vhome", DotUtil.mapToJson(kv1));
                        break;
                }

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when visible extent plus scroll offset reaches the full range, i.e. at the
                // bottom; for example, extent 1000 plus offset 2000 against range 3000 triggers. A
                // first page shorter than PAGE_SIZE never triggers loading more.
                if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView
                        .computeVerticalScrollRange())
                        && videoAdapter != null && videoAdapter.getData().size() >= PAGE_SIZE
                        && videoHasMore) {
                    loadMoreVideos();

                }
            }
        });
        loadHeader();
        initPullRefresh();
    }

    private void initPullRefresh() {
        // The header both draws the pull indicator and receives its UI callbacks, so it is
        // registered twice.
        DYPullRefreshHeader header = new DYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        // Horizontal drags, such as swiping the topic strip, do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    private void loadHeader() {
        // Inflated without a parent because it is only attached later, through
        // videoAdapter.addHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_short_video_home, null);
        RecyclerView topicRecyclerView = (RecyclerView) headerView.findViewById(com.evmeto.yuba.R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicAdapter = new HomeTopicAdapter(null);
        topicRecyclerView.setAdapter(topicAdapter);
        topicRecyclerView.addItemDecoration(new HorizontalItemDecoration());
        topicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        topicRecyclerView.setLayoutManager(layoutManager);
        topicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same bottom test as the video grid, measured horizontally, gated on topicHasMore
                // and at least PAGE_SIZE topics.
                if ((recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset()
                        >= recyclerView
                        .computeHorizontalScrollRange())
                        && topicAdapter != null && topicAdapter.getData().size() >= PAGE_SIZE
                        && topicHasMore) {
                    loadMoreTopics();
                }

            }
        });
        topicRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                TopicBean bean = topicAdapter.getItem(position);
                OperationTopicActivity.start7(getActivity(), bean);
                Map<String, String> kv = new HashMap<>();
                kv.put("topic", bean.getTopicId());//专题id
                PointManager.getInstance().sendDotWithRid("click_vhome_topic_top|page_vhome", DotUtil.mapToJson(kv));
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds the view from fragment_video_home; onViewInflated then sets up the
        // lists.
        return createView(inflater, container, null, R.layout.fragment_video_home);
    }

    /**
     * The first data load happens here, when the base class decides the fragment should load,
     * rather than in onViewInflated.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        getPageName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the page-open dot once per fragment creation, not on each reload.
        PointManager.getInstance().sendDot("init_page_vhome|page_vhome");
    }

    /**
     * Starts a fresh load with the loading animation shown, used for the first load and for retry.
     * Both flags are cleared so scroll events cannot request more until the new requests start.
     */
    private void getPageName() {
        videoOffset = 0;
        topicOffset = 0;
        videoHasMore = false;
        topicHasMore = false;
        showLoadingView();
        loadVideos(videoOffset, 1);
        loadTopics(topicOffset, 1);
    }


    /**
     * The flag is cleared right after the request is issued so repeated scroll events at the
     * bottom do not send the same offset again. The callback's onStart sets it back to true.
     */
    private void loadMoreVideos() {
        loadVideos(videoOffset, 2);
        videoHasMore = false;
    }

    private void loadMoreTopics() {
        loadTopics(topicOffset, 2);
        topicHasMore = false;
    }

    private void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    /**
     * The loading animation replaces both the error view and the list; the video request's onStart
     * hides it again.
     */
    private void showLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        ImageView imageViewLoading = (ImageView) ButterKnife.findById(mLoadingLayout, R.id.imageViewLoading);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) imageViewLoading.getDrawable()).start();
        mErrorLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    private void loadTopics(final int offset, final int loadType) {
        // The topic API takes offset and page size as strings, unlike the video API.
        APIHelper.getInstance().getVideoTopicList(String.valueOf(offset), String.valueOf(PAGE_SIZE), new DefaultCallback<TopicListBean>() {

            @Override
            public void onStart() {
                topicHasMore = true;
            }

            @Override
            public void onSuccess2(TopicListBean topicListBean) {
                final List<TopicBean> list = topicListBean.getList();

                // A fresh load with no topics clears the strip and drops the header row, then
                // returns without touching topicOffset.
                if (loadType == 1) {
                    topicAdapter.getData().clear();
                    if (list != null && list.size() > 0) {
                        if (!videoAdapter.hasHeaderView()) {
                            videoAdapter.addHeaderView(headerView);
                        }
                    } else {
                        if (videoAdapter.hasHeaderView()) {
                            videoAdapter.removeHeaderView(headerView);
                        }
                        return;
                    }
                } else if (loadType == 2) {
                    // A short appended page, e.g. 7 of 20, marks the end of the topics; a full
                    // page leaves the flag true from onStart.
                    if (list == null || list.size() < PAGE_SIZE) {
                        topicHasMore = false;
                    }
                }
                if (list != null && list.size() > 0) {
                    topicAdapter.addData(list);
                    // For example, after a first page of 20 the next request starts at offset 20.
                    topicOffset += list.size();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                // Only a failed fresh load shows the error view. A failed append keeps the flag
                // set by onStart, so the next scroll to the end asks again.
                if (loadType == 1) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                    if (videoAdapter.hasHeaderView()) {
                        videoAdapter.removeHeaderView(headerView);
                    }
                }
            }

        });

    }

    private void loadVideos(final int offset, final int loadType) {
        APIHelper.getInstance().getVideoHomeList(offset, PAGE_SIZE, new DefaultCallback<VideoHomeListBean>() {
            @Override
            public void onSuccess2(VideoHomeListBean videoHomeBean) {
                final List<VideoHomeBean> list = videoHomeBean.getList();

                // A fresh load with no videos shows the empty view instead of the list and returns
                // before the offset is touched.
                if (loadType == 1) {
                    videoAdapter.getData().clear();
                    if (list != null && list.size() > 0) {
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                    } else {
                        showEmptyView();
                        return;
                    }
                } else if (loadType == 2) {
                    if (list == null || list.size() < PAGE_SIZE) {
                        videoHasMore = false;
                    }
                }
                if (list != null && list.size() > 0) {
                    List<WrapperModel> wrapperModels = new ArrayList<>();
                    for (VideoHomeBean item : list) {
                        WrapperModel wrapperModel;
                        // A "topic" type becomes a topic card (3) whatever its orientation;
                        // otherwise the vertical flag chooses 1 or 2. The click handler relies on
                        // this mapping.
                        if (TextUtils.equals(item.getType(), "topic")) {
                            wrapperModel = new WrapperModel(3, item);
                        } else if (item.isVertical()) {
                            wrapperModel = new WrapperModel(1, item);
                        } else {
                            wrapperModel = new WrapperModel(2, item);
                        }
                        wrapperModels.add(wrapperModel);
                    }
                    videoAdapter.addData(wrapperModels);
                    // Advances by the raw list size, which equals the number of wrapped models
                    // added.
                    videoOffset += list.size();
                }

            }

            // Hides the loading view and ends the pull indicator as soon as the request starts,
            // not when its result arrives.
            @Override
            public void onStart() {
                videoHasMore = true;
                mLoadingLayout.setVisibility(View.GONE);
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onFailure2(String code, String msg) {
                if (loadType == 1) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Gives every grid card horizontalSpacing on left and right and verticalSpacing on top and
     * bottom.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        private int verticalSpacing;

        public GridItemDecoration() {
            horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);
            verticalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_6);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // While the topic header is present, position 0 is that full-width header, so it only
            // gets bottom spacing.
            if (videoAdapter.hasHeaderView()) {
                if (position == 0) {
                    outRect.set(0, 0, 0, verticalSpacing);
                } else {
                    outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
                }
            } else {
                outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
            }
        }
    }

    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public HorizontalItemDecoration() {
            spacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_8);
        }

        /**
         * Puts spacing to the right of each topic except the last; with 5 items, positions 0 to 3
         * get it and position 4 gets none.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int count = parent.getAdapter().getItemCount();
            if (position < count - 1) {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Without a network the pull ends at once with a toast, and the current lists and offsets
        // are kept.
        if (!NetUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
            return;
        }
        // Same reset as getPageName, but without the loading view, since the pull header already
        // shows progress.
        videoOffset = 0;
        topicOffset = 0;
        topicHasMore = false;
        videoHasMore = false;
        loadVideos(videoOffset, 1);
        loadTopics(topicOffset, 1);
    }


    /**
     * Also bound through the view injector; reloads as on first load, with the loading animation.
     */
    @OnClick(R.id.buttonError)
    public void clickRetryBtn() {
        getPageName();
    }

}
