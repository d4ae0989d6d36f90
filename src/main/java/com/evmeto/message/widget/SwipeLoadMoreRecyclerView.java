/*
 * A swipe-menu RecyclerView that asks for the next page when the user scrolls down to its last
 * item, and tells a pull-to-refresh container whether it sits at the top. Loading starts only when
 * a listener is set, the adapter is a BaseAdater with load more enabled, no load is under way, and
 * the adapter's load state is neither 1 nor 5. Once started, mIsLoadingMore stays true until
 * loadMoreFinish removes the item at the recorded position and clears it. canPullDown and
 * canPullUp also update the public first and last visible position fields.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.widget.refreshview.Pullable;
import com.evmeto.message.widget.swipemenu.SwipeMenuRecyclerView;

public class SwipeLoadMoreRecyclerView extends SwipeMenuRecyclerView implements Pullable {
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Both start at -1 and change only when canPullDown or canPullUp runs, not on every scroll.
     */
    public int mFirstVisiblePosition = -1;
    public int mLastVisiblePosition = -1;

    private RecyclerView.Adapter mAdapter;

    private boolean mIsLoadingMore;

    /**
     * Set to the index one past the last visible item, which is the adapter's item count when the
     * end was reached.
     */
    private int mLoadMorePosition;

    public SwipeLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    public SwipeLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initListener() {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy above zero means the list is moving towards its end; scrolling back up or
                // sideways never starts a load.
                if (mLoadMoreListener != null && getLoadMoreEnable() && !mIsLoadingMore && dy > 0) {
                    int lastVisibleItemPosition = getLastVisibleItemPosition();
                    // With 20 items and item 19 as the last visible one, 19 + 1 equals 20 and the
                    // end is reached.
                    if (lastVisibleItemPosition + 1 == getAdapter().getItemCount()) {
                        // The position is recorded even when loading has ended and no request is
                        // made.
                        mLoadMorePosition = lastVisibleItemPosition + 1;
                        if (!getLoadEnd()) {
                            mIsLoadingMore = true;
                            mLoadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否允许加载下一页
     *
     * @return
     */
    public boolean getLoadMoreEnable() {
        // Only a BaseAdater can turn loading on; no adapter, or any other adapter type, gives
        // false.
        if (getAdapter() != null) {
            if (getAdapter() instanceof BaseAdater) {
                return ((BaseAdater) getAdapter()).getLoadMoreEnable();
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * 是否加载结束（加载状态为 1 或 5）
     *
     * @return
     */
    public boolean getLoadEnd() {
        // Like getLoadMoreEnable, this gives false for a missing adapter or any adapter that is
        // not a BaseAdater, so such lists never count as ended.
        if (getAdapter() != null) {
            if (getAdapter() instanceof BaseAdater) {
                return ((BaseAdater) getAdapter()).getLoadState() == 1
                        || ((BaseAdater) getAdapter()).getLoadState() == 5;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public boolean canPullDown() {
        LayoutManager tempLayoutManager = getLayoutManager();
        // The assignment inside the call also updates mFirstVisiblePosition.
        View c = tempLayoutManager.findViewByPosition(mFirstVisiblePosition = getFirstVisibleItemPosition());
        // 没有item或第一项完全可见
        if ((getAdapter().getItemCount() == 0) || ((c != null && c.getTop() == 0&&mFirstVisiblePosition == 0))) {
            // A first item scrolled partly out of view has a top below 0 and gives false.
            return true;
        }
        return false;
    }

    @Override
    public boolean canPullUp() {
        LayoutManager tempLayoutManager = getLayoutManager();
        mFirstVisiblePosition = getFirstVisibleItemPosition();
        mLastVisiblePosition = getLastVisibleItemPosition();
        // Always false, so pulling up is never offered; the call only records both positions.
        return false;
    }

    /**
     * 更新loadmore的view
     */
    public void loadMoreFinish() {
        // Removes the item at the position recorded when the load started and clears the flag so
        // the next scroll to the end can trigger again.
        getAdapter().notifyItemRemoved(mLoadMorePosition);
        mIsLoadingMore = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mLoadMoreListener = onLoadMoreListener;
    }

    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    public int getLastVisiblePosition() {
        return mLastVisiblePosition;
    }

    private int getFirstVisibleItemPosition() {
        LayoutManager tempLayoutManager = getLayoutManager();
        int firstVisibleItemPosition = 0;
        // GridLayoutManager is a subclass of LinearLayoutManager, so it is checked first here; for
        // a staggered grid only the first span's position is used, and any other manager gives 0.
        if (tempLayoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) tempLayoutManager).findFirstVisibleItemPosition();
        } else if (tempLayoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) tempLayoutManager).findFirstVisibleItemPosition();
        } else if (tempLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] position = new int[((StaggeredGridLayoutManager) tempLayoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) tempLayoutManager).findFirstVisibleItemPositions(position);
            firstVisibleItemPosition = position[0];
        }
        return firstVisibleItemPosition;
    }

    /**
     * 获取最后一个可见的ItemPosition
     */
    private int getLastVisibleItemPosition() {
        int lastVisiblePosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisiblePosition = getMaxPosition(lastPositions);
        } else {
            // Any other layout manager treats its last item as visible, so with 10 items this
            // gives 9 and any downward scroll reaches the end.
            lastVisiblePosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    /**
     * 得到最大值
     *
     * @param lastVisiblePositions
     * @return
     */
    private int getMaxPosition(int[] lastVisiblePositions) {
        // Takes the largest position across the spans, so {7, 9} gives 9; an empty array would
        // give Integer.MIN_VALUE.
        int maxSize = Integer.MIN_VALUE;
        for (int position : lastVisiblePositions) {
            maxSize = Math.max(maxSize, position);
        }
        return maxSize;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
