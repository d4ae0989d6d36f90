/*
 * Shows live rooms two per row as 5:3 cards and puts a collapsible panel of category tag buttons
 * into one row. bindHolder chooses the panel row, sizes the previews and binds the pair of beans;
 * bindTypes fills the panel with one button per ThreeTypeBean through addTypeButton. Tag clicks
 * reach itemClickListener, which reads each button's index tag and calls onTypeClick to open
 * ThirdLevelActivity with the whole tag list. Room clicks open the player and pick an event by
 * comparing pagerModel's title with the "all" string, so setPagerModel must be called before any
 * room is clicked.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.activity.ThirdLevelActivity;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flowlayout.FlowLayout;

/**
 * 直播间列表适配器,两个列表图标
 * 
 */
public class ThreeeTypeLiveAdapter extends BaseAdapter {

	private List<LiveBean> liveBeans;
	private FragmentActivity activity;
	/**
	 * Read on every room click; null until setPagerModel runs.
	 */
	private BtViewPagerModel pagerModel;

	/**
	 * Shared by all rows: whether the tag buttons are expanded. bindTypes reads it and the close
	 * button writes it, so the collapsed state survives recycling and rebinding.
	 */
	private boolean showTypes = true;
	/**
	 * Passed whole to ThirdLevelActivity. When it is empty, no panel is shown and tag clicks do
	 * nothing.
	 */
	private ArrayList<ThreeTypeBean> typeList;
	private String parentCateId;

	public ThreeeTypeLiveAdapter(FragmentActivity activity) {
		this.activity = activity;
		initLists();
	}

	public void addBeans(List<LiveBean> bean) {
		for (LiveBean liveBean : bean) {
			liveBeans.add(liveBean);
		}
	}

	public void setBeans(List<LiveBean> bean) {
		this.liveBeans = bean;
	}

	/**
	 * parentCateId goes into the tag-click bundle and into the tracking events.
	 */
	public void setTypes(ArrayList<ThreeTypeBean> typess, String parentCateId) {
		this.typeList = typess;
		this.parentCateId = parentCateId;
	}

	public void clearBeans() {
		if (liveBeans != null) {
			liveBeans.clear();
		}
	}

	private void initLists() {
		liveBeans = new ArrayList<LiveBean>();
		typeList = new ArrayList<ThreeTypeBean>();
	}

	@Override
	public int getCount() {
		// Two beans per row, rounded up: 7 beans give 4 rows.
		return (liveBeans.size() % 2 == 0) ? liveBeans.size() / 2 : liveBeans.size() / 2 + 1;
	}

	public LiveBean getLiveBean(int position) {
		return liveBeans.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getLiveBean(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.view_new_live_room_item, null);
			holder.closeButton = (ImageButton) convertView.findViewById(R.id.ibt_close);
			holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_three_type);
			holder.threeTypeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_three_type);
			holder.mobileFlagLeft = (TextView) convertView.findViewById(R.id.mobile_flag_txt_left);
			holder.mobileFlagRight = (TextView) convertView.findViewById(R.id.mobile_flag_txt_right);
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindHolder(holder, position);
		return convertView;
	}

	public void setPagerModel(BtViewPagerModel pagerModel) {
		this.pagerModel = pagerModel;
	}

	public void bindHolder(ViewHolder holder, final int position) {
		// The shared listener is also set on the panel itself; it ignores any view whose tag is
		// null or not an Integer.
		holder.flowLayout.setOnClickListener(itemClickListener);

		sizeImage(holder.preview);
		sizeImage(holder.preview2);
		// Picks the row that holds the tag panel. With 7 or more beans it is row 3 (beans 6 and
		// 7), after three full rows; with fewer beans it is the last row, so 5 beans (3 rows) put
		// it in row 2. Every other row hides the panel, which also clears it from recycled views.
		if (liveBeans != null && liveBeans.size() >= 7) {
			if (typeList != null && typeList.size() > 0 && position == 3) {
				bindTypes(holder, typeList);
			} else {
				holder.threeTypeLayout.setVisibility(View.GONE);
			}
		} else {
			if (typeList != null && typeList.size() > 0 && position == getCount() - 1) {
				bindTypes(holder, typeList);
			} else
				holder.threeTypeLayout.setVisibility(View.GONE);
		}

		// Row p binds beans 2p and 2p+1, and each card's flat index is passed on for its click
		// event; an odd-length list leaves the last row's right card INVISIBLE.
		LiveBean bean = getLiveBean(position * 2);
		if (bean != null) {
			bindItem(position * 2, bean, holder.itemOne, holder.preview, holder.author, holder.online,holder.roomName, holder.mobileFlagLeft);

			if (position * 2 + 1 < liveBeans.size()) {
				LiveBean bean2 = getLiveBean((position * 2) + 1);
				if (bean2 != null) {
					bindItem(position * 2 + 1, bean2, holder.itemTwo, holder.preview2, holder.author2, holder.online2, holder.roomName2, holder.mobileFlagRight);
					holder.itemTwo.setVisibility(View.VISIBLE);
				}
			} else {
				holder.itemTwo.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Two columns with three gaps, and a height of three-fifths of the width, as in the
	 * third-level card.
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
	 * getOnline must parse as an int, or Integer.valueOf throws. This version sets no room-name
	 * icon and has no recommend badge.
	 */
	private void bindItem(final int position, final LiveBean bean, FrameLayout item, CustomImageView preview, TextView author, TextView online, TextView room_name, TextView mobileFlag) {
		room_name.setText(bean.getName());

		author.setText(bean.getNick());
		online.setText(bean.getOnline());
		if ("1".equals(bean.getIsVertical())) {
			mobileFlag.setVisibility(View.VISIBLE);
		} else {
			mobileFlag.setVisibility(View.GONE);
		}

		// Above 10000 the count is shown in ten-thousands with one decimal; "12345" gives "1.2"
		// plus the ten-thousand unit.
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
		// position is the flat bean index and is sent as text in the event payload. The event name
		// depends on whether the current page title equals the "all" string resource.
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bean.startPlayActivity(activity);
				if (activity.getResources().getString(R.string.all).equals(pagerModel.getTitle())) {
					String jsonObj = DotUtil.buildIdsJson(null, bean.getCate_id(), String.valueOf(position), bean.getId());
					PointManager.getInstance().sendDotWithRid("click_cate_all_room|page_live", jsonObj);

				} else {
					String jsonObj = DotUtil.buildIdsJson(null, bean.getCate_id(), String.valueOf(position), bean.getId());
					PointManager.getInstance().sendDotWithRid("click_cate_tag_room|page_live", jsonObj);

				}
			}
		});
	}

	/**
	 * Old buttons are cleared first, since a recycled row may already hold a panel. The panel is
	 * then shown, and the button area follows showTypes.
	 */
	private void bindTypes(final ViewHolder holder, final List<ThreeTypeBean> typeList) {
		holder.flowLayout.removeAllViews();
		holder.threeTypeLayout.setVisibility(View.VISIBLE);
		if (showTypes) {
			holder.flowLayout.setVisibility(View.VISIBLE);
		} else {
			holder.flowLayout.setVisibility(View.GONE);
		}

		// indexOf returns the first equal entry, so the tag equals the loop index as long as no
		// two entries are equal.
		for (ThreeTypeBean type : typeList) {
			addTypeButton(holder.flowLayout, type, typeList.indexOf(type));
		}
		// Toggles by the current visibility and stores the result in showTypes, so the choice
		// carries over to whichever row shows the panel next.
		holder.closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (holder.flowLayout.getVisibility() == View.VISIBLE) {
					showTypes = false;
					holder.closeButton.setImageResource(R.drawable.three_type_down_icon);
					holder.flowLayout.setVisibility(View.GONE);
				} else {
					showTypes = true;
					holder.closeButton.setImageResource(R.drawable.three_type_up_icon);
					holder.flowLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The Integer tag is the typeList index that onTypeClick uses to pick the tag.
	 */
	private void addTypeButton(final FlowLayout flow, final ThreeTypeBean type, final int position) {
		Button button = flow.getFlowButton();
		button.setTag(position);
		button.setText(type.getName());
		flow.addView(button);
		button.setOnClickListener(itemClickListener);
	}

	/**
	 * Only Integer tags count. A button whose text equals the see-more string opens the same
	 * screen but sends the see-more event instead of the child-tag event.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {

			Object object = view.getTag();
			if (object == null)
				return;
			if (object instanceof Integer) {
				if (view instanceof TextView) {
					TextView tv = (TextView) view;
					CharSequence tag = tv.getText();
					if (tag.equals(activity.getResources().getString(R.string.common_see_more))) {
						onTypeClick((Integer) object, true);
						return;
					}
				}
				onTypeClick((Integer) object, false);
			}
		}
	};

	/**
	 * Without a network it shows a disconnected notice and returns before any navigation. The
	 * title comes from the first live bean, so liveBeans must not be empty.
	 */
	private void onTypeClick(int position, boolean isSeeMore) {
		if (!SoraApplication.getInstance().isNetworkAvailable()) {
			NiftyNotification.getInstance().show(activity, "网络断开", R.id.notify_live, null);
			return;
		}
		if (typeList.isEmpty())
			return;
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putParcelableArrayList("typeLists", this.typeList);
		bundle.putBoolean("isPortCate", false);
		bundle.putString("title", liveBeans.get(0).getGameName());
		bundle.putString("parentCateId", parentCateId);
		SwitchUtil.startActivity(activity, ThirdLevelActivity.class, bundle);
		if (isSeeMore) {
			PointManager.getInstance().sendDotWithRid("click_cate_tag_more|page_live", DotUtil.buildTidJson(parentCateId));
		} else {
			// position must be a valid index into typeList here.
			PointManager.getInstance().sendDotWithRid("click_cate_tag_child|page_live",DotUtil.buildTidChildPosJson(parentCateId, typeList.get(position).getId(), position));
		}
	}

}
