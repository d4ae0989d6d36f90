/*
 * GridView that measures itself to the full height of all its rows, and that can hand touches
 * landing off any item to a listener. onMeasure replaces the height spec. onTouchEvent asks the
 * listener only when a touch point maps to no item position.
 */
package com.evmeto.yuba.sdk.baseholders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

@SuppressWarnings("unused")
public class GridViewNoScrollImageBlock extends GridView {
    /**
     * 非scroll的gridview
     */
    public GridViewNoScrollImageBlock(Context context) {
        super(context);
    }

    /**
     * 非scroll的gridview
     */
    public GridViewNoScrollImageBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写onMeasure，设置mode为AT_MOST
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The top two bits of a MeasureSpec hold the mode, so the largest size that fits is
        // MAX_VALUE >> 2. AT_MOST with that bound lets the grid take its full content height, so
        // it does not scroll on its own.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @see MotionEvent
         *
         * @return Return true if the listener has consumed the event, false otherwise.
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With no listener set, touch handling is the plain GridView behaviour.
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        final int motionPosition = pointToPosition((int)event.getX(), (int)event.getY());
        if (motionPosition == INVALID_POSITION) {
            // The grid still receives the event, so its own gesture tracking stays consistent, but
            // the listener's result becomes the return value.
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }

        return super.onTouchEvent(event);
    }
}
