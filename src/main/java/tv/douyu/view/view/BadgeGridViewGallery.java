/*
 * Splits a badge list into pages of eight, each a four-column grid that does not scroll, hosted in
 * a ViewPager with one dot per page. Every page has its own BadgeRecyclerAdapter, kept in adapters
 * in page order, so absolute badge index i maps to adapter i / 8, row i % 8. Selections from any
 * page pass through this view, which stores the reported position in selectIndex before telling
 * its own listener. The clear and notify methods use the same mapping to reach the right page, so
 * setData must run first; until then adapters is empty and they do nothing.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.BadgeRecyclerAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;

/**
 * Fan badge panel: the badge list split into pages of a ViewPager, one grid per page (4 columns,
 * 2 rows), with a dot indicator. It keeps the absolute index of the selected badge (-1 for none)
 * and of the badge worn (defaultIndex, -1 for none).
 */
public class BadgeGridViewGallery extends LinearLayout {

    /**
     * COLUMNS times two rows gives ITEMS_PER_PAGE; changing one without the other changes the rows
     * per page.
     */
    private static final int COLUMNS = 4;
    private static final int ITEMS_PER_PAGE = 8;

    /** Absolute index of the badge being worn, -1 if none. */
    public int defaultIndex = -1;

    private Context context;
    private WrapContentViewPager viewPager;
    private LinearLayout dotIndicator;
    private final List<BadgeRecyclerAdapter> adapters = new ArrayList<BadgeRecyclerAdapter>();
    private BadgeRecyclerAdapter.OnItemSelectedListener listener;
    private int selectIndex = -1;
    /**
     * Kept across setData so reloading keeps the page in view; reset to 0 when the new data has
     * fewer pages.
     */
    private int currentPage;
    private int pageCount;
    /**
     * Badge count from the last setData; the bound used by notifyItemIfInRange.
     */
    private int total;

    public BadgeGridViewGallery(Context context) {
        this(context, null);
    }

    public BadgeGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_gift_widget, this, false);
        viewPager = (WrapContentViewPager) rootView.findViewById(R.id.gift_vp);
        dotIndicator = (LinearLayout) rootView.findViewById(R.id.dot_indicator);
        dotIndicator.setOrientation(HORIZONTAL);
        addView(rootView);
        // Keeps currentPage in step with the pager and marks only the matching dot as selected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                for (int i = 0; i < dotIndicator.getChildCount(); i++) {
                    dotIndicator.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public void setOnItemSelectedListener(BadgeRecyclerAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean hasCheckedItem() {
        return selectIndex >= 0;
    }

    /** Builds one page per ITEMS_PER_PAGE badges; the style argument is the panel's screen type. */
    public void setData(Context context, List<?> badges, int style) {
        this.context = context;
        // A null list counts as empty: zero pages, a hidden indicator and an empty pager.
        total = badges == null ? 0 : badges.size();
        // Ceiling division: 17 badges give (17 + 7) / 8 = 3 pages, 16 give 2, and 0 give 0.
        pageCount = (total + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
        // The old adapters are cleared before pages are built, so a position in adapters always
        // equals its page index.
        adapters.clear();
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            pages.add(createPageView(badges, i));
        }
        initDots();
        viewPager.setAdapter(new ViewPager_Adapter(pages));
        // Clamps a page left over from larger data, e.g. page 2 when the new list fills only 2
        // pages.
        if (currentPage >= pageCount) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);
    }

    private View createPageView(List<?> badges, int page) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_prop_grid, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        // Vertical scrolling is off, so the grid never takes vertical drags and shows its rows as
        // laid out.
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each adapter receives the whole list with its page index, the page size, the column
        // count and this gallery.
        BadgeRecyclerAdapter adapter = new BadgeRecyclerAdapter(context, badges, page, ITEMS_PER_PAGE, COLUMNS, this);
        adapter.setOnItemSelectedListener(new BadgeRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Stored before forwarding, so a listener that calls getSelectIndex already sees
                // the new value.
                selectIndex = position;
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        adapters.add(adapter);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void initDots() {
        dotIndicator.removeAllViews();
        // With zero or one page there is nothing to swipe between, so the indicator is hidden.
        if (pageCount <= 1) {
            dotIndicator.setVisibility(GONE);
            return;
        }
        dotIndicator.setVisibility(VISIBLE);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            params.setMargins(5, 0, 5, 0);
            dot.setBackgroundResource(R.drawable.face_dot_bg);
            dot.setSelected(i == currentPage);
            dotIndicator.addView(dot, params);
        }
    }

    /** Unmarks the badge selected before, on whichever page holds it. */
    public void clearPreviousSelection() {
        if (selectIndex < 0) {
            return;
        }
        // For example, selectIndex 10 gives page 1; the map is keyed by the absolute 10, while the
        // rebind uses row 10 % 8 = 2.
        int page = selectIndex / ITEMS_PER_PAGE;
        // An index past the built pages, such as one set through setSelectIndex before setData, is
        // ignored.
        if (page < adapters.size()) {
            adapters.get(page).getSelectionMap().put(selectIndex, false);
            adapters.get(page).notifyItemChanged(selectIndex % ITEMS_PER_PAGE);
        }
    }

    /** Unmarks every badge on the pages other than the one shown. */
    public void clearOtherPageSelection() {
        for (int i = 0; i < adapters.size(); i++) {
            // The shown page keeps its marks; on every other page each entry becomes false and the
            // whole page is rebound.
            if (i == currentPage) {
                continue;
            }
            Map<Integer, Boolean> map = adapters.get(i).getSelectionMap();
            for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
                entry.setValue(false);
            }
            adapters.get(i).notifyDataSetChanged();
        }
    }

    public void notifyAllAdapters() {
        for (BadgeRecyclerAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Rebinds the badge at this absolute index, if there is one. */
    public void notifyItemIfInRange(int index) {
        // With total 17, indices 0 to 16 pass and 17 is ignored; index 16 maps to page 2, row 0.
        if (index < 0 || index >= total) {
            return;
        }
        int page = index / ITEMS_PER_PAGE;
        if (page < adapters.size()) {
            adapters.get(page).notifyItemChanged(index % ITEMS_PER_PAGE);
        }
    }
}
