/*
 * Binds recommended live rooms to list rows, reading the items and context held by
 * AbsRecomAdapter. getView creates a ViewHolder only for a freshly inflated row and stores it in
 * the view's tag. Recycled rows take their holder back from the tag, so bindViews runs once per
 * row view while bindData runs on every call. Each bind shows the preview image, a vertical-stream
 * icon, title, author, formatted online count and category name.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RecomLiveBean;
import tv.douyu.view.view.CustomImageView;

public class LiveRecomAdapter extends AbsRecomAdapter<RecomLiveBean> {

	public LiveRecomAdapter(Context context,List<RecomLiveBean> datas) {
		super(context,datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a new row, so the view is inflated, its children are looked up
		// and the holder is cached in the tag. Any other view must already carry a holder in its
		// tag, or the cast fails.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recom_live, null);
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.bindData(items.get(position));
		return convertView;
	}
	
	/**
	 * Caches the six child views of one row so rebinding a recycled row needs no findViewById
	 * calls.
	 */
	private class ViewHolder{
		CustomImageView previewImage;
	 	ImageView liveTypeIcon;
		TextView titleView;
		TextView authorView;
		TextView countView;
		TextView categoryView;
		
		public void bindViews(View rootView){
			previewImage = (CustomImageView)rootView.findViewById(R.id.preview_iv);
			liveTypeIcon = (ImageView)rootView.findViewById(R.id.iv_live_type);
			titleView = (TextView)rootView.findViewById(R.id.live_title);
			authorView = (TextView)rootView.findViewById(R.id.video_recom_live_auth);
			countView = (TextView)rootView.findViewById(R.id.live_counts);
			categoryView = (TextView)rootView.findViewById(R.id.live_category);
		}
		
		public void bindData(RecomLiveBean recomLive){
			ImageLoader.getInstance().display(previewImage, recomLive.getRoomSrc());
			// Only the string "1" shows the vertical icon. Any other value, null included, hides
			// it with GONE, because TextUtils.equals compares null without throwing.
			if(TextUtils.equals(recomLive.getIsVertical(), "1")){
				liveTypeIcon.setVisibility(View.VISIBLE);
			}else{
				liveTypeIcon.setVisibility(View.GONE);
			}
			titleView.setText(recomLive.getRoomName());
			authorView.setText(recomLive.getNickName());
			countView.setText(NumberUtils.formatCount(recomLive.getOnline()));
			categoryView.setText(recomLive.getGameName());
		}
	}
}
