/*
 * Setup fills two parallel lists, tabs for the tab row and fragments for the pages, and hands the
 * fragments to a new adapter. A swipe, or a tab tap that changes the page, ends in the page-change
 * listener added in init. That listener calls selectTab, so all tab styling runs from one place.
 * selectTab restyles every tab at once, then sizes the underline and scrolls the row on a posted
 * runnable, once layout has run. The colour and background fields are read at each selectTab call,
 * so setters called after setup take effect on the next selection.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveViewPagerAdapter;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.BtViewPagerModel;

/**
 * Pager of second-level categories under a row of title tabs. setup builds one tab in the given
 * LinearLayout (inside the given HorizontalScrollView) and one page per model; each page is a new
 * instance of the model's fragment class, which gets the model through setViewPagerModel. The tab
 * of the page shown takes the selected colour and background, and the row scrolls to keep it in
 * view; the ImageView given is the underline moved under it.
 */
public class BtViewPager extends ViewPager {

    /**
     * Told the position of a tapped tab before the pager moves to it.
     */
    public interface OnTitleclick {
        void onTitleClick(int position);
    }

    /**
     * Told of every page change, whether from a swipe or a tab tap, after the tabs have been
     * restyled.
     */
    public interface OnPageSelectorListener {
        void onPageSelected2(int position);
    }

    /**
     * Told only of tab taps, right after OnTitleclick, with the same position.
     */
    public interface OnTabPostionListener {
        void onTabPositionChanged(int tabPosition);
    }

    /**
     * In sp, applied with COMPLEX_UNIT_SP, so the tab text follows the user's font scale.
     */
    private static final float TAB_TEXT_SIZE = 14;

    /**
     * Index i holds the tab built for models.get(i), and that tab's tag holds the same i.
     */
    private final List<TextView> tabs = new ArrayList<TextView>();
    /**
     * The list passed to the adapter; setup clears and refills it before building a new adapter.
     */
    private final ArrayList<SoraFragment> fragments = new ArrayList<SoraFragment>();
    private HorizontalScrollView scrollView;
    private ImageView underline;
    private int colorSelected = Color.parseColor("#ff7700");
    private int colorNormal = Color.parseColor("#666666");
    /**
     * Drawable resource ids; 0, the default, makes selectTab leave that tab's background as it is.
     */
    private int itemBgSelected;
    private int itemBgNormal;
    private OnTitleclick titleClickListener;
    private OnPageSelectorListener pageSelectorListener;
    private OnTabPostionListener tabPositionListener;

    public BtViewPager(Context context) {
        super(context);
        init();
    }

    public BtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * selectTab runs before the outside listener, so that listener sees the tabs already styled.
     */
    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageSelectorListener != null) {
                    pageSelectorListener.onPageSelected2(position);
                }
            }
        });
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setColor_p(String color) {
        colorSelected = Color.parseColor(color);
    }

    public void setColor_n(String color) {
        colorNormal = Color.parseColor(color);
    }

    public void setItem_bg_p(int resId) {
        itemBgSelected = resId;
    }

    public void setItem_bg_n(int resId) {
        itemBgNormal = resId;
    }

    public void setOnTitleclick(OnTitleclick listener) {
        this.titleClickListener = listener;
    }

    public void setOnPageSelectorListener(OnPageSelectorListener listener) {
        this.pageSelectorListener = listener;
    }

    public void setOnTabPositionListener(OnTabPostionListener listener) {
        this.tabPositionListener = listener;
    }

    /**
     * @param showUnderline      whether the underline image follows the selected tab
     * @param offscreenPageLimit pages kept alive on each side
     * @param fillWidth          tabs share the row's width when they fit in it
     */
    public void setup(FragmentActivity activity, Fragment parent, List<BtViewPagerModel> models,
                      HorizontalScrollView scrollView, ImageView underline, LinearLayout tabLayout,
                      boolean showUnderline, int offscreenPageLimit, boolean fillWidth) {
        this.scrollView = scrollView;
        this.underline = underline;
        // The underline may be null; when it is hidden here, selectTab never moves it.
        if (underline != null) {
            underline.setVisibility(showUnderline ? VISIBLE : GONE);
        }
        // Clearing the views and both lists lets setup run again, replacing the tabs and pages
        // instead of appending to them.
        tabLayout.removeAllViews();
        tabs.clear();
        fragments.clear();
        int padding = DisPlayUtil.dip2px(getContext(), 12);
        for (int i = 0; i < models.size(); i++) {
            BtViewPagerModel model = models.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(model.getTitle());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            // tabClickListener reads this index to map a tap back to a page.
            tab.setTag(i);
            tab.setOnClickListener(tabClickListener);
            // With fillWidth, every tab gets width 0 and weight 1, so the row is split evenly;
            // otherwise each tab is as wide as its text plus padding.
            LinearLayout.LayoutParams params = fillWidth
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabLayout.addView(tab, params);
            tabs.add(tab);
            // newInstance needs an accessible no-argument constructor. Any exception, including
            // one from a null class, is logged and the loop goes on to the next model.
            try {
                SoraFragment fragment = model.getNowClass().newInstance();
                fragment.setViewPagerModel(model);
                fragments.add(fragment);
            } catch (Exception e) {
                MasterLog.e("BtViewPager", "page " + i + " has no fragment: " + e);
            }
        }
        // Fill-viewport stretches the row to the scroll view's width, so weighted tabs can spread
        // across it.
        if (fillWidth && scrollView != null) {
            scrollView.setFillViewport(true);
        }
        // ViewPager raises values below 1 to 1.
        setOffscreenPageLimit(offscreenPageLimit);
        // The child fragment manager of parent ties the pages to that fragment rather than to the
        // activity.
        setAdapter(new LiveViewPagerAdapter(parent.getChildFragmentManager(), fragments));
        // Setting the adapter reports no page selection for the first page, so the first tab is
        // styled here.
        selectTab(getCurrentItem());
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // Both listeners run before setCurrentItem, so getCurrentItem still returns the old
            // page while they run.
            if (titleClickListener != null) {
                titleClickListener.onTitleClick(position);
            }
            if (tabPositionListener != null) {
                tabPositionListener.onTabPositionChanged(position);
            }
            // If the tapped page is already shown, ViewPager reports no selection and nothing is
            // restyled.
            setCurrentItem(position);
        }
    };

    private void selectTab(final int position) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? colorSelected : colorNormal);
            int bg = selected ? itemBgSelected : itemBgNormal;
            if (bg != 0) {
                tab.setBackgroundResource(bg);
            }
        }
        // An out-of-range position, such as 0 with no tabs, leaves every tab styled as unselected
        // and skips the underline and the scroll.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        final TextView tab = tabs.get(position);
        // Posted so that, on the call made right after the tabs are added, getWidth and getLeft
        // return laid-out values instead of 0.
        tab.post(new Runnable() {
            @Override
            public void run() {
                if (underline != null && underline.getVisibility() == VISIBLE) {
                    ViewGroup.LayoutParams lp = underline.getLayoutParams();
                    lp.width = tab.getWidth();
                    underline.setLayoutParams(lp);
                    // The translation is the tab's left edge inside the row, so the underline
                    // lines up only if it starts at the row's left edge.
                    underline.setTranslationX(tab.getLeft());
                }
                if (scrollView != null) {
                    // Centres the tab. For example, a 360px scroll view and a 100px tab at left
                    // 500 give 500 - (360 - 100) / 2 = 370. Near the start the value is clamped to
                    // 0, and HorizontalScrollView limits the far end itself.
                    scrollView.smoothScrollTo(Math.max(0, tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2), 0);
                }
            }
        });
    }
}
