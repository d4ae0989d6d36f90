package com.evmeto.message.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evmeto.message.log.DYLog;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException the
 * RecyclerView throws when a list changes between notify calls (the message lists are changed from
 * event callbacks).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DYLog.e("onLayoutChildren " + e.getMessage(), "WrapContentLinearLayoutManager");
        }
    }
}
