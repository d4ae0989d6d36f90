/*
 * Renders the hot-games grid in the discovery header, drawing each HotMobileGameBean as an icon
 * plus a name cut to five characters. The list comes from the constructor, and DiscoverAdapter
 * passes its own hotGames list, so a refill of that list appears here once this adapter is
 * notified.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 发现页游戏集合
 */
class DiscoverGameAdapter extends BaseListAdapter<HotMobileGameBean> {

    DiscoverGameAdapter(List<HotMobileGameBean> mList) {
        super(mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell gets layout params from
            // the grid.
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_discover_game, parent, false);
        }
        bindItem(convertView, position);
        return convertView;
    }

    private void bindItem(View convertView, int position) {
        HotMobileGameBean item = getItem(position);
        if (item != null) {
            CustomImageView gameIconCiv = (CustomImageView) ViewHolder.findView(convertView, R.id.game_icon_civ);
            ImageLoader.getInstance().display(gameIconCiv, item.icon);
            TextView nameText = (TextView) ViewHolder.findView(convertView, R.id.game_name_tv);
            String name = item.name;
            // 做下处理，显示前5个字符
            if (name != null) {
                if (name.length() <= 5) {
                    nameText.setText(name);
                } else {
                    nameText.setText(name.substring(0, 5) + "...");
                }
            }
        }
    }

}
