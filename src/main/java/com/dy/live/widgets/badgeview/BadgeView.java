/*
 * A TextView styled as a rounded red badge with white 11 sp text. setBadgeCount both writes the
 * number and shows or hides the view, and getBadgeCount reads the number back from the text.
 * setTargetView moves the badge onto another view by putting both in a FrameLayout, where the
 * badge's RIGHT|TOP gravity places it in the corner.
 */
package com.dy.live.widgets.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count badge. Either placed in a layout, or hung on the top right corner of another view
 * with setTargetView. A count of 0 hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Gives the badge top-right FrameLayout params unless it already has FrameLayout params;
        // setTargetView relies on this gravity.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
            setLayoutParams(params);
        }
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
        setBadgeBackground(9, Color.parseColor("#d3321b"));
        setGravity(Gravity.CENTER);
    }

    public void setBadgeBackground(int dipRadius, int badgeColor) {
        int radius = dpToPx(dipRadius);
        // Eight values, an x and a y radius for each of the four corners, all set equal.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        background.getPaint().setColor(badgeColor);
        setBackgroundDrawable(background);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // A zero or negative count hides the view with GONE, though the text is still updated.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public int getBadgeCount() {
        try {
            // Non-numeric text, such as text set directly through setText, reads as 0.
            return Integer.parseInt(getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Margins in dp. */
    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The call is ignored when the badge's params do not support margins.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(dpToPx(leftDip), dpToPx(topDip), dpToPx(rightDip), dpToPx(bottomDip));
            setLayoutParams(lp);
        }
    }

    /** Wraps target in a frame (in target's place) and shows this badge over its top right corner. */
    public void setTargetView(View target) {
        // The badge is first detached from any previous parent. If the target is null or has no
        // ViewGroup parent, the badge stays detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // An existing FrameLayout parent is reused, so calling this again on the same target adds
        // the badge to the frame made last time instead of wrapping the target again.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The target must leave its parent before it can join the new frame, since a view can have
        // only one parent. The frame takes the target's old index and params, so the surrounding
        // layout is unchanged.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(targetParams);
        target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index);
        container.addView(target);
        // Added after the target, so it is drawn above it.
        container.addView(this);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5
        // + 0.5 = 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
