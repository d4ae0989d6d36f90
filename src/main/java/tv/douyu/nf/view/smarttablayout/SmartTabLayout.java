/*
 * Builds one tab per adapter page inside a horizontal LinearLayout, rebuilding them all whenever
 * the adapter reports a change. Selection moves only through selectTab, reached when the pager
 * reports a page change and after each rebuild. selectTab deselects the old tab and selects the
 * new one, tells the listener about each, then scrolls the strip. A tab click only sets the
 * pager's page, and the selection follows through the pager's callback.
 */
package tv.douyu.nf.view.smarttablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.nf.view.TabAdapter;

/**
 * Horizontally scrolling tab strip bound to a ViewPager. A pager adapter that is a TabAdapter
 * makes its own tab views; otherwise each tab is a text view with the page title. Clicking a tab
 * selects its page, and the selected tab is kept in view.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /** Told of every tab whose selection changes: the newly selected one and the one left. */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, View tab, boolean isSelect);
    }

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * A value of -1 means no tab is selected yet; each rebuild resets it.
     */
    private int selectedPosition = -1;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the strip to the view's width when the tabs are fewer
        // than fit.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /** Binds the strip to the pager; the pager's adapter must be set first. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // A null pager only clears the tabs, and no listeners are added.
        if (viewPager == null) {
            tabStrip.removeAllViews();
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // A data change, for example a notifyDataSetChanged call, rebuilds every tab from scratch.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    populateTabStrip();
                }
            });
        }
        populateTabStrip();
    }

    /**
     * ViewGroup.getChildAt returns null for a position outside the tabs, so the same holds here.
     */
    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    private void populateTabStrip() {
        tabStrip.removeAllViews();
        // Resetting here lets the selectTab call after the loop run for the current page, instead
        // of being skipped as the same position.
        selectedPosition = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = null;
            if (adapter instanceof TabAdapter) {
                tab = ((TabAdapter) adapter).createTabView(tabStrip, i);
            }
            // A null from the adapter's createTabView falls back to a plain title tab.
            if (tab == null) {
                tab = createDefaultTabView(adapter.getPageTitle(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab of the page already showing does nothing, since the pager
                    // then reports no page change.
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // With no pages this returns early in selectTab, so no tab is selected.
        selectTab(viewPager.getCurrentItem());
    }

    private TextView createDefaultTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12 dp of side padding is converted to pixels for the screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private void selectTab(int position) {
        // A repeated position, or one outside the built tabs (for example before any are built),
        // changes nothing.
        if (position == selectedPosition || position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        // On the first selection previous is -1, so no deselect callback fires.
        if (previous >= 0 && previous < tabStrip.getChildCount()) {
            View previousTab = tabStrip.getChildAt(previous);
            previousTab.setSelected(false);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(previous, previousTab, false);
            }
        }
        // The listener always hears about the old tab losing selection before the new tab gaining
        // it.
        View tab = tabStrip.getChildAt(position);
        tab.setSelected(true);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position, tab, true);
        }
        // Keeps the selected tab centred where the strip can scroll.
        int scrollX = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        // Centring example: a tab at left 300 and width 100 in a strip 400 wide scrolls to 300 −
        // 150 = 150, and a negative result is clamped to 0.
        smoothScrollTo(Math.max(0, scrollX), 0);
    }
}
