/*
 * Pages a list of games into a ViewPager of grids, eight per page, with a dot indicator shown only
 * when there is more than one page. setGames replaces the data only when the new list differs by
 * equals; initDots then fixes pageSize and pageCount and rebuilds the dots, buildPages inflates
 * one GridView per page, and setSingleLineWrapContent adjusts the height once after the next
 * layout. Each page's grid gets a ViewPagerGameItemAdapter with the full list, its page index and
 * the page size. Item clicks are forwarded as page index, page size and position within the page.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPagerGameItemAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.GameBean;

/**
 * 游戏分类GridView Gallery
 */

public class GameGridViewGallery extends LinearLayout {
    private List<GameBean> games;
    /**
     * Holds only the adapter of the last page built.
     */
    ViewPagerGameItemAdapter gameAdapter;
    private LinearLayout dotIndicator;
    private List<View> pageViews;
    private ViewPager viewPager;
    private ImageView[] dots;
    private int currentDot;
    /**
     * initDots sets this to 8 before any page is built, so adapters and click callbacks always
     * receive 8.
     */
    private int pageSize = 6;   //显示每页的个数
    /**
     * Ceiling of games.size() / pageSize, computed in initDots.
     */
    private int pageCount;     //表示总共有几页
    private Context context;
    private OnItemClick itemClickListener;//点击监听
    /**
     * Caps the height adjustment to once for the view's life; it is never reset, so later data
     * changes do not resize again.
     */
    int resizeCount = 0;
    WindowManager windowManager;


    public interface OnItemClick {
        /**
         * A caller can recover the index in the full list as page × pageSize + position; e.g. page
         * 1, size 8, position 3 gives 11.
         */
        void onItemClick5(int Page_index, int pageSize, int Current_page_index);
    }

    public GameGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The view owns this list and copies incoming data into it.
        games = new ArrayList<GameBean>();
        initView();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.itemClickListener = onItemClick;
    }

    /**
     * 设置数据
     *
     * @param context 上下文
     * @param gameList 游戏列表
     */
    public void setData(Context context, List<GameBean> gameList) {
        setGames(context, gameList);
    }

    public void setGames(Context context, List<GameBean> gameList) {
        this.context = context;

        // 避免因为数据源相同而重新绘制的情况
        if (!games.equals(gameList)) {
            games.clear();
            if (gameList != null && gameList.size() > 0) {
                // The adapters read this copy, not the caller's list.
                games.addAll(gameList);
            }
            // Must run before buildPages, because it sets the pageSize and pageCount that
            // buildPages uses.
            initDots();//初始化显示小圆点
            buildPages();
            setSingleLineWrapContent(this);
        } else {
            MasterLog.g("pengleigang-", "数据没有变化， GameGridViewGallery 不刷新...");
        }
    }

    private void buildPages() {
        MasterLog.c("TestSword", "Enter into [setAdapter]");
        // Every page view is recreated, and a new adapter replaces the old one on the pager.
        pageViews = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            View pageView = createPageView(i);
            pageViews.add(pageView);
        }
        ViewPager_Adapter mAdapter = new ViewPager_Adapter(pageViews);
        viewPager.setAdapter(mAdapter);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        MasterLog.c("TestSword", "Enter into [initView]");

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflates view_game_widget with this view as root; game_vp and dot_indicator must exist
        // in it.
        View entertainmentView = LayoutInflater.from(context).inflate(R.layout.view_game_widget, this);
        this.setOrientation(LinearLayout.VERTICAL);
        viewPager = (ViewPager) entertainmentView.findViewById(R.id.game_vp);
        dotIndicator = (LinearLayout) entertainmentView.findViewById(R.id.dot_indicator);
    }

    /**
     * 初始化底部点
     */
    private void initDots() {

        MasterLog.c("TestSword", "Enter into [initDots]");
        pageSize = 8;//xml中单页最大个数
        // Rounds up: 17 games give 3 pages, 16 give 2 and 0 give 0.
        if (games.size() % pageSize != 0) {
            pageCount = games.size() / pageSize + 1;
        } else {
            pageCount = games.size() / pageSize;
        }
        //如果有可滑动元素大于1页就有底部小圆点Gallery
        if (pageCount > 0) {
            dotIndicator.removeAllViews();
            if (1 == pageCount) {
                dotIndicator.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView img = new ImageView(context);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels, not dp.
                    params.setMargins(5, 0, 5, 0);
                    img.setBackgroundResource(R.drawable.game_dot_bg_selector);
                    // The first dot starts selected to match page 0.
                    if (i == 0) {
                        img.setSelected(true);
                    }
                    dotIndicator.addView(img, params);
                }
            }
        }
        // For more than one page, dotIndicator now has exactly pageCount children, so every
        // getChildAt here is filled; each call also adds another page-change listener.
        if (pageCount != 1) {
            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dots[i] = (ImageView) dotIndicator.getChildAt(i);// 设置正在显示状态图标
                dots[i].setEnabled(true);
                dots[i].setTag(i);
            }

            // Reset to 0 to match the first dot being selected.
            currentDot = 0;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurDot(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        }
    }

    /**
     * 切换底部小圆点
     *
     * @param positon 选中的页码
     */
    private void setCurDot(int positon) {
        MasterLog.c("TestSword", "Enter into [setCurDot]");
        // Out-of-range positions and the already-selected dot are ignored.
        if (positon < 0 || positon > pageCount - 1 || currentDot == positon) {
            return;
        }
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }
        // 点亮圆点
        dotIndicator.getChildAt(positon).setSelected(true);

        currentDot = positon;
    }

    /**
     * 构建底层页面
     *
     * @param page_index 页码
     * @return 该页的GridView
     */
    private View createPageView(final int page_index) {
        MasterLog.c("TestSword", "Enter into [getViewPagerItem]");
        View gridView_item =
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.entertainment_game_gridview, null);
        GridView gridView = (GridView) gridView_item.findViewById(R.id.vp_gv);
        // The adapter gets the full list with this page's index and size rather than a slice.
        gameAdapter = new ViewPagerGameItemAdapter(context, games, page_index, pageSize);
        gridView.setAdapter(gameAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                if (itemClickListener != null) {
                    // position is relative to this page, not to the whole list.
                    itemClickListener.onItemClick5(page_index, pageSize, position);
                }
            }
        });
        // Returns the GridView found inside the inflated layout, not the layout root.
        return gridView;
    }

    // 改变布局大小
    private void setSingleLineWrapContent(final View view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so each setGames call adjusts at most
                // once.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = view.getHeight();
                MasterLog.c("SLV186", "change height is " + height);
                int horizontalPadding = dpToPx(context, 16);
                // Exactly one full page (8 games) pins the height to the measured value.
                if (games.size() >= pageSize && pageCount == 1) {
                    if (resizeCount < 1) {
                        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        view.setLayoutParams(params);
                        resizeCount++;
                    }
                } else if (games.size() <= pageSize / 2 && resizeCount < 1) {
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
                    view.setLayoutParams(params);
                    resizeCount++;
                }
            }
        });
    }

    public int dpToPx(Context context, float dp) {
        // Uses the display density; e.g. 16 dp at density 2.0 gives 32 px, truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    public void setGalleryPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        // Guards against a call before the indicator exists.
        if (dotIndicator != null) {
            dotIndicator.setPadding(left, top, right, bottom);
        }
    }
}
