// Stand-in for PagerIndicator of the app's fork of the image slider library AndroidImageSlider
// (com.daimajia.slider.library): a row of round dots, one per slide, the current one in the selected colour.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }

    private ViewPager pager;
    private int selectedColor = Color.rgb(255, 255, 255);
    private int unselectedColor = Color.argb(33, 255, 255, 255);
    private int current;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        redraw();
    }

    /** Colours of the current dot and of the others. */
    public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        paint();
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        setVisibility(visibility == IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    /** Marks the dot of the slide at position as the current one. */
    public void onPageSelected(int position) {
        if (getChildCount() == 0) {
            return;
        }
        current = position % getChildCount();
        paint();
    }

    /** Lays out one dot per slide of the pager. */
    public void redraw() {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        current = count == 0 ? 0 : pager.getCurrentItem() % count;
        paint();
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? selectedColor : unselectedColor);
            getChildAt(i).setBackgroundDrawable(shape);
        }
    }
}
