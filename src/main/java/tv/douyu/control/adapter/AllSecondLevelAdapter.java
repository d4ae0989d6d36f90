/*
 * Shows a grid of second-level categories, each with a name and an icon, and in selectable mode
 * marks those found in a separate chosen list. The displayed list goes to the base class and the
 * chosen list is kept here. getView reuses or inflates a cell and onItemRendered binds it, testing
 * membership with equals.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

public class AllSecondLevelAdapter extends BaseGridAdapter<SecondCategory> {

    private List<SecondCategory> categories = new ArrayList<>();

    private boolean selectable;

    /**
     * The first list is handed to the base class for display; the third becomes the chosen list
     * that isCategorySelected checks.
     */
    public AllSecondLevelAdapter(List<SecondCategory> categories, boolean selectable, List<SecondCategory> items) {
        super(categories);
        this.categories = items;
        this.selectable = selectable;
    }

    /**
     * Unlike setSelectable, this does not refresh the grid.
     */
    public void setCategories(List<SecondCategory> categories) {
        this.categories = categories;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the displayed list is null, empty or lacks the category; matching uses
     * equals.
     */
    public int indexOfCategory(SecondCategory secondCategory) {
        if (items == null || items.isEmpty()){
            return -1;
        }
        return items.indexOf(secondCategory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.category_choose_item, parent, false);
        }
        onItemRendered(convertView, position);
        return convertView;
    }

    @Override
    public void onItemRendered(View convertView, int position) {
        SecondCategory secondCategory = getItem(position);
        if (secondCategory != null) {
            TextView textView = (TextView) ViewHolder.findView(convertView, R.id.item_text);
            CustomImageView cateIcon = (CustomImageView) ViewHolder.findView(convertView, R.id.item_image);
            textView.setText(secondCategory.getName());
            ImageLoader.getInstance().display(cateIcon, secondCategory.getCateIcon());
            boolean chosen = isCategorySelected(secondCategory);
            // Chosen categories are shown in grayscale while selecting
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 removes colour and 1 leaves it unchanged; it is reset on every bind so
            // a reused cell does not stay gray.
            colorMatrix.setSaturation((selectable && chosen) ? 0 : 1);
            cateIcon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            View selectView = ViewHolder.findView(convertView, R.id.select_view);
            View itemView = ViewHolder.findView(convertView, R.id.item_view);
            // Out of selectable mode the marker is removed and the background set to color 0,
            // which is fully transparent.
            if (selectable) {
                selectView.setSelected(chosen);
                selectView.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.shape_category_choose_bg);
            } else {
                selectView.setVisibility(View.GONE);
                itemView.setBackgroundColor(0);
            }
        }
    }

    /**
     * A null chosen list counts as nothing chosen.
     */
    private boolean isCategorySelected(SecondCategory secondCategory) {
        return categories != null && categories.contains(secondCategory);
    }
}
