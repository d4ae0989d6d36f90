/*
 * Draws grid lines for a RecyclerView by reserving lineWidth pixels to the right of and below each
 * item, then painting those strips after the items are drawn. The item at the adapter position
 * given to the constructor also gets a stroked frame inside its own bounds.
 */
package com.evmeto.lotterylibrary.components.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines of the lottery gift list: thin grey lines between all cells and a thicker orange
 * frame around the selected cell.
 */
public class GiftDivider extends RecyclerView.ItemDecoration {
    private final float lineWidth;
    private final float selectedWidth;
    private final int selectedPosition;
    private final Paint linePaint = new Paint();
    private final Paint selectedPaint = new Paint();

    public GiftDivider(float lineWidth, float selectedWidth, int selectedPosition) {
        this.lineWidth = lineWidth;
        this.selectedWidth = selectedWidth;
        this.selectedPosition = selectedPosition;
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#ff7700"));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(selectedWidth);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounded because offsets are whole pixels while onDrawOver draws the float width; for
        // example, lineWidth 1.5 reserves 2 pixels.
        outRect.set(0, 0, Math.round(lineWidth), Math.round(lineWidth));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + lineWidth, child.getBottom() + lineWidth, linePaint);
            // The bottom strip runs to getRight() plus lineWidth, so it also covers the corner
            // where it meets the right strip.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + lineWidth, child.getBottom() + lineWidth, linePaint);
            if (parent.getChildAdapterPosition(child) == selectedPosition) {
                // A stroke is centred on the rectangle's edge, so insetting by half its width
                // keeps the whole frame inside the cell; for example, width 4 insets by 2.
                float half = selectedWidth / 2f;
                c.drawRect(child.getLeft() + half, child.getTop() + half, child.getRight() - half, child.getBottom() - half, selectedPaint);
            }
        }
    }
}
