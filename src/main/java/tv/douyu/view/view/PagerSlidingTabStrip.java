/*
 * Keeps a horizontally scrolling row of text tabs in step with a ViewPager. setViewPager must come
 * first: it installs an inner page listener on the pager and builds one tab per adapter page, and
 * several methods read the pager. During a scroll, the listener records the page and fraction,
 * scrolls the row to keep the moving tab centred, and redraws. onDraw then slides the indicator
 * between the current and next tab by that fraction. Page events are afterwards forwarded to the
 * optional delegate listener and tab-change callback.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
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
 * Tab row for a ViewPager: one text tab per page title, an indicator line under the current page
 * and dividers between tabs. Tapping a tab selects its page; tapping the current tab again
 * reports a reselection.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Receives each page event after the strip has handled it, because setViewPager puts the inner
     * listener in the pager's listener slot.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabChanged onTabChanged;
    private OnTabClickListener onTabClickListener;
    /**
     * Used for each new tab when shouldExpand is set: zero width with weight 1, so the tabs share
     * the row equally.
     */
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private final LinearLayout.LayoutParams defaultTabLayoutParams;
    private boolean shouldExpand;
    private boolean scrollEnable = true;
    /**
     * Index of the page the pager is scrolled from. Together with currentPositionOffset, from 0 up
     * to but not including 1, it places the indicator during a swipe.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int tabPadding;
    private int tabTextSize;
    private int tabBackgroundResId;
    private final int indicatorHeight;
    private final int textColor;
    private final int selectedTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        tabPadding = (int) (12 * density);
        indicatorHeight = (int) (2 * density);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        textColor = getResources().getColor(air.tv.douyu.king.R.color.main_tab_default_color);
        selectedTextColor = getResources().getColor(air.tv.douyu.king.R.color.nf_wzry_color);
        indicatorPaint.setColor(selectedTextColor);
        dividerPaint.setColor(0x1A000000);
        dividerPaint.setStrokeWidth(density);
        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is required because the tabs are built from its count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any listener already set on the pager, which is why other listeners go through
        // this strip's setOnPageChangeListener.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabChangeListner(OnTabChanged listener) {
        this.onTabChanged = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager adapter's titles.
     */
    public void notifyDataSetChanged() {
        // Rebuilding from scratch keeps tab indices equal to page positions, which the click
        // handlers and onDraw rely on.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Taken from the pager so the indicator starts under the page being shown, even before any
        // scroll event.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    // Compares against the pager's page before setCurrentItem runs, so a tap on
                    // the shown tab counts as a reselection. onTabSelected follows for every tap
                    // either way.
                    if (pager.getCurrentItem() == position) {
                        onTabClickListener.onTabReselected(position);
                    } else {
                        onTabClickListener.onTabClick(position);
                    }
                    onTabClickListener.onTabSelected(position);
                }
                // Runs whether or not a click listener is set. For a different page, the pager
                // then reports the selection through the inner listener, which restyles the tabs.
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                // Colours by the pager's current item rather than currentPosition, which changes
                // mid-swipe.
                tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // Aims to centre the tab. For example, a tab at left 300 and width 100 in a 400 px strip
        // gives 300 - (200 - 50) = 150.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab with no offset stays aligned to the left edge instead of being centred.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - tabsContainer.getChildAt(position).getWidth() / 2;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The offset is non-zero only between pages, and the last tab has no next tab to blend
        // toward.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of both edges. With the current tab at 0–100, the next at 100–220 and
            // an offset of 0.25, the indicator runs from 25 to 130 before the padding inset.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // Inset by tabPadding on each side so the line spans the tab's text area, drawn along the
        // bottom indicatorHeight pixels.
        canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, indicatorPaint);
        // Draws one divider at the right edge of every tab except the last, spanning the middle
        // half of the height.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, dividerPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled the strip ignores drags, while taps still reach the tabs.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }

    public void setIsScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Affects only tabs added later, since addTab chooses the layout params as each tab is
        // built.
        requestLayout();
    }

    public void setExpandedTabLayoutParams(LinearLayout.LayoutParams params) {
        this.expandedTabLayoutParams = params;
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /**
     * @param textSizePx text size in pixels
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        // Without a pager there are no tabs to restyle; the size is applied when
        // notifyDataSetChanged runs.
        if (pager != null) {
            updateTabStyles();
        }
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        if (pager != null) {
            updateTabStyles();
        }
    }

    public void setTabBackground(int resId) {
        // Applied the next time tab styles are refreshed, on a page selection or a rebuild.
        this.tabBackgroundResId = resId;
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (tabsContainer.getChildCount() == 0) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Converts the page fraction into pixels of the current tab so the row scrolls in
            // step: half way across a 120 px tab scrolls by 60.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the swipe settles, snaps the row so the selected tab is centred with no
                // leftover offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Restyles every tab so only the newly selected one has the selected colour.
            updateTabStyles();
            if (onTabChanged != null) {
                onTabChanged.onTabChanged(position);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public interface OnTabChanged {
        void onTabChanged(int position);
    }

    /**
     * Tab taps: a tap on another tab (onTabClick, which passes it on to onTabClicked) or on the
     * current one (onTabReselected).
     */
    public abstract static class OnTabClickListener {
        /**
         * By default the tap is passed on to onTabClicked, so subclasses can override either
         * method.
         */
        public void onTabClick(int position) {
            onTabClicked(position);
        }

        public void onTabClicked(int position) {
        }

        public void onTabReselected(int position) {
        }

        /** A tab was tapped and its page selected. */
        public void onTabSelected(int position) {
        }

        public void onTabLongClick(int position) {
        }
    }
}
