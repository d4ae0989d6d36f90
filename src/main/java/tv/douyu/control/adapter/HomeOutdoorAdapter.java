/*
 * Feeds a list with one banner row followed by rows of two live-room cards. Row 0 shows the
 * advertisement list as a rotating slider, a single clickable image or an empty spacer. Every
 * later row p binds rooms 2p-2 and 2p-1 from the live list, and hides the second card when an odd
 * room is left over. Both cards are sized from the same screen-width column calculation. Clicks
 * open the room and send a tracking event carrying the source set through setDotSource, which
 * stays null until that setter is called.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

/**
 * @Description: 户外分区适配器
 */
public class HomeOutdoorAdapter extends BaseAdapter {

	/**
	 * Obtained from the application context in the constructor and used only for room rows; banner
	 * rows inflate with the parent's context instead.
	 */
	LayoutInflater inflater = null;
	/**
	 * Both lists are replaced by the constructor arguments and held by reference; only the
	 * advertise list has a setter, so a caller changing the live list must call
	 * notifyDataSetChanged itself.
	 */
	protected List<LiveBean> liveList = new ArrayList<LiveBean>();
	protected List<AdvertiseBean> advertiseList = new ArrayList<AdvertiseBean>();
	protected Activity activity;
	private String dotSource;
	/**
	 * Android requires view type ids in the range 0 to getViewTypeCount()-1, which is why these
	 * are 0 and 1 with a count of 2.
	 */
	protected final int typeAdvertise = 0;
	protected final int typeRoom = 1;
	protected long timestamp = 0;

	public HomeOutdoorAdapter(List<AdvertiseBean> advertiseList,
			List<LiveBean> liveList, Activity activity) {
		inflater = (LayoutInflater) SoraApplication.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.advertiseList = advertiseList;
		this.liveList = liveList;
		this.activity = activity;
	}

	/**
	 * Replacing the ads triggers a redraw so row 0 is rebuilt from the new list.
	 */
	public void setAdvertiseList(List<AdvertiseBean> advertiseList) {
		this.advertiseList = advertiseList;
		notifyDataSetChanged();
	}

	public void setDotSource(String dotSource) {
		this.dotSource = dotSource;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first row is the banner; every other position is a two-room row.
		if (position == 0) {
			return typeAdvertise;
		} else {
			return typeRoom;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// One banner row plus the rooms paired two per row, rounding up: 5 rooms give (5+1)/2+1 =
		// 4 rows, 4 rooms give 3, and an empty list still yields the banner row alone.
		return (liveList.size() + 1) / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		// A room row covers two entries, so there is no single backing object to return.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == typeAdvertise) {
			// The banner row is inflated fresh on every call rather than taken from convertView,
			// so it reflects the advertise list at the time of the call.
			if (advertiseList != null && !advertiseList.isEmpty()) {
				// More than one ad becomes a slider of captioned pages with a 3000 ms duration;
				// each page's click hands its own ad to AdvertiseManager, and a missing or failed
				// image shows the default drawable.
				if (advertiseList.size() > 1) {
					convertView = View.inflate(parent.getContext(),
							R.layout.outdoor_list_slide_item, null);
					SliderLayout sliderLayout = ViewHolder.get(convertView,
							R.id.slider);
					for (final AdvertiseBean advertise : advertiseList) {
						TextSliderView SliderView = new TextSliderView(activity);
						SliderView
								.description(advertise.name)
								.image(advertise.url)
								.setScaleType(BaseSliderView.ScaleType.Fit)
								.empty(R.drawable.ad_default_img)
								.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
									@Override
									public void onSliderClick(BaseSliderView slider) {
										AdvertiseManager
												.getInstance(activity)
												.handleAdvertiseClick(activity,
														advertise);
									}
								}).errorDisappear(true).error(R.drawable.ad_default_img);
						sliderLayout.addSlider(SliderView);
					}
					sliderLayout
							.setPresetTransformer(SliderLayout.Transformer.Default);
					sliderLayout
							.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
					sliderLayout.setDuration(3000);
				} else if (advertiseList.size() == 1) {
					convertView = View.inflate(parent.getContext(),
							R.layout.outdoor_advertise_image, null);
					CustomImageView advertiseImg = ViewHolder.get(convertView,
							R.id.advertise_img);
					TextView descriptionText = ViewHolder.get(convertView,
							R.id.description_txt);
					final AdvertiseBean bean = advertiseList.get(0);
					descriptionText.setText(bean.name);
					advertiseImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AdvertiseManager.getInstance(activity).handleAdvertiseClick(
									activity, bean);
						}
					});
					ImageLoader.getInstance().display(advertiseImg, bean.url);
				}
			} else {
				// With no ads an empty spacer still occupies row 0, so room rows keep starting at
				// position 1.
				convertView = View.inflate(parent.getContext(),
						R.layout.empty_ten_height, null);
			}
		} else if (getItemViewType(position) == typeRoom) {
			// Room rows can reuse convertView because every text, visibility and listener below is
			// set again on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_two_room_item,
						null);
			}
			// Row p starts at room 2p-2: row 1 shows rooms 0 and 1, row 3 shows rooms 4 and 5.
			final LiveBean live = liveList.get(position * 2 - 2);
			TextView roomNameTxt = ViewHolder.get(convertView, R.id.room_name);
			TextView authorNameTxt = ViewHolder.get(convertView, R.id.author);
			TextView onlineTxt = ViewHolder.get(convertView, R.id.online);
			TextView cityTxt = ViewHolder.get(convertView, R.id.city_txt);
			TextView firstMoblieFlag = ViewHolder.get(convertView,
					R.id.first_mobile_flag_txt);
			CustomImageView streamCoverImg = ViewHolder.get(convertView, R.id.preview_iv);
			// The flag shows only when isVertical is exactly the string "1"; any other value,
			// including null, hides it.
			if ("1".equals(live.getIsVertical())) {
				firstMoblieFlag.setVisibility(View.VISIBLE);
			} else {
				firstMoblieFlag.setVisibility(View.GONE);
			}
			roomNameTxt.setText(live.getName());
			authorNameTxt.setText(live.getNick());
			onlineTxt.setText(live.getOnline());
			if (!TextUtils.isEmpty(live.getAnchor_city())) {
				cityTxt.setText(live.getAnchor_city());
				cityTxt.setVisibility(View.VISIBLE);
			} else {
				cityTxt.setVisibility(View.GONE);
			}
			// Counts above 10000 are shown in units of ten thousand with one decimal: 25300
			// becomes 2.53, printed as 2.5 with the 万 suffix, while exactly 10000 or less is shown
			// as the raw string.
			if (NumberUtils.parseInt(live.getOnline()) > 10000) {
				double score = NumberUtils.parseInt(live.getOnline()) / 10000.0;
				onlineTxt.setText(String.format("%2.1f", score) + "万");
			} else {
				onlineTxt.setText(live.getOnline());
			}
			RelativeLayout textLayout = ViewHolder.get(convertView,
					R.id.room_txt_layout);
			// The first card's text block is pinned to one column width so it matches the cover
			// above it.
			ViewGroup.LayoutParams params = textLayout.getLayoutParams();
			params.width = getColumnWidth();
			textLayout.setLayoutParams(params);
			applyImageSize(streamCoverImg);
			ImageLoader.getInstance().display(streamCoverImg, live.getSrc());
			LinearLayout roomLayout = ViewHolder.get(convertView, R.id.room_layout);
			roomLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reported index is the room's place in the live list (2p-2), not the row
					// position.
					PointManager
					.getInstance()
					.sendDotWithExt(
							"click_class_public_room|page_home",
							"",
							DotUtil.buildRoomExt(dotSource, position * 2
									- 2, live.getCate_id(), live.getId()));
					live.startPlayActivity(activity);
				}
			});
			
			LinearLayout secondRoomLayout = ViewHolder.get(convertView,
					R.id.room_layout_second);
			// A second card is bound only when room 2p-1 exists: with 5 rooms, row 3 tests 6 <= 5,
			// fails, and the card is made INVISIBLE, which keeps its space in the row layout.
			if (position * 2 <= liveList.size()) {
				secondRoomLayout.setVisibility(View.VISIBLE);
				final LiveBean secondLive = liveList.get(position * 2 - 1);
				TextView secondRoomNameTxt = ViewHolder.get(convertView,
						R.id.room_name_second);
				TextView secondAuthorNameTxt = ViewHolder.get(convertView,
						R.id.author_second);
				TextView secondOnlineTxt = ViewHolder.get(convertView,
						R.id.online_second);
				TextView secondCityTxt = ViewHolder.get(convertView,
						R.id.city_txt_second);
				ImageView secStreamCoverImg = ViewHolder.get(convertView, R.id.preview_iv_second);
				secondRoomNameTxt.setText(secondLive.getName());
				secondAuthorNameTxt.setText(secondLive.getNick());
				secondOnlineTxt.setText(secondLive.getOnline());
				if (!TextUtils.isEmpty(secondLive.getAnchor_city())) {
					secondCityTxt.setText(secondLive.getAnchor_city());
					secondCityTxt.setVisibility(View.VISIBLE);
				} else {
					secondCityTxt.setVisibility(View.GONE);
				}
				if (NumberUtils.parseInt(secondLive.getOnline()) > 10000) {
					double score = NumberUtils.parseInt(secondLive.getOnline()) / 10000.0;
					secondOnlineTxt.setText(String.format("%2.1f", score) + "万");
				} else {
					secondOnlineTxt.setText(secondLive.getOnline());
				}
				TextView secondMoblieFlag = ViewHolder.get(convertView,
						R.id.second_mobile_flag_txt);
				if ("1".equals(secondLive.getIsVertical())) {
					secondMoblieFlag.setVisibility(View.VISIBLE);
				} else {
					secondMoblieFlag.setVisibility(View.GONE);
				}
				applyImageSize(secStreamCoverImg);
				ImageLoader.getInstance().display(secStreamCoverImg,
						secondLive.getSrc());
				secondRoomLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						secondLive.startPlayActivity(activity);
						PointManager
						.getInstance()
						.sendDotWithExt(
								"click_class_public_room|page_home",
								"",
								DotUtil.buildRoomExt(dotSource, position
										* 2 - 1, secondLive.getCate_id(),
										secondLive.getId()));
					}
				});
			}else{
				secondRoomLayout.setVisibility(View.INVISIBLE);
			}
			
		}
		return convertView;
	}

	private void applyImageSize(ImageView imageView) {
		// Sizes the cover to one column wide with a height of three fifths of that width: a 525px
		// column gives a 315px height.
		imageView.getLayoutParams().width = getColumnWidth();
		imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
	}

	private int getColumnWidth() {
		float padding = SoraApplication.getInstance().getResources()
				.getDimension(R.dimen.home_grid_horizontal_spacing);
		// Two columns share the screen width minus three spacings: a 1080px screen with 10px
		// spacing gives (1080-30)/2 = 525. The cast truncates the difference before the integer
		// halving.
		int width = (int) (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) 
								- padding * 3) / 2;
		return width;
	}
}
