/*
 * Binds a nearby-streamers list where type 2 entries are advertisement banners and every other
 * type is a LiveBean room card that shows distance instead of viewer count. On room cards the
 * custom icon and the noble recommendation tag take priority. Only when neither applies is the
 * live or last-live status shown, and bindItem writes the resolved status back into the bean.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.utils.RoomNearTimeUtil;
import tv.douyu.view.view.CustomImageView;

public class MobileNearRecyclerAdapter extends BaseAdapter<WrapperModel> {

	/**
	 * Status codes compared with and written to the bean's show status: currently live, recently
	 * live with a last-live time, and offline.
	 */
	public static final String SHOW_STATUS_LIVING = "1";
	public static final String SHOW_STATUS_LATEST = "2";
	public static final String SHOW_STATUS_OFFLINE = "3";

	public MobileNearRecyclerAdapter(List<WrapperModel> list) {
		super(list);
	}

	@Override
	protected void bindPlaceholder(BaseViewHolder holder, int position) {
	}

	@Override
	protected int getLayoutIdForType(int viewType) {
		switch (viewType) {
			case 2:
				return R.layout.nf_view_item_live_all_ad;
		}
		return R.layout.view_reco_mobile_room_item;
	}

	@Override
	protected void bindItem(int position, BaseViewHolder viewHolder,
							WrapperModel data) {
		LiveBean bean;

		switch (getLayoutIdForType(data.getType())) {

			case R.layout.view_reco_mobile_room_item:
				bean = (LiveBean) data.getObject();
				viewHolder.setText(R.id.author, bean.getNick());
				// The online text slot is reused for the formatted distance, and its icon is
				// swapped to the nearby icon.
				viewHolder.setText(R.id.online, NumberUtils.formatDistance(bean.getDistance()));
				viewHolder.setImageResource(R.id.iv_online, R.drawable.icon_near);
				viewHolder.setText(R.id.city_txt, bean.getAnchor_city());

				/**
				 * handle preview photo
				 */
				CustomImageView roomImage = (CustomImageView) viewHolder
						.getView(R.id.preview_iv);
				String roomSrc = bean.getVertical_src();
				ImageLoader.getInstance().display(roomImage, roomSrc);

				// show icon
				CustomImageView icon = (CustomImageView) viewHolder.getView(R.id.iv_logo);
				if (!TextUtils.isEmpty(bean.getIconUrl())) {
					icon.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().display(icon, bean.getIconUrl());
				} else {
					icon.setVisibility(View.GONE);
				}

				/*
				 * 皇帝推荐标签
				 */
				if (TextUtils.equals(bean.getIsNobleRec(), "1")) {//包含皇帝推荐标签
					icon.setVisibility(View.GONE);
					viewHolder.setVisible(R.id.iv_emperor_recommendation, true);
				} else {//没传参数，按正常处理
					viewHolder.setVisible(R.id.iv_emperor_recommendation, false);
				}

				/*
				 * change Layout
				 */
				if (TextUtils.isEmpty(bean.getIconUrl()) && !TextUtils.equals(bean.getIsNobleRec(), "1")) {
					if (bean.getShowStatus().equals(SHOW_STATUS_LIVING)) {
						viewHolder.setVisible(R.id.living_icon, true);
						viewHolder.setVisible(R.id.latest_live_layout, false);
					} else {
						String lastTs = bean.getLastClosedTime();
						// The last closed time is formatted against server time in seconds. When
						// the formatter returns an empty string, neither status view shows and the
						// bean is marked offline; otherwise the text is shown and the bean is
						// marked latest.
						long lct = SoraApplication.getInstance().getServerTimeSeconds();
						if (TextUtils.isEmpty(RoomNearTimeUtil.formatLastLiveTime(lastTs, lct))) {
							viewHolder.setVisible(R.id.living_icon, false);
							viewHolder.setVisible(R.id.latest_live_layout, false);
							bean.setShowStatus(SHOW_STATUS_OFFLINE);
						} else {
							viewHolder.setText(R.id.latest_live_tv, RoomNearTimeUtil.formatLastLiveTime(lastTs, lct));
							viewHolder.setVisible(R.id.latest_live_layout, true);
							viewHolder.setVisible(R.id.living_icon, false);
							bean.setShowStatus(SHOW_STATUS_LATEST);
						}
					}
				} else {
					viewHolder.setVisible(R.id.living_icon, false);
					viewHolder.setVisible(R.id.latest_live_layout, false);
				}
				break;

			case R.layout.nf_view_item_live_all_ad:

				final AdvertiseBean advertiseBean = (AdvertiseBean) data.getObject();
				// Same sizing as the hot list: screen width minus a 10dp dimension, height at a
				// 200/1044 ratio with integer division.
				viewHolder.getView(R.id.preview_iv_ad).getLayoutParams().width=(int)(ViewUtil.getScreenWidth(context)-context.getResources().getDimension(R.dimen.nf_dp_10));
				viewHolder.getView(R.id.preview_iv_ad).getLayoutParams().height = viewHolder.getView(R.id.preview_iv_ad).getLayoutParams().width*200/1044;
				ImageLoader.getInstance().display((ImageView) viewHolder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(advertiseBean.url));
				break;
		}
	}

}
