/*
 * Connects ItemTouchHelper to PostAdapter for drag reordering that the adapter's owner has to
 * start. getMovementFlags allows four drag directions in a grid and vertical drags otherwise.
 * onMove passes each accepted step to mAdapter.onItemMove. onSelectedChanged marks the held holder
 * and, when the gesture returns to idle, calls mAdapter.onSortFinish once. clearView resets the
 * look of the view that onChildDraw may have changed.
 */
package com.evmeto.yuba.ui.helper;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.evmeto.yuba.ui.adapter.PostAdapter;

/**
 * An implementation of {@link android.support.v7.widget.helper.ItemTouchHelper.Callback} that
 * forwards drag moves to a {@link PostAdapter}. Long-press drag and swiping are disabled, so
 * drags have to be started manually.<br/>
 * <br/>
 * Expects the <code>RecyclerView.ViewHolder</code> to implement
 * {@link ItemTouchHelperViewHolder}.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final PostAdapter mAdapter;

    /**
     * The adapter receives both the individual moves and the end-of-sort signal.
     */
    public SimpleItemTouchHelperCallback(PostAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, the swipe flags returned for non-grid layouts only matter if a swipe is
        // started with startSwipe.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Refuses to swap rows of different view types, so an item cannot be dropped in place of a
        // differently typed row.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Notify the adapter of the move
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged holder at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @TargetApi(11)
    @Override
    public void onChildDraw(Canvas c,
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX,
                            float dY,
                            int actionState,
                            boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.d("tad","action:"+actionState);
        // Any non-idle state, drag or swipe, marks the holder. The idle state ends the gesture,
        // and ItemTouchHelper then passes a null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }else{
            Log.d("tad","action1:"+actionState);
            mAdapter.onSortFinish();
        }

        // Called last, after the holder has been marked or the adapter told the sort is done.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @TargetApi(11)
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undoes the fade from onChildDraw, since this view may be reused for another row.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }


}
