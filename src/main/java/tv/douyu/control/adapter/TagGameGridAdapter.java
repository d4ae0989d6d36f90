/*
 * Shows game tags in a grid, with each cell showing a tag name and an icon from a GameBean.
 * BaseGridAdapter supplies the item list, the inflater and getItem. getView reuses or inflates a
 * cell and delegates its filling to onItemRendered.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class TagGameGridAdapter extends BaseGridAdapter<GameBean> {

    public TagGameGridAdapter(List<GameBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView == null ? getInflater(parent.getContext()).inflate(R.layout.view_tag_game_item, parent, false) : convertView;
        onItemRendered(contentView, position);
        return contentView;
    }

    @Override
    public void onItemRendered(View itemView, int position) {
        GameBean bean = getItem(position);
        // A null item leaves the cell as it was, including content from a previous bind.
        if (bean != null) {
            TextView nameTxt = (TextView) ViewHolder.findView(itemView, R.id.name_txt);
            CustomImageView coverImg = (CustomImageView) ViewHolder.findView(itemView, R.id.cover_img);

            nameTxt.setText(bean.getTagName());
            ImageLoader.getInstance().display(coverImg, bean.getIcon());
        }
    }
}
