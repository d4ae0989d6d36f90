/*
 * List adapter for collected videos. Each row shows a cover, a formatted duration, the title, a
 * view count abbreviated above ten thousand, and the collection date. The subviews are cached in a
 * ViewHolder kept as the row's tag. Items can be appended or removed by index, and each change
 * triggers a redraw.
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
import tv.douyu.model.bean.VideoCollectionBean.VideoCollectionInfo;
import tv.douyu.view.view.CustomImageView;

public class VideoCollectionListAdapter extends BaseAdapter {

	/**
	 * Both the threshold and the divisor for showing view counts in ten-thousand units.
	 */
	private final float tenThousandUnit = 10000.f;
	private Context context;
	private List<VideoCollectionInfo> collectionInfos;

	public VideoCollectionListAdapter(Context c) {
		this.context = c;
		this.collectionInfos = new ArrayList<VideoCollectionInfo>();
	}

	public VideoCollectionListAdapter(Context c,
			List<VideoCollectionInfo> collectionInfos) {
		this.context = c;
		// A null list is replaced by an empty one so append and remove still work. A non-null list
		// is kept by reference and is changed in place by those methods.
		this.collectionInfos = collectionInfos == null ? new ArrayList<VideoCollectionInfo>()
				: collectionInfos;
	}

	@Override
	public int getCount() {
		return collectionInfos == null ? 0 : collectionInfos.size();
	}

	public VideoCollectionInfo getCollectionInfo(int index) {
		// Returns null only for an empty list. An out-of-range index on a non-empty list throws
		// from List.get.
		return (collectionInfos != null && collectionInfos.size() > 0) ? collectionInfos
				.get(index) : null;
	}

	public Object getItem(int index) {
		return getCollectionInfo(index);
	}

	public long getItemId(int index) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Holds the row's subviews. It is created with the row, stored as its tag, and read back when
	 * the row is reused.
	 */
	class ViewHolder {
		CustomImageView previewImage;
		TextView durationText;
		TextView roomNameText;
		TextView clickCountText;
		TextView collectTimeText;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_video_collection_item, null);
			holder = new ViewHolder();
			holder.previewImage = (CustomImageView) convertView
					.findViewById(R.id.iv_preview);
			holder.durationText = (TextView) convertView
					.findViewById(R.id.tv_video_during);
			holder.roomNameText = (TextView) convertView
					.findViewById(R.id.tv_room_name);
			holder.clickCountText = (TextView) convertView
					.findViewById(R.id.tv_click_count);
			holder.collectTimeText = (TextView) convertView
					.findViewById(R.id.tv_collection_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The lines below dereference info, so the index must point to a non-null entry.
		VideoCollectionInfo info = getCollectionInfo(index);
		// set preview image
		ImageLoader.getInstance().display(holder.previewImage,
				info.getVideoCover());
		// set duration
		holder.durationText.setText((DateUtils.formatDuration(info.getVideoDuration())));
		// set room name
		holder.roomNameText.setText(info.getVideoTitle());
		// set click count
		float clickCount = 0;
		// A null view count leaves clickCount at 0, so it takes the else branch below, which
		// passes that null string to setText. A non-numeric string makes Float.valueOf throw
		// NumberFormatException.
		if (info.getViewNum() == null) {
			clickCount = 0;
		} else {
			clickCount = Float.valueOf(info.getViewNum());
		}

		// Only counts strictly above 10000 are abbreviated. For example, 123456 becomes 12.3456,
		// then round(123.456) = 123, divided by 10 gives 12.3, shown as "12.3" followed by the
		// unit string. Exactly 10000 is shown unchanged.
		if (clickCount > tenThousandUnit) {
			clickCount = clickCount / tenThousandUnit;
			clickCount = Math.round(clickCount * 10) / 10.0f;
			holder.clickCountText.setText(clickCount
					+ context.getResources().getString(
							R.string.unit_ten_thousand));
		} else {
			// At or below the threshold, the original string is shown exactly as received.
			holder.clickCountText.setText(info.getViewNum());
		}

		// set collect time
		holder.collectTimeText.setText(info.getCollectTime() == null ? ""
				: DateUtils.formatDate(Long.parseLong(info.getCollectTime()) * 1000L));

		return convertView;
	}

	/**
	 * infos must be non-null, since addAll is called with it.
	 */
	public void appendCollectionInfos(List<VideoCollectionInfo> infos) {
		if (collectionInfos != null) {
			collectionInfos.addAll(infos);
			notifyDataSetChanged();
		}
	}

	/**
	 * Indexes outside the list are ignored without a redraw.
	 */
	public void removeCollectionInfo(int index) {
		if (collectionInfos != null && index >= 0
				&& index < collectionInfos.size()) {
			collectionInfos.remove(index);
			notifyDataSetChanged();
		}
	}
}
