/*
 * Shows a list of categories as a paged grid: a ViewPager of GridViews, 16 categories per page,
 * with a dot indicator when there is more than one page. setData stores the data, then setupDots
 * computes pageCount, which setupPages needs to build the pages, so that order is required. Each
 * page's adapter is kept so updateTitles can push new selected titles to every page. A grid click
 * turns page and position into an index in the full category list and forwards that category to
 * the listener.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPagerSecondCateAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.SecondCategory;

public class SecondCateGirdGallery extends LinearLayout {

    /**
     * The single-page height calculation counts four categories per row.
     */
    private static final int PAGE_SIZE = 16;
    // 当前页码
    private int currentDot;
    // 总页数
    private int pageCount;
    private ViewPager viewPager;
    private List<View> pageViews;
    private List<SecondCategory> categories;
    // 点
    private LinearLayout dotIndicator;
    private Context context;
    private List<ViewPagerSecondCateAdapter> adapters;
    private OnItemClickListener itemClickListener;
    private List<String> titles;

    public SecondCateGirdGallery(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public SecondCateGirdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_send_cate_gallery, this);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        dotIndicator = (LinearLayout) view.findViewById(R.id.dot_indicator);
    }

    public void setData(List<String> titles, List<SecondCategory> categories) {
        this.categories = categories;
        this.titles = titles;
        // setupDots must run first because it sets pageCount for setupPages.
        setupDots();
        setupPages();
    }

    /**
     * 更新各页适配器的已选标题
     */
    public void updateTitles(List<String> titles) {
        this.titles = titles;
        if (adapters != null) {
            for (ViewPagerSecondCateAdapter adapter : adapters) {
                // The same titles list is pushed to every page's adapter.
                adapter.setSelectedIds(titles);
            }

        }

    }

    private void setupPages() {
        pageViews = new ArrayList<>();
        // A single page is sized to its rows: 10 categories give 3 rows, so 16dp + 3 × 42dp =
        // 142dp; with more pages the layout's own height stays.
        if (pageCount == 1) {
            int size = categories.size();
            int rows;
            if (size % 4 == 0) {
                rows = size / 4;
            } else {
                rows = size / 4 + 1;
            }
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            int padding = DisPlayUtil.dip2px(context, 16);
            int height = padding + rows * DisPlayUtil.dip2px(context, 42);
            layoutParams.height = height;
            viewPager.setLayoutParams(layoutParams);
        }

        // With no categories pageCount is 0 and the pager gets no pages.
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPage(i));
        }
        viewPager.setAdapter(new ViewPager_Adapter(pageViews));
    }

    private View createPage(final int pageIndex) {
        // The list is created lazily on the first page and each new page's adapter is appended.
        if (adapters == null) {
            adapters = new ArrayList<>();
        }
        LayoutInflater layInflate = LayoutInflater.from(context);
        View view = layInflate.inflate(R.layout.view_second_cate_gallery_item, null);
        GridView gview = (GridView) view.findViewById(R.id.vp_gv);
        ViewPagerSecondCateAdapter gvAdapter = new ViewPagerSecondCateAdapter(context, titles, categories, pageIndex, PAGE_SIZE);
        gview.setAdapter(gvAdapter);
        adapters.add(gvAdapter);

        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // Page 1, position 3 maps to category index 1 × 16 + 3 = 19.
                    SecondCategory secondCategory = categories.get(pageIndex * PAGE_SIZE + position);
                    itemClickListener.onItemClick2(secondCategory);
                }
            }
        });
        // The GridView itself, not the inflated wrapper, becomes the page view.
        return gview;
    }

    private void setupDots() {
        currentDot = 0;
        // Ceiling division: 16 categories give 1 page, 17 give 2, 0 give 0.
        if (categories.size() % PAGE_SIZE == 0) {
            pageCount = categories.size() / PAGE_SIZE;
        } else {
            pageCount = categories.size() / PAGE_SIZE + 1;
        }

        dotIndicator.removeAllViews();
        // Dots are shown only when there is more than one page, with the first one selected.
        if (pageCount > 1) {
            dotIndicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                ImageView iv = new ImageView(this.context);
                LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lP.setMargins(0, 0, DisPlayUtil.dip2px(getContext(), 7), 0);
                iv.setBackgroundResource(R.drawable.game_dot_bg_selector);
                if (i == currentDot) {
                    iv.setSelected(true);
                }
                dotIndicator.addView(iv, lP);
            }
        } else {
            dotIndicator.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the selected dot in step with the visible page.
                setCurDot(arg0);
            }
        });
    }

    /**
     * 设置当前页的指示点
     */
    private void setCurDot(int positon) {
        // Out-of-range positions and the already-selected page are ignored.
        if (positon < 0 || positon > pageCount - 1 || currentDot == positon) {
            return;
        }

        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }
        dotIndicator.getChildAt(positon).setSelected(true);
        currentDot = positon;
    }


    public interface OnItemClickListener {
        void onItemClick2(SecondCategory secondCategory);
    }
}
