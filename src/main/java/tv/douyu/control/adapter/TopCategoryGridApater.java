/*
 * Renders a grid of top-level categories. Each cell shows the category name, plus a count badge
 * and a selected name state when some of that category's second-level ids are among the currently
 * selected ids. bindSecondCategories attaches the second-level id list to one top category.
 * setSelectedSecondCategoryIds swaps the selection and redraws, so each count is computed from
 * both lists at render time.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.TopCategory;

public class TopCategoryGridApater extends BaseGridAdapter<TopCategory> {

    public TopCategoryGridApater(List<TopCategory> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when there is no recycled cell. onItemRendered then resets
            // the badge and selected state on every bind, so a reused cell does not keep an
            // earlier count.
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_topcategory, parent, false);
        }

        onItemRendered(convertView, position);

        return convertView;
    }

    @Override
    public void onItemRendered(View itemView, int position) {
        TopCategory item = getItem(position);
        if (item != null) {
            TextView itemText = ViewHolder.findView(itemView, R.id.item_text);
            itemText.setText(item.getName());

            TextView selectedNumText = ViewHolder.findView(itemView, R.id.item_num);

            List<String> secondCategoryIdList = item.getSecondCategoryIdList();
            // A null or empty selection, or a category whose id list was never bound, falls to the
            // else branch: the badge is hidden and the name is unselected.
            if (secondCategoryIdList != null && selectedSecondCategoryIds != null
                    && !selectedSecondCategoryIds.isEmpty()) {

                // Counts the selected ids found in this category's list. For example, selection
                // [a, b, c] against list [b, c, d] gives 2, so the badge shows "2". An id repeated
                // in the selection is counted each time.
                int selectedNum = 0;
                for (String selectedId : selectedSecondCategoryIds) {
                    if (secondCategoryIdList.contains(selectedId)) {
                        selectedNum++;
                    }
                }

                selectedNumText.setVisibility(selectedNum > 0 ? View.VISIBLE : View.GONE);
                itemText.setSelected(selectedNum > 0);
                selectedNumText.setText(String.valueOf(selectedNum));
            } else {
                selectedNumText.setVisibility(View.GONE);
                itemText.setSelected(false);
            }
        }
    }

    /**
     * Gathers the ids in order and attaches them to the first category whose id equals
     * topCategoryId. topCategoryId must be non-null because equals is called on it, and an
     * unmatched id changes nothing. The grid is not redrawn here, so new counts appear on the next
     * redraw.
     */
    public void bindSecondCategories(String topCategoryId, List<SecondCategory> secondCategories) {
        List<String> secondCategoryIds = new ArrayList<>();
        for (SecondCategory secondCategory : secondCategories) {
            secondCategoryIds.add(secondCategory.getId());
        }

        for (TopCategory topCategory : items) {
            if (topCategoryId.equals(topCategory.getId())) {
                topCategory.setSecondCategoryList(secondCategoryIds);
                break;
            }
        }
    }

    /**
     * The list reference is stored, not copied, so later changes to it show up at the next redraw.
     */
    public void setSelectedSecondCategoryIds(List<String> selectedSecondCategoryIds) {
        this.selectedSecondCategoryIds = selectedSecondCategoryIds;
        this.notifyDataSetChanged();
    }

    private List<String> selectedSecondCategoryIds;

}
