/*
 * Adds swipe menus to RefreshListView by wrapping the caller's adapter, so each view it returns is
 * a SwipeMenuLayout holding the caller's view over its own menu buttons. Each gesture begins in
 * startGesture, which finds the touched row and closes any other open row. The first move past the
 * touch slop fixes the gesture as horizontal or vertical. Horizontal gestures slide the touched
 * row and reach RefreshListView only as a cancel; other gestures go to it unchanged. openRow
 * remembers the row left open, so a later gesture elsewhere can close it.
 */
package com.evmeto.swipemenurefreshlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.evmeto.refreshlistview.RefreshListView;

/**
 * A RefreshListView whose rows slide to the left under the finger and show the buttons the
 * SwipeMenuCreator puts in their menu. A row opens when it was slid past half its menu's width,
 * and one row is open at a time. A tap on a button goes to the OnMenuItemClickListener with the
 * row's position in the adapter given to setAdapter; the row closes unless the listener returns
 * true.
 */
public class SwipeMenuListView extends RefreshListView {

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int DIRECTION_VERTICAL = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Distance in pixels a finger must move before decideDirection picks an axis.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Axis of the current gesture: NONE from the press until decideDirection chooses, and NONE
     * again after release.
     */
    private int direction = DIRECTION_NONE;
    /**
     * touchedRow is the row under the press for this gesture; openRow is the row an earlier
     * gesture left open.
     */
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed on as null rather than wrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // startGesture can run twice for the same press, here and in onTouchEvent; it sets the
            // same values both times.
            startGesture(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && direction == DIRECTION_NONE) {
            // A sideways move over a row takes the gesture from the row's children.
            decideDirection(ev);
            if (direction == DIRECTION_HORIZONTAL) {
                // Returning true makes the list take the rest of the gesture, and the child under
                // the finger gets a cancel.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (direction == DIRECTION_NONE) {
                    decideDirection(ev);
                }
                if (direction == DIRECTION_HORIZONTAL) {
                    if (touchedRow != null) {
                        // A finger moving left raises the offset. With startOffset 0, downX 300
                        // and x 180 the target is 120, which slideTo clamps to between 0 and the
                        // menu width.
                        touchedRow.slideTo(touchedRow.startOffset + downX - ev.getX());
                    }
                    // Returning without calling super keeps the list from scrolling or pulling
                    // during a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction == DIRECTION_HORIZONTAL) {
                    direction = DIRECTION_NONE;
                    if (touchedRow != null) {
                        // With a 200 px menu, a row released at 120 opens fully to 200, and one
                        // released at 80 closes to 0.
                        if (touchedRow.offset > touchedRow.menuWidth() / 2f) {
                            touchedRow.open();
                            openRow = touchedRow;
                        } else {
                            touchedRow.close();
                        }
                    }
                    // The list sees a cancel, so a swipe is neither a pull nor an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Vertical and undecided gestures reset the axis and go to the list as usual.
                direction = DIRECTION_NONE;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        direction = DIRECTION_NONE;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, so subtracting the first visible position
        // turns it into a child index. Views that are not SwipeMenuLayout, and empty space, leave
        // touchedRow null.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // A press on the open row keeps it open, so it can be dragged back from where it is.
        if (openRow != null && openRow != touchedRow) {
            openRow.close();
            openRow = null;
        }
        if (touchedRow != null) {
            // Drags are measured from the row's offset at the press: an open 200 px row dragged 50
            // px right ends at 150.
            touchedRow.startOffset = touchedRow.offset;
        }
    }

    private void decideDirection(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Horizontal needs the x movement past the slop, larger than the y movement, and a row
        // with a non-empty menu. Otherwise a y movement past the slop makes the gesture vertical,
        // and smaller moves leave it undecided for the next event.
        if (dx > touchSlop && dx > dy && touchedRow != null && touchedRow.menuWidth() > 0) {
            direction = DIRECTION_HORIZONTAL;
        } else if (dy > touchSlop) {
            direction = DIRECTION_VERTICAL;
        }
    }

    private void onMenuButtonClick(SwipeMenuLayout row, int index) {
        // With no listener set, the row always closes.
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.close();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    public interface OnMenuItemClickListener {

        /** Returns true to keep the row's menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** A row: the adapter's view over its menu, which shows as the view slides left. */
    private class SwipeMenuLayout extends FrameLayout {
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        private View contentView;
        private int position;
        /**
         * offset is how far the content is slid left, kept between 0 and menuWidth(); startOffset
         * is its value when the current press began.
         */
        private float offset;
        private float startOffset;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createButton(menu.getMenuItems().get(i), i),
                        new LinearLayout.LayoutParams(menu.getMenuItems().get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Added first and aligned to the end, so the content view added later draws above the
            // menu and covers it until slid left.
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.END));
        }

        private View createButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setBackgroundDrawable(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            });
            return button;
        }

        void setContentView(View view) {
            // A recycled row handed back its own content view is left in place.
            if (contentView == view) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A new content view takes the row's current slide.
            view.setTranslationX(-offset);
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void slideTo(float newOffset) {
            offset = Math.max(0, Math.min(newOffset, menuWidth()));
            if (contentView != null) {
                contentView.setTranslationX(-offset);
            }
        }

        void open() {
            slideTo(menuWidth());
        }

        void close() {
            slideTo(0);
        }
    }

    /** Hands each row of the given adapter to the list inside a SwipeMenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                // A recycled row may now show another position, so it is closed first; its menu,
                // built for the earlier row, is reused.
                row.close();
                // The row's old content goes to the wrapped adapter as its convertView.
                // getItemViewType is passed through, so the list only hands back rows of the same
                // wrapped view type.
                content = adapter.getView(position, row.contentView, parent);
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    // Without a creator the menu stays empty, its width is 0, and the row never
                    // swipes.
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), menu);
                content = adapter.getView(position, null, parent);
            }
            row.setContentView(content);
            // Stored for onMenuButtonClick, which reports it to the listener.
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications reach the
            // list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
