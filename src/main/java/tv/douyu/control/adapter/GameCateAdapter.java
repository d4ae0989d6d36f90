/*
 * Feeds a list view with game categories, showing each GameBean's tag name and icon. A layout is
 * inflated only when no recycled view is passed in, and bindView then fills it in from the bean at
 * that position.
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

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class GameCateAdapter extends BaseAdapter {
    private List<GameBean> beans;

    public GameCateAdapter(List<GameBean> arrayList) {
        beans = arrayList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot get beans through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.view_entertainment_game_item, parent, false);
        }
        bindView(view, position);
        return view;
    }

    private void bindView(View view, int position) {

        // A null entry is skipped, and the row keeps whatever a recycled view last displayed.
        final GameBean item = beans.get(position);
        if (item != null) {
            TextView name = (TextView) ViewHolder.findView(view, R.id.name_txt);
            CustomImageView cover = (CustomImageView) ViewHolder.findView(view, R.id.cover_img);
            name.setText(item.getTagName());
            ImageLoader.getInstance().display(cover, item.getIcon());
        }
    }
}
