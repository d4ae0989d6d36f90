/*
 * Shows live rooms two per list row as 5:3 cards, using the bean list held by the base adapter.
 * getView inflates or reuses a row and passes its ViewHolder to bindHolder. bindHolder sizes both
 * previews, hides the tag panel, and binds the beans at 2*position and 2*position+1 through
 * bindItem. Card clicks go to the base class's onRoomClick.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flowlayout.FlowLayout;

public class ThirdLevelAdpater extends ThirdLevelBaseAdapter {

	public ThirdLevelAdpater(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no view to recycle, the layout is inflated once and its children are cached in a
		// ViewHolder stored as the view's tag; recycled rows read the holder back instead of
		// searching the tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.view_new_live_room_item, null);
			holder.closeButton = (ImageButton) convertView.findViewById(R.id.ibt_close);
			holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_three_type);
			holder.threeTypeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_three_type);
			holder.mobileFlagRight = (TextView) convertView.findViewById(R.id.mobile_flag_txt_right);
			holder.mobileFlagLeft = (TextView) convertView.findViewById(R.id.mobile_flag_txt_left);
			holder.itemOne = (FrameLayout) convertView.findViewById(R.id.item_one);
			holder.itemTwo = (FrameLayout) convertView.findViewById(R.id.item_two);
			holder.preview = (CustomImageView) convertView.findViewById(R.id.preview_iv);
			holder.preview2 = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.author2 = (TextView) convertView.findViewById(R.id.author_2);
			holder.online = (TextView) convertView.findViewById(R.id.online);
			holder.online2 = (TextView) convertView.findViewById(R.id.online_2);
			holder.roomName = (TextView) convertView.findViewById(R.id.room_name);
			holder.roomName2 = (TextView) convertView.findViewById(R.id.room_name_2);
			holder.recommendLeft = (ImageView)convertView.findViewById(R.id.iv_emperor_recommendation_left);
			holder.recommendRight = (ImageView)convertView.findViewById(R.id.iv_emperor_recommendation_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindHolder(holder, position);
		return convertView;
	}

	/**
	 * Row p covers beans 2p and 2p+1. Example: 5 beans give 3 rows, and row 2 binds bean 4 only,
	 * because index 5 is not below size 5; the right card is made INVISIBLE, so it keeps its space
	 * and the left card stays at half width.
	 */
	public void bindHolder(ViewHolder holder, final int position) {

		sizeImage(holder.preview);
		sizeImage(holder.preview2);
		// This adapter never uses the tag panel in the shared row layout, so it is hidden on every
		// bind, including on recycled rows.
		holder.threeTypeLayout.setVisibility(View.GONE);
		LiveBean bean = getLiveBean(position * 2);
		if (bean != null) {
			bindItem(bean, holder.itemOne, holder.preview, holder.author, holder.online, holder.roomName, holder.mobileFlagLeft, holder.recommendLeft);

			if ((position * 2) + 1 < liveBeans.size()) {
				LiveBean bean2 = getLiveBean((position * 2) + 1);
				if (bean2 != null) {
					bindItem(bean2, holder.itemTwo, holder.preview2, holder.author2, holder.online2, holder.roomName2, holder.mobileFlagRight, holder.recommendRight);
					holder.itemTwo.setVisibility(View.VISIBLE);
				}
			} else {
				holder.itemTwo.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Fits two cards and three gaps into the screen width, then sets a 5:3 height. Example: a 1080
	 * px screen with 10 px spacing gives width (1080 - 30) / 2 = 525 and height 525 * 3 / 5 = 315.
	 */
	private void sizeImage(ImageView preview) {
		float margin = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
		int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
		preview.getLayoutParams().width = (int) ((screenWidth - (margin * 3)) / 2);
		preview.getLayoutParams().height = (preview.getLayoutParams().width * 3) / 5;
	}

	class ViewHolder {
		FrameLayout itemOne;
		FrameLayout itemTwo;
		ImageView recommendLeft, recommendRight;

		CustomImageView preview;
		TextView author;
		TextView online;
		TextView roomName;
		
		CustomImageView preview2;
		TextView author2;
		TextView online2;
		TextView roomName2;

		ImageButton closeButton;
		FlowLayout flowLayout;
		RelativeLayout threeTypeLayout;

		TextView mobileFlagLeft;
		TextView mobileFlagRight;
	}

	/**
	 * getOnline must be a decimal integer string; otherwise Integer.valueOf throws
	 * NumberFormatException.
	 */
	private void bindItem(final LiveBean bean, FrameLayout item, CustomImageView preview, TextView author, TextView online, TextView roomName, TextView mobileFlag, ImageView recommend) {
		roomName.setText(bean.getName());
		author.setText(bean.getNick());
		online.setText(bean.getOnline());
		// Only the exact string "1" marks a vertical room; null or any other value takes the
		// TV-icon branch.
		if ("1".equals(bean.getIsVertical())) {
			mobileFlag.setVisibility(View.VISIBLE);
			roomName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mobile, 0, 0, 0);
		} else {
			mobileFlag.setVisibility(View.GONE);
			roomName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tv, 0, 0, 0);
		}
		// Counts above 10000 replace the raw text set above with ten-thousands to one decimal.
		// Example: "12345" gives 1.2345, shown as "1.2" plus the ten-thousand unit; exactly 10000
		// stays raw.
		if (Integer.valueOf(bean.getOnline()) > 10000) {
			online.setText(String.format("%2.1f", Double.valueOf(Integer.valueOf(bean.getOnline()) / 10000.0)) + "万");
		} else {
			online.setText(bean.getOnline());
		}
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources()).setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
				.setPlaceholderImage(R.drawable.image_loading_5_3, ScaleType.FIT_XY)
				.setFailureImage(R.drawable.image_error_5_3, ScaleType.FIT_XY)
				.setActualImageScaleType(ScaleType.FIT_XY).build();
		preview.setHierarchy(hierarchy);
		preview.setImageURI(bean.getSrc());
		// The listener captures this bean, and rebinding a recycled row replaces the listener, so
		// a click opens the bean that is currently shown.
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onRoomClick(bean);
			}
		});

		// This runs after the vertical check, so a noble-recommended room ("1") hides the mobile
		// flag even when it is vertical. Any other value, including null, hides the badge.
		if (TextUtils.equals(bean.getIsNobleRec(), "0")) {
			recommend.setVisibility(View.GONE);
		} else if (TextUtils.equals(bean.getIsNobleRec(), "1")) {
			mobileFlag.setVisibility(View.GONE);
			recommend.setVisibility(View.VISIBLE);
		} else {
			recommend.setVisibility(View.GONE);
		}
	}
}
