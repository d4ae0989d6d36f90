/*
 * Feeds a list whose row 0 is an advertisement banner, row 1 a paged gallery of top games, and
 * each later row a recommended group taken from recoList at index position-2. A group row shows a
 * title with an icon, a header that opens the group's game, and a GridLayout of video cells that
 * bindVideoGrid grows or hides to match the group's video count, reusing cells left in recycled
 * rows. Cell width and cover size are computed once in the constructor from the screen width.
 * Clicks open games, categories or players and send tracking events carrying pageSource, while
 * setAllGameList supplies the list behind the gallery's all-games entry.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RecoVideoGameBean;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.activity.VideoGameCateActivity;
import tv.douyu.view.activity.VideoListActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.VideoGameGridViewGallery;

/**
 * 录播分区适配器
 */
public class HomeRecoVideoAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	/**
	 * Held by reference; allGameList starts empty and changes only through setAllGameList, and it
	 * is what the gallery's total entry passes to the category screen.
	 */
	private List<VideoGameBean> topGameList = new ArrayList<VideoGameBean>();
	private List<VideoGameBean> allGameList = new ArrayList<VideoGameBean>();
	private List<RecoVideoGameBean> recoList = new ArrayList<RecoVideoGameBean>();
	private List<AdvertiseBean> advertiseList = new ArrayList<AdvertiseBean>();
	private Activity activity;
	private String pageSource;

	/**
	 * View type ids must lie in 0 to getViewTypeCount()-1, hence 0, 1 and 2 with a count of 3.
	 */
	private final int typeAdvertise = 0;
	private final int typeGames = 1;
	private final int typeReco = 2;

	private long lastTime = 0l;

	/**
	 * Pixel sizes computed once in the constructor and shared by every video cell in every group
	 * row.
	 */
	private int itemMargin;
	private int itemWidth, coverWidth, coverHeight;;

	public HomeRecoVideoAdapter(List<AdvertiseBean> advertiseList,
			List<VideoGameBean> topGameList, List<RecoVideoGameBean> recoList,
			Activity activity) {
		inflater = (LayoutInflater) SoraApplication.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.advertiseList = advertiseList;
		this.topGameList = topGameList;
		this.recoList = recoList;
		this.activity = activity;

		itemMargin = DisPlayUtil.dip2px(activity, 2.5f);
		float height = DisPlayUtil.getScreenWidth(activity);
		// Each of the two columns gets half of the width left after a 10dp allowance and two item
		// margins: if 10dp is 30px and the margin 8px, a 1080px screen gives (1080-30-16)/2 =
		// 517px wide cells and a 517*3/5 = 310px cover height.
		height = height
				- DisPlayUtil.dip2px(activity, 10)
				- 2
				* itemMargin;
		itemWidth = (int) (height / 2f);
		coverWidth = itemWidth;
		coverHeight = itemWidth * 3 / 5;
	}

	/**
	 * pageSource becomes the class value in the tracking events and the title handed to the
	 * all-games screen.
	 */
	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}

	/**
	 * No redraw is requested; the list is read only when the total entry in the gallery is
	 * clicked.
	 */
	public void setAllGameList(List<VideoGameBean> allGameList) {
		this.allGameList = allGameList;
	}

	@Override
	public int getItemViewType(int position) {
		
		if (position == 0) {
			return typeAdvertise;
		} else if (position == 1) {
			return typeGames;
		} else {
			return typeReco;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		// Two fixed rows come before the groups, so 3 groups give 5 rows and an empty recoList
		// still shows the banner and the gallery.
		return recoList.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (getItemViewType(position) == typeAdvertise) {
			// The banner is built only when no view is passed in; a passed-in banner view is
			// returned as it is.
			if (convertView == null) {
				if (advertiseList != null && !advertiseList.isEmpty()) {
					// Several ads become a slider with a 3000 ms duration whose pages each route
					// their own ad to AdvertiseManager; exactly one ad becomes a single clickable
					// image; none gives an empty item.
					if (advertiseList.size() > 1) {
						convertView = View.inflate(parent.getContext(),
								R.layout.list_silde_item, null);
						SliderLayout sliderLayout = ViewHolder.get(
								convertView, R.id.slider);
						for (final AdvertiseBean advertise : advertiseList) {
							TextSliderView SliderView = new TextSliderView(
									activity);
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

									}).errorDisappear(true)
									.error(R.drawable.ad_default_img);
							sliderLayout.addSlider(SliderView);
						}
						sliderLayout
								.setPresetTransformer(SliderLayout.Transformer.Default);
						sliderLayout
								.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
						sliderLayout.setDuration(3000);
						sliderLayout
								.setOnViewPaageChangedListener(new SliderLayout.OnViewPageChanged() {
									@Override
									public void a(int position) {
										if (Util.isIntervalPassed(lastTime)) {
										}
									}
								});
					} else if (advertiseList.size() == 1) {
						convertView = View.inflate(parent.getContext(),
								R.layout.advertise_image, null);
						CustomImageView advertiseImg = ViewHolder.get(
								convertView, R.id.advertise_img);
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
						ImageLoader.getInstance().display(advertiseImg,
								bean.url);
					}
				} else {
					convertView = View.inflate(parent.getContext(),
							R.layout.empty_list_item, null);
				}
			}
		}  else if (getItemViewType(position) == typeReco) {
			// Group rows reuse the recycled view; the title, icon, header listener and all grid
			// cells are bound again below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.reco_game_list_item,
						null);
			}
			final LinearLayout recoLayout = (LinearLayout) ViewHolder.get(
					convertView, R.id.reco_layout);
			final TextView recoName = (TextView) ViewHolder.get(
					convertView, R.id.reco_game_txt);
			CustomImageView recoTitleIcon = ViewHolder.get(convertView, R.id.iv_reco_title_icon);
			// Row 2 maps to the first group, so position p reads recoList[p-2].
			final RecoVideoGameBean recoGame = recoList.get(position - 2);
			final VideoGameBean gameBean = recoGame.getGameBean();
			recoName.setText(recoGame.getTitle());
			// Type 1 marks the hottest group, which uses a bundled icon; other groups load their
			// small icon from its URL.
			if (1 == gameBean.getType_cate()) {//最热
				recoTitleIcon.setImageResource(R.drawable.reco_game_txt_icon);
			} else {
				ImageLoader.getInstance().display(recoTitleIcon, recoGame.getSmallIconUrl());
			}
			
			recoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tracking event is sent before the network check, so a tap while offline
					// is still reported, and a toast is then shown instead of opening the game.
					switch (v.getId()) {
					case R.id.reco_layout:
						if (1 == gameBean.getType_cate()) {
							PointManager.getInstance().sendDotWithExt(
									"click_class_hot_more|page_home", "",
									DotUtil.buildPairExt("class", pageSource));
						}else{
							PointManager.getInstance().sendDotWithExt(
									"click_class_public_more|page_home", "",
									DotUtil.buildPairExt("class", pageSource, "tid",recoGame.getCate_id()));
						}
						
						if (!SoraApplication.getInstance().isNetworkConnected()) {
							ToastUtils.show(R.string.network_disconnect);
							return;
						}
						recoGame.getGameBean().startActivityForGameBean(
								activity);
						break;
					}
				}
			});

			
			bindVideoGrid(convertView, recoGame);
			
		}else if (getItemViewType(position) == typeGames) {
			// With no top games the row is an empty item; otherwise the gallery is given the list
			// again on every bind.
			if (topGameList == null || topGameList.isEmpty()) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.empty_list_item,
							null);
				}
			} else {
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.entertainment_video_game_item, null);
				}

				VideoGameGridViewGallery games_gallery = ViewHolder.get(
						convertView, R.id.game_gallery);
				games_gallery.setData(activity, topGameList);
				games_gallery
						.setOnItemClick(new VideoGameGridViewGallery.OnItemClick() {
							@Override
							public void onGameClick(int page, int pageSize,
									int position) {
								// The gallery reports a page and a position within it, flattened
								// into a list index: page 1 with pageSize 8 and position 3 selects
								// entry 11.
								VideoGameBean bean = topGameList.get(page
										* pageSize + position);
								// The total entry opens the category screen with the full list
								// from setAllGameList; any other entry opens its own game.
								if (bean.isTotal()) {
									Bundle bundle = new Bundle();
									bundle.putString("title", pageSource);
									bundle.putSerializable("gameList",
											(Serializable) allGameList);
									SwitchUtil.startActivity(
											activity,
											VideoGameCateActivity.class, bundle);
									PointManager.getInstance().sendDotWithRid(
											"click_class_tag_all|page_home",
											DotUtil.buildPairExt("class", pageSource));
								} else {
									if (bean != null) {
										bean.startActivityForGameBean(activity);
									}
									// This tag event records the position within the page, not the
									// flattened index.
									PointManager.getInstance().sendDotWithRid(
											"click_class_tag|page_home",
											DotUtil.buildTagExt(pageSource, position, bean.getCate_id()));
								}
							}
						});
			}
		}
		return convertView;

	}
	
	/**
	 * 设置网格item的宽度和左右间距
	 * 
	 * @param convertView
	 * @param position
	 */
	private void applyItemLayout(View convertView, int position) {
		// Cells are given margins by index parity: odd indices get a left margin and even indices
		// a right margin, leaving 2*itemMargin between neighbours. A cell keeps its index in the
		// grid, so the parity and the margin set here stay the same on every rebind. The cast
		// relies on the GridLayout.LayoutParams that bindVideoGrid attaches.
		convertView.getLayoutParams().width = itemWidth;
		if ((position & 1) != 0) {
			((GridLayout.LayoutParams) convertView.getLayoutParams()).leftMargin = itemMargin;
		} else {
			((GridLayout.LayoutParams) convertView.getLayoutParams()).rightMargin = itemMargin;
		}
	}

	private void bindVideoGrid(View convertView, final RecoVideoGameBean bean) {
		GridLayout gridLayout = (GridLayout) ViewHolder.get(convertView,
				R.id.gridLayout);
		int videoCount = bean.getVideoList().size();
		int childCount = gridLayout.getChildCount();
		// Walks the larger of the video count and the existing cells: missing cells are inflated
		// and inserted at index i with a 5dp bottom margin, cells below the video count are shown
		// and bound, and leftovers are set GONE. A recycled grid with 6 cells and a group of 4
		// videos binds cells 0 to 3 and hides 4 and 5; a group of 8 adds cells 6 and 7.
		int max = Math.max(videoCount, childCount);
		for (int i = 0; i < max; i++) {
			View itemView = gridLayout.getChildAt(i);
			if (itemView == null) {
				itemView = LayoutInflater.from(convertView.getContext())
						.inflate(R.layout.view_reco_video_item, gridLayout,
								false);
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
				layoutParams.bottomMargin = DisPlayUtil.dip2px(activity, 5);
				gridLayout.addView(itemView, i, layoutParams);
			}
			if (i < videoCount) {
				if (!itemView.isShown()) {
					itemView.setVisibility(View.VISIBLE);
				}
				applyItemLayout(itemView, i);
				bindVideoItem(itemView, i, bean);
			} else {
				itemView.setVisibility(View.GONE);
			}
		}
	}
	
	private void bindVideoItem(View itemView, final int position,
			final RecoVideoGameBean recoGame) {
		// The cell at index position shows the group's video at the same index, with the cover
		// sized from the constructor's precomputed width and height.
		final VideoInfoBean video = recoGame.getVideoList().get(position);
		if (video == null) {
			return;
		}
		TextView videoName = (TextView) ViewHolder.get(itemView,
				R.id.video_name_txt);
		TextView durationTxt = (TextView) ViewHolder.get(itemView,
				R.id.duration_txt);
		TextView authorNameTxt = (TextView) ViewHolder.get(itemView,
				R.id.author_name_txt);
		TextView playTimes = (TextView) ViewHolder.get(itemView,
				R.id.play_times_txt);
		CustomImageView coverImg = (CustomImageView) ViewHolder.get(itemView,
				R.id.cover_img);
		videoName.setText(video.getTitle());
		durationTxt.setText(video.getDurationStr());
		authorNameTxt.setText(video.getAuthor());
		playTimes.setText(video.getPlayTimesStr());
		coverImg.getLayoutParams().width = coverWidth;
		coverImg.getLayoutParams().height = coverHeight;
		ImageLoader.getInstance().display(coverImg, video.getCover_src());
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				video.startVideoPlayer(activity);
				HashMap<String, String> paramsMap =new HashMap<>();
				paramsMap.put("class", pageSource);
				paramsMap.put("tid", recoGame.getCate_id());
				// pos is reported 1-based, so the first cell sends 1.
				paramsMap.put("pos", String.valueOf(position + 1));
				paramsMap.put("vid", video.getHash_id());
				// The hot event is chosen by matching the group title to the hotest string
				// resource, not by type_cate as in the header click.
				if (activity.getString(R.string.hotest).equals(recoGame.getTitle())) {
					PointManager.getInstance().sendDotWithRid(
							"click_class_hot_room|page_home",
							DotUtil.buildMapExt(paramsMap));
				} else {
					PointManager.getInstance().sendDotWithRid(
							"click_class_public_room|page_home",
							DotUtil.buildMapExt(paramsMap));
				}
			}
		});
	}

	/**
	 * Builds a VideoGameBean for one category with type_cate 1 and opens the video list with it
	 * under the gameBean key.
	 */
	private void openGameList(String cateName,String cateId) {
		VideoGameBean bean = new VideoGameBean();
		bean.setCateName(cateName);
		bean.setCate_id(cateId);
		bean.setType_cate(1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameBean", bean);
		SwitchUtil.startActivity(activity, VideoListActivity.class, bundle);
	}

}
