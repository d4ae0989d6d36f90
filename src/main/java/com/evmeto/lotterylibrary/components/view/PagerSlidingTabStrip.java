/*
 * Fills a horizontal scroll view with one equal-weight TextView per page of a ViewPager's adapter
 * and draws an indicator bar under the current tab. setViewPager must come first: it requires an
 * adapter, installs PageListener on the pager and builds the tabs, and notifyDataSetChanged
 * rebuilds them later. PageListener keeps currentPosition and currentPositionOffset in step with
 * swipes so onDraw can slide the indicator, recolours tabs on page selection, and forwards each
 * event to the listener given through setOnPageChangeListener.
 */
package com.evmeto.lotterylibrary.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row of the lottery dialog: one equal-width text tab per page title with an indicator line
 * under the current page. While scrolling is disabled a tap on a tab only reaches the
 * TabClickListener and the page stays.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface TabClickListener {
        void onTabClick();
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Receives the pager's events second-hand, because setViewPager installs PageListener as the
     * pager's listener.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private TabClickListener tabClickListener;
    private boolean scrollEnable = true;
    private int currentPosition;
    /**
     * How far the pager has scrolled from currentPosition toward the next page, taken from
     * onPageScrolled.
     */
    private float currentPositionOffset;
    private int tabBackgroundResId;
    private final int indicatorHeight;
    private final int tabTextSize;
    private final int textColor = Color.parseColor("#666666");
    private final int selectedTextColor = Color.parseColor("#ff7700");

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setFillViewport lets the tab row stretch to the strip's width so the weighted tabs share
        // it; setWillNotDraw(false) lets onDraw run and paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        // 15sp converted to pixels here and later applied with COMPLEX_UNIT_PX, so the size is not
        // scaled twice.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        indicatorPaint.setColor(selectedTextColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces the pager's page-change listener; other code gets these events through
        // setOnPageChangeListener on this strip.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setIsScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    /**
     * 0 removes any background from the tabs.
     */
    public void setTabBackground(int resId) {
        // Takes effect at the next updateTabStyles, which runs in notifyDataSetChanged or on a
        // page selection.
        this.tabBackgroundResId = resId;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // The offset is reset so the indicator sits fully under the pager's current tab until the
        // next scroll event.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Told about every tap, even while scrolling is disabled and the page stays.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick();
                }
                if (scrollEnable) {
                    pager.setCurrentItem(position);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally among all tabs.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            } else {
                tab.setBackgroundDrawable(null);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            // The colour follows pager.getCurrentItem(), not currentPosition, so during a swipe it
            // changes only when a page is selected.
            tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // Math.min keeps the index inside the tab count, in case currentPosition is beyond the
        // last tab.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // A linear blend between the edges of the two tabs: with offset 0.25, a current tab at
            // 0 to 100 and the next at 100 to 200, the indicator spans 25 to 125.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The indicator occupies the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, the strip never intercepts touches, so they stay with the
        // tabs.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Each scroll event moves the indicator; the offset blends from position toward
            // position + 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours the tabs from the pager's new current item before passing the event on.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
