/*
 * Draws solid-color grid lines between RecyclerView items and reserves room for them.
 * getItemOffsets leaves width pixels on each item's right and height pixels below it, except for
 * items that isLastRow places in the last row. onDraw then fills a rectangle of color below each
 * visible child that is not in the last row, and another to the right of every visible child. Rows
 * come from the span count of a GridLayoutManager or StaggeredGridLayoutManager.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    /**
     * color is the ARGB value handed to Paint.setColor; height is the thickness of the lines below
     * items and width the thickness of the lines to their right, both in pixels.
     */
    private int color,height,width;


    public DividerGridItemDecoration(Context context, int color, int height,int width) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        this.color = color;
        this.height = height;
        this.width = width;
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }


    /**
     * Returns -1 for any other layout manager; isLastRow then matches neither branch and returns
     * false, so every item gets both offsets.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * Works on the visible children only. i is a child index and childCount is the number of
     * attached children, so the last row is judged among the children on screen, while
     * getItemOffsets uses adapter positions and the adapter's item count.
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {

            // 如果是最后一行，则不需要绘制底部
            if (isLastRow(parent, i, spanCount, childCount)) {
                continue;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extending the line right by width also fills the corner where it meets the vertical
            // line to the right of the child.
            final int right = child.getRight() + params.rightMargin + width;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + height;


            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color);
            c.drawRect(left, top, right, bottom, mPaint);


        }
    }


    /**
     * Draws a width-wide bar to the right of every visible child, the last column included,
     * spanning from the child's top margin edge to its bottom margin edge.
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + width;

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color);
            c.drawRect(left, top, right, bottom, mPaint);

        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // rowCount is childCount / spanCount rounded up, and row is the 1-based row of pos,
            // also rounded up. For example, 7 items with spanCount 3 give rowCount 3; pos 6 is in
            // row 3 and counts as last, while pos 5 is in row 2. This counts each item as one
            // span.
            int rowCount = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            int row = (pos + 1) % spanCount == 0 ? (pos + 1) / spanCount : (pos + 1) / spanCount + 1;
            if (row >= rowCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // childCount is rounded down to a multiple of spanCount, and positions past that
                // cutoff count as the last row. With 7 items and spanCount 3 the cutoff is 6, so
                // only pos 6 counts.
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else
            // StaggeredGridLayoutManager 且横向滚动
            {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        int spanCount = getSpanCount(parent);
        // Uses the adapter's item count and the adapter position, so offsets follow the whole data
        // set; parent must have an adapter when this runs.
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            // Last-row items keep the right offset but get no bottom offset, which matches
            // drawHorizontalDividers skipping them.
            outRect.set(0, 0, width, 0);
        } else {
            outRect.set(0, 0, width, height);
        }
    }

}
