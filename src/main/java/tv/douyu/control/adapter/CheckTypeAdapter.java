/*
 * Backs a type picker whose first cell is a fixed "全部" ("all") entry followed by one cell per
 * GamePartTwoLevelBean. getCount adds one for that cell, and getItem and getView subtract one from
 * the position to reach beanList. Each newly inflated row gets a height of one third of the
 * screen. setBeanList and clearBeans change the data without notifying the view, so the caller
 * must refresh it.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.view.view.CustomImageView;

public class CheckTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty. After setBeanList this field holds the caller's own list, so clearBeans
     * empties that list too.
     */
    private List<GamePartTwoLevelBean> beanList = new ArrayList<GamePartTwoLevelBean>();

    public CheckTypeAdapter(Context context) {
        this.context = context;
    }

    public void setBeanList(List<GamePartTwoLevelBean> beanList) {
        this.beanList = beanList;
    }

    public void clearBeans() {
        if (beanList != null) {
            beanList.clear();
        }
    }

    @Override
    public int getCount() {
        // Even a null list counts one cell, the "all" entry; five beans give six cells.
        return beanList != null ? (beanList.size() + 1) : 1;
    }

    @Override
    public Object getItem(int position) {
        // Item and bean indices differ by one: position 0 is the "all" entry with no bean, and
        // later positions map to position minus 1, as in getView.
        return position == 0 ? null : getBean(position - 1);
    }

    /**
     * Takes a bean index, not an item position. A null list returns null.
     */
    public GamePartTwoLevelBean getBean(int position) {
        return beanList != null ? beanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_type_item_view, null);
            holder.icon = (CustomImageView) convertView.findViewById(R.id.item_image);
            holder.label = (TextView) convertView.findViewById(R.id.item_text);
            holder.layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_item_type);
            // The height is set only when a row is inflated; recycled rows keep it.
            adjustItemHeight(holder.layoutItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is reset on every bind, so recycled rows all look the same.
        holder.layoutItem.setBackgroundResource(R.drawable.selector_checktype_item_pup_bg);
        if (position == 0) {
            holder.icon.setImageResource(R.drawable.all_type);
            holder.label.setText("全部");
        } else {
            final GamePartTwoLevelBean item = getBean(position - 1);
            ImageLoader.getInstance().display(holder.icon, item.getIcon_url());
            holder.label.setText(item.getTag_name());
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout layoutItem;
        CustomImageView icon;
        TextView label;
    }

    private void adjustItemHeight(RelativeLayout rl) {
        int screenHeight = DisPlayUtil.getScreenHeight(SoraApplication.getInstance());
        // The screen height comes from the application instance; on a 1920 px tall screen each row
        // is 640 px.
        rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenHeight / 3));
    }
}
