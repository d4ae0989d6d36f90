/*
 * Binds a mixed recommendation list whose WrapperModel entries carry a numeric type: 2 for an
 * advertisement banner, 3 for an image carousel, 4 for a pair of recommended videos, and any other
 * type for a room card. getLayoutIdForType turns that type into a layout, and bindItem switches on
 * the layout id again to cast the entry's object and fill the holder. Every click handler sends an
 * analytics point tagged with the held GameBean's tag id only when a GameBean was passed in. It
 * then opens a slide link, a video, or the hot video screen.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.view.activity.HotVideoActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 移动热门列表RecyclerAdapter
 *
 */
public class MobileHotRecyclerAdapter extends BaseAdapter<WrapperModel>{

	/**
	 * Optional category context; when it is null, no analytics point is sent from any click
	 * handler, but navigation still happens.
	 */
	private GameBean gameBean;

	public MobileHotRecyclerAdapter(List<WrapperModel> list, GameBean gameBean) {
		super(list);
		this.gameBean=gameBean;
	}

	/**
	 * Placeholders need no binding in this list, so the body is empty.
	 */
	@Override
	protected void bindPlaceholder(BaseViewHolder holder, int position) {}

	@Override
	protected int getLayoutIdForType(int viewType) {
		// Types 2, 3 and 4 get their own layouts; every other type, including room entries, falls
		// through to the room card layout.
		switch (viewType) {
			case 2: //广告
				return R.layout.nf_view_item_live_all_ad;
			case 3: //轮播
				return R.layout.nf_list_slider_item;
			case 4:
				return R.layout.nf_reco_video_item;
		}
		return R.layout.view_reco_mobile_room_item;
	}
	@Override
	protected void bindItem(int position, BaseViewHolder viewHolder, WrapperModel data) {
		Room bean;
		ImageView cover;
		CustomImageView roomImage;
		// Switching on the layout id rather than the raw type means any unrecognised type is bound
		// as a room and its object is cast to Room.
		switch (getLayoutIdForType(data.getType())) {
			case R.layout.view_reco_mobile_room_item: //房间
				bean = (Room) data.getObject();
				viewHolder.setText(R.id.author, bean.getNickname());
				viewHolder.setText(R.id.online, String.valueOf(bean.getOnline()));
				viewHolder.setText(R.id.city_txt, bean.getAnchor_city());

				// The threshold is strict: 10000 viewers shows "10000", while 12345 becomes
				// 1.2345, formatted as "1.2" followed by the ten-thousand unit string.
				if (bean.getOnline() > 10000) {
					viewHolder.setText(R.id.online, String.format("%2.1f", (double) bean.getOnline()/10000) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
				}else{
					viewHolder.setText(R.id.online,String.valueOf(bean.getOnline()));
				}

				/**
				 * handler preview photo
				 */
				roomImage=(CustomImageView)viewHolder.getView(R.id.preview_iv);
				String roomSrc=bean.getVertical_src();
				ImageLoader.getInstance().display(roomImage,roomSrc);

				// show icon
				CustomImageView icon = (CustomImageView) viewHolder.getView(R.id.iv_logo);
				// A custom icon URL wins over the hot badge; the hot badge appears only when there
				// is no icon and show_type equals "1". Both branches set visibility explicitly
				// because the holder may be recycled from another room.
				if(!TextUtils.isEmpty(bean.getIcon_url())){
					icon.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().display(icon, bean.getIcon_url());
					viewHolder.setVisible(R.id.iv_hot, false);
				}else{
					icon.setVisibility(View.GONE);
					if (TextUtils.equals(bean.getShow_type(), "1")) {
						viewHolder.setVisible(R.id.iv_hot, true);
					} else {
						viewHolder.setVisible(R.id.iv_hot, false);
					}
				}

				/*
				 * 皇帝推荐标签
				 */
				if (TextUtils.equals(bean.getIsNobleRec(), "0")) {//不包含皇帝推荐标签
					viewHolder.setVisible(R.id.iv_emperor_recommendation, false);
				} else if (TextUtils.equals(bean.getIsNobleRec(), "1")) {//包含皇帝推荐标签
					viewHolder.setVisible(R.id.iv_hot, false);
					icon.setVisibility(View.GONE);
					viewHolder.setVisible(R.id.iv_emperor_recommendation, true);
				} else {//没传参数，按正常处理
					viewHolder.setVisible(R.id.iv_emperor_recommendation, false);
				}
				break;
			case R.layout.nf_view_item_live_all_ad: //广告
				final AdvertiseBean advertiseBean = (AdvertiseBean) data.getObject();
				// The banner width is the screen width minus a 10dp dimension resource, and the
				// height keeps a 1044:200 ratio with integer math, so a 1034 px width gives
				// 1034*200/1044 = 198 px.
				viewHolder.getView(R.id.preview_iv_ad).getLayoutParams().width=(int)(ViewUtil.getScreenWidth(context)-context.getResources().getDimension(R.dimen.nf_dp_10));
				viewHolder.getView(R.id.preview_iv_ad).getLayoutParams().height = viewHolder.getView(R.id.preview_iv_ad).getLayoutParams().width*200/1044;
				ImageLoader.getInstance().display((ImageView) viewHolder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(advertiseBean.url));
				break;
			case R.layout.nf_list_slider_item: //轮播
				final RecoSlider slider=(RecoSlider)data.getObject();
				// A null slider object leaves the recycled row untouched, without reconfiguring
				// the SliderLayout.
				if(null!=slider) {

                /**
                 *  setup slider
                 */
					SliderLayout sliderLayout = (SliderLayout) viewHolder.getView(R.id.slider);
					if (null != sliderLayout) {
						// Recycled holders keep the slides from their previous binding, so they
						// are cleared first; without this each rebind would append another copy of
						// the slides.
						if (sliderLayout.getSliderCount() > 0) sliderLayout.removeAllSliders();
						if (null != slider.getSlide_list() && slider.getSlide_list().size() > 0) {
							for (int i = 0; i < slider.getSlide_list().size(); i++) {
								final RecoSlider.SlideListBean slide = slider.getSlide_list().get(i);
								if (null != slide) {
									CustomTextSliderView textSliderView = new CustomTextSliderView(context);
									// Each non-null slide becomes a text slider that fits its
									// image to the view and shows a default drawable while loading
									// and on error. Its title is used as the description, and it
									// gets a click handler.
									textSliderView.image(slide.getResource()).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.ad_default_img).errorDisappear(true).error(R.drawable.ad_default_img).description(slide.getTitle()).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
										//点击banner跳转
										@Override
										public void onSliderClick(BaseSliderView sliderView) {
											MasterLog.g("zhanglei-", "Slider title=" + slide.getTitle());
											// The reported position is found by matching the
											// clicked slide's title against the list, so with
											// duplicate titles the first match wins; for titles
											// "A","B","C" a click on "C" gives pos 2 and sends
											// "3".
											int pos=0;
											for(int j=0;j<slider.getSlide_list().size();j++){
												if (slide.getTitle().equals(slider.getSlide_list().get(j).getTitle())){
													break;
												}
												pos++;
											}
											// 未找到对应标题时按第一个处理
											if (pos >= slider.getSlide_list().size()) pos = 0;
											if (MobileHotRecyclerAdapter.this.gameBean!=null) {
														PointManager.getInstance().sendDotWithRid("click_recom_yanzhi_more_banner|page_live",
														DotUtil.buildKeyValueJson
																("pos", String.valueOf(pos+1),
																		"tid",MobileHotRecyclerAdapter.this.gameBean.getTag_id()));
											}
											// Navigation happens whether or not the analytics
											// point was sent.
											LaunchUtils.openSlideLink(sliderView.getContext(), slide);

										}
									});
									// The title is also stored in the slider's bundle under the
									// key "extra".
									textSliderView.bundle(new android.os.Bundle()).getBundle().putString("extra", slide.getTitle());
									sliderLayout.addSlider(textSliderView);
								}
							}
						}
						// After repopulating, the carousel is reset to its first page and the
						// indicator is told page 0 is selected, so it does not keep the previous
						// binding's position.
						sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
						sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
						sliderLayout.setCurrentPosition(0);
						sliderLayout.getPagerIndicator().onPageSelected(0);
						sliderLayout.setDuration(5000);
					}
				}
				break;
			case R.layout.nf_reco_video_item:

				final RecoVideo recoVideo = (RecoVideo)data.getObject();
				// The video row fills exactly two fixed slots, so it needs at least two entries.
				// With a null object, a null list or fewer than two entries it shows a toast and
				// leaves the row's views as they were.
				if (null==recoVideo||null==recoVideo.getReqdata() || recoVideo.getReqdata().size() < 2) {
					ToastUtils.showToast("推荐视频数据服务器返回数据异常");
					break;
				} else MasterLog.g(TAG, "recoVideo=" + recoVideo.toString());

				final RelativeLayout moreLayout=(RelativeLayout)viewHolder.getView(R.id.rl_reco_video_more);
				TextView more = (TextView) viewHolder.getView(R.id.more);
				// The more row passes these ids to the hot video screen; when both are null or
				// empty only the more label is hidden, and the row's click handler is still
				// attached.
				final String tagId=recoVideo.getRetHeader().getVideo_tag_id();
				final String cateId=recoVideo.getRetHeader().getVideo_cate_id();
				if ((tagId==null||tagId.isEmpty())&&(cateId==null||cateId.isEmpty())) more.setVisibility(View.GONE);

				moreLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle vodConfig = new Bundle();
						vodConfig.putString("reco_video_cate_id",cateId);
						vodConfig.putString("reco_video_tag_id",tagId);
						if (MobileHotRecyclerAdapter.this.gameBean!=null)
						PointManager.getInstance().sendDotWithRid("click_recom_yanzhi_more_rvideo_more|page_live", DotUtil.buildKeyValueJson(
								"tid",MobileHotRecyclerAdapter.this.gameBean.getTag_id()
								));
						// The cast requires the row to be hosted in an Activity context; any other
						// context type throws ClassCastException.
						SwitchUtil.openActivityWithBundle((Activity) moreLayout.getContext(), HotVideoActivity.class,vodConfig );
					}
				});



				// Slots 1 and 2 are bound the same way from reqdata entries 0 and 1; each click
				// reports pos "1" or "2" to match its slot and opens the video by its hash id.
				final RecoVideo.ReqdataBean first = recoVideo.getReqdata().get(0);
				cover = (ImageView) viewHolder.getView(R.id.iv_video_cover1);
				ImageLoader.getInstance().display(cover, NetUtil.formatUrl(first.getVideo_cover()));
				viewHolder.setText(R.id.tv_video_title1, first.getVideo_title());
				viewHolder.setText(R.id.tv_see_count1, String.valueOf(first.getView_num()));
				viewHolder.setText(R.id.tv_author_name1, first.getNickname());
				viewHolder.setText(R.id.tv_video_time1, DateUtils.formatDuration(String.valueOf(first.getVideo_duration())));
				final SimpleDraweeView cover1 = (SimpleDraweeView) viewHolder.getView(R.id.iv_video_cover1);
				LinearLayout layout1 = (LinearLayout) viewHolder.getView(R.id.ll_reco_video1);
				layout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MasterLog.g(TAG, "recoVideo title="+first.getVideo_title()+" videoId="+first.getPoint_id()+" hashId="+first.getHash_id());
						if (MobileHotRecyclerAdapter.this.gameBean!=null) {
							PointManager.getInstance().sendDotWithRid("click_recommend_yanzhi_more_rvideo|page_live",
									DotUtil.buildKeyValueJson("pos", "1", "vid", String.valueOf(first.getPoint_id()),
											"rt", first.getRanktype(),
											"tid", MobileHotRecyclerAdapter.this.gameBean.getTag_id(),
											"rpos", first.getRpos(),"sub_rt", first.getRecomType()
											));
						}
						LaunchUtils.openVodLink(cover1.getContext(),String.valueOf(first.getHash_id()));
					}
				});


				final RecoVideo.ReqdataBean second = recoVideo.getReqdata().get(1);
				cover = (ImageView) viewHolder.getView(R.id.iv_video_cover2);
				ImageLoader.getInstance().display(cover, NetUtil.formatUrl(second.getVideo_cover()));
				viewHolder.setText(R.id.tv_video_title2, second.getVideo_title());
				viewHolder.setText(R.id.tv_see_count2, String.valueOf(second.getView_num()));
				viewHolder.setText(R.id.tv_author_name2, second.getNickname());
				viewHolder.setText(R.id.tv_video_time2, DateUtils.formatDuration(String.valueOf(second.getVideo_duration())));
				final SimpleDraweeView cover2 = (SimpleDraweeView) viewHolder.getView(R.id.iv_video_cover2);
				LinearLayout layout2 = (LinearLayout) viewHolder.getView(R.id.ll_reco_video2);
				layout2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MasterLog.g(TAG, "recoVideo title="+second.getVideo_title()+" videoId="+second.getPoint_id()+" hashId="+second.getHash_id());
						if (MobileHotRecyclerAdapter.this.gameBean!=null) {
							PointManager.getInstance().sendDotWithRid("click_recommend_yanzhi_more_rvideo|page_live",
									DotUtil.buildKeyValueJson("pos", "2", "vid", String.valueOf(second.getPoint_id()),
											"rt", second.getRanktype(),
											"tid", MobileHotRecyclerAdapter.this.gameBean.getTag_id(),
											"rpos", second.getRpos(),"sub_rt", second.getRecomType()
											));
						}
						LaunchUtils.openVodLink(cover1.getContext(),String.valueOf(second.getHash_id()));
					}
				});
				break;

		}
	}
}
