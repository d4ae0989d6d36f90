/*
 * A RecyclerView that answers the Pullable queries of a pull-to-refresh container. canPullDown
 * reports true only when the adapter is empty or item 0 is shown with its top at the list's top
 * edge, and canPullUp always reports false. Position lookups dispatch on the type of the attached
 * layout manager, so one must be set before canPullDown runs. Touch events end in the standard
 * RecyclerView handling through super.onTouchEvent.
 */
package com.evmeto.message.widget.friendsort;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evmeto.message.widget.refreshview.Pullable;

public class TouchableRecyclerView extends RecyclerView implements Pullable {
    /**
     * Edge slop in pixels, scaled for the screen density, read once in initEvent.
     */
    int Slop;
    private Context mContext;

    /**
     * Every constructor chains here, so initEvent runs once per instance whichever constructor
     * inflation uses.
     */
    public TouchableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEvent(context);
    }

    public TouchableRecyclerView(Context context) {
        this(context, null);
    }

    public TouchableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initEvent(Context context) {
        mContext = context;
        Slop = ViewConfiguration.get(mContext).getScaledEdgeSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        float downX = 0;
        float downY = 0;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = (int) e.getX();
                float moveY = (int) e.getY();
                if (Math.abs(downX - moveX) > Slop && Math.abs(moveY - downY) > Slop) {

                } else {

                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Public and refreshed on every canPullDown call; holds -1 until the first call.
     */
    public int mFirstVisiblePosition = -1;

    @Override
    public boolean canPullDown() {
        LayoutManager layoutManager = getLayoutManager();
        mFirstVisiblePosition = getFirstVisibleItemPosition();
        // Null when that position is not laid out, for example -1 when nothing is visible.
        // Otherwise getTop() tells the scroll state: 0 means fully at the top, while -12 means
        // partly scrolled off and yields false.
        View view = layoutManager.findViewByPosition(mFirstVisiblePosition);
        // The item-count check comes first, so an empty list counts as pullable even when no view
        // was found.
        if (getAdapter().getItemCount() == 0) {
            // 情况一：没有item时
            return true;
        } else if (view != null && view.getTop() == 0 && mFirstVisiblePosition == 0) {
            // 情况二：滑到列表顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }


    /**
     * Returns the adapter position of the first visible item, or 0 when the layout manager is none
     * of the three types checked.
     */
    private int getFirstVisibleItemPosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // One slot per span; with 3 spans each slot gets that span's first visible position,
            // and only slot 0 (span 0) is returned.
            int[] lastVisiblePositions = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
            ((StaggeredGridLayoutManager) manager)
                    .findFirstVisibleItemPositions(lastVisiblePositions);
            return lastVisiblePositions[0];
        }
        return 0;
    }

    /**
     * Returns the highest visible adapter position, the maximum across spans for staggered grids;
     * for other layout managers it returns the last index, e.g. 9 for 10 items.
     */
    private int getLastVisibleItemPosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {

            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = staggeredGridLayoutManager
                    .findLastVisibleItemPositions(new int[staggeredGridLayoutManager
                            .getSpanCount()]);
            return getMaxPosition(lastPositions);
        }
        return getLayoutManager().getItemCount() - 1;
    }


    /**
     * Starting at Integer.MIN_VALUE lets any entry replace it, so {4, 7, 5} gives 7 and an empty
     * array gives Integer.MIN_VALUE.
     */
    private int getMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int pos : positions) {
            maxPosition = Math.max(maxPosition, pos);
        }
        return maxPosition;
    }
}
