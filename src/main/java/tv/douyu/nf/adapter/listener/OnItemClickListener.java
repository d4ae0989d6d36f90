/*
 * Detects single taps with a GestureDetectorCompat that receives the events the RecyclerView hands
 * to its item touch listeners, then maps the touched row back to the adapter and its holder. The
 * detector and the RecyclerView it was built for are shared with the inner TapListener, so the
 * listener serves one RecyclerView at a time.
 */
package tv.douyu.nf.adapter.listener;

import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * Item touch listener of a RecyclerView whose adapter is a BaseAdapter: a tap on an item reports
 * its data position (header rows not counted) to SimpleOnItemClick, and a tap on one of the child
 * views its holder registered through addOnClickListener goes to onItemChildClick instead.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Rebuilt whenever the listener sees a different RecyclerView, so it always reports taps for
     * the view it was last attached to.
     */
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public abstract void SimpleOnItemClick(BaseAdapter adapter, View view, int position);

    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
    }

    /**
     * Returning false leaves scrolling and child touch handling to the RecyclerView; the detector
     * only watches the events.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new TapListener());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child == null || !(recyclerView.getAdapter() instanceof BaseAdapter)) {
                return false;
            }
            BaseAdapter adapter = (BaseAdapter) recyclerView.getAdapter();
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
            // Header rows are subtracted, e.g. with a header present, adapter position 3 becomes
            // data position 2.
            int position = vh.getAdapterPosition() - adapter.getHeaderLayoutCount();
            // A row with no adapter position yet (-1 during a pending layout) gives a negative
            // data position and is ignored, as is the header row.
            if (vh.getItemViewType() == BaseAdapter.HEADER_VIEW || position < 0) {
                return false;
            }
            if (vh instanceof BaseViewHolder) {
                // Ids are checked in registration order, and the first visible child under the
                // finger wins.
                for (Integer id : ((BaseViewHolder) vh).getChildClickViewIds()) {
                    View target = child.findViewById(id);
                    if (target != null && target.isShown() && hit(target, e)) {
                        onItemChildClick(adapter, target, position);
                        return true;
                    }
                }
            }
            // Reached when no registered child was hit, so the whole row counts as the item click.
            SimpleOnItemClick(adapter, child, position);
            return true;
        }

        /**
         * Compares screen coordinates on both sides, e.g. a 50×40 view at (100, 200) covers x 100
         * to 149 and y 200 to 239, since Rect.contains excludes the right and bottom edges.
         */
        private boolean hit(View view, MotionEvent e) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            Rect rect = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
            return rect.contains((int) e.getRawX(), (int) e.getRawY());
        }
    }
}
