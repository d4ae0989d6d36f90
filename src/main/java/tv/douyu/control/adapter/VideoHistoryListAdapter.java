/*
 * List adapter for watch-history rows, each showing the cover, formatted duration, title,
 * last-watched time and author. It starts empty and grows only through appendHistoryBeans or its
 * alias addData. Subviews are looked up on every bind.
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

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.VideoHistoryBean;
import tv.douyu.view.view.CustomImageView;

public class VideoHistoryListAdapter extends BaseAdapter {

	private Context context;
	private List<VideoHistoryBean> histories;

	public Object getItem(int index) {
		return getHistoryBean(index);
	}

	public VideoHistoryListAdapter(Context c) {
		this.context = c;
		this.histories = new ArrayList<VideoHistoryBean>();
	}

	@Override
	public int getCount() {
		return histories == null ? 0 : histories.size();
	}

	/** Old name of getHistoryBean. */
	public VideoHistoryBean getHistoryItem(int index) {
		return getHistoryBean(index);
	}

	/** Old name of appendHistoryBeans. */
	public void addData(List<VideoHistoryBean> videos) {
		appendHistoryBeans(videos);
	}

	public VideoHistoryBean getHistoryBean(int index) {
		// Returns null only for an empty list. An out-of-range index on a non-empty list throws
		// from List.get.
		return (histories != null && histories.size() > 0) ? histories
				.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.video_history_list_item, null);
		}

		// bean must be non-null. Its time must be a numeric string in seconds, because
		// Long.parseLong below throws on null or non-numeric text; the value is then multiplied by
		// 1000 into milliseconds.
		VideoHistoryBean bean = getHistoryBean(index);
		CustomImageView previewImage = (CustomImageView) v
				.findViewById(R.id.iv_preview);

		TextView durationTextView = (TextView) v
				.findViewById(R.id.tv_video_during);
		TextView nameTextView = (TextView) v.findViewById(R.id.tv_room_name);
		TextView lastTimeTextView = (TextView) v.findViewById(R.id.tv_last_time);
		TextView authorNameTextView = (TextView) v.findViewById(R.id.tv_author_name);
		ImageLoader.getInstance()
				.display(previewImage, bean.getPicUrl());
		durationTextView.setText(DateUtils
				.formatDuration(bean.getDuring()));
		nameTextView.setText(bean.getTitle());
		lastTimeTextView.setText(DateUtils
				.formatDate(Long.parseLong(bean.getTime()) * 1000L));
		authorNameTextView.setText(String.valueOf(bean.getAuthor()));
		return v;
	}

	/**
	 * videos must be non-null, since addAll is called with it; the list is redrawn after
	 * appending.
	 */
	public void appendHistoryBeans(List<VideoHistoryBean> videos) {
		if (histories != null) {
			histories.addAll(videos);
			notifyDataSetChanged();
		}
	}
}
