package com.dy.video.adapter;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the frame strip so the frame nearest the middle stops in the middle, but never settles on
 * one of the two empty spacers at the ends.
 */
public class CoverSnapHelper extends LinearSnapHelper {

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = super.findSnapView(layoutManager);
        if (snapView == null) {
            return null;
        }
        int position = layoutManager.getPosition(snapView);
        int last = layoutManager.getItemCount() - 1;
        if (position == 0 && last > 0) {
            View next = layoutManager.findViewByPosition(1);
            return next != null ? next : snapView;
        }
        if (position == last && last > 0) {
            View previous = layoutManager.findViewByPosition(last - 1);
            return previous != null ? previous : snapView;
        }
        return snapView;
    }
}
