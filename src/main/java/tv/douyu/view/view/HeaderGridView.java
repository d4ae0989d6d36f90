/*
 * setAdapter wraps the caller's adapter in HeaderViewGridAdapter only if headers or footers exist
 * at that moment. The wrapper lays out cells as header rows, then the items (padded to a full row
 * when footers follow), then footer rows. The first cell of each header or footer row is a
 * FullWidthContainer spanning the grid, and the other cells are invisible spacers. The column
 * count reaches the wrapper from setNumColumns, from setAdapter and from every onMeasure; a change
 * requests another layout. Item clicks and item lookups are mapped back to the wrapped adapter's
 * positions.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header and footer rows, and a callback when the last item scrolls into
 * view (paging for search results). A header or footer takes a whole row: the wrapping adapter
 * gives it one cell holding the view, padded by empty cells to the column count.
 */
public class HeaderGridView extends GridView {

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private OnLastItemVisibleListener lastItemVisibleListener;
    /**
     * Set by the owner to stop further load requests.
     */
    private boolean isLastPage;
    /**
     * Updated on every scroll and read when scrolling stops.
     */
    private boolean lastItemVisible;
    /**
     * True only during super.onMeasure, while GridView may build children to measure them.
     */
    private boolean measuring;
    /**
     * The last value given to setNumColumns, AUTO_FIT until then; getNumColumns falls back to it.
     */
    private int columns = AUTO_FIT;
    /**
     * Null when no header or footer existed at setAdapter time; the grid then uses the caller's
     * adapter directly.
     */
    private HeaderViewGridAdapter wrapper;

    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling comes to rest, so a fling calls the listener once. It
                // fires again on each later rest while the end is still in view and isLastPage is
                // false.
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && !isLastPage
                        && lastItemVisibleListener != null) {
                    lastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the visible window reaches the last or second-to-last position. For
                // example, first 10, visible 8, total 19 gives 18 >= 18. When wrapped, the counts
                // include header, footer and spacer cells.
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.lastItemVisibleListener = listener;
    }

    /** On the last page the listener is no longer called. */
    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /** True while GridView measures a child; adapters may skip loading images then. */
    public boolean isMeasuring() {
        return measuring;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuring = false;
        // In AUTO_FIT the column count is known only after measuring. A changed count makes the
        // wrapper recompute its cells and asks for one more layout; an unchanged count returns
        // false, which ends the loop.
        if (wrapper != null && getNumColumns() > 0 && wrapper.setColumns(getNumColumns())) {
            requestLayout();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Remembered so that getNumColumns has a value before GridView resolves one.
        columns = numColumns;
        if (wrapper != null && numColumns > 0) {
            wrapper.setColumns(numColumns);
        }
    }

    @Override
    public int getNumColumns() {
        int n = super.getNumColumns();
        // GridView reports AUTO_FIT (-1) until it has computed a count; the stored value is used
        // then.
        return n > 0 ? n : columns;
    }

    public void addHeaderView(View view) {
        // If setAdapter already ran without headers, the view is only stored and appears after the
        // next setAdapter call.
        headerViews.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or footers the adapter is used unchanged, and positions need no mapping.
        if (headerViews.isEmpty() && footerViews.isEmpty()) {
            wrapper = null;
            super.setAdapter(adapter);
            return;
        }
        wrapper = new HeaderViewGridAdapter(adapter);
        // In AUTO_FIT before the first measure, the wrapper keeps 1 column until onMeasure updates
        // it.
        if (getNumColumns() > 0) {
            wrapper.setColumns(getNumColumns());
        }
        super.setAdapter(wrapper);
    }

    /**
     * Item clicks report positions of the wrapped adapter: header and footer rows are not passed
     * on, and the positions of the items below the headers are shifted back.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (wrapper == null) {
                    listener.onItemClick(parent, view, position, id);
                    return;
                }
                int inner = wrapper.toInnerPosition(position);
                // Taps on header, footer or spacer cells map to -1 and are dropped. For example,
                // with 2 header rows and 3 columns, position 6 is item 0.
                if (inner >= 0) {
                    listener.onItemClick(parent, view, inner, id);
                }
            }
        });
    }

    private class HeaderViewGridAdapter implements WrapperListAdapter {
        /**
         * May be null; the counts then treat it as empty, so no position maps to it.
         */
        private final ListAdapter adapter;
        /**
         * The grid observes this, not the inner adapter. Inner changes are relayed here, and
         * column or header changes are raised here too.
         */
        private final DataSetObservable observable = new DataSetObservable();
        /**
         * 1 until the grid supplies a column count.
         */
        private int numColumns = 1;

        HeaderViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        observable.notifyChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        observable.notifyInvalidated();
                    }
                });
            }
        }

        boolean setColumns(int n) {
            // Values below 1, such as AUTO_FIT, and unchanged values are ignored. The return value
            // tells onMeasure whether to lay out again.
            if (n < 1 || n == numColumns) {
                return false;
            }
            numColumns = n;
            observable.notifyChanged();
            return true;
        }

        void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        private int innerCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        private int headerCells() {
            // Each header fills a whole row of numColumns cells.
            return headerViews.size() * numColumns;
        }

        /** Items are padded to a full row so the footers start on a row of their own. */
        private int itemCells() {
            int count = innerCount();
            // Padding is needed only when footers follow. For example, 7 items in 3 columns take 9
            // cells, the last two blank.
            if (footerViews.isEmpty() || count % numColumns == 0) {
                return count;
            }
            return count + numColumns - count % numColumns;
        }

        /**
         * Maps a grid position to a wrapped position, or to -1 for header, footer and spacer
         * cells. For example, with 1 header, 4 columns and 10 items, position 4 is item 0, 13 is
         * item 9 and 14 is -1.
         */
        int toInnerPosition(int position) {
            int inner = position - headerCells();
            return inner >= 0 && inner < innerCount() ? inner : -1;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 3 columns, 7 items and 1 footer give 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCells() + footerViews.size() * numColumns;
        }

        @Override
        public Object getItem(int position) {
            int inner = toInnerPosition(position);
            return inner >= 0 ? adapter.getItem(inner) : null;
        }

        @Override
        public long getItemId(int position) {
            int inner = toInnerPosition(position);
            return inner >= 0 ? adapter.getItemId(inner) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int inner = toInnerPosition(position);
            if (inner >= 0) {
                return adapter.getItemViewType(inner);
            }
            // IGNORE keeps header, footer and spacer cells out of view recycling, so they are
            // never passed as convertView to the wrapped adapter.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int inner = toInnerPosition(position);
            if (inner >= 0) {
                return adapter.getView(inner, convertView, parent);
            }
            int header = headerCells();
            View fullRow = null;
            int rowHeightOf;
            // The header row is position / numColumns, and only the row's first cell holds the
            // header view.
            if (position < header) {
                rowHeightOf = position / numColumns;
                if (position % numColumns == 0) {
                    fullRow = headerViews.get(rowHeightOf);
                }
            } else {
                int footerPos = position - header - itemCells();
                // A negative value means the position falls in the padding after the last item.
                if (footerPos < 0) {
                    // padding cell after the last item of a short row
                    View blank = new View(parent.getContext());
                    blank.setVisibility(INVISIBLE);
                    return blank;
                }
                rowHeightOf = footerPos / numColumns;
                if (footerPos % numColumns == 0) {
                    fullRow = footerViews.get(rowHeightOf);
                }
            }
            if (fullRow != null) {
                // A new container on every call; the container's constructor first takes the view
                // out of any earlier parent.
                return new FullWidthContainer(parent.getContext(), fullRow);
            }
            // Other cells in the row are invisible spacers set to the header's current height,
            // which is 0 before it has been laid out.
            View blank = new View(parent.getContext());
            blank.setVisibility(INVISIBLE);
            View ref = position < header ? headerViews.get(rowHeightOf) : footerViews.get(rowHeightOf);
            blank.setMinimumHeight(ref.getHeight());
            return blank;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and spacer cells are not items, so isEnabled decides position by
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int inner = toInnerPosition(position);
            // Only real items the wrapped adapter enables can be selected or clicked.
            return inner >= 0 && adapter.isEnabled(inner);
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }

    /** Holds a header or footer and measures it at the grid's full inner width. */
    private class FullWidthContainer extends FrameLayout {
        FullWidthContainer(Context context, View child) {
            super(context);
            setClipChildren(false);
            // A view can have only one parent, and getView makes a new container each time, so the
            // view is moved out of the old one.
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addView(child);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width minus its horizontal padding, so the header spans every column.
            // Before the grid has a measured width, the width GridView gave the cell is used.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            // GridView lays a cell out at its measured width, so the container covers the whole
            // row from the first column, over its invisible spacer neighbours.
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }
}
