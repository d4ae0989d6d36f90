/*
 * Binds search-result categories in a grid. getView reuses or inflates a search_cate_item view,
 * and onItemRendered writes the bean's noRed text and loads its icon URL into the cover image.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.SearchCateBean;
import tv.douyu.view.view.CustomImageView;

public class SearchCateAdapter extends BaseGridAdapter<SearchCateBean> {

    public SearchCateAdapter(List<SearchCateBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView = getInflater(parent.getContext()).inflate(R.layout.search_cate_item,parent,false);

        }
        onItemRendered(convertView,position);
        return convertView;

    }

    @Override
    public void onItemRendered(View convertView, int position) {
        SearchCateBean bean     = getItem(position);
        // A null bean returns early, so a recycled cell keeps its previous name and image.
        if (bean==null){
            return;
        }
        TextView       name     = ViewHolder.findView(convertView,R.id.name_txt);
        CustomImageView cover   = ViewHolder.findView(convertView,R.id.cover_img);
        // Only the noRed text is shown here, with no fallback to another name field.
        name.setText(bean.getNoRed());
        ImageLoader.getInstance().display(cover,bean.getIconUrl());
    }
}
