package com.evmeto.yuba.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.yuba.ui.adapter.BaseAdater;
import com.evmeto.yuba.widget.refreshview.Pullable;

/**
 * RecyclerView that asks its listener for more items when the user scrolls onto the last adapter
 * position, and reports to a pull-to-refresh container whether it may be pulled.
 */
public class LoadMoreRecyclerView extends RecyclerView implements Pullable
{
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * When true the list grows the other way, so load-more fires on upward scrolls (dy < 0)
     * instead of downward ones.
     */
    private boolean mIsRervers;

    /**
     * Set here before onLoadMore is called and cleared only by loadMoreFinish; while true no
     * further load-more requests are sent.
     */
    public boolean mIsLoadingMore;

    public int mFirstVisiblePosition = -1;
    public int mLastVisiblePosition = -1;

    /**
     * Adapter position one past the last visible item at the time load-more fired, used later as
     * the row to remove.
     */
    private int mLoadMorePosition;

    public LoadMoreRecyclerView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initListener();
    }

    public LoadMoreRecyclerView(final Context context)
    {
        this(context, null);
    }

    public LoadMoreRecyclerView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initListener()
    {
        this.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls in the loading direction count, and only when an adapter of type
                // BaseAdater has load-more enabled.
                if (mLoadMoreListener != null && getLoadMoreEnable() && !mIsLoadingMore && (mIsRervers ? dy < 0 : dy > 0))
                {
                    mLastVisiblePosition = getLastVisibleItemPosition();
                    // Fires only when the last visible position is the final adapter item, e.g.
                    // position 19 of 20 items.
                    if (mLastVisiblePosition + 1 == getAdapter().getItemCount())
                    {
                        mLoadMorePosition = mLastVisiblePosition + 1;
                        // Load states 1 and 5 count as finished, so reaching the end then sends no
                        // request.
                        if (!getLoadEnd())
                        {
                            mIsLoadingMore = true;
                            mLoadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });

    }

    public void setRevers(final boolean isRevers)
    {
        this.mIsRervers = isRevers;
    }

    public boolean getLoadMoreEnable()
    {
        // The community lists use plain adapters with their own footer: those always allow
        // load-more; a BaseAdater decides through its flag.
        if (getAdapter() == null) {
            return false;
        }
        return getAdapter() instanceof BaseAdater ? ((BaseAdater) getAdapter()).getLoadMoreEnable() : true;
    }

    public boolean getLoadEnd()
    {
        return getAdapter() != null && getAdapter() instanceof BaseAdater ? ((BaseAdater) getAdapter()).getLoadState() == 1
                || ((BaseAdater) getAdapter()).getLoadState() == 5 ? true : false : false;
    }

    /**
     * True when the list is empty, or when item 0 is showing with its top edge exactly at the
     * list's top, so a pull-down refresh may start.
     */
    public boolean canPullDown()
    {
        boolean isTop = false;
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mFirstVisiblePosition = getFirstVisibleItemPosition();
        final View topView = layoutManager.findViewByPosition(mFirstVisiblePosition);
        if (getAdapter().getItemCount() == 0)
        {
            isTop = true;
        } else if (topView != null && topView.getTop() == 0 && mFirstVisiblePosition == 0)
        {
            isTop = true;
        }
        return isTop;
    }

    /**
     * Always returns false, so pull-up is never allowed; it only refreshes the stored last visible
     * position.
     */
    public boolean canPullUp()
    {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mLastVisiblePosition = getLastVisibleItemPosition();
        return false;
    }

    /**
     * Call when a load-more request ends so the next scroll to the end can fire again; removes the
     * row at the stored position unless it is 0.
     */
    public void loadMoreFinish()
    {
        // Only a BaseAdater shows a separate loading row; the plain community adapters rebind
        // their own footer through setLoadState.
        if (mLoadMorePosition != 0 && getAdapter() instanceof BaseAdater)
        {
            getAdapter().notifyItemRemoved(mLoadMorePosition);
        }
        mIsLoadingMore = false;
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener listener)
    {
        mLoadMoreListener = listener;
    }

    public interface OnLoadMoreListener
    {
        public void onLoadMore();
    }

    public int getFirstVisiblePosition()
    {
        return mFirstVisiblePosition;
    }

    public int getLastVisiblePosition()
    {
        return mLastVisiblePosition;
    }

    public int getFirstVisibleItemPosition()
    {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int firstVisiblePos = 0;
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first to be
        // reached.
        if (layoutManager instanceof GridLayoutManager)
        {
            firstVisiblePos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager)
        {
            firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            // Only the first span's entry is used, so the result is the first visible item of that
            // span only.
            final int[] firstItemPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstItemPositions);
            firstVisiblePos = firstItemPositions[0];
        }
        return firstVisiblePos;
    }

    private int getLastVisibleItemPosition()
    {
        int position = 0;
        // The grid branch below is never reached because a GridLayoutManager also matches this
        // check.
        if (getLayoutManager() instanceof LinearLayoutManager)
        {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager)
        {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager)
        {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions;
            lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        } else
        {
            // Unknown layout managers are treated as showing every item, so load-more fires on any
            // scroll in the loading direction.
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    private int getMaxPosition(final int[] positions)
    {
        // An empty array returns Integer.MIN_VALUE, which never equals an item count minus one.
        int maxPosition = Integer.MIN_VALUE;
        for (final int position : positions)
        {
            maxPosition = Math.max(maxPosition, position);
        }
        return maxPosition;
    }
}
