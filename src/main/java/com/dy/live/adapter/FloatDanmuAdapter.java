/*
 * Puts a list of text items into rows of a given layout, placing each item in the TextView with id
 * content_txt. Rows are reused through convertView, and a ViewHolder stored as the row's tag
 * avoids repeating findViewById.
 */
package com.dy.live.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class FloatDanmuAdapter extends ArrayAdapter<CharSequence> {
    private Context context;
    private int layoutResId;

    public FloatDanmuAdapter(Context context, int textViewResourceId, List<CharSequence> objects) {
        super(context, textViewResourceId, objects);
        setup(context, textViewResourceId);
    }

    /**
     * Keeps the layout id given to the constructor, which getView inflates for each new row.
     */
    private void setup(Context context, int layoutId) {
        this.context = context;
        this.layoutResId = layoutId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        ViewHolder holder;
        // Tests the tag, not the view, so a reused row that has no holder still gets one.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.content_txt);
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
