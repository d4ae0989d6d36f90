/*
 * Shows a list of GiftBean items as swipeable pages of grids that do not scroll themselves, with
 * one RecyclerView adapter per page and a row of dot indicators when there is more than one page.
 * setData, or initGifts, which calls it, runs the steps in a fixed order: pad the list with
 * placeholders, pick items per page and the page count, build the dots, build one grid page and
 * adapter per page, then register a one-time layout hook that trims the height. Selection state
 * lives in the per-page adapters, and this class keeps the absolute position reported through
 * onItemSelected. That position is mapped back to a page and a slot with itemsPerPage. refreshItem
 * and clearPreviousSelection need setData to have run first, because they read the adapters list
 * without a null check.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.NobleGiftRecyclerAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.GiftBean;

public class NobleGiftGridViewGallery extends LinearLayout
        implements NobleGiftRecyclerAdapter.OnItemSelectedListener {

    private Context context;
    private List<GiftBean> gifts;
    private WrapContentViewPager viewPager;
    public List<View> pageViews;
    private LinearLayout dotIndicator;

    private ImageView[] dots;
    public int currentDot;

    private List<NobleGiftRecyclerAdapter> adapters;
    private GridViewGallery.onGiftItemClickListener itemClickListener;
    private GridViewGallery.onGiftImageClickListener imageClickListener;
    private int pageCount;
    /**
     * Starts at 6, but initDots overwrites it from the style and list size. Every page/slot split
     * (position / itemsPerPage, position % itemsPerPage) relies on it matching the value the
     * adapters were built with.
     */
    private int itemsPerPage = 6;
    private int galleryStyle = 1;
    /**
     * Only the page-change listener updates this, and that listener is installed only when the
     * page count is not exactly one, so a single-page gallery keeps whatever value was here
     * before.
     */
    private int currentPage = 0;
    /**
     * Absolute index into gifts across all pages; it stays -1 until an adapter reports a
     * selection.
     */
    private int selectedPosition = -1;
    private boolean hasGiftRankAction = false;

    public NobleGiftGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gifts = null;
        initView();
    }

    /**
     * The order matters: the padded size decides itemsPerPage and pageCount, and setAdapter builds
     * exactly pageCount pages, so prepareGifts must run before initDots and initDots before
     * setAdapter.
     */
    public void setData(Context context, List<?> listGift, int style){
        this.context = context;
        gifts = listGift == null ? new ArrayList<GiftBean>() : (List<GiftBean>) listGift;
        this.galleryStyle = style;
        prepareGifts();
        initDots();
        setAdapter();
        setSingleLineWrapContent(this);
        // Keeps up to three pages on each side of the current one alive, so their grids and
        // adapters are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Returns to the page last shown, so reloading the data does not jump back to page 0.
        viewPager.setCurrentItem(currentPage);
    }

    private void setAdapter() {
        MasterLog.c("TestSword","Enter into [setAdapter]");
        // Both lists are rebuilt on every call; createPageView appends one adapter per page in
        // order, so adapters.get(i) always belongs to page i.
        pageViews = new ArrayList<>();
        adapters = new ArrayList<>();

        for (int i = 0; i < pageCount; ++i) {
            pageViews.add(createPageView(i));
        }

        viewPager.setAdapter(new ViewPager_Adapter(pageViews));
    }

    WindowManager windowManager;

    /**
     * Runs from the constructor, so it uses the constructor's context; the inflated root is added
     * as this layout's only child.
     */
    private void initView() {
        MasterLog.c("TestSword","Enter into [initView]");
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_gift_widget, null);
        viewPager = (WrapContentViewPager)rootView.findViewById(R.id.gift_vp);
        dotIndicator = (LinearLayout)rootView.findViewById(R.id.dot_indicator);
        addView(rootView);
    }

    private void initDots() {
        MasterLog.c("TestSword", "Enter into [initDots]");
        switch (galleryStyle) {
            case 1:
                // More than six gifts switches to 8 per page, matching the 4-column span chosen in
                // createPageView (2 rows of 4 instead of 2 rows of 3).
                itemsPerPage = gifts.size() > 6 ? 8 : 6;
                break;
            case 2:
                itemsPerPage = 6;
                dotIndicator.setPadding(1, 1, 1, 1);
                break;
            case 3:
                itemsPerPage = gifts.size() > 6 ? 8 : 6;
                break;
        }

        // Ceiling division: 13 gifts at 6 per page gives 13 / 6 = 2 with remainder 1, so 3 pages,
        // while 12 gifts gives exactly 2 pages.
        if (gifts.size() % itemsPerPage != 0) {
            pageCount = gifts.size() / itemsPerPage + 1;
        } else {
            pageCount = gifts.size() / itemsPerPage;
        }

        // With zero pages the old dots are left in place; with one page the indicator is hidden,
        // because a single dot carries no information.
        if (pageCount > 0) {
            dotIndicator.removeAllViews();
            if (1 == pageCount) {
                dotIndicator.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(View.VISIBLE);

                for (int i = 0; i < pageCount; ++i) {
                    ImageView dot = new ImageView(context);
                    LayoutParams params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);
                    dot.setBackgroundResource(R.drawable.face_dot_bg);
                    dotIndicator.addView(dot, params);
                }
            }
        }

        // Also runs for zero pages, which gives an empty array; getChildAt(0) can then be null,
        // hence the check below.
        if (pageCount != 1) {
            dots = new ImageView[pageCount];

            for (int i = 0; i < pageCount; ++i) {
                dots[i] = (ImageView) dotIndicator.getChildAt(i);
                dots[i].setEnabled(true);
                dots[i].setTag(i);
            }

            currentDot = 0;
            if (dotIndicator.getChildAt(0) != null)
                dotIndicator.getChildAt(0).setSelected(true);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    setCurDot(position);
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void setCurDot(int positon) {
        MasterLog.c("TestSword", "Enter into [setCurDot]");
        // Ignores out-of-range pages and repeats of the current dot, so a page that is selected
        // again does not clear and reset the indicator.
        if (positon < 0 || positon > pageCount - 1 || currentDot == positon) {
            return;
        }

        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }

        dotIndicator.getChildAt(positon).setSelected(true);
        currentDot = positon;
    }

    private View createPageView(int position) {
        MasterLog.c("TestSword", "Enter into [getViewPagerItem]");
        // Three columns by default, with vertical scrolling disabled so the grid shows only its
        // own rows and never scrolls inside a page.
        GridLayoutManager manager = new GridLayoutManager(getContext(),3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_prop_grid,null);
        RecyclerView grid_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        // Column counts follow itemsPerPage: style 1/3 with more than six gifts uses 4 columns (8
        // = 2×4); style 2 uses 2 columns for 6 items, which is 3 rows.
        switch (galleryStyle) {
            case 1:
                if (gifts.size() > 6) {
                    manager.setSpanCount(4);
                }
                grid_recyclerview.addItemDecoration(new DividerGridItemDecoration(context,getResources().getColor(R.color.gift_grid_line1),1,1));
                break;
            case 2:
                itemsPerPage = 6;
                manager.setSpanCount(2);
                grid_recyclerview.setBackgroundColor(context.getResources().getColor(com.evmeto.yuba.R.color.transparent));
                grid_recyclerview.addItemDecoration(new DividerGridItemDecoration(context,getResources().getColor(R.color.gift_grid_line),1,1));
                break;
            case 3:
                if (gifts.size() > 6) {
                    manager.setSpanCount(4);
                }
                grid_recyclerview.setBackgroundColor(context.getResources().getColor(com.evmeto.yuba.R.color.transparent));
                grid_recyclerview.addItemDecoration(new DividerGridItemDecoration(context,getResources().getColor(R.color.gift_grid_line1),1,1));
        }
        grid_recyclerview.setLayoutManager(manager);
        // Each adapter receives the whole gift list together with its page index and itemsPerPage,
        // and reports selections back to this class.
        NobleGiftRecyclerAdapter adapter= new NobleGiftRecyclerAdapter(context, gifts, position, itemsPerPage,
                imageClickListener, galleryStyle, this);
        adapter.setOnItemSelectedListener(this);
        adapters.add(adapter);
        grid_recyclerview.setAdapter(adapter);
        return view;
    }

    public boolean isGiftSelected() {
        return hasSelectedGift();
    }

    public void initGifts(Context context, List<?> listGift, int style) {
        setData(context, listGift, style);
    }

    public void refresh() {
        refreshAdapters();
    }

    /**
     * Checks every page, not just the current one; the log line only labels the result with
     * currentPage.
     */
    public boolean hasSelectedGift() {
        if (adapters == null)
            return false;
        boolean result = false;
        for (int i = 0; i < adapters.size(); ++i) {
            if (adapters.get(i).hasSelection())
                result = true;
        }
        MasterLog.c("SwordLiLi", "The page " + currentPage + " is : " + result);
        return result;
    }

    public void refreshItem(int point) {
        // Example: point 13 with 8 per page goes to adapters.get(1) and redraws its slot 5.
        NobleGiftRecyclerAdapter adapter = adapters.get(point / itemsPerPage);
        adapter.notifyItemChanged(point % itemsPerPage);
    }

    /**
     * Resets selection on every page except the one on screen.
     */
    public void clearNonCurrentSelection() {
        for (int i = 0; i < adapters.size(); ++i) {
            if (currentPage != i)
                adapters.get(i).initSelection();
        }
    }

    /**
     * Only the adapter whose page holds selectedPosition is touched, and only when that page is
     * not on screen; its map entry is set to false and its slot is redrawn.
     */
    public void clearPreviousSelection() {
        for (int i = 0; i < adapters.size(); ++i) {
            if (selectedPosition / itemsPerPage != i)
                continue;
            if (currentPage != i) {
                adapters.get(i).getSelectedMap().put(selectedPosition, false);
                adapters.get(i).notifyItemChanged(selectedPosition % itemsPerPage);
            }
        }
    }

    private void prepareGifts() {
        MasterLog.c("giftTest","gift size is " + gifts.size());
        switch (galleryStyle) {
            case 1:
            case 3:
                fillPlaceholders();
                break;
            case 2:
                keepLandscapeList();
                break;
        }
    }

    /**
     * Pads to a full page: fewer than 6 gifts become 6, 7 becomes 8, 9–15 become 16 and 17–23
     * become 24. Exactly 6, 8, 16, or 24 and above are left as they are. Example: 11 gifts get 5
     * placeholders and fill two pages of 8.
     */
    private void fillPlaceholders(){
        if (gifts.size() < 6){
            for (int i = 0;i < 6; i++){
                if (i + 1 > gifts.size()){
                    addPlaceholderGift();
                    MasterLog.c("FillGift","fill one less 6");
                }
            }
        }else if (gifts.size() > 6 && gifts.size() < 8){
            for (int i = 0;i < 8; i++){
                if (i + 1 > gifts.size()){
                    addPlaceholderGift();
                    MasterLog.c("FillGift","fill one less 8 more 6");
                }
            }
        }else if (gifts.size() > 8 && gifts.size() < 16){
            for (int i = 8;i < 16; i++){
                if (i + 1 > gifts.size()){
                    addPlaceholderGift();
                }
            }
        }else if (gifts.size() > 16 && gifts.size() < 24){
            for (int i = 16;i < 24; i++){
                if (i + 1 > gifts.size()){
                    addPlaceholderGift();
                }
            }
        }
    }

    private void keepLandscapeList(){
        MasterLog.c("FillGift","LandScreen already list have 6");
    }

    /**
     * The placeholder has only its fixed id set. It is appended to the very list passed to
     * setData, because that list is cast rather than copied.
     */
    private void addPlaceholderGift() {
        GiftBean placeholder = new GiftBean();
        placeholder.setId("-10000");
        gifts.add(placeholder);
    }

    public void refreshAdapters() {
        if (adapters == null)
            return;

        for (NobleGiftRecyclerAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Never reset, so at most one height adjustment happens per view instance, even though each
     * setData call adds a new layout listener.
     */
    int layoutAdjustCount = 0;

    public void scrollToFirstPage() {
        viewPager.setCurrentItem(0);
    }

    private void setSingleLineWrapContent(final View target){
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a layout that produced a real height, then unregisters itself so the
                // adjustment is measured only once.
                if (target.getHeight() == 0)
                    return;
                target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = target.getHeight();
                MasterLog.c("SLV186","change height is "+ height);
                int width = target.getWidth();
                int device_gap = dpToPx(context, 1);
                int fix_margin = dpToPx(context,10);
                // A single full page is shrunk by 1dp. For example, a measured height of 400px at
                // density 2 becomes 398px.
                if(gifts.size() >= itemsPerPage  && pageCount == 1 && layoutAdjustCount < 1){
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height - device_gap );
                    target.setLayoutParams(lp);
                    layoutAdjustCount ++;
                }else if (gifts.size() <= itemsPerPage / 2 && layoutAdjustCount < 1 && galleryStyle != 2){
                    // 少于一行的话高度要减小
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height/2 - fix_margin);
                    target.setLayoutParams(lp);
                    layoutAdjustCount ++;
                }
                MasterLog.f("道具面板高度 ： "+ target.getHeight());
            }
        });
    }

    /**
     * Scales dp by the display density and truncates: at density 3, 10dp becomes 30px.
     */
    public int dpToPx(Context context, float dp) {
        DisplayMetrics r = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r);
    }

    public void setOnGiftImageClickListener(GridViewGallery.onGiftImageClickListener imageListener) {
        this.imageClickListener = imageListener;
    }

    public void setHasGiftRankAction(boolean action) {
        hasGiftRankAction = action;
    }

    public boolean getHasGiftRankAction() {
        return hasGiftRankAction;
    }

    /**
     * Keeps only the latest absolute position; clearPreviousSelection later divides it by
     * itemsPerPage to find the page.
     */
    @Override
    public void onItemSelected(int position) {
        selectedPosition = position;
    }
}
