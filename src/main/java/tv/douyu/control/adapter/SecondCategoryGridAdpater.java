/*
 * Shows second-level categories as a grid of text cells. A cell is marked selected when its id is
 * in the list given to setSelectedIds, and that setter triggers a rebind of all visible cells.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.SecondCategory;

public class SecondCategoryGridAdpater extends BaseGridAdapter<SecondCategory> {

    /**
     * Held by reference, not copied; null means nothing is selected.
     */
    private List<String> selectedIds;

    public SecondCategoryGridAdpater(List<SecondCategory> items) {
        super(items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_secondcategory, parent, false);
        }
        onItemRendered(convertView, position);
        return convertView;
    }

    @Override
    public void onItemRendered(View convertView, int position) {
        SecondCategory category = getItem(position);
        if (category == null) {
            return;
        }
        TextView textView = ViewHolder.findView(convertView, R.id.item_text);
        textView.setText(category.getName());
        // The selected state is set both ways on every bind, so a recycled cell never keeps an
        // earlier selection.
        if (selectedIds != null && selectedIds.contains(category.getId())) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    /**
     * Changing the passed list later does not redraw until notifyDataSetChanged runs again.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
