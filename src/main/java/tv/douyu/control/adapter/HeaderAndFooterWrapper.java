/*
 * Wraps another RecyclerView adapter so that fixed header views come first, the wrapped adapter's
 * items follow, and footer views come last. Each header and footer gets its own view type, a key
 * in a SparseArrayCompat that maps straight to the stored View. onCreateViewHolder can then build
 * holders for them without asking the wrapped adapter, while wrapped positions are shifted by the
 * header count in both directions.
 */
package tv.douyu.control.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //头部和尾部视图以 viewType 为键保存在 SparseArray 中
    private static final int HEADER_BASE_KEY = 100000;
    /**
     * Header types start at 100000 and footer types at 200000; the wrapped adapter's types must
     * avoid these keys because the maps are checked first.
     */
    private static final int FOOTER_BASE_KEY = 200000;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    private RecyclerView.Adapter wrappedAdapter;


    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeadersCount() + getWrappedItemCount();
    }

    public void addHeaderView(View headerView) {
        // The key is the current size plus the base, so headers get 100000, 100001 and so on.
        // Because keys rise in insertion order, keyAt(i) is the i-th header added.
        headerViews.put(headerViews.size() + HEADER_BASE_KEY, headerView);
    }

    public void addFooterView(View footerView) {
        footerViews.put(footerViews.size() + FOOTER_BASE_KEY, footerView);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {

            // Each header type wraps the one stored View instance, so a header appears at only one
            // position.
            return BaseViewHolder.createFromView(parent.getContext(), headerViews.get(viewType));

        } else if (footerViews.get(viewType) != null) {

            return BaseViewHolder.createFromView(parent.getContext(), footerViews.get(viewType));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: 2 headers, 5 items and 1 footer; position 7 gives keyAt(7 - 2 - 5 = 0),
            // which is type 200000.
            return footerViews.keyAt(position - getHeadersCount() - getWrappedItemCount());
        }
        // Example: with 2 headers, position 2 asks the wrapped adapter for its type at position 0.
        return wrappedAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views arrive already filled in, so only wrapped items are bound, at
        // the shifted position.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        wrappedAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers + 1 footer + 5 wrapped items gives 8 positions.
        return getHeadersCount() + getFootersCount() + getWrappedItemCount();
    }

    public static class Viewholder extends RecyclerView.ViewHolder {

        public Viewholder(View itemView) {
            super(itemView);
        }
    }

}
