/*
 * Minimal BaseAdapter over a caller-supplied list, where a null list counts as zero items and
 * subclasses provide getView.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {


    protected List<T> items;

    protected LayoutInflater inflater = null;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this expects a non-null list and an in-range position.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected LayoutInflater getInflater(Context context) {
        // Caches the inflater from the first context passed.
        return inflater != null ? inflater : (inflater = LayoutInflater
                .from(context));
    }
}
