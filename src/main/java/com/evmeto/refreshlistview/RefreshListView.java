/*
 * A ListView with a pull-down header and a footer that loads more on a pull or a click, both
 * driven from onTouchEvent: drags resize the header or set the footer state, and a release past a
 * threshold starts a refresh or a load through IXListViewListener. One Scroller animates either
 * the header height or the footer margin back, selected by scrollTarget and stepped in
 * computeScroll. The caller must end each request with stopRefresh or stopLoadMore, which compare
 * the row count with the page size and the previous count to decide whether load-more stays on.
 * Last-update times are kept in default SharedPreferences, keyed per updateTimeId.
 */
package com.evmeto.refreshlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.swipemenurefreshlistview.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final String UPDATED_AT_KEY = "updated_at";

    /**
     * Divides finger travel in updateHeaderOnMove before the 3/4 scale, so the header's pull
     * offset is 3/8 of the drag.
     */
    private static final float DRAG_RATIO = 2f;

    /**
     * Millisecond spans for the elapsed-time text; a month is fixed at 30 days and a year at 12
     * such months, 360 days.
     */
    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_YEAR = 12 * ONE_MONTH;

    /**
     * Values of scrollTarget that tell computeScroll whether the running Scroller animation drives
     * the header height or the footer margin.
     */
    private static final int STATE_PULL_HEADER = 0;
    private static final int STATE_PULL_FOOTER = 1;

    private static final int SCROLL_DURATION = 500;

    /**
     * Pixel value that pullFooter and the release handler compare the footer margin against to
     * decide the footer is ready to load more.
     */
    private static final int FOOTER_PULL_THRESHOLD = 15;
    /**
     * 加载更多时, footer的拉拽系统
     */
    private static final float FOOTER_RATIO = 1.8f;

    /**
     * 头部
     */
    public RefreshListViewHeader header;

    /**
     * 尾巴
     */
    public RefreshListViewFooter footer;

    /**
     * 最后一次y轴的位置
     */
    private float lastRawY = -1;

    /**
     * 记录手指刚按下的y轴的位置
     */
    private float startY;

    /**
     * 记录当前用户触碰屏幕的y轴位置
     */
    private float currentY;

    private Scroller scroller;

    /**
     * Caller's scroll listener: the list registers itself with the superclass and forwards events
     * here, because the overridden setOnScrollListener only stores it.
     */
    private OnScrollListener scrollListener;

    /**
     * Receives onRefresh, onLoadMore and idle changes; every call site checks it for null, so
     * having no listener is a valid state.
     */
    private IXListViewListener xListener;

    /**
     * 是否支持下拉刷新
     */
    private boolean pullRefreshEnabled = true;

    /**
     * 是否正在刷新
     */
    private boolean refreshing = true;

    /**
     * 是否支持上拉加载
     */
    private boolean pullLoadEnabled = true;

    /**
     * 是否正在上拉加载
     */
    private boolean loadingMore;

    private FrameLayout headerContent;

    private TextView headerTimeView;

    /**
     * 将准备头部改为正在加载的阈值
     */
    private int headerThreshold;

    /**
     * Makes setAdapter add the footer only on its first call, however many adapters are set.
     */
    private boolean footerAdded = false;

    /**
     * Suffix of the SharedPreferences key: lists with the same id share one last-update time, and
     * -1 is used until setUpdateTimeId is called.
     */
    private int updateTimeId = -1;

    private long lastUpdateTime;

    /**
     * 自动载入数据
     */
    private boolean autoLoading = true;

    /**
     * 手动加载
     */
    private boolean manualLoading = true;

    /**
     * 内部的一个成员, 用来展示一些提示消息
     */
    private Toast toast;

    /**
     * Row count recorded by the last stopRefresh or by a stopLoadMore that saw the list grow; if a
     * later load leaves it unchanged, load-more is turned off.
     */
    private int lastItemCount;

    private int itemMaxSize;

    /**
     * 是否可刷新
     */
    private boolean isRefresh=true;

    private SharedPreferences prefs;

    /**
     * 列表中item的总数
     */
    private int lastVisibleCount;


    /**
     * 滑动动画的目标
     */
    private int scrollTarget;

    /**
     * 设置自动载入
     */
    public void setAutoLoading(boolean autoLoading) {
        this.autoLoading = autoLoading;
    }

    /**
     * 设置手动载入
     *
     * @param manualLoading
     */
    public void setManualLoading(boolean manualLoading) {
        this.manualLoading = manualLoading;
    }

    /**
     * 是否自动加载
     */
    public boolean isAutoLoading() {
        return autoLoading;
    }

    /**
     * 是否手动加载
     *
     * @return manualLoading
     */
    public boolean isManualLoading() {
        return manualLoading;
    }

    /**
     * 每页item的数量
     */
    private int pageItemCountDefault = 10;


    public RefreshListView(Context context) {
        super(context);
        init(context);
    }


    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //scroller
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers this class with the superclass directly, since the overridden
        // setOnScrollListener would only store the listener.
        super.setOnScrollListener(this);

        // init header view
        header = new RefreshListViewHeader(context);
        headerContent = (FrameLayout) header.findViewById(R.id.xlistview_header_content);
        headerTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        // init footer view
        footer = new RefreshListViewFooter(context);

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The threshold is 0 until this first layout pass runs; the listener then removes
                // itself, so the value is computed once.
                headerThreshold = header.dp2px(getContext(), 70);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure the footer view is the last footer view, and only add once.
        super.setAdapter(adapter);
        // super.setAdapter runs first, and the flag stops later adapters from adding the footer a
        // second time.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
    }


    /**
     * Enable or disable pull down refresh feature.
     *
     * @param enabled
     */
    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Enable or disable pull up load more feature.
     *
     * @param enabled
     */
    public void setPullLoadEnable(boolean enabled) {
        pullLoadEnabled = enabled;
        // Disabling collapses the footer content and drops its click handler; enabling also clears
        // loadingMore, so a later stopLoadMore for a request still running does nothing.
        if (!pullLoadEnabled) {
            footer.hideContent();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.showContent();
            footer.setState(RefreshListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap loads only when manual loading is on and the footer is not already in
                    // the loading state, so repeated taps start one request.
                    if (manualLoading && footer.getState() != RefreshListViewFooter.STATE_LOADING) {
                        loadMore();
                    }

                }
            });
        }
    }


    /**
     * Stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Acts only while refreshing is set, so repeated calls are ignored; the saved timestamp
        // feeds the header's last-update text.
        if (refreshing) {
            refreshing = false;
            resetHeader();
            header.setState(3);
            // update time
            prefs.edit().putLong(UPDATED_AT_KEY + updateTimeId, System
                    .currentTimeMillis()).commit();
            // getAdapter wraps the rows together with the header and footer views. With 10 rows,
            // one header and one footer, 12 - 1 - 1 = 10, a full page, so load-more stays on; 7
            // rows turns it off, and so do 0 rows.
            int index = getAdapter().getCount() - getHeaderViewsCount() - 1;
            lastItemCount = index;
            if (index % pageItemCountDefault == 0 && index != 0) {
                setPullLoadEnable(true);
            } else {
                setPullLoadEnable(false);
            }
        }

    }

    /**
     * Stop refresh, reset header view.
     */
    public void stopRefresh(boolean pullUpEnable) {
        if (refreshing) {
            refreshing = false;
            resetHeader();
            header.setState(3);
            // update time
            if (pullUpEnable) {
                prefs.edit().putLong(UPDATED_AT_KEY + updateTimeId, System
                        .currentTimeMillis()).commit();
            }
            int index = getAdapter().getCount() - getHeaderViewsCount() - 1;
            lastItemCount = index;
            if (index % pageItemCountDefault == 0 && index != 0) {
                setPullLoadEnable(true);
            } else {
                setPullLoadEnable(false);
            }
        }

    }

    /**
     * Stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Acts only while a load is marked as running.
        if (loadingMore) {
            loadingMore = false;
            resetFooter();
            footer.setState(RefreshListViewFooter.STATE_NORMAL);
            int index = getAdapter().getCount() - getHeaderViewsCount() - 1;
            // Splits on whether the row count is a whole number of pages. With page size 10 and
            // isRefresh false, 20 rows give an adapter count of 22 and getPageIndex 3. 20 is not
            // below (3 - 1) * 10, so lastItemCount moves from 10 to 20, and a further load that
            // still ends at 20 matches it and disables load-more.
            if (index % pageItemCountDefault == 0) {
                if (index < ((getPageIndex() - 1) * pageItemCountDefault)) {//小于最大页
                    setPullLoadEnable(false);
                } else {
                    if (lastItemCount != index) {
                        lastItemCount = index;
                    } else if (lastItemCount == index) {
                        setPullLoadEnable(false);
                    }
                }
            } else {
                // For a partial page, 25 rows give getPageIndex (27 - 2) / 10 + 1 = 3, and 25 <
                // 30, so load-more is disabled because the last page came back short.
                if (index < (getPageIndex() * pageItemCountDefault)) {
                    setPullLoadEnable(false);
                } else {
                    if (lastItemCount != index) {
                        lastItemCount = index;
                    } else if (lastItemCount == index) {
                        setPullLoadEnable(false);
                    }
                }
            }
        }
    }

    /**
     * Stop load more, reset footer view.
     */
    public void stopLoadMore(boolean pullUpEnable) {
        if (loadingMore) {
            loadingMore = false;
            resetFooter();
            footer.setState(RefreshListViewFooter.STATE_NORMAL);
            // Skips the page arithmetic and lets the caller decide whether more can be loaded.
            setPullLoadEnable(pullUpEnable);
        }

    }

    /**
     * 刷新头部时 更新
     */
    public void refreshHeaderTime() {
        updateHeaderTimeText();
    }

    private void updateHeaderTimeText() {
        // -1 is the default for a missing key and means no refresh time has been saved yet for
        // this id.
        lastUpdateTime = prefs.getLong(UPDATED_AT_KEY + updateTimeId, -1);
        long delTime = System.currentTimeMillis() - lastUpdateTime;
        CharSequence format = null;
        // Elapsed time is shown in the largest unit it reaches, truncated: 3 hours 20 minutes is
        // at least ONE_HOUR and under ONE_DAY, so it prints 3 with the hour suffix. A clock set
        // back gives a negative difference and the error text.
        if (lastUpdateTime == -1) {
            //"尚未更新"
            format = getResources().getString(R.string.pulldown_not_updated_yet);
        } else if (delTime < 0L) {
            //"时间有问题"
            format = getResources().getString(R.string.pulldown_time_error);
        } else if (delTime < ONE_MINUTE) {
            //"刚刚"
            format = getResources().getString(R.string.pulldown_updated_just_now);
        } else if (delTime < ONE_HOUR) {
            format = delTime / ONE_MINUTE + "分钟";
            format = String.format(getResources().getString(R.string.pulldown_updated_at), format);
        } else if (delTime < ONE_DAY) {
            format = delTime / ONE_HOUR + "小时";
            format = String.format(getResources().getString(R.string.pulldown_updated_at), format);
        } else if (delTime < ONE_MONTH) {
            format = delTime / ONE_DAY + "天";
            format = String.format(getResources().getString(R.string.pulldown_updated_at), format);
        } else if (delTime < ONE_YEAR) {
            format = delTime / ONE_MONTH + "个月";
            format = String.format(getResources().getString(R.string.pulldown_updated_at), format);
        } else {
            format = delTime / ONE_YEAR + "年";
            format = String.format(getResources().getString(R.string.pulldown_updated_at), format);
        }

        headerTimeView.setText(format);
    }

    public void setUpdateTimeId(int id) {
        updateTimeId = id;
    }

    private void invokeScrollListener() {
        if (scrollListener instanceof OnXScrollListener) {
            OnXScrollListener listener = (OnXScrollListener) scrollListener;
            listener.onXScroll(this);
        }
    }

    /**
     * 加载更多获取下一页
     *
     * @return
     */
    public int getPageIndex() {
        // While isRefresh is true the page is 1; otherwise the adapter total less 2 is divided by
        // the page size, so 22 entries with page size 10 give 20 / 10 + 1 = 3.
        int index = 1;//默认刷新
        if(!isRefresh) {
            index = (getAdapter().getCount() - 2) / pageItemCountDefault + 1;
        }
        return index;
    }

    public void setRefresh(boolean isrefresh){
        isRefresh=isrefresh;
        // Turning refresh on also sets refreshing, which is what lets stopRefresh act; turning it
        // off leaves refreshing unchanged.
        if(isrefresh){
           refreshing=true;
        }
    }

    public boolean getRefresh(){
        return isRefresh;
    }

    public void pullHeader(float deltaY) {
        updateHeaderTimeText();
        // Adds the scaled drag to the current height, so each move call grows or shrinks the
        // header by that amount.
        header.setVisiableHeight((int) deltaY + header.getVisiableHeight());
        if (pullRefreshEnabled) {
            // Above the threshold the header gets state 1, otherwise state 0; with pull refresh
            // disabled the height still changes but the state does not.
            if (header.getVisiableHeight() > headerThreshold) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }

        // Keeps the list at the top so the growing header stays in view.
        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private void resetHeader() {
        updateHeaderTimeText();
        int height = header.getVisiableHeight();
        // Zero height leaves nothing to animate.
        if (height == 0) { // not visible.
            return;
        }

        // refreshing and header isn't shown fully, do nothing
        if (refreshing && header.getmState() == 2 && height <= headerThreshold) {
            return;
        }
        // The target is 0, which closes the header, unless a refresh is running and the header is
        // taller than the threshold, in which case it snaps back to the threshold.
        int finalHeight = 0;
        if (refreshing && height > headerThreshold) {
            finalHeight = headerThreshold;
        }
        scrollTarget = STATE_PULL_HEADER;
        // In state 2, the state set when a refresh starts, the header always animates to the
        // threshold: a height of 300 with threshold 210 scrolls from 300 by -90 over 500 ms.
        if (refreshing && header.getmState() == 2) {
            scroller.startScroll(0, height, 0, headerThreshold - height,
                    SCROLL_DURATION);
        } else {
            scroller.startScroll(0, height, 0, finalHeight - height,
                    SCROLL_DURATION);
        }
        // trigger computeScroll
        invalidate();
    }

    /**
     * Pulling
     */
    private void pullFooter(float deltaY) {
        // The footer state follows the current bottom margin plus the scaled drag: from 0, a
        // 20-pixel pull gives 20, which is above 15, so READY. The state changes only while
        // loading is enabled and no load is running.
        int height = footer.getBottomMargin() + (int) deltaY;
        if (pullLoadEnabled && !loadingMore) {
            if (height > FOOTER_PULL_THRESHOLD) {
                footer.setState(RefreshListViewFooter.STATE_READY);
            } else {
                footer.setState(RefreshListViewFooter.STATE_NORMAL);
            }
        }
        footer.setBottomMargin(height);
    }

    /**
     * 重置尾巴
     */
    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        // Only a positive margin is animated back to 0.
        if (bottomMargin > 0) {
            scrollTarget = STATE_PULL_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }

    }

    /**
     * 开始加载更多
     */
    public void startLoadMore() {
        // loadingMore is set before the checks and stays true until stopLoadMore or
        // setPullLoadEnable(true) clears it; the listener is called only if the visible rows do
        // not already show every row.
        loadingMore = true;
        // Jumps to the end so the footer is on screen.
        setSelection(getAdapter().getCount());
        if (xListener != null && pullLoadEnabled && !isFooterFilled()) {
            footer.setState(RefreshListViewFooter.STATE_LOADING);
            xListener.onLoadMore();
        }
    }

    /**
     * load more 加载更多
     */
    private void loadMore() {
        // Unlike startLoadMore, this sets the loading state first and does not check
        // isFooterFilled.
        loadingMore = true;
        // 加载中
        footer.setState(RefreshListViewFooter.STATE_LOADING);
        setSelection(getAdapter().getCount());
        if (xListener != null && pullLoadEnabled) {
            // 加载更多
            xListener.onLoadMore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //only the first touch hosting event
        if (lastRawY == -1) {
            // -1 means no position is tracked; the first event of a gesture sets it, so the first
            // delta is not measured from -1.
            lastRawY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                currentY = startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = ev.getY();
                // The delta uses raw screen coordinates and is positive when the finger moves
                // down.
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();

                // The header branch needs the first row in view and either a header that is
                // already open or a downward move; a 30-pixel downward drag grows it by 10 after
                // the divide by 3.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // header
                    updateHeaderOnMove();
                    pullHeader(deltaY / 3f);
                    invokeScrollListener();
                } else if (getLastVisiblePosition() == lastVisibleCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) { // footer
                    // The footer branch uses the total count cached by onScroll; an upward move
                    // gives a negative delta, which is negated and divided by 1.8 so the pull is
                    // positive.
                    pullFooter(-deltaY / FOOTER_RATIO);
                }
                break;
            default:
                // Any action other than down and move, including up and cancel, ends the drag and
                // resets the tracked position.
                lastRawY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && header.getVisiableHeight() > headerThreshold && header.getmState() != 2) {
                        // A refresh starts only when pull refresh is on, the header has passed the
                        // threshold and it is not already in state 2, so one drag gives one
                        // onRefresh.
                        refreshing = true;
                        header.setState(2);
                        if (xListener != null) {
                            xListener.onRefresh();
                        }
                    }
                    // Runs whether or not a refresh started, so the header either snaps to the
                    // threshold or closes.
                    resetHeader();
                } else if (getLastVisiblePosition() == lastVisibleCount - 1) {
                    // invoke load more
                    if (pullLoadEnabled && !loadingMore && footer.getBottomMargin() > FOOTER_PULL_THRESHOLD) {
                        // A release with more than 15 pixels of footer margin starts loading,
                        // unless a load is already running.
                        loadMore();
                    }
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    private void updateHeaderOnMove() {
        // Only downward finger travel counts, because min with 0 keeps it negative: moving down 80
        // pixels gives -80, / 2 = -40, then * 3 / 4 = -30; moving up gives 0.
        int distance = Math.round(Math.min(startY - currentY, 0f) / DRAG_RATIO);
        header.setPullOffset(distance * 3 / 4);
    }

    /**
     * 判断底部是否满了
     *
     * @return true 是
     */
    public boolean isFooterFilled() {

        int firstPosition = getFirstVisiblePosition();
        // Counts visible rows less footers: with first 0, last 11, one footer and 12 in total,
        // both sides are 11, so every row is on screen and startLoadMore skips the request.
        int realCount = getLastVisiblePosition() - getFooterViewsCount() - firstPosition + 1;
        int realTotal = getCount() - getFooterViewsCount();
        return realCount >= realTotal;
    }

    /**
     * 设置一页的数量
     *
     * @param pageItemCount
     */
    public void setPageItemCount(int pageItemCount) {
        this.pageItemCountDefault = pageItemCount;
    }

    public void setHeaderColor(String color) {
        if (header != null)
            header.setHeaderColor(color);
    }

    public void setXlistview_header_hint_normal(String xlistview_header_hint_normal) {
        if (header != null)
            header.setXlistview_header_hint_normal(xlistview_header_hint_normal);
    }

    public void setXlistview_header_hint_ready(String xlistview_header_hint_ready) {
        if (header != null)
            header.setXlistview_header_hint_ready(xlistview_header_hint_ready);
    }

    public void setXlistview_header_hint_loading(String xlistview_header_hint_loading) {
        if (header != null) {
            header.setXlistview_header_hint_loading(xlistview_header_hint_loading);
        }
    }

    @Override
    public void computeScroll() {
        // On each frame, the Scroller's current value goes into whichever view scrollTarget names,
        // and another invalidate is posted until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == STATE_PULL_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // With autoLoading off, scroll-state changes are not even forwarded to the caller's
        // listener.
        if (autoLoading) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }

            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    if (xListener != null) {
                        xListener.onScrollIdleChanged(true);
                    }
                    // Reaching idle with the last adapter position in view starts a load, unless
                    // the footer is already in the loading state.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && footer.getState() != RefreshListViewFooter.STATE_LOADING) {
                        startLoadMore();
                    }
                    break;
                default:
                    if (xListener != null) {
                        xListener.onScrollIdleChanged(false);
                    }
            }
        }

    }

    public int getItemMaxSize() {
        return itemMaxSize;
    }

    public void setItemMaxSize(int maxSize) {
        this.itemMaxSize = maxSize;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The cached total count lets onTouchEvent tell when the last position is visible.
        lastVisibleCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    public void setXListViewListener(IXListViewListener l) {
        xListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; the superclass keeps this class as its listener from init.
        scrollListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on header drag moves and on every frame of the header or footer animation in
         * computeScroll.
         */
        public void onXScroll(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();

        public void onScrollIdleChanged(boolean isIdle);
    }

    /**
     * 显示提示信息
     */
    public void showToast(Context context, String msg) {
        // One Toast is reused: the first call creates it, and later calls replace its text and
        // duration before showing it.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void showToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getResources().getString(resId));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
