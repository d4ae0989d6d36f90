/*
 * Renders followed-room tiles in a grid. getView reuses or inflates a tile, and onItemRendered
 * fills in the room name, streamer, online count, a live or video badge and a rounded preview
 * image loaded from the room's source URI.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.FollowRoomBean;
import tv.douyu.view.view.CustomImageView;

public class FollowListAdapter extends BaseGridAdapter<FollowRoomBean> {

	public FollowListAdapter(List<FollowRoomBean> recoBeens) {
		super(recoBeens);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = getInflater(viewGroup.getContext()).inflate(
					R.layout.view_reco_room_item, viewGroup, false);
		}
		onItemRendered(view, i);
		return view;
	}

	@Override
	public void onItemRendered(View view, final int position) {
		// A null item leaves the tile untouched, so a reused view keeps the previous room's
		// content.
		FollowRoomBean followBean = getItem(position);
		if (followBean != null) {
			TextView roomName = (TextView) ViewHolder.findView(view, R.id.room_name);
			TextView playerName = (TextView) ViewHolder.findView(view, R.id.author);
			TextView roomFollow = (TextView) ViewHolder.findView(view, R.id.online);
			CustomImageView previewIv = (CustomImageView) ViewHolder.findView(view, R.id.preview_iv);
			DisPlayUtil.adjustImageSize(previewIv, 5);
			roomName.setText(followBean.getRoomName());
			playerName.setText(followBean.getNickname());
			roomFollow.setText(followBean.getOnlineNum());

			// The online count is parsed as an integer. Above 10000 it is shown in units of 10000
			// with one decimal and the 万 suffix: "15000" becomes "1.5万" and "123456" becomes
			// "12.3万", while exactly "10000" is shown as is.
			if (Integer.valueOf(followBean.getOnlineNum()) > 10000) {
				roomFollow.setText(String.format("%2.1f",
						Double.valueOf(Integer.valueOf(followBean.getOnlineNum()) / 10000.0)) + "万");
			} else {
				roomFollow.setText(followBean.getOnlineNum());
			}

			TextView mobileFlagView = (TextView) ViewHolder.findView(view, R.id.mobile_flag_txt);
			followBean.getIsVertical();

			TextView iconFlag = (TextView) ViewHolder.findView(view, R.id.icon_flag);

			// Live status takes priority. Otherwise a video badge with empty text appears only
			// when getHasVideo is 1, and in every other case the badge is hidden.
			if(followBean.getShowStatus() == FollowRoomBean.SHOW_STATUS_LIVING) {
				iconFlag.setVisibility(View.VISIBLE);
				iconFlag.setBackgroundResource(R.drawable.icon_flag);
				iconFlag.setText(R.string.living);

			} else {
				if (followBean.getHasVideo() == 1) {
					iconFlag.setVisibility(View.VISIBLE);
					iconFlag.setBackgroundResource(R.drawable.live_type_video);
					iconFlag.setText("");
				} else {
					iconFlag.setVisibility(View.GONE);
				}
			}

			// A new hierarchy is built on every bind with rounded corners, loading and error
			// images and FIT_XY scaling. It is set before the URI so that the placeholder shows
			// while the image loads.
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
					.setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
					.setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
					.setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
					.build();

			previewIv.setHierarchy(hierarchy);
			previewIv.setImageURI(followBean.getRoomSrc());
		}
	}
}
