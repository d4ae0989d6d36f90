/*
 * Grid that, after drawing its children, draws a thin horizontal separator in the background_new
 * color under every row but the last, inset 10 dp from both ends.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tv.douyu.misc.util.DisPlayUtil;

public class LineGridView extends NoScrollGridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The column count comes from the first child's width. Example: a 1080 px grid with 360 px
        // items gives 3 columns. With 8 children lastRowItemStartIndex is 5, so lines go under the
        // rows starting at 0 and 3 but not under the row starting at 6.
        View v = getChildAt(0);
        int itemWidth = v.getWidth();
        int colNum = getWidth() / itemWidth;
        int itemCount = getChildCount();
        int lastRowItemStartIndex = itemCount - colNum;
        Paint p = new Paint();
        p.setStrokeWidth(DisPlayUtil.dip2px(getContext(), 0.5f));
        p.setStyle(Paint.Style.STROKE);
        p.setColor(getContext().getResources().getColor(R.color.background_new));
        for (int i = 0; i < lastRowItemStartIndex; i = i + colNum) {
            View leftFirstItem = getChildAt(i);
            // This is the row's last cell. The line runs from the row's first cell to this one, at
            // the first cell's bottom edge.
            View rightFirstItem = getChildAt(i + colNum - 1);
            canvas.drawLine(leftFirstItem.getLeft() + DisPlayUtil.dip2px(getContext(), 10f)
                    , leftFirstItem.getBottom()
                    , rightFirstItem.getRight() - DisPlayUtil.dip2px(getContext(), 10f)
                    , leftFirstItem.getBottom(), p);
        }
    }
}
