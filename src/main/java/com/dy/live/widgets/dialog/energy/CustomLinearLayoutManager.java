package com.dy.live.widgets.dialog.energy;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.orhanobut.logger.MasterLog;

/**
 * Vertical list manager for the task list. Rows are removed and the whole range rebound while a
 * layout may be running, so an inconsistency reported by RecyclerView during layout is logged
 * instead of ending the app; the next layout pass draws the list again.
 */
class CustomLinearLayoutManager extends LinearLayoutManager {

    CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MasterLog.f("CustomLinearLayoutManager", "layout: " + e.getMessage());
        }
    }
}
