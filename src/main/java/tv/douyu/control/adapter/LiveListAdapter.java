/*
 * Feeds a list view with one row per LiveBean, showing the room name, the online count and a
 * preview image. getView inflates the row layout only when no recycled view is passed in. On every
 * call it looks up the three child views through ViewHolder.findView and rebinds them from the
 * bean at that position.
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

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class LiveListAdapter extends BaseAdapter {

	private List<LiveBean> liveBeans;
	private Context context;
	public LiveListAdapter(List<LiveBean> liveBeans,Context context){
		this.liveBeans = liveBeans;
		
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView for a position.
		return liveBeans == null?0:liveBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return liveBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.view_live_list_item, null);
		}
		TextView mOnlineTxt = (TextView) ViewHolder.findView(convertView, R.id.online_txt);
		TextView mRoomNameTxt = (TextView) ViewHolder.findView(convertView, R.id.room_name_txt);
		CustomImageView mRoomPreview = (CustomImageView) ViewHolder.findView(convertView, R.id.room_iv);

		LiveBean bean = liveBeans.get(position);
		
		mRoomNameTxt.setText(bean.getName());
		// Counts above 10000 are shown in units of ten thousand with one decimal. For example,
		// 23456 becomes 2.3456, which "%2.1f" formats as "2.3", giving "2.3万". A count of exactly
		// 10000 takes the else branch and shows the raw string.
		if(NumberUtils.toInt(bean.getOnline()) > 10000){
			mOnlineTxt.setText(String.format("%2.1f", NumberUtils.toInt(bean.getOnline())/10000.0)+"万");
		}else{
			mOnlineTxt.setText(bean.getOnline());
		}
		ImageLoader.getInstance().display(mRoomPreview,bean.getSrc());
		return convertView;
	}
}
