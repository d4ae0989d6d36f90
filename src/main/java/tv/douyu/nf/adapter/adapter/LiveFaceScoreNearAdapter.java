/*
 * Binds the rows of a nearby-rooms list. Type 2 rows show a full-width ad, and every other type
 * shows a room card whose count slot carries a formatted distance and a near icon. Each room card
 * first picks between an icon, a hot marker and a noble badge. It then picks between a live marker
 * and a time-since-close label, writing the resulting status back into the Room.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.RoomNearTimeUtil;
import tv.douyu.view.view.CustomImageView;

public class LiveFaceScoreNearAdapter extends BaseAdapter<WrapperModel> {

	/**
	 * Values compared with Room.getShow_status: "1" is read from the data, while convert writes
	 * "2" or "3" after checking the last close time.
	 */
	public static final String STATUS_LIVING = "1";
	public static final String STATUS_RECENTLY_CLOSED = "2";
	public static final String STATUS_CLOSED = "3";

	public LiveFaceScoreNearAdapter(List<WrapperModel> dataList) {
		super(dataList);
	}

	@Override
	protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

	@Override
	protected int getLayoutId(int type) {
		int res = R.layout.nf_view_item_mobile_item;
		switch (type) {
			case 2:
				res = R.layout.nf_view_item_live_all_ad;
				break;
			default:
				break;
		}
		return res;
	}

	@Override
	protected void convert(int position, BaseViewHolder holder, WrapperModel model) {
		switch (getLayoutId(model.getType())) {
			case R.layout.nf_view_item_mobile_item:
				Room room = (Room) model.getObject();
				holder.setText(R.id.author, room.getNickname());
				// The online-count view is reused for the distance from
				// NumberUtils.formatDistance, and its icon is swapped to match.
				holder.setText(R.id.online, NumberUtils.formatDistance(room.getDistance()));
				holder.setText(R.id.city, room.getAnchor_city());
				holder.setImageResource(R.id.online_icon, R.drawable.icon_near);

				SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.preview);
				ImageLoader.getInstance().display(draweeView, NetUtil.formatUrl(room.getVertical_src()));
				CustomImageView logo = (CustomImageView) holder.getView(R.id.iv_logo);
				if (!TextUtils.isEmpty(room.getIcon_url())) {
					logo.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().display(logo, room.getIcon_url());
					holder.setVisible(R.id.hot, false);
				} else {
					logo.setVisibility(View.GONE);
					holder.setVisible(R.id.hot, TextUtils.equals(room.getShow_type(), "1"));
				}
				//贵族推荐的房间判断只对贵族推荐的视频封面右上角的标识有效
				if (TextUtils.equals(room.getIsNobleRec(), "1")) {
					holder.setVisible(R.id.hot, false);
					logo.setVisibility(View.GONE);
					holder.setVisible(R.id.iv_emperor_recommendation, true);
				}else{
					holder.setVisible(R.id.iv_emperor_recommendation, false);
				}

				// A room showing an icon or a noble badge gets neither the live marker nor the
				// close-time label, whatever its status.
				if (!TextUtils.isEmpty(room.getIcon_url()) || TextUtils.equals(room.getIsNobleRec(), "1")) {
					holder.setVisible(R.id.living_icon, false);
					holder.setVisible(R.id.latest_live_layout, false);
				} else {
					// Any status other than "1" recomputes the label from the current server time,
					// including null or a "2" or "3" written by an earlier bind. A rebound card
					// therefore refreshes its elapsed time.
					if (TextUtils.equals(room.getShow_status(), STATUS_LIVING)) {
						holder.setVisible(R.id.latest_live_layout, false);
						holder.setVisible(R.id.living_icon, true);
					} else {
						String lastCloseTime = room.getLast_close_time();
						long currentTime = SoraApplication.getInstance().getServerTimeSeconds();
                        // getTimeSinceClose takes the last close time and the server time in
                        // seconds. An empty result hides both markers and marks the room closed; a
                        // non-empty one is shown and marks the room recently closed.
                        String timeDiff= RoomNearTimeUtil.getTimeSinceClose(lastCloseTime, currentTime);
                        if(TextUtils.isEmpty(timeDiff)) {
                            holder.setVisible(R.id.living_icon, false);
                            holder.setVisible(R.id.latest_live_layout, false);
                            room.setShow_status(STATUS_CLOSED);
                        }else{
                            holder.setText(R.id.latest_live_tv,timeDiff);
                            holder.setVisible(R.id.latest_live_layout, true);
                            holder.setVisible(R.id.living_icon,false);
                            room.setShow_status(STATUS_RECENTLY_CLOSED);
                        }
					}
				}
				break;
			case R.layout.nf_view_item_live_all_ad:
				AdvertiseBean bean = (AdvertiseBean) model.getObject();
				// Same sizing as the other ad rows: screen width minus nf_dp_10, and height
				// width*200/1044, truncated.
				holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10));
				holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 200 / 1044;
				ImageLoader.getInstance().display((ImageView) holder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(bean.url));
				break;
		}
	}

}
