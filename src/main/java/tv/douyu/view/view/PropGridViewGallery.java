/*
 * Shows a set of props as a paged grid: a ViewPager whose pages are each a RecyclerView grid that
 * does not scroll, with a row of dots marking the current page. Callers pass either a plain list
 * to setGiftList or a PropBean to setPropBean. Both run padGifts, initDots, initPages and then
 * setSingleLineWrapContent, because initDots sets the page size and page count that page building
 * and the height trim read later. Each page's PropRecyclerAdapter reports selections back through
 * onItemSelected, and the gallery keeps the chosen position so it can clear selections on other
 * pages.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.PropRecyclerAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.PropBean;

public class PropGridViewGallery extends LinearLayout implements PropRecyclerAdapter.OnItemSelectedListener {
    
    /**
     * viewpager
     */
    private WrapContentViewPager viewPager;
    private LinearLayout dotIndicator;
    /**
     * Number of pages, which is the list size divided by pageSize and rounded up; for example 10
     * items at 8 per page give 2.
     */
    private int pageCount;
    /**
     * Items per page. initDots recomputes it as 6 or 8, and createPage, replaceGift and
     * clearStaleSelection use it to split an absolute position into a page and an offset.
     */
    private int pageSize = 6;

    public int curDot;
    private ImageView[] dotViews;

    /**
     * 标记当前模式
     */
    private int mode = 1;

    private GridViewGallery.onGiftImageClickListener giftImageClickListener;

    public PropBean propBean;
    private List<PropRecyclerAdapter> adapters;
    /**
     * Page last reported by the page-change listener; a later setPropBean call moves the pager
     * back to it.
     */
    private int currentPage = 0;

    private Context context;
    private List<PropBean.PropInfoBean> gifts;
    public List<View> pageViews;
    private GridViewGallery.onGiftItemClickListener giftItemClickListener;
    WindowManager windowManager;
    /**
     * Absolute index into the full list of the item an adapter last reported as selected; -1 until
     * the first report.
     */
    public int selectedPosition = -1;
    public String selectedId ="";

    public PropGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context has to be stored before initView, which inflates the layout and looks up
        // services through it.
        this.context = context;
        gifts = null;
        initView();
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param gifts    礼物列表
     * @param mode     模式
     */
    public void setGiftList(Context context, List<?> gifts, int mode) {
        this.context = context;
        // The cast does not copy the list, so padGifts appends its placeholders to the caller's
        // own list.
        this.gifts = (List<PropBean.PropInfoBean>) gifts;
        // A plain list has no unlock or total counts, so its own bean adds no placeholders.
        this.propBean = new PropBean();
        propBean.setPropList(this.gifts);
        // propCount is set before padding, so initDots and createPage pick the page size and
        // column count from the count before placeholders are added.
        propBean.setPropCount(this.gifts.size());
        this.mode = mode;
        padGifts();
        initDots();
        initPages();
        setSingleLineWrapContent(this);
    }

    /**
     * 初始化
     * @param context 上下文
     * @param propBean  礼物封装bean
     * @param mode  模式
     */
    public void setPropBean(Context context, PropBean propBean, int mode){
        this.context = context;
        this.gifts = propBean.getPropList();
        this.propBean = propBean;
        this.mode = mode;
        propBean.setPropCount(propBean.getPropList().size());
        padGifts();
        initDots();
        initPages();
        setSingleLineWrapContent(this);
        //设置viewpager 预加载
        viewPager.setOffscreenPageLimit(3);
        // currentPage changes only in the page-change listener, and initDots installs that
        // listener only when there is more than one page.
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * 设置适配器
     */
    private void initPages() {
        MasterLog.c("TestSword", "Enter into [setAdapter]");
        // Both lists are rebuilt on every call, so hasChecked, replaceGift and the reset methods
        // see only the current pages; adapter i always belongs to page i.
        pageViews = new ArrayList<>();
        adapters = new ArrayList<PropRecyclerAdapter>();
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPage(i));
        }
        viewPager.setAdapter(new ViewPager_Adapter(pageViews));
    }


    private void initView() {
        MasterLog.c("TestSword", "Enter into [initView]");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View viewPlayer = LayoutInflater.from(context).inflate(R.layout.view_gift_widget, null);
        viewPager = (WrapContentViewPager) viewPlayer.findViewById(R.id.gift_vp);
        dotIndicator = (LinearLayout) viewPlayer.findViewById(R.id.dot_indicator);
        this.addView(viewPlayer);
    }

    /**
     * 初始化每页个数、页数和圆点指示器
     */
    private void initDots() {
        MasterLog.c("TestSword", "Enter into [initDots]");
        // Mode 2 always uses 6 per page. Modes 1 and 3 switch to 8 once there are more than 6
        // items, so 7 items give 8 per page on one page. Other modes keep the previous value.
        switch (mode) {
            case 1:
                pageSize = propBean.getPropCount() > 6 ? 8 : 6;
                break;
            case 2:
                pageSize = 6;
                dotIndicator.setPadding(1, 1, 1, 1);
                break;
            case 3:
                pageSize = propBean.getPropCount() > 6 ? 8 : 6;
                break;
            default:
                break;
        }

        //计算页数
        if (gifts.size() % pageSize != 0) {
            pageCount = gifts.size() / pageSize + 1;
        } else {
            pageCount = gifts.size() / pageSize;
        }
    
        // Old dots are removed only when there is at least one page. One page hides the indicator;
        // more pages add one dot per page, in page order.
        if (pageCount > 0) {
            dotIndicator.removeAllViews();
            if (1 == pageCount) {
                dotIndicator.setVisibility(GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    mLayoutParams.setMargins(5, 0, 5, 0);
                    imageView.setBackgroundResource(R.drawable.face_dot_bg);
                    dotIndicator.addView(imageView, mLayoutParams);
                }
            }
        }
        
        // Runs only when there is more than one page, so getChildAt(0) always has a dot to select.
        if (pageCount > 1) {
            dotViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                //得到每一个小圆点对象
                dotViews[i] = (ImageView) dotIndicator.getChildAt(i);
                dotViews[i].setEnabled(true);
                //设置索引
                dotViews[i].setTag(i);
            }
            //设置第一个圆点为选中状态
            curDot = 0;
            dotIndicator.getChildAt(0).setSelected(true);
            //翻页监听器
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
    
                @Override
                public void onPageSelected(int arg0) {
                    //设置圆圈变化
                    PropGridViewGallery.this.setCurDot(arg0);
                    currentPage = arg0;
                }
    
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    /**
     * 设置圆点
     *
     * @param position 当前位置
     */
    private void setCurDot(int position) {
        MasterLog.c("TestSword", "Enter into [setCurDot]");
        // Pages out of range and the page already marked are ignored. Otherwise every dot is
        // cleared first, so exactly one stays selected.
        if (position < 0 || position > pageCount - 1 || curDot == position) {
            return;
        }
        //将当前小圆点样式改为选中样式
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }
        dotIndicator.getChildAt(position).setSelected(true);
        curDot = position;
    }


    /**
     * 创建一页RecyclerView并设置适配器
     */
    private View createPage(int i) {
        MasterLog.c("TestSword", "Enter into [getViewPagerItem]");
        // Starts at 3 columns. Vertical scrolling is turned off so each page stays a fixed grid
        // and swipes go to the ViewPager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View curView = layoutInflater.inflate(R.layout.view_prop_grid, null);
        RecyclerView recyclerView = (RecyclerView) curView.findViewById(R.id.id_recyclerview);
        //判断模式
        switch (mode) {
            // Column counts match the page sizes from initDots: 8 items fill 2 rows of 4 and 6
            // items fill 2 rows of 3. Mode 2 lays out its 6 items as 3 rows of 2, and mode 3 also
            // gets a transparent background.
            case 1:
                    if (propBean.getPropCount() > 6) {
                        layoutManager.setSpanCount(4);
                    }
                    recyclerView.addItemDecoration(new DividerGridItemDecoration(context, getResources().getColor(R.color.gift_grid_line1), 1, 1));
                break;
            case 2:
                pageSize = 6;
                layoutManager.setSpanCount(2);
                recyclerView.setBackgroundColor(context.getResources().getColor(com.evmeto.yuba.R.color.transparent));
                recyclerView.addItemDecoration(new DividerGridItemDecoration(context, getResources().getColor(R.color.gift_grid_line), 1, 1));
                break;
            case 3:
                if (propBean.getPropCount() > 6) {
                    layoutManager.setSpanCount(4);
                }
                recyclerView.setBackgroundColor(context.getResources().getColor(com.evmeto.yuba.R.color.transparent));
                recyclerView.addItemDecoration(new DividerGridItemDecoration(context, getResources().getColor(R.color.gift_grid_line1), 1, 1));
                break;
            default:
                break;
        }
        recyclerView.setLayoutManager(layoutManager);
        // Every page's adapter receives the whole list together with its page index, the page size
        // and the bean's unlock level.
        PropRecyclerAdapter adapter = new PropRecyclerAdapter(context, gifts, i, pageSize, giftImageClickListener, mode, this,propBean.getUnlockLevel());
        adapter.setOnItemSelectedListener(this);
        adapters.add(adapter);
        recyclerView.setAdapter(adapter);
        return curView;
    }


    public boolean hasChecked() {
        // Checks every page, not only the current one, and returns true if any adapter holds a
        // selection.
        boolean hasChecked = false;
        for (int i = 0; i < adapters.size(); i++) {
            if (adapters.get(i).hasSelection()) {
                hasChecked = true;
            }
        }
        MasterLog.c("SwordLiLi", "The page " + currentPage + " is : " + hasChecked);
        return hasChecked;
    }

    /**
     * @param position 道具位置
     * @param info     道具信息bean
     *                 从列表中替换当前道具，且刷新item视图
     */
    public void replaceGift(int position, PropBean.PropInfoBean info) {
        // position indexes the full list. The entry is swapped in each adapter's list, but only
        // the page that holds it is redrawn; with 8 per page, position 10 is item 2 of page 1.
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).getPropList().remove(position);
            adapters.get(i).getPropList().add(position, info);
        }
        adapters.get(position / pageSize).notifyItemChanged(position % pageSize);
    }

    public void clearOtherPageSelection() {
        resetOtherPages();
    }

    public void notifyAdapters() {
        clearStaleSelection();
    }

    /**
     * 当前页面之外的别的页面都执行
     */
    public void resetOtherPages(){
        // Only the current page keeps its selection; initSelection runs on every other adapter.
        for (int i = 0; i < adapters.size(); i++) {
            if(currentPage != i){
                adapters.get(i).initSelection();
            }
        }
    }

    /**
     * 选中项不在当前页面时，取消其选中状态
     */
    public void clearStaleSelection(){
        // Splits the stored position into page and offset; with 6 per page, position 8 is page 1,
        // offset 2. That item is cleared only when its page is not the one showing. The map is
        // keyed by absolute position, while the redraw uses the offset.
        for (int i = 0; i < adapters.size(); i++) {
            if(selectedPosition / pageSize == i && currentPage != i){
                adapters.get(i).getSelectedMap().put(selectedPosition,false);
                adapters.get(i).notifyItemChanged(selectedPosition % pageSize);
            }
        }
    }


    /**
     * 给不满一页的gift全部填充道具
     */
    private void padGifts() {
        MasterLog.c("giftTest", "gift size is " + gifts.size());
        // Modes 1 and 3 pad to a multiple of 6 or 8 and mode 2 pads to a multiple of 6; any other
        // mode leaves the list as it is.
        switch (mode) {
            case 1:
                padGiftsToPageSize();
                break;
            case 2:
                padGiftsToRowOfSix();
                break;
            case 3:
                padGiftsToPageSize();
                break;
            default:
                break;
        }
    }
    /**
     * 填充到每页数量（6 或 8）的整数倍
     */
    private void padGiftsToPageSize() {
        int pageSize = 6;
        int unlockNum = NumberUtils.parseInt(propBean.getUnlockNum());
        int totalNum = NumberUtils.parseInt(propBean.getTotalNum());
        int size = propBean.getPropList().size();
        // Target length: up to 6 items pad to 6, 7 or 8 items pad to 8, and more than 8 round up
        // to a multiple of 8, so 11 items give 16.
        int ceil = pageSize;
        //大于6就用8   为了判断用
        if(size > 6){
            if(size > 6 && size <= 8){
                pageSize = 8;
                ceil = 8;
            }else{
                pageSize = 8;
                ceil = (size % pageSize == 0 ? size / pageSize : size / pageSize + 1) * pageSize;
            }
        }
        //空位按解锁数量填充占位道具
        for (int i = 0; i < ceil; i++) {
            // Empty slots numbered up to unlockNum get a -10000 entry, later slots up to totalNum
            // get a -20000 entry, and nothing is added past totalNum. The list grows by one for
            // each added slot, so the additions stay contiguous. With 10 items, unlockNum 12 and
            // totalNum 14, slots 11 and 12 get -10000 and slots 13 and 14 get -20000. The list
            // then stops at 14, short of the target of 16.
            if ((i + 1) > gifts.size() && (i + 1) <= unlockNum && (i + 1) <= totalNum) {
                PropBean.PropInfoBean unLockBean = new PropBean.PropInfoBean();
                unLockBean.setPropId("-10000");
                gifts.add(unLockBean);
            } else if ((i + 1) > gifts.size() && (i + 1) > unlockNum && (i + 1) <= totalNum) {
                PropBean.PropInfoBean unLockedBean = new PropBean.PropInfoBean();
                unLockedBean.setPropId("-20000");
                gifts.add(unLockedBean);
            }
        }
    }

    /**
     * 填充到6的整数倍
     */
    private void padGiftsToRowOfSix() {
        MasterLog.c("FillGift", "LandScreen already list have 6");
        int pageSize = 6;
        int unlockNum = NumberUtils.parseInt(propBean.getUnlockNum());
        int totalNum = NumberUtils.parseInt(propBean.getTotalNum());
        int size = propBean.getPropList().size();
        // Rounds up to a multiple of 6, so 7 items give 12; empty slots are filled by the same
        // unlockNum and totalNum rules as padGiftsToPageSize.
        int ceil = (size % pageSize == 0 ? size / pageSize : size / pageSize + 1) * pageSize;
        for (int i = 0; i < ceil; i++) {
            if ((i + 1) > gifts.size() && (i + 1) <= unlockNum && (i + 1) <= totalNum) {
                PropBean.PropInfoBean unLockBean = new PropBean.PropInfoBean();
                unLockBean.setPropId("-10000");
                gifts.add(unLockBean);
            } else if ((i + 1) > gifts.size() && (i + 1) > unlockNum && (i + 1) <= totalNum) {
                PropBean.PropInfoBean unLockedBean = new PropBean.PropInfoBean();
                unLockedBean.setPropId("-20000");
                gifts.add(unLockedBean);
            }
        }
    }

    /**
     * 将面板重新定到第一个页面
     */
    public void scrollToFirstPage() {
        viewPager.setCurrentItem(0);
    }


    /**
     * Counts height trims and is never reset, so the height is trimmed at most once in the
     * gallery's life, even across later setGiftList or setPropBean calls.
     */
    int resizeCount = 0;

    private void setSingleLineWrapContent(final View view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Waits for the first layout that gives a nonzero height, then removes
                        // itself so each registration acts only once.
                        if (view.getHeight() != 0) {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int measuredHeight = view.getHeight();
                            MasterLog.c("SLV186","change height is " + measuredHeight);
                            int measuredWidth = view.getWidth();
                            int borderwidth = dpToPx(context, 1);
                            int subWidth = dpToPx(context, 10);
                            // A single full page loses 1dp of height. A list at most half a page
                            // long, outside mode 2, is cut to half its height minus 10dp: 400px at
                            // density 2 becomes 200 - 20 = 180px. gifts.size() here already
                            // includes placeholders.
                            if(gifts.size() >= pageSize && pageCount == 1 && resizeCount < 1){
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, measuredHeight - borderwidth);
                                view.setLayoutParams(layoutParams);
                                resizeCount++;
                            }else if(gifts.size() <= pageSize / 2  && resizeCount < 1 && mode != 2){
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, measuredHeight/2 - subWidth);
                                view.setLayoutParams(layoutParams);
                                resizeCount++;
                            }
                            MasterLog.f("道具面板高度 ： " + view.getHeight());
                        }
                    }
                });
    }

    public int dpToPx(Context context, float dp) {

        // Converts dp to pixels with the screen density and drops the fraction; 10dp at density 3
        // gives 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setOnGiftImageClickListener(GridViewGallery.onGiftImageClickListener onGiftImageClickListener) {
        this.giftImageClickListener = onGiftImageClickListener;
    }
    public void setOnGiftClickListener(GridViewGallery.onGiftItemClickListener listener) {
        this.giftItemClickListener = listener;
    }

    @Override
    public void onItemSelected(int position, String Id) {
        selectedPosition = position;
        selectedId = Id;
    }


}
