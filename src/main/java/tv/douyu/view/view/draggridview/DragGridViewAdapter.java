/*
 * Backs the draggable category grid with a list padded with blank SecondCategory placeholders up
 * to MIN_SLOTS entries. A placeholder is any entry with an empty id: it renders as an add prompt
 * with no delete button, reports isEnabled false, and is left out of the list sent to the
 * listener. DragGridView drives a drag through setHidePosition, moveItem and clearHidePosition.
 * The hidden position makes the dragged slot render invisible while its floating copy follows the
 * finger. Each move reports the reordered real categories to the listener, and delete taps pass it
 * the tapped category.
 */
package tv.douyu.view.view.draggridview;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.BaseGridAdapter;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

/**
 * 显示足够的选项，即使当前选择的分类个数少于7个
 */
public class DragGridViewAdapter extends BaseGridAdapter<SecondCategory> {

    /**
     * Minimum number of grid cells; with 3 real categories, 4 placeholders are appended.
     */
    private static final int MIN_SLOTS = 7;


    /**
     * Position whose cell content is drawn invisible; -1 means none.
     */
    private int hidePosition = -1;


    private DragViewListener listener;

    public interface DragViewListener {
        /**
         * 当分类顺序调整时的监听
         */
        void onCategoriesChanged(List<SecondCategory> selectedCategories);

        void onCategoryDeleted(SecondCategory category);
    }

    public void setDragViewListener(DragViewListener listener) {
        this.listener = listener;
    }

    @Override
    public SecondCategory getItem(int position) {
        return getCategory(position);
    }

    public DragGridViewAdapter(List<SecondCategory> categories) {
        super(new ArrayList<SecondCategory>());
        items.addAll(categories);
        fillEmptySlots();
    }

    /**
     * Replaces all entries and then pads again with placeholders.
     */
    public void setCategories(List<SecondCategory> categories) {
        items.clear();
        items.addAll(categories);
        fillEmptySlots();
    }

    /**
     * Returns -1 when the list is empty or no entry's id matches; TextUtils.equals also matches
     * two null ids.
     */
    public int indexOfId(String categoryId) {
        if (items == null || items.isEmpty()) {
            return -1;
        }

        for (SecondCategory category : items) {
            if (TextUtils.equals(category.getId(), categoryId)) {
                return items.indexOf(category);
            }
        }
        return -1;
    }

    /**
     * 根据所选中分类的个数，补充空白格
     */
    private void fillEmptySlots() {
        int itemCount = items.size();
        // Example: with 5 entries the loop adds 2 placeholders; with 7 or more it adds none.
        if (itemCount < MIN_SLOTS) {
            for (int i = 0; i < MIN_SLOTS - itemCount; i++) {
                items.add(new SecondCategory());
            }
        }
    }


    /**
     * 剔除所有的空白格
     */
    private List<SecondCategory> getNonEmptyCategories() {
        List<SecondCategory> ret = new ArrayList<>();
        for (SecondCategory category : items) {
            // Placeholders have an empty id, so only real categories are kept, in grid order.
            if (!TextUtils.isEmpty(category.getId())) {
                ret.add(category);
            }
        }
        return ret;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SecondCategory getCategory(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever it is moved.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Placeholders are disabled, which also keeps DragGridView from moving an item into them.
        return !TextUtils.isEmpty(items.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_category_drag_view, parent, false);
        }

        // Every cell is rebound, recycled or not, so the hidden state and placeholder look are
        // reset each time.
        onItemRendered(convertView, position);

        return convertView;
    }

    @Override
    public void onItemRendered(View root, int position) {
        final SecondCategory category = getCategory(position);
        if (category == null) {
            return;
        }

        TextView name = (TextView) ViewHolder.findView(root, R.id.item_text);
        CustomImageView image = (CustomImageView) ViewHolder.findView(root, R.id.item_image);
        View delete = ViewHolder.findView(root, R.id.delete);
        View itemView = ViewHolder.findView(root, R.id.item_view);

        final boolean empty = TextUtils.isEmpty(category.getId());
        if (empty) {
            name.setText(root.getResources().getString(R.string.need_to_add));
            name.setTextColor(root.getResources().getColor(R.color.fc_07));
            image.setImageResource(R.drawable.icon_empty_category);
            delete.setVisibility(View.GONE);
        } else {
            name.setText(category.getName());
            name.setTextColor(root.getResources().getColor(R.color.fc_03));
            ImageLoader.getInstance().display(image, category.getCateIcon());
            delete.setVisibility(View.VISIBLE);
        }

        // The item view is made invisible rather than gone, so the cell keeps its space while the
        // floating copy is dragged.
        if (position == hidePosition) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so it captures this position's category; taps on a
        // placeholder do nothing.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !empty) {
                    listener.onCategoryDeleted(category);
                }
            }
        });
    }

    public void setHidePosition(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }

    public void clearHidePosition() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 依据position删除对应位置的选项
     */
    public void removeItem(int position) {
        // Does not pad again, so the grid can show fewer than MIN_SLOTS cells until setCategories
        // runs.
        items.remove(position);

        notifyDataSetChanged();
    }


    /**
     * 移动到指定位置
     */
    public void moveItem(int fromRawPosition, int toRawPosition) {
        // Example moving 1 to 3 in [A,B,C,D,E]: B is inserted at 4, giving [A,B,C,D,B,E], and
        // index 1 is removed, giving [A,C,D,B,E]. Moving backwards inserts before the source,
        // shifting it up one, hence the removal at from+1. Equal positions change nothing.
        if (fromRawPosition < toRawPosition) {
            items.add(toRawPosition + 1, getCategory(fromRawPosition));
            items.remove(fromRawPosition);
        } else if (fromRawPosition > toRawPosition) {
            items.add(toRawPosition, getCategory(fromRawPosition));
            items.remove(fromRawPosition + 1);
        }

        // The hidden cell follows the dragged item to its new slot.
        hidePosition = toRawPosition;
        notifyDataSetChanged();

        if (listener != null) {
            // The listener gets only the real categories, in their new order.
            listener.onCategoriesChanged(getNonEmptyCategories());
        }
    }
}
