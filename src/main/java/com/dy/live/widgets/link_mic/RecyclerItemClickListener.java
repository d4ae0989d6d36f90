/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks by running them
 * through a GestureDetector. onInterceptTouchEvent feeds each event to the detector and then
 * records the child under the finger, which the gesture callbacks use to find the item's position.
 */
package com.dy.live.widgets.link_mic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    private View currentChildView;

    public RecyclerItemClickListener(Context ctx, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (currentChildView != null && listener != null) {
                    // The child used here comes from the previous event of the gesture, because
                    // the detector runs before currentChildView is updated; a tap on empty space
                    // reports nothing.
                    listener.onItemClick(currentChildView, recyclerView.getChildPosition(currentChildView));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (currentChildView != null && listener != null) {
                    listener.onItemLongClick(currentChildView, recyclerView.getChildPosition(currentChildView));
                }
            }
        });
    }

    public static interface OnItemClickListener {

        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event goes to the detector first, so taps and long presses are found without
        // taking over the touch stream.
        gestureDetector.onTouchEvent(e);
        currentChildView = rv.findChildViewUnder(e.getX(), e.getY());
        recyclerView = rv;
        // Returning false leaves scrolling and child touch handling to the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
