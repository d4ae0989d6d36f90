/*
 * Shows games in a grid where each cell carries a GameBean's tag name and icon. getView inflates
 * view_reco_game_item only when no recycled view is given, then hands binding to onItemRendered. A
 * null item leaves the cell as it was.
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

public class GameGridAdapter extends BaseGridAdapter<GameBean> {

    public GameGridAdapter(List<GameBean> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.view_reco_game_item, parent, false);
        }

        onItemRendered(convertView, position);

        return convertView;
    }

    @Override
    public void onItemRendered(View view, int position) {
        // getItem comes from BaseGridAdapter and may return null, which the check below guards
        // against.
        GameBean gameBean = getItem(position);
        if (gameBean != null) {
            TextView nameText = ViewHolder.findView(view, R.id.name_txt);
            CustomImageView cover = ViewHolder.findView(view, R.id.cover_img);

            nameText.setText(gameBean.getTagName());
            ImageLoader.getInstance().display(cover, gameBean.getIcon());
        }

    }


}
