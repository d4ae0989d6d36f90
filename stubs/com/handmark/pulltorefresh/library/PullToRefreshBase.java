// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, the app's fork): a vertical
// layout holding a header, the refreshable view and a footer. Dragging past the top (or bottom) of the
// refreshable view grows the header (footer); releasing it beyond its full height starts a refresh and
// tells the OnRefreshListener(2); onRefreshComplete() (the fork's h()) closes it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header or footer shows a pull by growing in height, holds text only and springs back at
 * once. The library instead keeps loading layouts of fixed size, with an image and a progress
 * indicator, and smoothly scrolls the whole layout.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public static Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The fork's callers implement either onLastItemVisible() or its short name a(). */
    public interface OnLastItemVisibleListener {
        default void onLastItemVisible() {
            a();
        }

        default void a() {
        }
    }

    /** Header or footer: one line of text whose height follows the pull. */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        /**
         * These are fixed English defaults, where the library reads its labels from string
         * resources so that they follow the device language.
         */
        CharSequence pullLabel = "Pull to refresh";
        CharSequence releaseLabel = "Release to refresh";
        CharSequence refreshingLabel = "Loading...";
        CharSequence lastUpdatedLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        void show(State state) {
            CharSequence t = state == State.RELEASE_TO_REFRESH ? releaseLabel
                    : (state == State.REFRESHING || state == State.MANUAL_REFRESHING) ? refreshingLabel : pullLabel;
            if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
                t = t + "\n" + lastUpdatedLabel;
            }
            setText(t);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }
    }

    /** Sets a label on both the header and the footer. */
    private class LoadingLayoutProxy implements ILoadingLayout {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mHeaderLayout.setLastUpdatedLabel(label);
            mFooterLayout.setLastUpdatedLabel(label);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            mHeaderLayout.setPullLabel(label);
            mFooterLayout.setPullLabel(label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            mHeaderLayout.setRefreshingLabel(label);
            mFooterLayout.setRefreshingLabel(label);
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            mHeaderLayout.setReleaseLabel(label);
            mFooterLayout.setReleaseLabel(label);
        }
    }

    private static final float FRICTION = 2.0f;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingHeight;
    private final int mTouchSlop;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        setMode(mode);
    }

    /**
     * The attributes reach only the refreshable view. The library also reads its own ptr
     * attributes from them, such as ptrMode, so a mode set in layout XML has no effect here.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // an empty-state view the app adds beside an empty (hidden) list sits in the middle
        setGravity(android.view.Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // addView is not overridden here, so a child the app adds later lands in this LinearLayout
        // beside the list. The library forwards addView to the refreshable view, throwing if that
        // is not a ViewGroup, and keeps the refreshable view inside a frame of its own.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view is scrolled to its end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != mMode) {
            mMode = mode;
            if (!isRefreshing()) {
                mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            }
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends a refresh: the header and footer close. */
    public final void onRefreshComplete() {
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    /** The fork's short name for onRefreshComplete(). */
    public final void h() {
        onRefreshComplete();
    }

    /** Shows the refreshing header without telling the listener (the caller loads by itself). */
    public final void setRefreshing() {
        // The library's manual refresh ends by calling the refresh listener. Here no listener is
        // told.
        if (!isRefreshing()) {
            mCurrentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING);
        }
    }

    /** The fork's short name for setRefreshing(). */
    public final void i() {
        setRefreshing();
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void setLoadingHeight(LoadingLayout layout, int height) {
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            layout.setLayoutParams(lp);
        }
    }

    final void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                setLoadingHeight(mHeaderLayout, 0);
                setLoadingHeight(mFooterLayout, 0);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                setLoadingHeight(currentLayout(), mLoadingHeight);
                currentLayout().show(state);
                if (state == State.REFRESHING) {
                    callRefreshListener();
                }
                break;
            default:
                currentLayout().show(state);
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh runs, touches pass on to the refreshable view, so it keeps scrolling. By
        // default the library intercepts and eats move events during a refresh.
        if (!mMode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && isReadyForPull()) {
            float diff = event.getY() - mInitialMotionY;
            if (diff > mTouchSlop && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                mIsBeingDragged = true;
            } else if (diff < -mTouchSlop && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                mIsBeingDragged = true;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    int pull = (int) (Math.abs(event.getY() - mInitialMotionY) / FRICTION);
                    setLoadingHeight(currentLayout(), pull);
                    setState(pull >= mLoadingHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // This enters REFRESHING even when no refresh listener is set. The library
                    // refreshes on release only if a listener exists and otherwise resets.
                    setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }
}
