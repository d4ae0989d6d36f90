package com.evmeto.yuba.sdk.personalspaces;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.evmeto.yuba.R;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.refreshview.Pullable;

/**
 * Vertical layout of the personal space: header (first child), tab indicator
 * (id_stickynavlayout_indicator) and pager (id_stickynavlayout_viewpager). It scrolls itself by
 * up to the header height, which hides the header, and then hands the rest of the gesture to the
 * current page's list. Written after the topic page's TopicNavLayout; a missing part leaves the
 * layout as a plain LinearLayout.
 */
public class StickyNavLayout extends LinearLayout implements Pullable {

    /** 头部区域View */
    private View mTop;
    /** 可伸缩的高度，即 TopView的高度 */
    private int mTopViewHeight;
    /** 导航View */
    private View mNav;
    /** ViewPager */
    private ScrollableViewPager mViewPager;
    /** 速度追踪 */
    private VelocityTracker mVelocityTracker;

    private ViewGroup mInnerScrollView;
    /** 惯性滑动计算 */
    private OverScroller mScroller;
    /** 滑动最大速度 */
    private int mMaximumVelocity;
    /** 滑动最小速度 */
    private int mMinimumVelocity;
    /** 上次触摸的y坐标 */
    private float mLastY;

    private onScrollListener onScrollListener;
    /**
     * 头部view是否隐藏
     */
    private boolean isTopHidden = false;
    /**
     * 是否拦截事件
     */
    private boolean isInControl = false;
    /**
     * 是否可下拉刷新
     */
    private boolean mCanPull = false;

    /**
     * 是否在拖拽
     */
    private boolean mDragging;

    /**
     * 判定为拖拽的滑动距离
     */
    private int mTouchSlop;
    /**
     * 屏幕密度
     */
    private float scale;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scale = getResources().getDisplayMetrics().density;
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnScrollListener(onScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = getChildCount() > 0 ? getChildAt(0) : null;
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        if (view instanceof ScrollableViewPager) {
            mViewPager = (ScrollableViewPager) view;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新计算ViewPager的高度
        if (mViewPager == null) {
            return;
        }
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // The pager is given the full height minus 45dp, presumably the nav bar. For example, with
        // density 3, 45dp is 135px. The new height takes effect on the next layout pass.
        params.height = this.getMeasuredHeight() - (int) (45.0f * scale + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sets the scroll range. refresh() can change it afterwards.
        mTopViewHeight = mTop != null ? mTop.getMeasuredHeight() : 0;
    }

    public void setCanPull(boolean canPull){
        this.mCanPull = canPull;
    }

    public void refresh(float dy){
        mTopViewHeight += dy;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = y - mLastY;
                getCurrentScrollView();
                // Once the header is hidden, pull-to-refresh is turned off until setCanPull
                // enables it again.
                if (isTopHidden) {
                    mCanPull = false;
                }
                // The list is at its own top, the header is hidden and the finger moves down. The
                // gesture is cancelled for the children and replayed as a new DOWN, so that
                // onInterceptTouchEvent can claim it and show the header. isInControl keeps this
                // from repeating within one gesture.
                if (mInnerScrollView instanceof LoadMoreRecyclerView &&
                        ((LoadMoreRecyclerView) mInnerScrollView).getScrollY() == 0 &&
                        isTopHidden &&
                        dy > 0 && !isInControl) {
                    isInControl = true;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent ev = MotionEvent.obtain(event);
                    dispatchTouchEvent(event);
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    return dispatchTouchEvent(ev);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastY = y;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float dy = y - mLastY;
                getCurrentScrollView();
                if (Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    if (mInnerScrollView instanceof LoadMoreRecyclerView) {
                        // The gesture is intercepted when the header is still visible, or when the
                        // list cannot scroll up any further and the drag is downward.
                        boolean state = !isTopHidden;
                        boolean b = ((LoadMoreRecyclerView) mInnerScrollView).canScrollVertically(-1);
                        if (state || (!b && isTopHidden && dy > 0)) {
                            //父容器需要到滑到相应位置才拦截其touch事件
                            initVelocityTrackerIfNotExists();
                            mVelocityTracker.addMovement(event);
                            mLastY = y;
                            return true;
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mDragging = false;
                recycleVelocityTracker();
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }


    /**
     * 获取当前fragment中的ScrollView
     */
    private void getCurrentScrollView() {
        if (mViewPager == null) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        PagerAdapter a = mViewPager.getAdapter();


        if (a instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fadapter = (FragmentPagerAdapter) a;
            // instantiateItem returns the page the FragmentPagerAdapter already has. It relies on
            // the page having a view that contains R.id.ls_dynamic.
            Fragment item = (Fragment) fadapter.instantiateItem(mViewPager, currentItem);
            mInnerScrollView = (ViewGroup) item.getView().findViewById(R.id.ls_dynamic);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);

        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = y - mLastY;
                // The scroll listener must be set before the first drag, since it is called
                // without a null check.
                onScrollListener.onRefresh(dy,y,mLastY,isTopHidden);//监听刷新（父布局到达一定的位置）
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }

                if (mDragging) {
                    scrollBy(0, (int) -dy);

                    //头部完全隐藏后，将事件交还给内层列表
                    if (getScrollY() == mTopViewHeight && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        isInControl = false;
                    }
                }
                mLastY = y;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mDragging = false;
                recycleVelocityTracker();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                mDragging = false;
                // Velocity is measured in px per second. A finger moving down gives a positive
                // velocity, so it is negated to fling the scroll offset upward.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 惯性滑动
     */
    public void fling(int velocityY) {
        // The fling is held within [0, mTopViewHeight], the same range that scrollTo enforces.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // All scrolling, including flings and onDouyuReload, goes through this clamp. isTopHidden
        // is updated even when the position does not change.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        isTopHidden = getScrollY() == mTopViewHeight;
        onScrollListener.onScroll(x, y, mTopViewHeight, isTopHidden);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean canPullDown() {
        return mCanPull;
    }

    @Override
    public boolean canPullUp() {
        // Pulling up to refresh is never offered from this layout.
        return false;
    }

    public interface onScrollListener {
        void onScroll(int l, int t, int oldt, boolean isTopHidden);
        void onRefresh(float dy,float y,float lastY,boolean isTopHidden);
    }
}
