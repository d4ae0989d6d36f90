/*
 * Shows one topic as a collapsing header with a banner, title and description above a two-column
 * staggered grid of its videos, paged twenty at a time. The topic arrives either as a whole bean
 * or as an id only; with an id, loadTopic fetches the details and refills the header. loadVideos
 * serves loadFirstPage, pull-to-refresh and scrolling to the bottom, and the fields loadOffset,
 * hasMore and loadingMore carry paging state between those requests and their callbacks. The app
 * bar offset gates pull-to-refresh. Clicks open videos, categories, authors, the banner link,
 * sharing or the recorder, and send tracking dots through PointManager.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.message.views.WebViewActivity;
import com.dy.video.activity.DYVideoRecorderActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoListBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.OperationTopicAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.view.DYPullRefreshHeader;
import tv.douyu.view.dialog.ShareTopicWindow;
import tv.douyu.vod.DYVodActivity;

/**
 * 运营活动，话题
 */
public class OperationTopicActivity extends SoraActivity implements AppBarLayout.OnOffsetChangedListener, PtrHandler {
    /**
     * Page size sent with every video request. A next page shorter than this marks the end, and
     * scrolling only pages once the list holds at least this many items.
     */
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.iv_mask)
    ImageView mMaskIv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.load_layout)
    RelativeLayout mLoadingLayout;
    @InjectView(R.id.loading_content_layout)
    LinearLayout mLoadingContentLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @InjectView(R.id.error_content_layout)
    LinearLayout mErrorContentLayout;

    @InjectView(R.id.btn_back)
    ImageView mBackBtn;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.btn_share)
    ImageView mShareBtn;
    @InjectView(R.id.iv_banner)
    SimpleDraweeView mBannerIv;
    @InjectView(R.id.tv_topic_desc)
    TextView mTopicDescTv;

    /**
     * Created on the first share that has a valid image and reused afterwards.
     */
    public ShareTopicWindow shareWindow;
    /**
     * Last app bar offset from onOffsetChanged. Zero means the app bar is fully expanded, which is
     * the only state in which checkCanDoRefresh allows a pull.
     */
    private int verticalOffset;
    /**
     * Index of the next video to request. It is reset to 0 for a reload and advanced by the size
     * of each non-empty result, so after pages of 20 and 7 it is 27.
     */
    private int loadOffset;
    /**
     * Whether scrolling may still request another page. It is cleared when a next page returns
     * fewer than PAGE_SIZE items or none.
     */
    private boolean hasMore = true;
    /**
     * Set while a next-page request is pending and cleared by either of its callbacks, so repeated
     * scroll events at the bottom send one request.
     */
    private boolean loadingMore;
    private TopicBean topic;
    private OperationTopicAdapter adapter;

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    public void addToolBar(int height) {
        
    }
    
    /**
     * The topic_bean extra takes priority, and topic_id is read only without it. A missing or
     * empty id shows a failure toast and closes the screen before any view setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_topic);
        Intent intent = getIntent();
        if (intent != null) {
            topic = (TopicBean) intent.getSerializableExtra("topic_bean");
            if (topic == null) {
                String topicId = intent.getStringExtra("topic_id");
                if (TextUtils.isEmpty(topicId)) {
                    ToastUtils.showToast(R.string.get_msg_failure);
                    finish();
                    return;
                }
                
                // A bean holding only the id lets setupHeader, loadVideos and the dots run at
                // once, while loadTopic fetches the title, banner and description to fill in
                // later.
                topic = new TopicBean();
                topic.setTopicId(topicId);
                loadTopic(topicId);
            }
        }

        initViews();
        loadFirstPage();
        PointManager.getInstance().sendDotWithRid("init_page_topic|page_topic", DotUtil.buildKeyValueJson("topic", topic.getTopicId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the offset for checkCanDoRefresh and sets the alpha of the mask over the toolbar. At
     * offset 0 the ratio is 0 and the alpha is 1. The alpha changes only while the ratio is at
     * most 1.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
        float ratio = verticalOffset * 1f / mToolbar.getHeight();
        if (ratio <= 1) mMaskIv.setAlpha(1 - ratio);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the app bar is fully expanded and the default check
        // finds the content at its top.
        return verticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Without a connection, a toast is shown and the header is released at once. Otherwise the
        // list reloads from offset 0 with loadType 1, which clears the adapter on success.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
        } else {
            loadOffset = 0;
            hasMore = false;
            loadVideos(loadOffset, 1);
        }
    }

    private void initViews() {
        setupHeader();
        // Two columns in a staggered vertical grid. The adapter starts with no data and is filled
        // by loadVideos.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new OperationTopicAdapter(this, null);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        // Both handlers read the bean through OperationTopicActivity.this.adapter because the
        // adapter parameter shadows the field.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, final int position) {
                VideoDetailsBean bean = OperationTopicActivity.this.adapter.getItem(position);
                // The cover passed to the player matches the video's orientation: the vertical
                // cover for vertical videos, the normal one otherwise.
                DYVodActivity.startVod(getActivity(), bean.getHashId(), bean.isVertical() ? bean.getVideoVerticalCover() : bean.getVideoCover(), bean.isVertical());
                Map<String, String> map = new HashMap<>();
                map.put("pos", (position + 1) + "");
                map.put("vid", bean.getHashId());
                map.put("class", bean.getCid2());
                map.put("topic", topic.getTopicId());
                PointManager.getInstance().sendDotWithRid("click_topic_video|page_topic", DotUtil.mapToJson(map));
            }

            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                VideoDetailsBean bean = OperationTopicActivity.this.adapter.getItem(position);
                // Only the topic name tag and the author area react. The tag opens the video's
                // category by cid2, and the author area opens that author's page.
                switch (view.getId()) {
                    case R.id.tv_topic_name:
                        CategoryTopicActivity.start(getActivity(), bean.getCid2());
                        Map<String, String> map = new HashMap<>();
                        map.put("class", bean.getCid2());
                        map.put("topic", topic.getTopicId());
                        PointManager.getInstance().sendDotWithRid("click_topic_tag|page_topic", DotUtil.mapToJson(map));
                        break;
                    case R.id.author_layout:
                        VideoAuthorCenterActivity.launch(getActivity(), bean.getAuthorUid(), bean.getNickName());
                        Map<String, String> authorMap = new HashMap<>();
                        authorMap.put("aid", bean.getAuthorUid());
                        authorMap.put("topic", topic.getTopicId());
                        PointManager.getInstance().sendDotWithRid("click_topic_avatar|page_topic", DotUtil.mapToJson(authorMap));
                        break;
                    default:
                        break;
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This fires on every scroll event while the list is at the bottom. The list must
                // already hold at least one full page, and hasMore must be true. No new page is
                // requested while a previous next-page request is still pending.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() && adapter != null && adapter.getData().size() >= PAGE_SIZE && hasMore && !loadingMore) {
                    // Reaching the bottom while offline only shows a toast. loadingMore stays
                    // false, so the next scroll event checks again.
                    if (!NetUtil.isConnected(getContext())) {
                        ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                    } else {
                        loadNextPage();
                    }
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mLoadingContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mErrorContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        setupPullRefresh();
    }

    /**
     * An empty title leaves the text view as it is, and an empty description hides its view.
     * loadTopic repeats these same steps with the fetched bean.
     */
    private void setupHeader() {
        StatusBarUtil.setTranslucentStatus(this);
        if (!TextUtils.isEmpty(topic.getTopicTitle())) {
            mTitleTv.setText(TextUtil.toPlainText(topic.getTopicTitle()));
        }

        // From KITKAT on, the toolbar is padded at the top by the status bar height, which shifts
        // its content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolbar.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }

        mAppBarLayout.addOnOffsetChangedListener(this);
        mBannerIv.setImageURI(topic.getTopicBanner());
        if (TextUtils.isEmpty(topic.getTopicDesc())) {
            mTopicDescTv.setVisibility(View.GONE);
        } else {
            mTopicDescTv.setVisibility(View.VISIBLE);
            String desc = topic.getTopicDesc().replace("\\r\\n", "\\n");
            mTopicDescTv.setText(desc);
        }
    }

    /**
     * The same header view is both drawn and told of pull progress. This activity decides through
     * checkCanDoRefresh when a pull may start, and it handles onRefreshBegin. Horizontal moves do
     * not trigger a pull.
     */
    private void setupPullRefresh() {
        DYPullRefreshHeader pullRefreshHeader = new DYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(pullRefreshHeader);
        mPtrFrameLayout.addPtrUIHandler(pullRefreshHeader);
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    /**
     * Used at start and by the retry button. It shows the loading layout, reloads from offset 0,
     * and sets hasMore again for later paging.
     */
    private void loadFirstPage() {
        loadOffset = 0;
        showLoadingState();
        loadVideos(loadOffset, 1);
        hasMore = true;
    }

    /**
     * Requests the page at loadOffset and marks it pending, so onScrolled sends no other request
     * until a callback clears loadingMore.
     */
    private void loadNextPage() {
        loadingMore = true;
        loadVideos(loadOffset, 2);
        hasMore = true;
    }

    private void showEmptyState() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        ImageView loading = (ImageView) ButterKnife.findById(mLoadingLayout, R.id.imageViewLoading);
        loading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) loading.getDrawable()).start();
        mErrorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    // loadType 1 reloads the list from the start, 2 appends the next page
    private void loadVideos(final int start, final int loadType) {
        APIHelper.getInstance().getTopicVideos(topic.getTopicId(), start, PAGE_SIZE, new DefaultCallback<VideoListBean>() {
            // Runs before any result. It hides the loading layout, ends a pull-refresh in
            // progress, and sets hasMore back to true, which overrides the false set by
            // onRefreshBegin.
            @Override
            public void onStart() {
                hasMore = true;
                mLoadingLayout.setVisibility(View.GONE);
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onSuccess2(VideoListBean videoListBean) {
                if (loadType == 2) loadingMore = false;
                List<VideoDetailsBean> list = videoListBean.getList();
                if (loadType == 1) {
                    // A reload replaces the data, so the adapter is emptied first. An empty result
                    // shows the empty layout and leaves loadOffset at 0.
                    adapter.getData().clear();
                    if (list == null || list.size() <= 0) {
                        showEmptyState();
                        return;
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                } else if (loadType == 2) {
                    // A short page ends paging. With 20 items already loaded, a next page of 7
                    // sets hasMore to false and loadOffset becomes 27.
                    if (list == null || list.size() < PAGE_SIZE) {
                        hasMore = false;
                    }
                }

                // Both load types append here. For a reload the adapter was cleared above, so the
                // list then holds exactly the new page.
                if (list != null && list.size() > 0) {
                    adapter.addData(list);
                    loadOffset += list.size();
                }
            }

            @Override
            public void onFailure2(String errorNo, String errorMsg) {
                // Only a failed reload shows the error layout. A failed next page only allows
                // paging again, and loadOffset stays put so the same page can be requested again.
                if (loadType == 2) loadingMore = false;
                if (loadType == 1) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces topic with the fetched bean and refreshes the title, banner and description the
     * same way setupHeader does. A failure leaves the id-only bean and the header as they are.
     */
    private void loadTopic(String topicId) {
        APIHelper.getInstance().getTopicInfo(topicId, new DefaultCallback<TopicBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess2(TopicBean topicBean) {
                topic = topicBean;
                if (!TextUtils.isEmpty(topic.getTopicTitle())) {
                    mTitleTv.setText(TextUtil.toPlainText(topic.getTopicTitle()));
                }

                mBannerIv.setImageURI(topic.getTopicBanner());
                if (TextUtils.isEmpty(topic.getTopicDesc())) {
                    mTopicDescTv.setVisibility(View.GONE);
                } else {
                    mTopicDescTv.setVisibility(View.VISIBLE);
                    String desc = topic.getTopicDesc().replace("\\r\\n", "\\n");
                    mTopicDescTv.setText(desc);
                }
            }

            @Override
            public void onFailure2(String errorNo, String errorMsg) {

            }
        });
    }

    @OnClick(R.id.buttonError)
    public void clickRetryBtn() {
        loadFirstPage();
    }

    @OnClick(R.id.btn_back)
    public void clickBackBtn() {
        onBackPressed();
    }

    @OnClick(R.id.iv_banner)
    public void clickBanner() {
        // Only a non-empty banner link opens a web page. Otherwise the tap does nothing and no dot
        // is sent.
        if (!TextUtils.isEmpty(topic.getTopicBannerUrl())) {
            WebViewActivity.start(this, topic.getTopicBannerUrl());
            PointManager.getInstance().sendDot("click_topic_banner|page_topic");
        }
    }

    @OnClick(R.id.btn_shooting)
    public void clickShootingBtn() {
        // The join-record dot is sent on every tap, before the login, version and permission
        // checks.
        Map<String, String> map = new HashMap<>();
        map.put("topic", topic.getTopicId());
        PointManager.getInstance().sendDotWithRid("click_topic_joinrecord|page_topic", DotUtil.mapToJson(map));
        // Users without a nickname get the login dialog instead of the recorder.
        if (UserInfoManger.getInstance().hasNickname()) {
            // The recorder is refused below KITKAT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ToastUtils.showToast("安卓4.4以下系统不支持录制视频功能");
                return;
            }
            if (!PermissionUtils.checkAndRequestPermission(getActivity(), 14)) {
                return;
            }
            SoraApplication.getInstance().prepareVideoRecord();
            PointManager.getInstance().sendDot("click_myvideo_submit|page_my");
            DYVideoRecorderActivity.startWithTopic(this, topic);
        } else {
            LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), "click_micgroup");
        }
    }

    @OnClick(R.id.btn_share)
    public void clickShareBtn() {
        // Any open share window is dismissed first, so a second tap shows the same window afresh.
        if (shareWindow != null) {
            shareWindow.dismiss();
        }

        // Sharing needs a non-empty mobile picture address that starts with http. Anything else
        // shows a toast about the bad image address.
        if (!TextUtils.isEmpty(topic.getTopicMobilePic()) && topic.getTopicMobilePic().startsWith("http")) {
            if (shareWindow == null) {
                shareWindow = new ShareTopicWindow(this, ShareWindow.Mode.VERTICAL, topic);
            }
            shareWindow.show();
            PointManager.getInstance().sendDotWithRid("click_topic_share|page_topic", DotUtil.buildKeyValueJson("topic", topic.getTopicId()));
        } else {
            ToastUtils.showToast("分享图片地址不正确");
        }
    }

    /**
     * Passes the whole bean, so the screen shows its header at once and fetches only the videos.
     */
    public static void start(Context context, TopicBean topic) {
        Intent intent = new Intent(context, OperationTopicActivity.class);
        intent.putExtra("topic_bean", topic);
        context.startActivity(intent);
    }
    
    /**
     * start(String), start7 and start8 only forward to the other starters. The String forms pass
     * only the id, which makes onCreate fetch the topic details.
     */
    public static void start(Context context, String topicId) {
        startById(context, topicId);
    }

    public static void start7(Context context, TopicBean topic) {
        start(context, topic);
    }

    public static void start8(Context context, String topicId) {
        startById(context, topicId);
    }

    public static void startById(Context context, String topicId) {
        Intent intent = new Intent(context, OperationTopicActivity.class);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    /**
     * Every item gets horizontalSpacing on its left and right and verticalSpacing above and below,
     * so the gap between two neighbours is twice each value.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);
        private int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_6);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }
}
