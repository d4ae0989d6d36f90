/*
 * Paged grid of games. setData splits the list into pages of pageSize items, builds one GridView
 * per page into a ViewPager, and adds one dot per page that follows the selected page. A click in
 * any grid reports the page, the page size and the position within that page. After the first
 * layout pass the view's height may be fixed or halved once, depending on how many games there
 * are. initView runs in the constructor, and setData must then get a non-null list before any
 * paging happens.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPagerVideoGameItemAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.VideoGameBean;

public class VideoGameGridViewGallery extends LinearLayout {

    public interface OnItemClick {
        public void onGameClick(int page, int pageSize, int position);
    }

    /**
     * Holds only the adapter of the page created last.
     */
    BaseAdapter adapter;
    private ViewPager viewPager;
    private List<View> pages;
    private ImageView[] dots;
    private int curDot;
    private int pageCount;
    private LinearLayout dotIndicator;
    private OnItemClick itemClickListener;
    private Context context;
    private List<VideoGameBean> games;
    /**
     * initDots sets this to 8, so 8 is the size every page built by setData uses.
     */
    private int pageSize = 6;
    WindowManager windowManager;
    /**
     * Limits the layout-based height change in setSingleLineWrapContent to one time for each
     * instance.
     */
    int resizeCount = 0;

    public VideoGameGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        games = null;
        initView();
    }

    public void setOnItemClick(OnItemClick listener) {
        itemClickListener = listener;
    }

    /**
     * Order matters: initDots works out pageSize and pageCount, which setupPages and the layout
     * listener then rely on. Each call with more or fewer than one page adds another page-change
     * listener to the ViewPager.
     */
    public void setData(Context context, List<VideoGameBean> data) {
        this.context = context;
        this.games = data;
        initDots();
        setupPages();
        setSingleLineWrapContent(VideoGameGridViewGallery.this);
    }

    private void setupPages() {
        MasterLog.c("TestSword", "Enter into [setAdapter]");
        pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            View v = createPage(i);
            pages.add(v);
        }
        ViewPager_Adapter pagerAdapter = new ViewPager_Adapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initView() {
        MasterLog.c("TestSword", "Enter into [initView]");
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        View parent = LayoutInflater.from(context).inflate(R.layout.view_game_widget, this);
        setOrientation(LinearLayout.VERTICAL);
        viewPager = (ViewPager) parent.findViewById(R.id.game_vp);
        dotIndicator = (LinearLayout) parent.findViewById(R.id.dot_indicator);
    }

    private void initDots() {
        MasterLog.c("TestSword", "Enter into [initDots]");
        pageSize = 8;
        // Rounds the page count up: 17 games give 17/8 + 1 = 3 pages, 16 give 2, and an empty list
        // gives 0.
        if (games.size() % pageSize != 0) {
            pageCount = games.size() / pageSize + 1;
        } else {
            pageCount = games.size() / pageSize;
        }
        // With zero pages the old dots are left in place; a single page hides the indicator.
        if (pageCount > 0) {
            dotIndicator.removeAllViews();
            if (1 == pageCount) {
                dotIndicator.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView imageView = new ImageView(context);
                    LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp.
                    mLayoutParams.setMargins(5, 0, 5, 0);
                    imageView.setBackgroundResource(R.drawable.game_dot_bg_selector);
                    if (i == 0) {
                        imageView.setSelected(true);
                    }
                    dotIndicator.addView(imageView, mLayoutParams);
                }
            }
        }
        // Also runs for zero pages, leaving an empty dot array.
        if (pageCount != 1) {
            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                // Child i of dotIndicator is dot i, which holds only because the indicator was
                // just refilled with pageCount dots.
                dots[i] = (ImageView) dotIndicator.getChildAt(i);
                dots[i].setEnabled(true);
                dots[i].setTag(i);
            }
            // Matches dot 0, which was built already selected.
            curDot = 0;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    setCurDot(page);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    private void setCurDot(int positon) {
        MasterLog.c("TestSword", "Enter into [setCurDot]");
        // Ignores out-of-range pages and the page already current; otherwise it clears every dot
        // and selects only the new one.
        if (positon < 0 || positon > pageCount - 1 || curDot == positon) {
            return;
        }
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }
        dotIndicator.getChildAt(positon).setSelected(true);
        curDot = positon;
    }

    /**
     * 创建一页的游戏界面
     */
    private View createPage(int page) {
        MasterLog.c("TestSword", "Enter into [getViewPagerItem]");
        View parent = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.entertainment_game_gridview, null);
        GridView itemGridView = (GridView) parent.findViewById(R.id.vp_gv);
        // Each page gets its own adapter over the whole list, along with the page index and size;
        // which part of the list it shows is decided in that adapter.
        adapter = new ViewPagerVideoGameItemAdapter(context, games, page, pageSize);
        itemGridView.setAdapter(adapter);
        itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // position is as this page's grid reports it, so the caller gets page and
                    // pageSize to work out which game it is.
                    itemClickListener.onGameClick(page, pageSize, position);
                }
            }
        });
        return itemGridView;
    }

    private void setSingleLineWrapContent(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the height check runs after a single layout pass.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int v_h = view.getHeight();
                dipToPx(context, 16f);
                // One full page, which with pageCount 1 means exactly 8 games, pins the measured
                // height; 4 or fewer games halve it, e.g. 400 px becomes 200.
                if (games.size() >= pageSize && pageCount == 1 && resizeCount < 1) {
                    view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v_h));
                    resizeCount++;
                } else if (games.size() <= pageSize / 2 && resizeCount < 1) {
                    view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v_h / 2));
                    resizeCount++;
                }
            }
        });
    }

    /**
     * Converts dp to whole pixels using the display density and cuts off the fraction, e.g. 16dp
     * at density 3 gives 48.
     */
    public int dipToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
