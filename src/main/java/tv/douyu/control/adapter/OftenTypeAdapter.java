/*
 * Shows the user's frequent categories as a grid of icon and title cells, backed by a private copy
 * of the list that setItems replaces. setItems and clear change the data without notifying, so the
 * caller calls notifyDataSetChanged afterwards for the grid to redraw.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.view.view.CustomImageView;

/**
 * Grid of the user's frequently watched categories: icon and title per cell, in the cell layout
 * of the type chooser.
 */
public class OftenTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null, so getCount works before setItems is called.
     */
    private List<BtViewPagerModel> models = new ArrayList<>();

    public OftenTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the grid.
     */
    public void setItems(List<BtViewPagerModel> items) {
        models.clear();
        // A null list leaves the grid empty.
        if (items != null) {
            models.addAll(items);
        }
    }

    public void clear() {
        models.clear();
    }

    public BtViewPagerModel getModel(int position) {
        // A position outside the list throws, as List.get does.
        return models.get(position);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false gives the cell the grid's layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(R.layout.check_type_item_view, parent, false);
        }
        CustomImageView icon = ViewHolder.findView(convertView, R.id.item_image);
        TextView label = ViewHolder.findView(convertView, R.id.item_text);
        BtViewPagerModel model = getModel(position);
        ImageLoader.getInstance().display(icon, model.getPic_url());
        label.setText(model.getTitle());
        return convertView;
    }
}
