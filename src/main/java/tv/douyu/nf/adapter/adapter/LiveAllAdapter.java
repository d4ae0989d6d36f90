/*
 * Binds the mixed feed of the live "all" list. Each WrapperModel carries a type code and a payload
 * object; getItemLayout turns the code into a layout, and bindItem switches on that layout to cast
 * the payload and fill the recycled holder. Types 2, 3, 4 and 9 map to an ad image, an image
 * carousel, a pair of recommended videos and a promotion row, and every other type falls through
 * to a live room card. Screen width is read once at construction and reused to size ad images. The
 * promotion branch sends an exposure dot on each bind, while slide and video taps are only logged.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.PromoteInfo;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.view.view.CustomImageView;

public class LiveAllAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Screen width from ViewUtil, captured once in the constructor; the ad branch subtracts a
     * margin from it to size the banner.
     */
    int screenWidth;

    public LiveAllAdapter(Context context, List<WrapperModel> models) {
        super(models);
        screenWidth = ViewUtil.getScreenWidth(context);
    }


    @Override
    protected int getItemLayout(int type) {
        // The room card is the default, so any type code other than 2, 3, 4 or 9, including
        // unknown codes, is inflated and bound as a Room.
        int layout = R.layout.nf_view_item_room;
        switch (type) {
            case 2: // banner
                layout = R.layout.nf_view_item_live_all_ad;
                break;
            case 3: // 轮播banner
                layout = R.layout.nf_list_slider_item;
                break;
            case 4: // 推荐录播视频
                layout = R.layout.nf_reco_video_item;
                break;
            case 9:
                layout = R.layout.nf_view_item_live_all_promote;
                break;
        }
        return layout;
    }

    @Override
    protected void bindHeader(BaseViewHolder holder, int position) {
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel model) {
        // Switches on the resolved layout rather than the raw type, so the branch taken always
        // matches the layout inflated for this position. The payload cast in each branch is a
        // precondition on what the model list holds for that type.
        switch (getItemLayout(model.getType())) {
            case R.layout.nf_list_slider_item: {
                final RecoSlider recoSlider = (RecoSlider) model.getObject();
                if (recoSlider != null) {
                    MasterLog.g(TAG, "====recoSlider====" + recoSlider.toString());
                    SliderLayout sliderView = (SliderLayout) holder.findView(R.id.slider);
                    if (sliderView != null) {
                        // Holders are recycled, so slides from a previous bind are removed first;
                        // otherwise each rebind would append another full set.
                        if (sliderView.getSliderCount() > 0) {
                            sliderView.removeAllSliders();
                        }

                        if (recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
                            for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
                                final RecoSlider.SlideListBean slide = recoSlider.getSlide_list().get(i);
                                // Null entries are skipped, so the carousel can show fewer slides
                                // than the list size.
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
                                                    MasterLog.g("devuser-", "Slider title=" + slide.getTitle());

                                                }
                                            });
                                    // The slide title is also stored in the slider's bundle under
                                    // the key "extra".
                                    textSliderView.bundle(new android.os.Bundle()).getBundle().putString("extra", slide.getTitle());
                                    sliderView.addSlider(textSliderView);
                                }
                            }
                        }
                        // The indicator position, page transformer and auto-cycle interval of 5000
                        // ms are reapplied on every bind, even when the list was empty and no
                        // slides were added.
                        sliderView.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                        sliderView.setPresetTransformer(SliderLayout.Transformer.Default);
                        sliderView.setDuration(5000);
                    }
                }
            }

            break;

            case R.layout.nf_reco_video_item: {
                RecoVideo recoVideo = (RecoVideo) model.getObject();
                // At least two entries are required because the layout has two fixed slots.
                // Entries past the second are ignored, and fewer than two shows an error toast
                // instead of binding.
                if (recoVideo != null && recoVideo.getReqdata() != null && recoVideo.getReqdata().size() >= 2) {
                    MasterLog.g(TAG, "recoVideo=" + recoVideo.toString());
                    final RecoVideo.ReqdataBean first = recoVideo.getReqdata().get(0);
                    ImageView videoCover1 = (ImageView) holder.findView(R.id.iv_video_cover1);
                    ImageLoader.getInstance().display(videoCover1, NetUtil.formatUrl(first.getVideo_cover()));
                    holder.setText(R.id.tv_video_title1, first.getVideo_title());
                    holder.setText(R.id.tv_see_count1, String.valueOf(first.getView_num()));
                    holder.setText(R.id.tv_author_name1, first.getNickname());
                    holder.setText(R.id.tv_video_time1, DateUtils.formatDuration(String.valueOf(first.getVideo_duration())));

                    // The cover is fetched again by the same id as a SimpleDraweeView to attach
                    // the click listener, so that view must be a SimpleDraweeView in the layout;
                    // the tap only logs the title.
                    SimpleDraweeView sdv = (SimpleDraweeView) holder.findView(R.id.iv_video_cover1);
                    sdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MasterLog.g(TAG, "recoVideo title=" + first.getVideo_title());
                        }
                    });

                    // The second slot repeats the first slot's binding with the entry at index 1
                    // and the views suffixed 2.
                    final RecoVideo.ReqdataBean second = recoVideo.getReqdata().get(1);
                    ImageView videoCover2 = (ImageView) holder.findView(R.id.iv_video_cover2);
                    ImageLoader.getInstance().display(videoCover2, NetUtil.formatUrl(second.getVideo_cover()));
                    holder.setText(R.id.tv_video_title2, second.getVideo_title());
                    holder.setText(R.id.tv_see_count2, String.valueOf(second.getView_num()));
                    holder.setText(R.id.tv_author_name2, second.getNickname());
                    holder.setText(R.id.tv_video_time2, DateUtils.formatDuration(String.valueOf(second.getVideo_duration())));

                    SimpleDraweeView sdv2 = (SimpleDraweeView) holder.findView(R.id.iv_video_cover2);
                    sdv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MasterLog.g(TAG, "recoVideo title=" + second.getVideo_title());
                        }
                    });
                } else {
                    ToastUtils.showToast("推荐视频数据服务器返回数据异常");
                }
            }
            break;

            case R.layout.nf_view_item_live_all_ad:
                AdvertiseBean bean = (AdvertiseBean) model.getObject();
                // Banner width is screen width minus the nf_dp_10 dimension in pixels, and height
                // keeps a 1044:200 ratio using integer division. For example, a 1080 px screen
                // with a 30 px margin gives width 1050 and height 1050 * 200 / 1044 = 201.
                holder.findView(R.id.preview_iv_ad).getLayoutParams().width = (int) ((screenWidth) - context.getResources().getDimension(R.dimen.nf_dp_10));
                holder.findView(R.id.preview_iv_ad).getLayoutParams().height = holder.findView(R.id.preview_iv_ad).getLayoutParams().width * 200 / 1044;
                ImageLoader.getInstance().display((ImageView) holder.findView(R.id.preview_iv_ad), NetUtil.formatUrl(bean.url));
                break;

            case R.layout.nf_view_item_live_all_promote:
                PromoteInfo promote = (PromoteInfo) model.getObject();
                ImageLoader.getInstance().display((ImageView) holder.findView(R.id.new_ad_img), NetUtil.formatUrl(promote.getIcon()));
                // A null left text is replaced by an empty string, so a recycled holder does not
                // keep the previous row's text.
                if (promote.getLeft_text() == null) {
                    holder.setText(R.id.new_ad_left_tv, "");
                } else {
                    holder.setText(R.id.new_ad_left_tv, promote.getLeft_text());
                }

                // The exposure dot is sent on every bind, so the same promotion is reported again
                // each time it is rebound while scrolling.
                PointManager.getInstance().sendDotWithRid(
                        "show_all_ad|page_live",
                        DotUtil.buildKeyValueJson(new String[]{"sch_id", promote.getId()})
                );

                break;
            case R.layout.nf_view_item_room:
                Room room = (Room) model.getObject();
                String iho = room.getIho();
                // When iho is "1" the viewer-count row is hidden; any other value, including null,
                // shows it.
                if (!TextUtils.equals("1", iho)) {
                    // Counts above 10000 are shown in units of ten thousand through the
                    // nf_online_num format, e.g. 25000 passes 2.5. A count of exactly 10000, or
                    // anything less, is shown as the plain number.
                    holder.setText(R.id.online, room.getOnline() > 10000 ? holder
                            .getContext().getResources().getString(R.string.nf_online_num, room.getOnline() / 10000d)
                            : String.valueOf("" + room.getOnline()));
                    holder.setVisible(R.id.online_layout, true);
                } else {
                    holder.setVisible(R.id.online_layout, false);
                    MasterLog.g("penguin", "is penguin room; hide online value");
                }


                holder.setText(R.id.author, room.getNickname());
                holder.setText(R.id.room_name, room.getRoom_name());
                ImageLoader.getInstance().display((ImageView) holder.findView(R.id.preview),
                        NetUtil.formatUrl(room.getRoom_src()));


                // Badge rules in priority order: a noble recommendation shows only the emperor
                // icon; otherwise a non-empty icon_url shows the logo; otherwise the mobile flag
                // shows when isVertical is 1. Every path sets all three views, so recycled cards
                // never keep a stale badge.
                if (TextUtils.equals(room.getIsNobleRec(), "1")) {
                    holder.setVisible(R.id.mobile_flag, false);
                    holder.setVisible(R.id.iv_emperor_recommendation, true);
                    holder.setVisible(R.id.logo_iv, false);
                } else {
                    holder.setVisible(R.id.iv_emperor_recommendation, false);
                    // load logoIv
                    if (!TextUtils.isEmpty(room.getIcon_url())) {
                        CustomImageView logoIv = (CustomImageView) holder.findView(R.id.logo_iv);
                        ImageLoader.getInstance().display(logoIv, NetUtil.formatUrl(room.getIcon_url()));
                        holder.setVisible(R.id.logo_iv, true);
                        holder.setVisible(R.id.mobile_flag, false);
                    } else {
                        holder.setVisible(R.id.logo_iv, false);

                        if (room.getIsVertical() == 1) { // 移动端
                            holder.setVisible(R.id.mobile_flag, true);
                        } else {
                            holder.setVisible(R.id.mobile_flag, false);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
