/*
 * GridView that swallows move events so it never scrolls on its own, while down and up events
 * still pass through so taps on items keep working.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewNoScroll extends GridView {

    public GridViewNoScroll(Context context) {
        super(context);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 拦截滑动事件，使GridView自身不滚动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true claims the move without dispatching it to the grid or its children.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

}
