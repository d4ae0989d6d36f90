/*
 * Draws a vertical picker by rebuilding its child rows around currentItem whenever the index, the
 * row count or the adapter changes, and shifts those rows with translationY during a drag. Drags
 * go from onTouchEvent into scroll, which turns each full row height of movement into one index
 * step; setCurrentItem and the adapter observer reach the same rebuild by other paths. The row
 * height is measured once, from the middle row after the first layout; until then rows wrap their
 * content and a scroll step is one pixel.
 */
package com.evmeto.message.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter around the current item, which
 * sits in the middle. Dragging moves the rows; each full row dragged changes the current item
 * (changing listeners hear old and new index), and on release the rows settle on the current item
 * (scrolling listeners hear start and finish). A tap on a row that is not the middle one reports it
 * to the clicking listeners.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Height of one row in pixels, 0 until onLayout measures the middle row; once set it is never
     * measured again, and rebuilt rows get it as a fixed height.
     */
    private int itemHeight = 0;
    private float lastY;
    private float downY;
    /**
     * Pixels the rows are shifted by; scroll keeps its magnitude below one row height, and release
     * resets it to 0.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // When the list shrinks past the current index, the index moves to the last item. If
            // the list becomes empty, setCurrentItem returns early and currentItem keeps its old
            // value.
            if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
                setCurrentItem(viewAdapter.getItemsCount() - 1);
            }
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Clamps into range: with 10 items an index of 15 becomes 9 and -3 becomes 0. Listeners
        // fire only when the clamped index differs from the current one.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            rebuildItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    /** Rows from currentItem - visibleItems/2 to currentItem + visibleItems/2; empty rows past the ends. */
    private void rebuildItems() {
        // Each rebuild discards every row and asks the adapter for new views with a null
        // convertView, so no row view is reused.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Builds 2 * half + 1 rows, so visibleItems 5 and 4 both give 5 rows. For item 0 these are
        // indices -2 to 2, and the first two get empty items.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = null;
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                view = viewAdapter.getItem(i, null, this);
            }
            // A missing empty view falls back to a blank View, so the row count stays the same and
            // the current item's row stays at the middle child index.
            if (view == null) {
                view = viewAdapter.getEmptyItem(null, this);
            }
            if (view == null) {
                view = new View(getContext());
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : LayoutParams.WRAP_CONTENT));
        }
        applyOffset();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (itemHeight == 0 && getChildCount() > 0) {
            itemHeight = getChildAt(getChildCount() / 2).getHeight();
        }
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(scrollingOffset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or without an adapter, so the wheel keeps receiving the
        // gesture but ignores it.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downY = lastY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Any MOVE event counts as a scroll, so scrolling listeners hear one start per
                // gesture.
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    notifyScrollingListenersAboutStart();
                }
                scroll((int) dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is only an UP with no MOVE before it, released within 10 px of the press,
                // and only once the row height is known.
                if (!isScrollingPerformed && event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < 10 && itemHeight > 0) {
                    int distance = (int) event.getY() - getHeight() / 2;
                    // Rounds the distance from the centre to the nearest row. With itemHeight 100
                    // and height 500, y 380 gives 130 + 50 = 180 and 180 / 100 = 1; y 120 gives
                    // -130 - 50 = -180, which is -1. Within half a row of the centre the result is
                    // 0 and nothing is reported.
                    int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
                    if (items != 0) {
                        notifyClickListenersAboutClick(currentItem + items);
                    }
                }
                // The rows snap back at once; there is no settle animation.
                scrollingOffset = 0;
                applyOffset();
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    notifyScrollingListenersAboutEnd();
                }
                break;
        }
        return true;
    }

    private void scroll(int dy) {
        scrollingOffset += dy;
        int step = itemHeight > 0 ? itemHeight : 1;
        int count = viewAdapter.getItemsCount();
        // Each full step moves the index one row and takes one step off the offset. With
        // itemHeight 100, an offset of 0 and dy +250, the index falls twice and 50 px remain as
        // translation. A positive dy, the finger moving down, goes to lower indices.
        while (Math.abs(scrollingOffset) >= step) {
            int target = scrollingOffset > 0 ? currentItem - 1 : currentItem + 1;
            // At either end the leftover offset is dropped, so the rows cannot be dragged past the
            // first or last item.
            if (target < 0 || target >= count) {
                scrollingOffset = 0;
                break;
            }
            scrollingOffset += scrollingOffset > 0 ? -step : step;
            int old = currentItem;
            currentItem = target;
            notifyChangingListeners(old, currentItem);
            rebuildItems();
        }
        applyOffset();
    }
}
