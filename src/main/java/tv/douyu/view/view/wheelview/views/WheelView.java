/*
 * Draws items itself instead of holding child views. Each item view comes from the adapter, is
 * cached per index, measured to the wheel's width and drawn shifted to its row. The position is
 * currentItem plus a fractional scrollOffset in pixels, and scrollBy is where a drag or fling
 * changes them, moving the current item each time the offset passes half an item. Touch feeds drag
 * distances to scrollBy and hands a release to the Scroller. computeScroll replays the Scroller's
 * steps through scrollBy and, once it stops, eases the leftover offset to zero. The item height is
 * measured once from the current item.
 */
package tv.douyu.view.view.wheelview.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.view.wheelview.adapters.WheelViewAdapter;

/**
 * Vertical wheel of items from a WheelViewAdapter: visibleItems rows are shown, the current item
 * in the middle between two lines. Dragging or flinging turns it; it always comes to rest on an
 * item, and each change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int LINE_COLOR = 0xFFE5E5E5;

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    /**
     * The index centred between the two lines. It is kept within the adapter's range whenever
     * there are items.
     */
    private int currentItem;
    /**
     * Zero means not yet measured. itemHeight(width) fills it in from the current item's view, and
     * setViewAdapter resets it.
     */
    private int itemHeight;
    /**
     * Pixels the rows are shifted from rest, positive when dragged down. scrollBy keeps it within
     * about half an item.
     */
    private float scrollOffset;
    private float lastY;
    private final Scroller scroller;
    /**
     * The Scroller position already applied, so that computeScroll passes on only the change since
     * the last frame.
     */
    private int lastScrollerY;
    private android.view.VelocityTracker velocityTracker;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Views per index, reused as convertView. The cache is cleared whenever the adapter or its
     * data changes.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final Paint linePaint = new Paint();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemViews.clear();
            // Clamps the current item to the last one when the data shrank below it. With no
            // items, setCurrentItem returns early and the index is left as it is.
            if (adapter != null && currentItem >= adapter.getItemsCount()) {
                setCurrentItem(adapter.getItemsCount() - 1);
            }
            invalidate();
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
        scroller = new Scroller(context);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            // Detaching from the old adapter stops its data changes from reaching this wheel.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        itemViews.clear();
        // Forces a new measurement, because the new adapter's items may differ in height.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // The index is clamped: with 10 items, 15 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Any partial drag offset is dropped, so the item lands exactly centred.
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners hear only real changes; setting the same index again just redraws.
            notifyChanging(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void notifyChanging(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private View itemView(int index, int width) {
        View view = itemViews.get(index);
        // The cached view goes back as convertView, so the adapter rebinds it instead of making a
        // new one.
        view = adapter.getItem(index, view, null);
        if (view == null) {
            return null;
        }
        itemViews.put(index, view);
        // An exact width and an unbounded height let the item choose its own height, which becomes
        // the row height.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    private int itemHeight(int width) {
        if (itemHeight == 0 && adapter != null && adapter.getItemsCount() > 0) {
            View view = itemView(currentItem, Math.max(width, 1));
            itemHeight = view == null ? 0 : view.getMeasuredHeight();
        }
        // Falls back to 40 dp, which is 80 px at density 2, when there are no items or the item
        // measured 0 tall. The fallback is not stored, so measuring is tried again the next time.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for room for visibleItems rows plus padding: 5 rows of 80 px with no padding ask
        // for 400 px, which the parent's spec may override.
        int height = resolveSize(itemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int width = getWidth();
        int h = itemHeight(width);
        float center = getHeight() / 2f;
        // One extra row on each side lets rows sliding in at the edges be drawn: with 5 visible
        // items, offsets -3 to 3 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            View view = itemView(index, width);
            if (view == null) {
                continue;
            }
            // Row i is centred on center + i*h and shifted by scrollOffset. With a height of 400,
            // h of 80 and an offset of 10, row 1 has its top at 200 - 40 + 80 + 10 = 250.
            float top = center - h / 2f + i * h + scrollOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines frame the centre row and do not move with scrolling.
        canvas.drawLine(0, center - h / 2f, width, center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, width, center + h / 2f, linePaint);
    }

    /** Moves by dy pixels, changing the current item at each half item passed. */
    private void scrollBy(float dy) {
        int count = adapter.getItemsCount();
        int h = itemHeight(getWidth());
        scrollOffset += dy;
        int old = currentItem;
        // Each time the offset passes half an item, one item is crossed and a full item height is
        // taken off. With h of 80, an offset of 50 becomes one item up and an offset of -30.
        while (scrollOffset > h / 2f && currentItem > 0) {
            currentItem--;
            scrollOffset -= h;
        }
        while (scrollOffset < -h / 2f && currentItem < count - 1) {
            currentItem++;
            scrollOffset += h;
        }
        // At either end the wheel cannot be pulled past the first or last item, so any offset
        // toward the outside is dropped.
        if (currentItem == 0 && scrollOffset > 0 || currentItem == count - 1 && scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (old != currentItem) {
            // Each scrollBy call sends one notification covering the whole jump, so a fast move
            // from 3 to 6 is reported once, as 3 to 6.
            notifyChanging(old, currentItem);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel lets the touch go to other views.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling, so the finger takes over at the current position.
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // The velocity is in pixels per second, because computeCurrentVelocity was given
                // 1000.
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                // The fling runs from 0 in its own coordinates, and computeScroll feeds its
                // changes to scrollBy. The wide bounds mean only the wheel's ends stop it early.
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // Reaching the first or last item with no offset stops the fling, since scrollBy would
            // clamp every further step there.
            if (scrollOffset == 0 && (currentItem == 0 || currentItem == adapter.getItemsCount() - 1)) {
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (scrollOffset != 0) {
            // settle on the nearest item
            float step = Math.abs(scrollOffset) < 2 ? scrollOffset : scrollOffset / 3;
            // Each frame removes a third of the offset, and the last 2 pixels all at once: an
            // offset of 30 becomes 20, then about 13.3, and so on down to zero.
            scrollOffset -= step;
            if (Math.abs(scrollOffset) < 0.5f) {
                scrollOffset = 0;
            }
            invalidate();
        }
    }
}
