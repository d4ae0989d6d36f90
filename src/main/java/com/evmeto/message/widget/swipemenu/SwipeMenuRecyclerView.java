/*
 * The row-closing step runs only when a drag of the list begins. It visits the rows now attached
 * as children, and any SwipeMenuRootLayout scrolled right of 0 is animated closed.
 */
package com.evmeto.message.widget.swipemenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose rows are {@link SwipeMenuRootLayout}s; starting to scroll the list closes the
 * row whose menu is open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            for (int i = 0; i < getChildCount(); i++) {
                // A positive scrollX means the row's menu is partly or fully shown.
                if (getChildAt(i) instanceof SwipeMenuRootLayout && getChildAt(i).getScrollX() > 0) {
                    ((SwipeMenuRootLayout) getChildAt(i)).smoothClose();
                }
            }
        }
    }
}
