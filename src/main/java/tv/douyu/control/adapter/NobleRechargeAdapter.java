/*
 * Shows noble tiers in a grid; each cell is a vertical LinearLayout built in code from an icon, a
 * name and an orange price, which are read back by child index on each bind. The selected index
 * lives here. setSelectedPosition and setYuchiMode each store a value and refresh the grid, and
 * getView marks the cell whose position matches. getSelectedLevel and getSelectedRemandGoldTime
 * read the selected bean and return an empty string when no valid selection exists.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.NobleRechargeInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * The noble tiers on the pay screen: icon, name and price per cell; the selected tier is drawn
 * selected. The caller moves the selection with setSelectedPosition.
 */
public class NobleRechargeAdapter extends BaseGridAdapter<NobleRechargeInfoBean> {

    /**
     * -1 means nothing is selected; getSelected treats any index outside the list the same way.
     */
    private int selectedPosition = -1;
    /** Whether the prices are paid in yuchi (shown as such) rather than in money. */
    private boolean yuchiMode;

    public NobleRechargeAdapter(List<NobleRechargeInfoBean> items) {
        super(items);
    }

    public void setYuchiMode(boolean yuchiMode) {
        this.yuchiMode = yuchiMode;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Level of the selected tier, or "" when none is selected.
     */
    public String getSelectedLevel() {
        NobleRechargeInfoBean bean = getSelected();
        return bean == null ? "" : bean.getLevel();
    }

    /**
     * Returned-gold time of the selected tier, or "" when none is selected.
     */
    public String getSelectedRemandGoldTime() {
        NobleRechargeInfoBean bean = getSelected();
        return bean == null ? "" : bean.getRemandGoldTime();
    }

    private NobleRechargeInfoBean getSelected() {
        // Guards against a null list, -1, and an index left over after the list shrank, so the
        // getters return "" instead of indexing out of range.
        if (items == null || selectedPosition < 0 || selectedPosition >= items.size()) {
            return null;
        }
        return items.get(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // Cells are built here, so a recycled view is one of these LinearLayouts; getChildAt below
        // relies on the child order icon, name, price.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            int pad = DisPlayUtil.dip2px(context, 8);
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);
            CustomImageView icon = new CustomImageView(context);
            // The icon is a fixed 40 dp square, while name and price wrap their text under it.
            int size = DisPlayUtil.dip2px(context, 40);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            TextView price = new TextView(context);
            price.setGravity(Gravity.CENTER);
            price.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            cell.addView(price);
        }
        NobleRechargeInfoBean bean = getItem(position);
        if (bean != null) {
            ImageLoader.getInstance().display((CustomImageView) cell.getChildAt(0), bean.getNobleIconUrl());
            ((TextView) cell.getChildAt(1)).setText(bean.getNobleName());
            String price = NumberUtils.formatPrice(bean.getPrice());
            ((TextView) cell.getChildAt(2)).setText(yuchiMode ? price + "鱼翅" : "¥" + price);
        }
        // Set on every bind, so a recycled cell drops a selection it showed for another position.
        cell.setSelected(position == selectedPosition);
        return cell;
    }
}
