/*
 * Puts a list of text items into rows of the supplied layout, showing each item in the TextView
 * with id txtdanmuItem. Rows are reused through convertView, with a holder cached in the row tag.
 */
package com.dy.live.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HelperDanmuAdapter extends ArrayAdapter<CharSequence> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * The same list is handed to the ArrayAdapter superclass; getView reads items through getItem,
     * not through this field.
     */
    private List<CharSequence> items;
    private int layoutResId;

    public HelperDanmuAdapter(Context context, int layoutId, List<CharSequence> items) {
        super(context, layoutId, items);
        setup(context, layoutId, items);
    }

    private void setup(Context context, int layoutId, List<CharSequence> items) {
        this.context = context;
        // The inflater is created once here and reused for every new row.
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }
        ViewHolder holder;
        // Tests the tag, not the view, so a reused row that has no holder still gets one.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.txtdanmuItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CharSequence content = getItem(position);
        holder.content.setText(content);
        return convertView;
    }

    private static class ViewHolder {
        TextView content;
    }
}
