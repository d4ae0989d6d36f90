package com.evmeto.yuba.ui.helper;

/**
 * Simple interface for letting an ItemTouchHelper.Callback send signals to the
 * RecyclerView.ViewHolder.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the ItemTouchHelper first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    public void onItemSelected();


    /**
     * Called when the ItemTouchHelper has completed the move or swipe, and the active item
     * state should be cleared.
     */
    public void onItemClear();
}
