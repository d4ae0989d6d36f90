/*
 * Binds the rows of a live-category list. It picks a layout from each WrapperModel's type, then
 * fills that layout in convert: a carousel of RecoSlider slides, a room card from a Room, a pair
 * of recommended videos from a RecoVideo, or a full-width ad image from an AdvertiseBean. The Game
 * held here supplies the tag and category ids for the analytics dots sent by click listeners.
 * Those listeners read the field when tapped, so a later setGame still affects rows that are
 * already bound.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.view.activity.HotVideoActivity;
import tv.douyu.view.view.CustomImageView;

public class LiveFaceScoreAdapter extends BaseAdapter<WrapperModel> {
	/**
	 * Null until setGame or setHeaderData is called. While it is null, click listeners send no
	 * analytics dot but still open their link or activity.
	 */
	private Game game = null;

	public LiveFaceScoreAdapter(List<WrapperModel> dataList) {
		super(dataList);
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	/** Old name of setGame. */
	public void setHeaderData(Game game) {
		setGame(game);
	}

	@Override
	protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

	/**
	 * Maps a model type to a layout: 2 is the ad, 10 the title, 3 the slider and 4 the recommended
	 * videos. Every other type, including 0 or negatives, falls back to the room card. convert has
	 * no case for the title layout, so type 10 rows get no binding.
	 */
	@Override
	protected int getLayoutId(int type) {
		int res = R.layout.nf_view_item_mobile_item;
		switch (type) {
			case 2:
				res = R.layout.nf_view_item_live_all_ad;
				break;
			case 10:
				res = R.layout.nf_view_item_live_title;
				break;
			case 3:
				res = R.layout.nf_list_slider_item;
				break;
			case 4:
				res = R.layout.nf_reco_video_item;
				break;

		}
		return res;
	}

	/**
	 * Dispatches on the layout, not the raw type, so each branch's cast of model.getObject() must
	 * match what getLayoutId mapped; for example, a type 4 row must carry a RecoVideo.
	 */
	@Override
	protected void convert(final int position, BaseViewHolder holder, WrapperModel model) {
		switch (getLayoutId(model.getType())) {
			case R.layout.nf_list_slider_item:
				final RecoSlider recoSlider = (RecoSlider) model.getObject();
				if (recoSlider != null) {
					SliderLayout mDemoSlider = (SliderLayout) holder.getView(R.id.slider);
					if (mDemoSlider != null) {
						// Holders are reused, so slides from an earlier binding are cleared first;
						// otherwise each rebind would append another copy of the slides.
						if (mDemoSlider.getSliderCount() > 0) {
							mDemoSlider.removeAllSliders();
						}
						if (recoSlider.getSlide_list() != null &&
								recoSlider.getSlide_list().size() > 0) {
							for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
								final RecoSlider.SlideListBean slide = recoSlider.getSlide_list().get(i);
								// Null entries are skipped, so the carousel can hold fewer slides
								// than the list.
								if (slide != null) {
									CustomTextSliderView textSliderView = new CustomTextSliderView(context);
									textSliderView
											.image(slide.getResource())
											.setScaleType(BaseSliderView.ScaleType.Fit)
											.empty(R.drawable.ad_default_img)
											.errorDisappear(true)
											.error(R.drawable.ad_default_img)
											.description(slide.getTitle())
											.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
												@Override
												public void onSliderClick(BaseSliderView slider) {
													MasterLog.g("jdoe-", "Slider title=" + slide.getTitle());
													int i = 0;
													// Recovers the 1-based position sent in the dot by
													// matching titles. If the third entry's title
													// matches, i ends at 2 and pos is "3"; with
													// duplicate titles the first match wins.
													for (i = 0; i < recoSlider.getSlide_list().size(); i++) {
														if (recoSlider.getSlide_list().get(i) != null && slide.getTitle().equals(recoSlider.getSlide_list().get(i).getTitle())) {
															break;
														}

													}
													// not found: report the first position
													if (i >= recoSlider.getSlide_list().size()) {
														i = 0;
													}
													if (game != null) {
														PointManager.getInstance().sendDotWithRid("click_recom_yanzhi_more_banner|page_live",
																DotUtil.buildKeyValueJson("pos", String.valueOf(i + 1), "tid", game.getTag_id()));
													}
													LaunchUtils.openSlideLink(slider.getContext(), slide);

												}
											});

									// Attaches a fresh Bundle to the slide and stores its title
									// under "extra".
									textSliderView.bundle(new android.os.Bundle()).getBundle()
											.putString("extra", slide.getTitle());
									mDemoSlider.addSlider(textSliderView);
								}
							}
						}
						// Indicator, transformer and the 5000 duration are set on every bind, even
						// when the list was empty and no slide was added.
						mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
						mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
						mDemoSlider.setDuration(5000);
					}
				}
				break;
			case R.layout.nf_view_item_mobile_item:
				Room room = (Room) model.getObject();
				holder.setText(R.id.author, room.getNickname());
				// Counts above 10000 are divided by 10000.0 and passed to the nf_online_num
				// format, so 123456 becomes 12.3456. Anything up to 10000 shows as the plain
				// integer, so exactly 10000 prints "10000".
				holder.setText(R.id.online, room.getOnline() > 10000 ? context.getResources().getString(R.string.nf_online_num, room.getOnline() / 10000.0) : room.getOnline() + "");
				holder.setText(R.id.city, room.getAnchor_city());
				SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.preview);
				ImageLoader.getInstance().display(draweeView, NetUtil.formatUrl(room.getVertical_src()));
				CustomImageView logo = (CustomImageView) holder.getView(R.id.iv_logo);
				// A room icon takes the corner slot and hides the hot marker; without an icon, the
				// hot marker shows only when show_type is "1".
				if (!TextUtils.isEmpty(room.getIcon_url())) {
					logo.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().display(logo, room.getIcon_url());
					holder.setVisible(R.id.hot, false);
				} else {
					logo.setVisibility(View.GONE);
					holder.setVisible(R.id.hot, TextUtils.equals(room.getShow_type(), "1"));
				}
				//贵族推荐的房间判断只对贵族推荐的视频封面右上角的标识有效
				if (TextUtils.equals(room.getIsNobleRec(), "0")) {
					holder.setVisible(R.id.iv_emperor_recommendation, false);
				} else if (TextUtils.equals(room.getIsNobleRec(), "1")) {
					holder.setVisible(R.id.hot, false);
					logo.setVisibility(View.GONE);
					holder.setVisible(R.id.iv_emperor_recommendation, true);
				}else {
					holder.setVisible(R.id.iv_emperor_recommendation, false);
				}

				break;
			case R.layout.nf_reco_video_item:
				final RecoVideo recoVideo = (RecoVideo) model.getObject();
				// At least two entries are needed because the two fixed video slots read indices 0
				// and 1, and entries past the second are ignored. A null or shorter list shows a
				// toast and binds nothing, so the reused holder keeps its earlier views.
				if (recoVideo != null && recoVideo.getReqdata() != null && recoVideo.getReqdata().size() >= 2) {
					MasterLog.g(TAG, "recoVideo=" + recoVideo.toString());
					final RelativeLayout rlRecoVideomore = (RelativeLayout) holder.getView(R.id.rl_reco_video_more);
					TextView tv = (TextView) holder.getView(R.id.more);
					final String tagId = recoVideo.getRetHeader().getVideo_tag_id();
					final String cateId = recoVideo.getRetHeader().getVideo_cate_id();
					//如果返回的tagId和cateId都为空，则隐藏recoVideo更多入口的图标
					if ((tagId == null || tagId.isEmpty()) && (cateId == null || cateId.isEmpty())) {
						tv.setVisibility(View.GONE);
					}
					//点击进入HotVideoActivity
					rlRecoVideomore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both ids go into the bundle as they are, null or empty included;
							// hiding the label above does not detach this listener.
							Bundle bundle = new Bundle();
							bundle.putString("reco_video_cate_id", cateId);
							bundle.putString("reco_video_tag_id", tagId);
							if (game != null) {
								PointManager.getInstance().sendDotWithRid("click_recom_yanzhi_more_rvideo_more|page_live",
										DotUtil.buildKeyValueJson("cid", game.getCate_id()));
							}
							// The row's context is cast to Activity, so rows must be inflated with
							// an Activity context.
							SwitchUtil.openActivityWithBundle((Activity) rlRecoVideomore.getContext(), HotVideoActivity.class, bundle);
						}
					});
					//第一个recoVideo
					final RecoVideo.ReqdataBean reqdataBean = recoVideo.getReqdata().get(0);
					// Fills slot 1 with cover, title, view count, author and duration; the
					// duration is turned into a string before DateUtils.formatDuration formats it.
					ImageLoader.getInstance().display((ImageView) holder.getView(R.id.iv_video_cover1), NetUtil.formatUrl(reqdataBean.getVideo_cover()));
					holder.setText(R.id.tv_video_title1, reqdataBean.getVideo_title());
					holder.setText(R.id.tv_see_count1, String.valueOf(reqdataBean.getView_num()));
					holder.setText(R.id.tv_author_name1, reqdataBean.getNickname());
					holder.setText(R.id.tv_video_time1, DateUtils.formatDuration(String.valueOf(reqdataBean.getVideo_duration())));

					SimpleDraweeView iv_video_cover1 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover1);
					final SimpleDraweeView finalIv_video_cover = iv_video_cover1;
					iv_video_cover1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MasterLog.g(TAG, "recoVideo title=" + reqdataBean.getVideo_title() + " videoId=" + reqdataBean.getPoint_id() + " hashId=" + reqdataBean.getHash_id());
							if (game != null) {
								// pos is fixed at "1" for this slot; the other fields come from
								// the entry, and cid comes from the game.
								PointManager.getInstance().sendDotWithRid("click_recommend_yanzhi_more_rvideo|page_live",
										DotUtil.buildKeyValueJson("pos", "1",
												"vid", String.valueOf(reqdataBean.getPoint_id()),
												"rt", reqdataBean.getRanktype(),
												"cid", game.getCate_id(),
												"rpos", reqdataBean.getRpos(),
												"sub_rt", reqdataBean.getRecomType()));
							}
							LaunchUtils.openVodLink(finalIv_video_cover.getContext(), String.valueOf(reqdataBean.getHash_id()));
						}
					});
					//第二个recoVideo
					RecoVideo.ReqdataBean reqdataBean1 = recoVideo.getReqdata().get(1);
					// Slot 2 mirrors slot 1, using the second entry and pos "2".
					ImageLoader.getInstance().display((ImageView) holder.getView(R.id.iv_video_cover2), NetUtil.formatUrl(reqdataBean1.getVideo_cover()));
					holder.setText(R.id.tv_video_title2, reqdataBean1.getVideo_title());
					holder.setText(R.id.tv_see_count2, String.valueOf(reqdataBean1.getView_num()));
					holder.setText(R.id.tv_author_name2, reqdataBean1.getNickname());
					holder.setText(R.id.tv_video_time2, DateUtils.formatDuration(String.valueOf(reqdataBean1.getVideo_duration())));

					SimpleDraweeView iv_video_cover2 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover2);
					final RecoVideo.ReqdataBean finalReqdataBean = reqdataBean1;
					iv_video_cover2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MasterLog.g(TAG, "recoVideo title=" + finalReqdataBean.getVideo_title() + " videoId=" + finalReqdataBean.getPoint_id() + " hashId=" + finalReqdataBean.getHash_id());
							if (game != null) {
								PointManager.getInstance().sendDotWithRid("click_recommend_yanzhi_more_rvideo|page_live",
										DotUtil.buildKeyValueJson("pos", "2",
												"vid", String.valueOf(finalReqdataBean.getPoint_id()),
												"rt", finalReqdataBean.getRanktype(),
												"cid", game.getCate_id(),
												"rpos", finalReqdataBean.getRpos(),
												"sub_rt", finalReqdataBean.getRecomType()));
							}
							LaunchUtils.openVodLink(finalIv_video_cover.getContext(), String.valueOf(finalReqdataBean.getHash_id()));
						}
					});
				} else {
					ToastUtils.showToast("推荐视频数据服务器返回数据异常");
				}
				break;
			case R.layout.nf_view_item_live_all_ad:
				AdvertiseBean bean = (AdvertiseBean) model.getObject();
				// Ad width is the screen width minus the nf_dp_10 dimension. Height keeps a
				// 200:1044 proportion with integer division, so a width of 1044 gives 200 and a
				// width of 1000 gives 191.
				holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10));
				holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 200 / 1044;
				ImageLoader.getInstance().display((ImageView) holder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(bean.url));
				break;

		}
	}

}
