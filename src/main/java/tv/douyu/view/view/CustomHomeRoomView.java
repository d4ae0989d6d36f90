/*
 * Shows a list of HomeRoomBean items as grid cells whose width is derived from the screen width,
 * reusing cell views across updates. setRooms and setRoomsWithLayout store the layout type and the
 * category-name flag, copy the data into the rooms list and call refreshViews. refreshViews walks
 * every slot up to the larger of the data size and the child count: it inflates missing cells,
 * hides surplus ones, and sizes and binds the rest. A tap on a cell goes to the
 * OnItemClickListener with its position, and a tap on the category label opens that category
 * through GameBean.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeRoomBean;

public class CustomHomeRoomView extends GridLayout
{
	/**
	 * Kept from construction and used for inflating, for dp conversion and, when it is an
	 * Activity, to start the category screen.
	 */
	private Context context;
	private List<HomeRoomBean> rooms;

	private boolean showCateName;
	private int itemWidth;
	private OnItemClickListener itemClickListener;

	/**
	 * Read by bindItem on every refresh, so it must be set before refreshViews runs.
	 * setRoomsWithLayout is the only place that sets it.
	 */
	private String layoutType;

	public void setOnItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public CustomHomeRoomView(Context context)
	{
		super(context);
		init(context);
	}

	public CustomHomeRoomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CustomHomeRoomView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;

		SoraApplication app = SoraApplication.getInstance();

		// Computed once, from the application's screen width, as half of (screen width minus
		// 25dp). For example, a 1080px screen on which 25dp is 75px gives (1080 - 75) / 2 = 502
		// after integer division.
		itemWidth = (DisPlayUtil.getScreenWidth(app) - DisPlayUtil.dip2px(app, 25f)) / 2;
		rooms = new ArrayList<>();
	}

	public void setRooms(List<HomeRoomBean> data, boolean showCateName)
	{
		// Passes "0", which takes the 5:3 image branch in bindItem.
		setRoomsWithLayout(data, showCateName, "0");
	}

	/**
	 * layout: 
	 * 0: means the width and height proportion is fixed to 5:3 
	 * 1: means width and height proportion is fixed to 1:1 when category names are hidden
	 */
	public void setRoomsWithLayout(List<HomeRoomBean> rooms, boolean showCateName, String layout)
	{
		this.layoutType = layout;
		this.showCateName = showCateName;
		// Clearing first means a null or empty list leaves zero rooms, and every existing cell
		// gets hidden. The caller's list object itself is not kept.
		this.rooms.clear();

		if (rooms != null && rooms.size() > 0)
		{
			this.rooms.addAll(rooms);
		}

		refreshViews();
	}

	private void refreshViews()
	{
		int size = rooms.size();
		// Taking the maximum lets the loop also reach old children beyond the new data, so they
		// can be hidden rather than removed and reused by a later, longer list.
		int count = Math.max(size, getChildCount());

		for (int index = 0; index < count; index++)
		{
			View childView = getChildAt(index);

			if (childView == null)
			{
				// Inflated without attaching, then added at this index with fresh
				// GridLayout.LayoutParams. applyItemLayout's casts rely on those params.
				childView = LayoutInflater.from(context).inflate(R.layout.item_channel_room_list, this, false);
				MasterLog.g("devuser-", "homeRoomView inflater...");
				addView(childView, index, new GridLayout.LayoutParams());
			}

			if (index < size)
			{
				if ( ! childView.isShown())
				{
					childView.setVisibility(VISIBLE);
				}

				applyItemLayout(childView, index);
				bindItem(childView, index);
			}
			else
			{
				childView.setVisibility(GONE);
			}
		}
	}

	private void applyItemLayout(View childView, int index)
	{
		childView.getLayoutParams().width = itemWidth;

		// Odd indexes get a 2.5dp left margin and even ones a 2.5dp right margin, so neighbouring
		// cells have a 5dp gap between them. A child keeps its index, so the margin side set
		// earlier never needs clearing.
		if ((index & 1) != 0)
		{
			((GridLayout.LayoutParams) childView.getLayoutParams()).leftMargin = DisPlayUtil.dip2px(context, 2.5f);
		}
		else
		{
			((GridLayout.LayoutParams) childView.getLayoutParams()).rightMargin = DisPlayUtil.dip2px(context, 2.5f);
		}
	}

	private void bindItem(View convertView, final int position)
	{
		final HomeRoomBean bean = rooms.get(position);

		// A null entry keeps whatever the reused cell last showed, including its old click
		// listener.
		if (bean == null)
		{
			return;
		}

		CustomImageView ivRoomSrc = (CustomImageView) ViewHolder.findView(convertView, R.id.preview_iv);
		TextView nickname = (TextView) ViewHolder.findView(convertView, R.id.nickname_tv);
		TextView online = (TextView) ViewHolder.findView(convertView, R.id.online_tv);

		RelativeLayout onlayoutLayout = (RelativeLayout) ViewHolder.findView(convertView, R.id.online_layout);
		TextView roomName = (TextView) ViewHolder.findView(convertView, R.id.room_name_tv);
		final TextView cateName = (TextView) ViewHolder.findView(convertView, R.id.cate_name_tv);
		final TextView anchorCity = (TextView) ViewHolder.findView(convertView, R.id.anchor_city_tv);
		final ImageView flag = (ImageView) ViewHolder.findView(convertView, R.id.mobile_flag);
		LinearLayout content_layout = (LinearLayout) ViewHolder.findView(convertView, R.id.content_layout);

		// Replaced on every bind, so the position sent always matches the current data index.
		convertView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
				{
					itemClickListener.onItemClick(position);
				}
			}
		});

		// The first two cells get no top padding, and every later cell gets 16dp above its
		// content.
		if (position == 0 || position == 1)
		{
			content_layout.setPadding(0, 0, 0, 0);
		}
		else
		{
			content_layout.setPadding(0, DisPlayUtil.dip2px(context, 16f), 0, 0);
		}

		// Square images are used only when the layout is "1" and category names are hidden. Any
		// other combination, including an unknown layout string, takes the 5:3 branch.
		if (TextUtils.equals("1", layoutType) && ! showCateName)
		{
			ivRoomSrc.getLayoutParams().width = itemWidth;
			ivRoomSrc.getLayoutParams().height = itemWidth;

			ivRoomSrc.setHierarchy(new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
					.setRoundingParams(RoundingParams.fromCornersRadius(4f)).setPlaceholderImage(R.drawable.image_loading_1_1, ScalingUtils.ScaleType.FIT_XY).setFailureImage(R.drawable.image_error_1_1, ScalingUtils.ScaleType.FIT_XY).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());

			ivRoomSrc.setImageURI(bean.getVerticalRoomSrc());
			ImageLoader.getInstance().display(ivRoomSrc, bean.getVerticalRoomSrc());

			String anchorCityStr = bean.getAnchorCity();
			if (TextUtils.isEmpty(anchorCityStr))
			{
				anchorCity.setVisibility(View.GONE);
			}
			else
			{
				anchorCity.setVisibility(View.VISIBLE);
				anchorCity.setText(anchorCityStr);
			}

			flag.setVisibility(View.GONE);
		}
		else
		{
			ivRoomSrc.getLayoutParams().width = itemWidth;
			// For example, a width of 502 gives (int)(502 * 3 / 5.0) = (int)301.2 = 301.
			ivRoomSrc.getLayoutParams().height = (int) (itemWidth * 3. / 5.);

			ivRoomSrc.setHierarchy(new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
					.setRoundingParams(RoundingParams.fromCornersRadius(4f)).setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY).setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());

			ivRoomSrc.setImageURI(bean.getRoomSrc());

			anchorCity.setVisibility(View.GONE);
			flag.setVisibility(View.GONE);
		}

		nickname.setText(bean.getNickName());

		// Counts of 10000 or more are shown in units of ten thousand with one decimal. For
		// example, "123456" gives 12.3456, which is shown as "12.3万". Smaller counts show the raw
		// string.
		if (NumberUtils.parseLong(bean.getOnLineNum()) >= 10000L)
		{
			online.setText(String.format("%2.1f", NumberUtils.parseNumber(bean.getOnLineNum()) / 10000.0) + "万");
		}
		else
		{
			online.setText(bean.getOnLineNum());
		}

		// The online-count block is hidden whenever getIsIho is true.
		onlayoutLayout.setVisibility(bean.getIsIho() ? View.GONE : View.VISIBLE);
		roomName.setText(bean.getRoomName());

		if (showCateName)
		{
			cateName.setVisibility(View.VISIBLE);
			cateName.setText(bean.getSecondCateName());
		}
		else
		{
			cateName.setVisibility(View.GONE);
		}

		// Attached even when the label is hidden. With no network it only shows a toast. Otherwise
		// it builds a GameBean from the room's second category and its nearby and vertical flags,
		// and opens the category only when the context is an Activity.
		cateName.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!SoraApplication.getInstance().isNetworkConnected())
				{
					ToastUtils.showToast(R.string.network_disconnect);
					return;
				}
				GameBean gameBean = new GameBean();
				gameBean.setTag_id(bean.getSecondCateId());
				gameBean.setTagName(bean.getSecondCateName());
				gameBean.setPush_nearby(bean.getPushNearBy());
				gameBean.setPush_vertical_screen(bean.getIsVertical() ? "1" : "0");
				if (context instanceof Activity)
				{
					gameBean.startActivityForGameBean((Activity) context);
				}
			}
		});
		// This final decision overrides the flag hides above: the mobile flag shows only when
		// category names are shown and the room is vertical.
		if (showCateName && bean.getIsVertical())
		{
			flag.setVisibility(View.VISIBLE);
		}
		else
		{
			flag.setVisibility(View.GONE);
		}
	}

	/**
	 * pos is the index into the rooms list passed to setRoomsWithLayout.
	 */
	public interface OnItemClickListener
	{
		void onItemClick(int pos);
	}
}
