/*
 * onMeasure and onLayout go through the children in the same order, skip GONE ones and break rows
 * with the same rule. The first computes the total size and the second places the children, so
 * rows match as long as the laid-out width equals the measured one.
 */
package tv.douyu.view.view.flowlayout;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit,
 * with SPACING_DP between children and rows (the third-level category buttons of a room list).
 */
public class FlowLayout extends ViewGroup {

    private static final int SPACING_DP = 8;

    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spacing is converted to pixels once and serves both as the gap between children and
        // the gap between rows.
        spacing = DisPlayUtil.dip2px(context, SPACING_DP);
    }

    /** A category button styled for this layout, not yet added. */
    public Button getFlowButton() {
        // The button is returned with its own layout params (wrap width, 30 dp high); the caller
        // adds it.
        Button button = new Button(getContext());
        int padding = DisPlayUtil.dip2px(getContext(), 10);
        button.setPadding(padding, 0, padding, 0);
        button.setTextColor(Color.parseColor("#BFBFBF"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setLines(1);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.three_type_bg);
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DisPlayUtil.dip2px(getContext(), 30)));
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so all children stay on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 puts a child wider than the row on a row of its own instead of leaving an
            // empty row before it. With maxWidth 300, spacing 16 and three 120 px children, x
            // becomes 136, then 272, and the third child (272 + 120 > 300) starts row two.
            if (x > 0 && !unbounded && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
            // x carries a trailing spacing, which is subtracted so the widest row is measured
            // without it.
            widest = Math.max(widest, x - spacing);
        }
        // The last row is added here; with no visible children the height stays 0 plus padding.
        height += rowHeight;
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout works in this view's own coordinates, so the right limit is the view width minus
        // the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the wrap rule from onMeasure shifted by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Children are aligned to the top of their row, and a shorter child is not centred.
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
