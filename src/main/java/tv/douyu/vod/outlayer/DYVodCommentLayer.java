/*
 * Shows the current video's paged comment list under the player, with a count header and a
 * placeholder when there are no comments. onVodDetailChanged starts loading 20 comments at a time
 * through APIHelper, and each page is appended on success; reaching the end of the list loads the
 * next page, while onFlagChanged clears everything and cancels any pending request. The list
 * height is summed from item heights and capped at maxListHeight, which onLayout derives from
 * screen and player sizes. Nested scrolling is switched on by enableNestedScroll and off again
 * when the list scrolls back to its top, which also notifies the player.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.VodCommitAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.model.bean.VideoCommentListBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.view.DYCtrlRecyclerView;
import tv.douyu.vod.event.VodCommentScrollToTopEvent;
import tv.douyu.vod.event.VodLoginSuccessEvent;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.event.VodNewCommentItenHeight;

/**
 * Describe : 评论区
 */

public class DYVodCommentLayer extends DYVodAbsLayer {
    private RequestCall commentCall; //获取评论信息接口对象

    private DYCtrlRecyclerView commentRecyclerView; //评论区域
    private TextView commentCountView; //评论数量（评论区顶部）
    /**
     * Set before a request and cleared in the callback, so getAllComments never starts a second
     * request while one is pending.
     */
    private boolean isLoading; //是否在刷新

    private VodDetailBean vodDetail;
    /**
     * The adapter holds this same list instance, so changes here need only notifyDataSetChanged.
     */
    private List<VideoCommentBean> comments = new ArrayList<>(); //评论list
    private VodCommitAdapter adapter = new VodCommitAdapter(comments);
    /**
     * Cleared when the server reports no next page or returns an empty response; reset to true by
     * onFlagChanged.
     */
    private boolean hasMore = true; //是否还有数据
    private int totalCount; //评论总数（评论区顶部）
    /**
     * Comments posted locally since the last reset, added to the server total so the header counts
     * them; a server total of 10 with 2 local posts shows 12.
     */
    private int addedCount; //本地添加数量（为总数服务）
    /**
     * Computed in onLayout; 0 means not yet known and is treated as no cap.
     */
    private int maxListHeight = 0; //最大list高度
    /**
     * Measured height of the placeholder, used as the list height when there are no comments.
     */
    private int emptyHeight = 0;

    /**
     * 空数据时的占位图，评论为0时显示。
     */
    private View emptyView;

    public DYVodCommentLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vod_comment_layout, this);
        initViews();
        // Starts with nested scrolling off until enableNestedScroll turns it on.
        disableNestedScroll();
    }

    @Override
    public void init() {
        // Gives the adapter a back-reference to this layer.
        adapter.setLayer(this);
    }

    @Override
    public void onVodDetailChanged(VodDetailBean vodDetail) {
        super.onVodDetailChanged(vodDetail);
        this.vodDetail = vodDetail;
        // Requests the first page; nothing happens if a request is pending or hasMore is false.
        getAllComments();
    }

    /**
     * 刷新标识符，清空评论数据
     */
    @Override
    public void onFlagChanged(boolean flag) {
        super.onFlagChanged(flag);
        // Setting hasMore to true and emptying comments makes the next getAllComments start again
        // at offset 0.
        totalCount = 0;
        addedCount = 0;
        hasMore = true;
        comments.clear();
        adapter.setCommentLayerEnabled(true);
        adapter.notifyDataSetChanged();
        if (commentCall != null) {
            // Cancelling keeps a pending response from the old video from being appended to the
            // cleared list.
            commentCall.cancel();
        }
        commentCountView.setText(getContext().getString(R.string.video_comment_count, String.valueOf(0)));
        // Forces the list down to the placeholder height.
        updateListHeight(0, true);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof VodNewCommentEvent) {
            addNewComment((VodNewCommentEvent) event);
        } else if (event instanceof VodLoginSuccessEvent) {
            refreshAdapter();
        } else if (event instanceof VodNewCommentItenHeight) {
            // An item's height changed, so the list height is recomputed with force.
            updateListHeight(adapter.getItemCount(), true);
        }

    }

    private void initViews() {
        commentCountView = (TextView) findViewById(R.id.comment_count);
        commentRecyclerView = (DYCtrlRecyclerView) findViewById(R.id.vod_comments_list);
        commentRecyclerView.setAdapter(adapter);
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动到底部
                if (isScrolledToEnd(recyclerView)) {
                    getAllComments();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向上滑动
                if (dy < 0 && isAtTop()) {
                    notifyPlayer(new VodCommentScrollToTopEvent());
                    disableNestedScroll();
                }
            }
        });
        emptyView = findViewById(R.id.vod_comment_bg);
        // UNSPECIFIED in both dimensions lets the placeholder report its natural height before any
        // layout pass.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        emptyView.measure(widthMeasureSpec, heightMeasureSpec);
        emptyHeight = emptyView.getMeasuredHeight();
    }


    /**
     * 是否在顶部
     */
    private boolean isAtTop() {
        return commentRecyclerView != null && !commentRecyclerView.canScrollVertically(-1);
    }

    /**
     * 是否在底部
     */
    private boolean isAtBottom() {
        // A missing list counts as not at the bottom.
        return commentRecyclerView != null ? !commentRecyclerView.canScrollVertically(1) : false;
    }

    /**
     * 获取所有的评论数据
     */
    private void getAllComments() {
        if (isLoading || vodDetail == null || !hasMore) return;
        isLoading = true;
        // The offset is comments.size(), so locally added comments shift it; 20 loaded plus 1
        // posted requests from offset 21.
        commentCall = APIHelper.getInstance().getVideoComments(vodDetail.getHashId(), comments.size(), 20, new
                DefaultCallback<VideoCommentListBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // DefaultCallback runs onStart when the answer or the failure arrives, so the
                        // guard above blocks every call while this request is out.
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess2(VideoCommentListBean videoCommentListBean) {
                        super.onSuccess2(videoCommentListBean);
                        // A null response or list stops paging and leaves the list and count
                        // untouched.
                        if (videoCommentListBean == null || videoCommentListBean.getCommentList() == null) {
                            hasMore = false;
                            return;
                        }
                        // Only the string "1" in next means another page exists.
                        hasMore = TextUtils.equals(videoCommentListBean.getNext(), "1");
                        comments.addAll(videoCommentListBean.getCommentList());
                        adapter.notifyDataSetChanged();
                        // The server total is parsed and the local additions are added to it.
                        totalCount = NumberUtils.parseInt(videoCommentListBean.getTotal()) + addedCount;
                        commentCountView.setText(getContext().getString(R.string.video_comment_count, String.valueOf
                                        (totalCount)));
                    }
                });
    }

    private void updateListHeight(final int count, final boolean force) {
        // Posted so it runs after the current layout pass, when item heights and maxListHeight may
        // be known.
        post(new Runnable() {
            @Override
            public void run() {
                // Without force it recomputes only while the list is still shorter than the cap.
                if (force || commentRecyclerView.getHeight() < maxListHeight) {
                    int h = 0;
                    // Sums item heights and stops at the cap; with a 600 px cap and three 250 px
                    // items the sums are 250, 500, 750, so h becomes 600 at the third. With the
                    // cap unknown (0) every item is summed.
                    for (int index = 0; index < count; index++) {
                        h += adapter.getItemHeight(index);
                        if (maxListHeight != 0 && h >= maxListHeight) {
                            h = maxListHeight;
                            break;
                        }
                    }
                    // A zero count uses the placeholder height, and the cap applies only once
                    // maxListHeight is known.
                    h = Math.min(count == 0 ? emptyHeight : h, maxListHeight == 0 ? Integer.MAX_VALUE :
                                    maxListHeight);
                    commentRecyclerView.getLayoutParams().height = h;
                    commentRecyclerView.requestLayout();
                    if (count == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Reaching the cap calls setCommentLayerEnabled(false); only onFlagChanged
                    // sets it back to true.
                    if (h == maxListHeight && adapter != null) {
                        adapter.setCommentLayerEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 是否到达底部
     */
    public static boolean isScrolledToEnd(RecyclerView recyclerView) {
        // Extent plus offset reaching the range means the last pixel is visible, which is also
        // true for a list shorter than its view.
        return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView
                        .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * 新增评论（刷新列表）
     */
    public void addNewComment(VodNewCommentEvent event) {
        // The new comment goes to the top, and both counters grow by one so the header and the
        // later server totals stay in step.
        comments.add(0, event.getComment());
        addedCount++;
        totalCount++;
        commentCountView.setText(getContext().getString(R.string.video_comment_count, String.valueOf
                        (totalCount)));
        adapter.notifyDataSetChanged();
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (maxListHeight == 0) {
            // Recomputed on every layout while it is still 0; screen height minus player height,
            // header, padding, status bar, 50 dp and 44 dp, for example 1920 - 608 - 60 - 0 - 72 -
            // 150 - 132 = 898.
            maxListHeight = getPlayer().getScreenHeight() - getPlayer().getPlayerHeight() - commentCountView
                            .getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                            - StatusBarUtil.getStatusBarHeight(getContext())
                            - (int) Util.dpToPx(getContext(), 50.0F)
                            - (int) Util.dpToPx(getContext(), 44.0F);
        }
    }

    public boolean enableNestedScroll() {
        // Enables nested scrolling only when the list is not already at its bottom, and returns
        // whether it did.
        if (!isAtBottom()) {
            commentRecyclerView.setNestedScrollingEnabled(true);
            commentRecyclerView.setCanScrollUp(true);
            return true;
        } else {
            return false;
        }
    }

    public boolean disableNestedScroll() {
        // Each flag is cleared only if set, and the method returns true in every case.
        if (commentRecyclerView.isNestedScrollingEnabled()) {
            commentRecyclerView.setNestedScrollingEnabled(false);
        }
        if (commentRecyclerView.isCanScrollUp()) {
            commentRecyclerView.setCanScrollUp(false);
        }
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 1) {
            boolean canScroll = super.canScrollVertically(direction);
            // For upward checks, the layer also reports that it can scroll when its first child
            // sits above its top edge, even if the superclass says it cannot.
            if (!canScroll && getChildAt(0) != null && getChildAt(0).getTop() < 0) {
                return true;
            }
            return canScroll;
        } else {
            return super.canScrollVertically(direction);
        }
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        if (commentRecyclerView != null) {
            commentRecyclerView.scrollToPosition(0);
        }
    }
}
