package com.evmeto.message.widget.chat.refresh;

/**
 * Called when the user pulls the {@link IRecyclerView} down past its refresh header.
 */
public interface OnRefreshListener {
    void onRefresh();
}
