/*
 * Base adapter over a typed list: count, item and id (the position itself) come from items, and
 * subclasses draw the views.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbsRecomAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> items;

    public AbsRecomAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Null or empty input clears the current list in place; any other list is adopted by
     * reference, then the view refreshes.
     */
    public void replaceItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            this.items.clear();
        } else {
            this.items = items;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
