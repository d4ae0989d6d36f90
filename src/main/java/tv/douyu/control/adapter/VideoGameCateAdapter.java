/*
 * Lists video game categories, each cell showing the category name and icon from a list passed in
 * at construction. A null list gives a count of 0. Views are reused when possible and filled by
 * bindView.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.view.view.CustomImageView;

public class VideoGameCateAdapter extends BaseAdapter {

    private List<VideoGameBean> games;

    public VideoGameCateAdapter(List<VideoGameBean> data) {
        // Kept by reference, so changes to the caller's list appear after the next redraw.
        this.games = data;
    }

    @Override
    public int getCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null; item data is read only inside bindView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_entertainment_game_item, viewGroup, false);
        }

        bindView(view, i);
        return view;
    }

    private void bindView(View view, int position){
        // For a null entry nothing is set, so a reused view keeps whatever it showed before.
        VideoGameBean game = games.get(position);
        if(game != null){
            TextView name = ViewHolder.findView(view, R.id.name_txt);
            CustomImageView cover = ViewHolder.findView(view, R.id.cover_img);

            name.setText(game.getCateName());
            ImageLoader.getInstance().display(cover, game.getIcon_src());
        }
    }
}
