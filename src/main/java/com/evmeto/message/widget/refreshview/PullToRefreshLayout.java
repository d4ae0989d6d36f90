package com.evmeto.message.widget.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh container. Its content is the first child that implements {@link Pullable};
 * while that child reports canPullDown a downward drag moves the content down and reveals a header.
 * Releasing past the header height calls {@link OnPullListener#onRefresh}; the caller ends the
 * refresh with {@link #refreshFinish(int)} (SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 5;

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /** Drag distance is divided by this, so the content follows the finger at half speed. */
    private static final float RATIO = 2f;
    /** How long the result text stays before the header closes, in ms. */
    private static final long RESULT_DELAY = 500;

    private int mState = INIT;
    private OnPullListener mListener;
    private boolean mPullDownEnable = true;
    private boolean mPullUpEnable = true;

    private float mLastY;
    private float mPullDownY;
    private boolean mDragging;
    private int mRefreshDist;

    private TextView mHeaderView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshDist = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(13);
        mHeaderView.setTextColor(0xff999999);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshDist));
        changeState(INIT);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        mPullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        mPullUpEnable = enable;
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        mPullDownY = mRefreshDist;
        changeState(REFRESHING);
        requestLayout();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Ends a refresh: shows the result, then closes the header.
     *
     * @param refreshResult SUCCEED (0) or FAIL (1)
     */
    public void refreshFinish(int refreshResult) {
        if (mState != REFRESHING && mPullDownY == 0) {
            changeState(INIT);
            return;
        }
        mHeaderView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        mState = DONE;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullDownY = 0;
                changeState(INIT);
                requestLayout();
            }
        }, RESULT_DELAY);
    }

    private void changeState(int state) {
        mState = state;
        switch (state) {
            case INIT:
                mHeaderView.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                mHeaderView.setText("释放立即刷新");
                break;
            case REFRESHING:
                mHeaderView.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    private View getPullableView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getPullableView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (content == null || !mPullDownEnable || mState == REFRESHING || mState == DONE) {
                    break;
                }
                if (mPullDownY > 0 || (dy > 0 && ((Pullable) content).canPullDown())) {
                    mDragging = true;
                    mPullDownY = Math.max(0, mPullDownY + dy / RATIO);
                    changeState(mPullDownY >= mRefreshDist ? RELEASE_TO_REFRESH : INIT);
                    requestLayout();
                    if (mPullDownY > 0) {
                        // The content must not scroll while the layout itself is being pulled.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RELEASE_TO_REFRESH) {
                        mPullDownY = mRefreshDist;
                        changeState(REFRESHING);
                        requestLayout();
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else if (mState != REFRESHING) {
                        mPullDownY = 0;
                        changeState(INIT);
                        requestLayout();
                    }
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int offset = (int) mPullDownY;
        mHeaderView.layout(0, offset - mHeaderView.getMeasuredHeight(), mHeaderView.getMeasuredWidth(), offset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                child.layout(child.getLeft(), child.getTop() + offset, child.getRight(), child.getBottom() + offset);
            }
        }
    }

    public interface OnPullListener {
        /**
         * Called when the user releases a pull past the header height, or on autoRefresh.
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }
}
