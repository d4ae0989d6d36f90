/*
 * Shows one page of game categories, each cell with a name and an icon, reading the list from
 * pageSize times pageIndex onward. Cells are inflated once and rebound when reused, and the entry
 * marked as total shows a fixed more-categories image instead of a loaded icon.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.view.view.CustomImageView;

public class ViewPagerVideoGameItemAdapter extends BaseAdapter {

	private int pageIndex;
	private int pageSize;

	private Context context;

	/**
	 * List size taken once at construction, so getCount does not follow later changes to the list.
	 */
	private int totalCount;
	private List<VideoGameBean> games; // 数据源

	public ViewPagerVideoGameItemAdapter(Context context, List<VideoGameBean> data, int page, int pageItemNum) {
        this.context = context;
        this.pageIndex = page;
        this.pageSize = pageItemNum;
        games = data;
        totalCount = data.size();
	}

	@Override
	public int getCount() {
		// The last page gets the remainder: 13 games at 6 per page show 6, 6 and 1 on pages 0, 1
		// and 2. pageSize must not be zero.
		int size = totalCount / pageSize;
        if (pageIndex == size){
            return totalCount  - pageIndex * pageSize;
        }else {
            return pageSize;
        }
	}

	@Override
	public Object getItem(int arg0) {
		return games.get(pageSize * pageIndex + arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_entertainment_game_item, parent, false);
		}
		bindItem(convertView, position);
		return convertView;
	}

	private void bindItem(View convertView, int position) {

        // Global index. An empty list, an index out of range or a null entry returns early and
        // leaves the cell unchanged.
        final int itemPosition = pageSize * pageIndex + position;
        VideoGameBean item = null;
        if (games == null || games.isEmpty() || itemPosition < 0 || itemPosition >= games.size()) {
            return;
        }
        item = games.get(itemPosition);
        if (item == null) {
            return;
        }
        TextView tv = (TextView) ViewHolder.findView(convertView, R.id.name_txt);
        CustomImageView iconImg = (CustomImageView) ViewHolder.findView(convertView, R.id.cover_img);
        tv.setText(item.getCateName());
        // A total entry uses the fixed drawable and never calls ImageLoader.
        if (item.isTotal()) {
            iconImg.setImageResource(R.drawable.icon_more_game_cate);
        } else {
            ImageLoader.getInstance().display(iconImg, item.getIcon_src());
        }
	}

}
