/*
 * Lays out items in a line but sizes its own height to the first item alone. When there are items,
 * it measures the first item's view and sets its own size to the full width from the width spec
 * and that item's measured height. With no items, normal linear measuring applies.
 */
package com.evmeto.message.widget.searchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightLayoutManager extends LinearLayoutManager {

    public AutoHeightLayoutManager(Context context) {
        super(context);
    }

    public AutoHeightLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoHeightLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Height follows the first child, width takes the full spec size
        if (state.getItemCount() == 0) {
            // With no items there is no position 0 to fetch, so measuring falls back to the parent
            // class.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View view = recycler.getViewForPosition(0);
        if (view != null) {
            measureChild(view, 0, 0);
            // Width ignores the spec mode and takes its size, so the list fills whatever width it
            // is offered.
            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
            int measureHeight = view.getMeasuredHeight();
            setMeasuredDimension(measuredWidth, measureHeight);
        }
    }

}
