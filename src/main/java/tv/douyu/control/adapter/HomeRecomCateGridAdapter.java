/*
 * Grid adapter for the home recommended categories that shows each SecondCategory's name and icon
 * and always appends one trailing cell with the custom label and a bundled icon. getCategory
 * returns null for that cell, and both rendering and getItem use the null to tell it apart.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

/**
 * Package: tv.douyu.control.adapter 
 * Description: 首页推荐Grid分类adapter
 */
public class HomeRecomCateGridAdapter extends BaseGridAdapter{

	public HomeRecomCateGridAdapter(List data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.item_home_recom_cate, parent, false);
		}
		onItemRendered(convertView, position);
		return convertView;
	}

	@Override
	public int getCount() {
		// One cell more than the categories: 6 categories give 7 cells, the last being the custom
		// entry, and an empty list still shows that cell.
		return items.size()+1;
	}

	public SecondCategory getCategory(int position){
		// Any position at or past the end of items, the trailing cell included, maps to null.
		return position < items.size() ? (SecondCategory)super.getItem(position) : null;
	}

	public void setCategories(List<SecondCategory> categories){
		// Replaces the items list with the caller's list and redraws the grid.
		this.items = categories;
		notifyDataSetChanged();
	}

	@Override
	public void onItemRendered(View convertView, int position) {
		SecondCategory category = getCategory(position);
		TextView textView = (TextView) ViewHolder.get(convertView, R.id.item_text);
		CustomImageView imageView = (CustomImageView) ViewHolder.get(convertView, R.id.item_image);
		if (category == null) {
			textView.setText(convertView.getResources().getString(R.string.custom));
			imageView.setImageResource(R.drawable.icon_custom);
		} else {
			textView.setText(category.getName());
			ImageLoader.getInstance().display(imageView, category.getCateIcon());
		}
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}
}
