/*
 * Wraps the caller's adapter in WrapperAdapter, which puts mRefreshHeaderContainer at item 0 and
 * passes on the inner adapter's change notices shifted by one. The container starts at height 0.
 * onTouchEvent grows it by half the finger's downward travel while the list is at the top. On
 * release it either locks the header at the 60 dp refresh height and calls the listener, or
 * collapses it. Each stage is told to the ChatHeaderView inside the container. The mRefreshing
 * flag is shared by the touch path and setRefreshing, and while it is set, touches go straight to
 * RecyclerView.
 */
package com.evmeto.message.widget.chat.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * RecyclerView with a pull-down refresh header (a {@link ChatHeaderView}) in front of the items of
 * the adapter set with {@link #setIAdapter}: pulling down at the top reveals the header, releasing
 * it far enough calls the {@link OnRefreshListener}, and {@link #setRefreshing}(false) hides it
 * again. Item positions of this view are the adapter's positions plus one (the header).
 */
public class IRecyclerView extends RecyclerView {

    /**
     * View type returned for position 0; an inner view type equal to it would also be created as
     * the header.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;

    private final FrameLayout mRefreshHeaderContainer;
    private final ChatHeaderView mRefreshHeader;
    /**
     * Full header height of 60 dp, which is 180 px at density 3; a pull that reaches it triggers a
     * refresh.
     */
    private final int mRefreshHeight;
    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshing;
    /**
     * Y of the last touch event handled, or -1 while no gesture is being tracked.
     */
    private float mLastY = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshHeaderContainer = new FrameLayout(context);
        // Height 0 keeps the header hidden until it is pulled; only the container's height
        // changes, and the header inside always keeps the full height.
        mRefreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshHeader = new ChatHeaderView(context);
        mRefreshHeaderContainer.addView(mRefreshHeader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
    }

    /**
     * true shows the header and starts its animation (without calling the listener); false hides
     * it.
     */
    public void setRefreshing(boolean refreshing) {
        // Calls with the value already set do nothing, so the header callbacks run once per
        // change.
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            // A refresh started from code reports onStart with automatic true and jumps straight
            // to full height, and the listener is not called.
            mRefreshHeader.onStart(true, mRefreshHeight, mRefreshHeight);
            setHeaderHeight(mRefreshHeight);
            mRefreshHeader.onRefresh();
        } else {
            setHeaderHeight(0);
            mRefreshHeader.onComplete();
            mRefreshHeader.onReset();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        // Negative heights are clamped to 0, so pushing back up past the top just closes the
        // header.
        lp.height = Math.max(0, height);
        mRefreshHeaderContainer.setLayoutParams(lp);
    }

    private boolean isAtTop() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // Position 0 is the header, so a first visible position of at most 1 means the header
            // or the first inner item is the top row; the container must also be attached to this
            // list and not scrolled above the top padding.
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition() <= 1
                    && mRefreshHeaderContainer.getParent() == this
                    && mRefreshHeaderContainer.getTop() >= getPaddingTop();
        }
        // Any other layout manager never counts as being at the top, so pulling only works with a
        // LinearLayoutManager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no listener, or during a refresh, pulling is off and events go to normal scrolling.
        if (mOnRefreshListener == null || mRefreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no DOWN seen here starts tracking from this event.
                if (mLastY < 0) {
                    mLastY = e.getY();
                }
                // Halving the finger travel makes the pull resist: dragging 100 px down grows the
                // header by 50 px.
                float dy = (e.getY() - mLastY) / 2f;
                mLastY = e.getY();
                int height = mRefreshHeaderContainer.getLayoutParams().height;
                // A downward pull at the top opens the header; once it is open, moves in either
                // direction resize it, and returning true keeps the list from scrolling at the
                // same time.
                if (isAtTop() && (dy > 0 || height > 0)) {
                    // onStart is sent only on the first downward move from a closed header.
                    if (height == 0 && dy > 0) {
                        mRefreshHeader.onStart(false, mRefreshHeight, mRefreshHeight);
                    }
                    setHeaderHeight((int) (height + dy));
                    mRefreshHeader.onMove(false, false, (int) (height + dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                int pulled = mRefreshHeaderContainer.getLayoutParams().height;
                if (pulled > 0) {
                    mRefreshHeader.onRelease();
                    // With a 180 px refresh height, releasing at 200 px snaps the header to 180
                    // and refreshes, while releasing at 120 px collapses it to 0.
                    if (pulled >= mRefreshHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mRefreshHeader.onRefresh();
                        mOnRefreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                        mRefreshHeader.onComplete();
                        mRefreshHeader.onReset();
                    }
                    // Returning here keeps RecyclerView from handling the release that ended a
                    // pull.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Puts the refresh header at position 0 in front of the wrapped adapter's items and passes
     * the adapter's change notices on, shifted by one.
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        /**
         * The caller's adapter; its positions are this adapter's positions minus one.
         */
        private final Adapter mAdapter;

        WrapperAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Each inner change notice is repeated on this adapter with positions moved past the
            // header, so an insert at 0 becomes an insert at 1.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full data change rather than as a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; position 5 asks the inner adapter for the type at its
            // position 4.
            return position == 0 ? TYPE_REFRESH_HEADER : mAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // A single container view serves as the header holder, so it is detached from any
                // earlier parent first, because a view can have only one parent.
                if (mRefreshHeaderContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mRefreshHeaderContainer.getParent()).removeView(mRefreshHeaderContainer);
                }
                return new ViewHolder(mRefreshHeaderContainer) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header holder is not bound; its height and content are driven by the touch code.
            if (position > 0) {
                mAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the header, so an empty inner adapter still gives a count of 1.
            return mAdapter.getItemCount() + 1;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window ends the header's current stage through onComplete.
        mRefreshHeader.onComplete();
    }
}
