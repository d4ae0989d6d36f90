package com.evmeto.message.widget.chat.refresh;

/**
 * The stages of a pull-to-refresh, told to the refresh header of an {@link IRecyclerView}.
 */
public interface RefreshTrigger {

    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
