/*
 * Binds recommended live rooms into a grid, each cell showing room name, streamer nick, cover
 * image and online count. Counts above 10000 are shown in units of ten thousand with one decimal
 * and a suffix character.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class RecoGameAdapter extends BaseGridAdapter<LiveBean> {

	public RecoGameAdapter(List<LiveBean> listView) {
		super(listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = View.inflate(parent.getContext(),
					R.layout.view_reco_game_item, null);

			int width;
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager ma = (WindowManager) convertView.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			ma.getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;

		}
		// Child views are looked up through ViewHolder.findView on every bind, for fresh and
		// recycled cells alike.
		LiveBean bean = getItem(position);
		TextView mTvTitle = (TextView) ViewHolder.findView(convertView,
				R.id.room_name);
		TextView mTvZhubo = (TextView) ViewHolder.findView(convertView,
				R.id.author);
		CustomImageView mImgvAvator = (CustomImageView) ViewHolder.findView(
				convertView, R.id.cover_img);
		TextView mTvOnline = (TextView) ViewHolder.findView(convertView,
				R.id.online);
		mTvTitle.setText(bean.getName());
		mTvZhubo.setText(bean.getNick());
		// An online of "25300" gives 2.53, which is formatted as "2.5" plus the suffix; exactly
		// 10000 is not above the threshold and is shown as the raw string.
		if (NumberUtils.parseInt(bean.getOnline()) > 10000) {
			mTvOnline.setText(String.format("%2.1f", NumberUtils.parseInt(bean
					.getOnline()) / 10000.0) + "万");
		} else {
			mTvOnline.setText(bean.getOnline());
		}
		ImageLoader.getInstance().display(mImgvAvator, bean.getSrc());
		return convertView;

	}

}
