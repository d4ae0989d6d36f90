package com.evmeto.yuba.ui.helper;

/**
 * Interface for ItemTouchHelper.Callback to have the necessary method to complete
 * nuanced interaction beyond what is provided.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition The resolved position of the moved item.
     */
    boolean onItemMove(int fromPosition, int toPosition);

}
