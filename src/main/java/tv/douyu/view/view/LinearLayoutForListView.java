/*
 * Lays out every adapter item as a plain child of a LinearLayout, with no scrolling or view
 * recycling. Taps are reported through its own OnItemClickListener with the item and its position.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearLayoutForListView extends LinearLayout {

    private ListAdapter adapter;

    /**
     * Only stored and returned here; nothing in this class uses it for layout.
     */
    private int itemHeight;

    public LinearLayoutForListView(Context context) {
        super(context);

    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnItemClickListener onItemClickListener = null;

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Rebuilds only when setAdapter is called. No data observer is registered, so later adapter
     * changes need another setAdapter call. A null adapter returns early and leaves the old
     * children in place.
     */
    private void refreshViews() {
        if (adapter == null)
            return;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null for both convertView and parent makes the adapter create a fresh view
            // for every item.
            final View view = adapter.getView(i, null, null);
            final Object item = adapter.getItem(i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setAdapter still receives
                    // clicks. The item and position are the values captured when the view was
                    // built.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(LinearLayoutForListView.this, item, position);
                }
            });
            addView(view, i);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        refreshViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(LinearLayoutForListView parent, Object object, int position);
    }

}
