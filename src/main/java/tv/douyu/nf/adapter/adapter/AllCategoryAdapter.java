/*
 * Builds the category grid on top of BaseAdapter. BaseAdapter.getDefItemViewType reads each row's
 * view type from AllCategoryWrapperData.getType, this class maps that type to a layout, and the
 * content it binds depends on the runtime class of the wrapped data.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import java.util.List;

import douyu.domain.extension.ImageLoader;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.AllCategoryWrapperData;
import tv.douyu.nf.core.bean.FirstLevelCategory;
import tv.douyu.nf.core.bean.SecondLevelCategory;

/**
 * Grid of all categories: a first-level title (type 1) across the row, followed by its
 * second-level categories (type 2), each an icon with its name.
 */
public class AllCategoryAdapter extends BaseAdapter<AllCategoryWrapperData> {

    /**
     * BaseAdapter turns a null list into an empty one, so the grid then starts with no rows.
     */
    public AllCategoryAdapter(List<AllCategoryWrapperData> data) {
        super(data);
    }

    /**
     * Overriding this top hook skips getLayoutRes and the layoutResId fallback; every type other
     * than first level, second level included, gets the game item layout.
     */
    @Override
    protected int getItemLayout(int viewType) {
        if (viewType == AllCategoryWrapperData.AllCategoryType.ALL_CATEGORY_TYPE_FIRST_LEVEL) {
            return R.layout.nf_pop_category_title;
        }
        return R.layout.nf_view_item_live_often_game;
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, AllCategoryWrapperData item) {
        // The branch follows the class of the wrapped data, not the view type, so data of neither
        // class leaves a recycled holder showing the previous row's text and image.
        if (item.getData() instanceof FirstLevelCategory) {
            FirstLevelCategory first = (FirstLevelCategory) item.getData();
            holder.setText(R.id.first_level_category_name, first.getTag1_name());
            ImageView icon = holder.getView(R.id.first_level_category_icon);
            // Without an icon view in the title layout, only the name is set.
            if (icon != null) {
                ImageLoader.getInstance().display(icon, NetUtil.formatUrl(first.getTag1_icon()));
            }
        } else if (item.getData() instanceof SecondLevelCategory) {
            SecondLevelCategory second = (SecondLevelCategory) item.getData();
            holder.setText(R.id.name_txt, second.getTag2_name());
            ImageLoader.getInstance().display((ImageView) holder.getView(R.id.cover_img), NetUtil.formatUrl(second.getTag2_icon()));
        }
    }
}
