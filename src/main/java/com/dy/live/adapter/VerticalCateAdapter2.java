/*
 * Fills a list widget with vertical category rows, each showing a bean's tag name. Checked beans
 * get the white_sub background with black_primary_text text, and the others get a
 * half_transparent_black background with white text. Data and context can be swapped through
 * setters. setItems does not notify the widget, so the caller has to trigger a refresh afterwards.
 */
package com.dy.live.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dy.live.bean.VerticalCateBean;

import java.util.List;

/**
 * desc   : 竖向分类栏目的adapter
 */
public class VerticalCateAdapter2 extends BaseAdapter {
    /**
     * getCount reads this without a null check, so it must be set before the widget asks for a
     * count; only getView tolerates null.
     */
    private List<VerticalCateBean> items;
    private Context context;

    /**
     * 设置数据
     *
     * @param items {@link VerticalCateBean}列表
     */
    public void setItems(List<VerticalCateBean> items) {
        this.items = items;
    }

    /**
     * 设置上下文
     *
     * @param context 上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public VerticalCateAdapter2(Context context, List<VerticalCateBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the row's XML root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no items the row keeps whatever text and colors it had before.
        if (items != null) {
            viewHolder.nameText.setText(items.get(position).getTag_name());
            if (items.get(position).isChecked()) {
                viewHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.white_sub));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black_primary_text));
            } else {
                viewHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.half_transparent_black));
                // The white color comes from a different R class than the other colors.
                viewHolder.nameText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameText;
    }
}
