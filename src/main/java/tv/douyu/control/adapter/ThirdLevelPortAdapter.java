/*
 * Shows live rooms two per row as square cards with the portrait image, city and online count,
 * using the list and click handling of ThirdLevelBaseAdapter. getView inflates or reuses the
 * vertical row layout and caches its views in a ViewHolder. bindHolder then sizes both previews,
 * hides the tag panel, and fills beans 2*position and 2*position+1 through bindItem.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ThirdLevelPortAdapter extends ThirdLevelBaseAdapter {
	public ThirdLevelPortAdapter(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated only when no recycled view is given; the holder is kept as the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.view_vertical_room_item, null);
			holder.closeButton = (ImageButton) convertView.findViewById(R.id.ibt_close);
			holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_three_type);
			holder.threeTypeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_three_type);
			holder.flagLeft = (TextView) convertView.findViewById(R.id.icon_flag_1);
			holder.flagRight = (TextView) convertView.findViewById(R.id.icon_flag_2);
			holder.layoutOne = (LinearLayout) convertView.findViewById(R.id.layout_one);
			holder.layoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_two);
			holder.preview = (CustomImageView) convertView.findViewById(R.id.preview_iv_1);
			holder.preview2 = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
			holder.online = (TextView) convertView.findViewById(R.id.online_1);
			holder.author2 = (TextView) convertView.findViewById(R.id.author_2);
			holder.author = (TextView) convertView.findViewById(R.id.author_1);
			holder.online2 = (TextView) convertView.findViewById(R.id.online_2);
			holder.cityText = (TextView) convertView.findViewById(R.id.city_txt_1);
			holder.cityText2 = (TextView) convertView.findViewById(R.id.city_txt_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindHolder(holder, position);
		return convertView;
	}

	class ViewHolder {

		LinearLayout layoutOne;
		LinearLayout layoutTwo;

		CustomImageView preview;
		TextView author, author2, online, cityText;

		CustomImageView preview2;
		TextView flagRight, flagLeft;
		TextView online2, cityText2;

		ImageButton closeButton;
		FlowLayout flowLayout;
		RelativeLayout threeTypeLayout;
	}

	/**
	 * Same pairing as the landscape adapter: row p shows beans 2p and 2p+1. When the list has an
	 * odd length, the last row's right card is INVISIBLE, so the left card keeps its half width.
	 */
	public void bindHolder(ViewHolder holder, final int position) {

		sizeImage(holder.preview);
		sizeImage(holder.preview2);
		holder.threeTypeLayout.setVisibility(View.GONE);
		final LiveBean bean = getLiveBean(position * 2);
		if (bean != null) {
			bindItem(bean, holder.layoutOne, holder.preview, holder.author, holder.online, holder.cityText);

			if ((position * 2) + 1 < liveBeans.size()) {
				LiveBean bean2 = getLiveBean((position * 2) + 1);
				if (bean2 != null) {
					bindItem(bean2, holder.layoutTwo, holder.preview2, holder.author2, holder.online2,holder.cityText2);
					holder.layoutTwo.setVisibility(View.VISIBLE);
				}
			} else {
				holder.layoutTwo.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Width is computed as in the other adapters, (screen - 3 * spacing) / 2, but the height
	 * equals the width, which gives square previews. Example: 525 by 525 on a 1080 px screen with
	 * 10 px spacing.
	 */
	private void sizeImage(ImageView preview) {
		float margin = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
		int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
		preview.getLayoutParams().width = (int) ((screenWidth - (margin * 3)) / 2);
		preview.getLayoutParams().height = preview.getLayoutParams().width;
	}

	private void bindItem(final LiveBean bean, LinearLayout item, CustomImageView preview, TextView author, TextView online,TextView cityText) {
		author.setText(bean.getNick());
		// An empty or null city falls back to a fixed label, so the field is never blank.
		cityText.setText(TextUtils.isEmpty(bean.getAnchor_city()) ? "鱼塘":bean.getAnchor_city());
		// getOnline must parse as an int. Counts above 10000 are divided by 10000 and shown with
		// one decimal plus the ten-thousand unit, so 25000 becomes "2.5"; 10000 and below are
		// shown unchanged.
		if (Integer.valueOf(bean.getOnline()) > 10000) {
			online.setText(String.format("%2.1f", Double.valueOf(Integer.valueOf(bean.getOnline()) / 10000.0)) + "万");
		} else
			online.setText(bean.getOnline());
		// Uses square placeholder and error images. The loaded picture is center-cropped to fill
		// the square rather than stretched to fit as in the 5:3 cards.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources()).setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
				.setPlaceholderImage(R.drawable.image_loading_1_1, ScaleType.FIT_XY)
				.setFailureImage(R.drawable.image_error_1_1, ScaleType.FIT_XY)
				.setActualImageScaleType(ScaleType.CENTER_CROP).build();
		preview.setHierarchy(hierarchy);
		// Loads the vertical image URL rather than getSrc.
		preview.setImageURI(bean.getVertical_src());
		// The base class handles the click: it opens the player and sends the tag-room event.
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onRoomClick(bean);
			}
		});
	}
}
