/*
 * Reserves room for a divider below each item of a RecyclerView, and to its right unless the item
 * ends its row, and onDraw paints the divider into that room. The strip sizes come from the
 * divider's intrinsic height and width, and a null divider turns off both methods. Row ends come
 * from the span count of a GridLayoutManager.
 */
package com.dy.video.widgets.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as the lines of a grid: below every item and to the right of every
 * item but the last of its row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerGridItemDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    /**
     * Any other layout manager counts as one column, so every position then ends its row and gets
     * no right inset.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 横线
            int left = child.getLeft() - params.leftMargin;
            // Extends one divider width past the child's right edge to fill the corner where it
            // meets the vertical strip.
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
            // 竖线
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            divider.setBounds(vLeft, vTop, vLeft + divider.getIntrinsicWidth(), vBottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 2 and 5 give 0 and get no right inset, while position 4 gets
        // one. A position of -1 also gives 0.
        boolean lastColumn = (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }
}
