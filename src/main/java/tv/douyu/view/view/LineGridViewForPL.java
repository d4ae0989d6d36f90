/*
 * Grid that draws cell borders after its children, in one of two colors. Cells in complete rows
 * get a bottom line, and cells outside the last column get a right line. Then right lines are
 * added for the empty slots of a short last row.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineGridViewForPL extends NoScrollGridView {


    public LineGridViewForPL(Context context) {
        super(context);
    }

    public LineGridViewForPL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridViewForPL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //1 gift_grid_line    2:gift_grid_line1
    private int lineColorMode = 1;

    public void setLineColor(int lineColorMode) {
        this.lineColorMode = lineColorMode;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View v = getChildAt(0);
        // Skips drawing until the first child has a width. A zero width would also make the column
        // division below divide by zero.
        if (v == null || v.getWidth() == 0) {
            return;
        }

        int itemWidth = v.getWidth();

        int colNum = getWidth() / itemWidth;

        int childCount = getChildCount();
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        if (lineColorMode == 2) {
            p.setColor(getContext().getResources().getColor(R.color.gift_grid_line1));
        } else {
            p.setColor(getContext().getResources().getColor(R.color.gift_grid_line));
        }
        for (int i = 0; i < childCount; i++) {

            final View cellView = getChildAt(i);

            // Last-column cells get a bottom line only, cells in a short last row get a right line
            // only, and the rest get both. Example with 7 children and 3 columns: the threshold is
            // 7 - 1 = 6, so index 6 (i+1 = 7) gets a right line, index 5 a bottom line and index 4
            // both. When the count divides evenly the threshold equals the count, so last-row
            // cells also get bottom lines.
            if ((i + 1) % colNum == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), p);
            } else if ((i + 1) > (childCount - (childCount % colNum))) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), p);
            } else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), p);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), p);
            }
        }

        //补齐最后面缺的格子的右侧竖线
        if (childCount % colNum != 0) {

            // Draws colNum minus the remainder lines, stepping one cell width right from the last
            // cell. This assumes no horizontal spacing between cells. With 7 children and 3
            // columns that is 2 lines: one at the last cell's right edge and one a cell width
            // further.
            for (int i = 0; i < colNum - (childCount % colNum); i++) {
                final View lastCellView = getChildAt(childCount - 1);
                canvas.drawLine(lastCellView.getRight() + (lastCellView.getWidth() * i), lastCellView.getTop(), lastCellView.getRight() + (lastCellView.getWidth() * i), lastCellView.getBottom(), p);
            }
        }

    }
}
