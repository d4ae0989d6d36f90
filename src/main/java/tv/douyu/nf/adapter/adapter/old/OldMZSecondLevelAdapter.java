/*
 * Binds a category's second-level list of mixed items (a banner slider, an ad image, a pair of
 * recommended videos, live room cards, nearby room cards and a game promotion card) to reused view
 * holders. getItemLayout maps each WrapperModel type code to a layout, and convert branches on
 * that layout and casts the item's object to the bean that layout expects. Click handlers send
 * PointManager tracking events tagged with the held Game's tag id when a game is present, then
 * open slides, videos, rooms or activities. The promotion card is bound by the static
 * bindGamePromotion, which shows either a download button driven by DownloadManager and
 * GameDownloadManager or an open button, and sends every jump through handleJump by its type code.
 */
package tv.douyu.nf.adapter.adapter.old;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.dy.live.bean.LiveGamePromotionBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.List;

import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.HotVideoActivity;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.DownloadButton;
import tv.douyu.vod.DYVodActivity;

/**
 * Items are WrapperModel wrappers: getType selects the layout and getObject holds the bean that
 * convert casts. A bean that does not match its type's layout throws ClassCastException at that
 * cast.
 */
public class OldMZSecondLevelAdapter extends BaseAdapter<WrapperModel> {

    private static final String TAG = OldMZSecondLevelAdapter.class.getSimpleName();
    /**
     * Jump type codes are compared as strings with TextUtils.equals, so a null type matches none
     * of them. The same codes are used for the promotion's jump_type, banner_jump_type and
     * icon_jump_type, and handleJump gives each code its destination.
     */
    private static final String JUMP_TYPE_1 = "1";
    private static final String JUMP_TYPE_2 = "2";
    private static final String JUMP_TYPE_3 = "3";
    private static final String JUMP_TYPE_4 = "4";
    private static final String JUMP_TYPE_5 = "5";
    private static final String JUMP_TYPE_6 = "6";
    /**
     * This may be null. convert and bindGamePromotion check it before every tracking call.
     */
    private Game game = null;

    /**
     * The game is kept for the adapter's lifetime and supplies the "tid" value added to every
     * tracking event. Passing null binds the same views but suppresses those events.
     */
    public OldMZSecondLevelAdapter(List<WrapperModel> data, Game game) {
        super(data);
        this.game = game;
    }

    @Override
    protected int getItemLayout(int viewType) {
        // The room card is the fallback layout. Type codes 1 and 6, and any code not listed below,
        // all render as a live room, so their object must be a Room.
        int layout = R.layout.nf_view_item_room;
        switch (viewType) {
            case 2:
                layout = R.layout.nf_view_item_live_all_ad;
                break;
            case 3:
                layout = R.layout.nf_list_slider_item;
                break;
            case 4:
                layout = R.layout.nf_reco_video_item;
                break;
            case 5:
                layout = R.layout.nf_view_item_room_near;
                break;
            case 7:
                layout = R.layout.nf_view_item_live_third_game;
                break;
            default:
                break;
        }
        return layout;
    }

    @Override
    protected void convert(int viewType, BaseViewHolder holder, WrapperModel item) {
        // The layout is recomputed from the item's own type rather than taken from the viewType
        // argument. Branches compare layout ids, so two type codes that map to the same layout
        // share a branch.
        switch (getItemLayout(item.getType())) {
            case R.layout.nf_list_slider_item:
                final RecoSlider slider = (RecoSlider) item.getObject();
                if (slider != null) {
                    SliderLayout sliderShow = (SliderLayout) holder.getView(R.id.slider);
                    if (sliderShow != null) {
                        // Holders are reused, so slides left from a previous bind are removed
                        // before the current list is added. Without this, slides would pile up
                        // each time the row is rebound.
                        if (sliderShow.getSliderCount() > 0) {
                            sliderShow.removeAllSliders();
                        }
                        if (slider.getSlide_list() != null && slider.getSlide_list().size() > 0) {
                            // Null entries are skipped, so the slider can hold fewer slides than
                            // the list has entries.
                            for (int i = 0; i < slider.getSlide_list().size(); i++) {
                                final RecoSlider.SlideListBean slideItem = slider.getSlide_list().get(i);
                                if (slideItem != null) {
                                    CustomTextSliderView sliderView = new CustomTextSliderView(context);
                                    // Each slide shows its resource image scaled to fit and its
                                    // title as the description. ad_default_img is used while the
                                    // image loads and when it fails.
                                    sliderView
                                            .image(slideItem.getResource())
                                            .setScaleType(BaseSliderView
                                                    .ScaleType.Fit).empty(R.drawable
                                            .ad_default_img)
                                            .errorDisappear(true)
                                            .error(R.drawable.ad_default_img)
                                            .description(slideItem.getTitle())
                                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                                                @Override
                                                public void onSliderClick(BaseSliderView view) {
                                                    MasterLog.g("janedoe-", "Slider title=" + slideItem.getTitle());
                                                    // The reported position is found by title: the loop
                                                    // takes the first entry whose title equals this
                                                    // slide's. With duplicate titles, every duplicate
                                                    // reports the first one's index. The event sends the
                                                    // position 1-based, so the third slide sends pos 3.
                                                    int slider_pos = 0;
                                                    for (int i = 0; i < slider.getSlide_list().size(); i++) {
                                                        if (slider.getSlide_list().get(i) != null && slideItem.getTitle().equals(slider.getSlide_list().get(i).getTitle())) {
                                                            slider_pos = i;
                                                            break;
                                                        }
                                                    }
                                                    if (OldMZSecondLevelAdapter.this.game != null) {
                                                        PointManager.getInstance().onEvent("click_tag_all_banner|page_live", DotUtil
                                                                .buildParams("pos", String.valueOf(slider_pos + 1), "tid", OldMZSecondLevelAdapter.this.game.getTag_id()));
                                                    }
                                                    // Navigation runs whether or not a tracking event
                                                    // was sent.
                                                    LaunchUtils.openSlide(view.getContext(), slideItem);
                                                }
                                            });

                                    // The slide's title is also stored in its bundle under
                                    // "extra", next to the title shown as its description.
                                    sliderView.bundle(new android.os.Bundle()).getBundle().putString("extra", slideItem.getTitle());
                                    sliderShow.addSlider(sliderView);
                                }
                            }
                        }
                        // Indicator, transformer and position are reset on every bind so a reused
                        // slider starts on its first page. onPageSelected(0) moves the indicator
                        // to match, and the slider is given a 5000 ms duration.
                        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators
                                .Right_Bottom);
                        sliderShow.setPresetTransformer(SliderLayout.Transformer
                                .Default);
                        sliderShow.setCurrentPosition(0);
                        sliderShow.getPagerIndicator().onPageSelected(0);
                        sliderShow.setDuration(5000);
                    }
                }
                break;
            case R.layout.nf_view_item_live_all_ad:
                AdvertiseBean ad = (AdvertiseBean) item.getObject();
                // The ad image spans the screen width minus nf_dp_10. Its height keeps a 200:1044
                // ratio using integer division: a width of 1034 px gives 1034 * 200 / 1044 = 198
                // px.
                holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int)
                        (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen
                                .nf_dp_10));
                holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id
                        .preview_iv_ad).getLayoutParams().width * 200 / 1044;
                ImageLoader.getInstance().load((ImageView) holder.getView(R.id
                        .preview_iv_ad), NetUtil.formatUrl(ad.url));
                break;
            case R.layout.nf_reco_video_item:
                final RecoVideo recoVideo = (RecoVideo) item.getObject();
                // The card has two fixed slots, so it binds only when the response holds at least
                // two videos. Extra entries are ignored, and fewer than two shows a toast instead.
                if (recoVideo != null && recoVideo.getReqdata() != null && recoVideo
                        .getReqdata().size() >= 2) {
                    MasterLog.g(TAG, "recoVideo=" + recoVideo.toString());
                    MasterLog.g(TAG, "=====recoVideo.getReqdata().size()" + recoVideo.getReqdata()
                            .size());
                    final RelativeLayout more = (RelativeLayout) holder.getView(R.id.rl_reco_video_more);
                    TextView moreText = (TextView) holder.getView(R.id.more);

                    // The tag and category ids come from the response header and are passed to
                    // HotVideoActivity when the more area is tapped.
                    final String tagId = recoVideo.getRetHeader().getVideo_tag_id();
                    final String cateId = recoVideo.getRetHeader().getVideo_cate_id();

                    // With neither id present, only the "more" label is hidden. The click listener
                    // on the surrounding layout is still set below.
                    if ((tagId == null || tagId.isEmpty()) && (cateId == null || cateId.isEmpty
                            ())) {   //没有tagId和cateId,隐藏视频推荐更多入口
                        moreText.setVisibility(View.GONE);
                    }

                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("reco_video_cate_id", cateId);
                            bundle.putString("reco_video_tag_id", tagId);
                            if (OldMZSecondLevelAdapter.this.game != null) {
                                PointManager.getInstance().onEvent("click_tag_all_rvideo_more|page_live",
                                        DotUtil.buildParams("tid", OldMZSecondLevelAdapter.this.game.getTag_id()));
                            }
                            // The view's context is cast to Activity, so this list must be shown
                            // inside an Activity context.
                            SwitchUtil.startActivity((Activity) more
                                            .getContext(),
                                    HotVideoActivity.class, bundle);
                        }
                    });

                    final SimpleDraweeView cover1 = (SimpleDraweeView) holder.getView(R.id
                            .iv_video_cover1);
                    // Slot 1 shows the first video: cover, title, view count, author, and the
                    // duration passed to DateUtils as a string.
                    final RecoVideo.ReqdataBean video1 = recoVideo.getReqdata().get(0);
                    ImageLoader.getInstance().load((ImageView) holder.getView(R.id
                            .iv_video_cover1), NetUtil.formatUrl(video1.getVideo_cover()));
                    holder.setText(R.id.tv_video_title1, video1.getVideo_title());
                    holder.setText(R.id.tv_see_count1, String.valueOf(video1.getView_num()));
                    holder.setText(R.id.tv_author_name1, video1.getNickname());
                    holder.setText(R.id.tv_video_time1, DateUtils.formatDuration(String.valueOf(video1
                            .getVideo_duration())));
                    ((LinearLayout) holder.getView(R.id.ll_reco_video1)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MasterLog.g(TAG, "recoVideo title=" + video1.getVideo_title() + " " +
                                    "videoId=" + video1.getPoint_id() + " hashId=" + video1.getHash_id());
                            if (OldMZSecondLevelAdapter.this.game != null) {
                                // The event reports the slot (pos 1), the point id as vid, the
                                // rank type, rpos and recommendation type, plus the tag id.
                                PointManager.getInstance().onEvent("click_recommend_tag_all_rvideo|page_live",
                                        DotUtil.buildParams("pos", "1", "vid", String.valueOf(video1.getPoint_id()), "rt",
                                        video1.getRanktype(), "tid", OldMZSecondLevelAdapter.this.game.getTag_id(), "rpos", video1.getRpos
                                                (), "sub_rt", video1.getRecomType()));
                            }
                            // The video opens by hash id. The point id is used only for tracking.
                            LaunchUtils.openVideo(cover1.getContext(), String.valueOf(video1.getHash_id()));
                        }
                    });

                    final SimpleDraweeView cover2 = (SimpleDraweeView) holder.getView(R.id
                            .iv_video_cover2);
                    // Slot 2 repeats the slot 1 binding for the second entry and sends pos 2 in
                    // its event.
                    final RecoVideo.ReqdataBean video2 = recoVideo.getReqdata().get(1);
                    ImageLoader.getInstance().load((ImageView) holder.getView(R.id
                            .iv_video_cover2), NetUtil.formatUrl(video2.getVideo_cover()));
                    holder.setText(R.id.tv_video_title2, video2.getVideo_title());
                    holder.setText(R.id.tv_see_count2, String.valueOf(video2.getView_num()));
                    holder.setText(R.id.tv_author_name2, video2.getNickname());
                    holder.setText(R.id.tv_video_time2, DateUtils.formatDuration(String.valueOf(video2
                            .getVideo_duration())));
                    ((LinearLayout) holder.getView(R.id.ll_reco_video2)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MasterLog.g(TAG, "recoVideo title=" + video2.getVideo_title() + " " +
                                    "videoId=" + video2.getPoint_id() + " hashId=" + video2.getHash_id());
                            if (OldMZSecondLevelAdapter.this.game != null) {
                                PointManager.getInstance().onEvent("click_recommend_tag_all_rvideo|page_live",
                                        DotUtil.buildParams("pos", "2", "vid", String.valueOf(video2.getPoint_id()), "rt",
                                        video2.getRanktype(), "tid", OldMZSecondLevelAdapter.this.game.getTag_id(), "rpos", video2.getRpos
                                                (), "sub_rt", video2.getRecomType()));
                            }
                            LaunchUtils.openVideo(cover1.getContext(), String.valueOf(video2.getHash_id()));
                        }
                    });
                } else {
                    // The toast is shown on every bind of an item with short data, so scrolling
                    // the item back into view shows it again.
                    ToastUtils.show("推荐视频数据服务器返回数据异常");
                }
                break;
            case R.layout.nf_view_item_live_third_game:
                // The promotion card uses the static binder with this adapter's context and game.
                bindGamePromotion(context, this.game, holder, item);
                break;

            case R.layout.nf_view_item_room:
                Room roomBean = (Room) item.getObject();
                // Counts above 10000 are passed to nf_online_num in units of ten thousand, so
                // 25300 becomes 2.53. A count of exactly 10000, or anything lower, is shown as the
                // raw number.
                String usercount = roomBean.getOnline() > 10000 ? holder.getContext().getResources()
                        .getString(R.string.nf_online_num, roomBean.getOnline() / 10000.0) :
                        roomBean
                                .getOnline() + "";
                holder.setText(R.id.online, usercount);
                holder.setText(R.id.author, roomBean.getNickname());
                holder.setText(R.id.room_name, roomBean.getRoom_name());
                ImageLoader.getInstance().load((ImageView) holder.getView(R.id
                        .preview), NetUtil.formatUrl(roomBean.getRoom_src()));
                // Each visibility is set in both branches because holders are reused and would
                // otherwise keep the previous room's flags.
                if (roomBean.getIsVertical() == 1) {
                    holder.setVisible(R.id.mobile_flag, true);
                } else {
                    holder.setVisible(R.id.mobile_flag, false);
                }

                String city = roomBean.getAnchor_city();
                if (!TextUtils.isEmpty(city)) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, city);
                } else {
                    holder.setVisible(R.id.city, false);
                }

                // A noble recommendation ("1") shows its badge and hides the mobile flag set just
                // above, so this check must stay after the isVertical check. "0", null or any
                // other value hides the badge.
                if (TextUtils.equals(roomBean.getIsNobleRec(), "0")) {
                    holder.setVisible(R.id.iv_emperor_recommendation, false);
                } else if (TextUtils.equals(roomBean.getIsNobleRec(), "1")) {
                    holder.setVisible(R.id.mobile_flag, false);
                    holder.setVisible(R.id.iv_emperor_recommendation, true);
                } else {
                    holder.setVisible(R.id.iv_emperor_recommendation, false);
                }
                break;
            case R.layout.nf_view_item_room_near:
                Room nearRoom = (Room) item.getObject();
                // Nearby rooms bind the same way as live rooms, except that the online slot shows
                // the formatted distance instead of the viewer count.
                String distance = NumberUtils.formatDistance(nearRoom.getDistance());
                holder.setText(R.id.online, distance);
                holder.setText(R.id.author, nearRoom.getNickname());
                holder.setText(R.id.room_name, nearRoom.getRoom_name());
                ImageLoader.getInstance().load((ImageView) holder.getView(R.id
                        .preview), NetUtil.formatUrl(nearRoom.getRoom_src()));
                if (nearRoom.getIsVertical() == 1) {
                    holder.setVisible(R.id.mobile_flag, true);
                } else {
                    holder.setVisible(R.id.mobile_flag, false);
                }

                String cityName = nearRoom.getAnchor_city();
                if (!TextUtils.isEmpty(cityName)) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, cityName);
                } else {
                    holder.setVisible(R.id.city, false);
                }

                if (TextUtils.equals(nearRoom.getIsNobleRec(), "0")) {
                    holder.setVisible(R.id.iv_emperor_recommendation, false);
                } else if (TextUtils.equals(nearRoom.getIsNobleRec(), "1")) {
                    holder.setVisible(R.id.mobile_flag, false);
                    holder.setVisible(R.id.iv_emperor_recommendation, true);
                } else {
                    holder.setVisible(R.id.iv_emperor_recommendation, false);
                }
                break;
        }
    }

    /**
     * Nothing is bound per position here; all binding happens in convert.
     */
    @Override
    protected void onBind(BaseViewHolder holder, int position) {

    }

    /**
     * This is static so the promotion card can be bound outside this adapter. game may be null,
     * in which case tracking calls are skipped. The item's object must be a
     * LiveGamePromotionBean.
     */
    public static void bindGamePromotion(final Context context, final Game game, final BaseViewHolder holder,
                                         WrapperModel item) {
        final LiveGamePromotionBean promotion = (LiveGamePromotionBean) item.getObject();

        // An exposure event is sent every time the card is bound, so rebinding after a scroll
        // counts again. The name of the parameter that carries banner_jump_url depends on the jump
        // type: url for "2", rid for "3", vid for "4". Types "5" and "6" send only type and tid,
        // and "1" or any other type sends nothing.
        if (game == null) {
            // Without a game there is no tag id to report, so no exposure event is sent.
        } else if (TextUtils.equals(JUMP_TYPE_2, promotion.getBanner_jump_type())) {
            PointManager.getInstance().onEvent("show_live_mobilegame_slide|page_live", DotUtil.buildParams("type", promotion
                    .getBanner_jump_type(), "url", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
        } else if (TextUtils.equals(JUMP_TYPE_3, promotion.getBanner_jump_type())) {
            PointManager.getInstance().onEvent("show_live_mobilegame_slide|page_live", DotUtil.buildParams("type", promotion
                    .getBanner_jump_type(), "rid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
        } else if (TextUtils.equals(JUMP_TYPE_4, promotion.getBanner_jump_type())) {
            PointManager.getInstance().onEvent("show_live_mobilegame_slide|page_live", DotUtil.buildParams("type", promotion
                    .getBanner_jump_type(), "vid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
        } else if (TextUtils.equals(JUMP_TYPE_5, promotion.getBanner_jump_type())) {
            PointManager.getInstance().onEvent("show_live_mobilegame_slide|page_live", DotUtil.buildParams("type", promotion
                    .getBanner_jump_type(), "tid", game.getTag_id()));
        } else if (TextUtils.equals(JUMP_TYPE_6, promotion.getBanner_jump_type())) {
            PointManager.getInstance().onEvent("show_live_mobilegame_slide|page_live", DotUtil.buildParams("type", promotion
                    .getBanner_jump_type(), "tid", game.getTag_id()));
        }

        ImageLoader.getInstance().load((ImageView) holder.getView(R.id
                .background), NetUtil.formatUrl(promotion.getBanner_src()));
        ImageLoader.getInstance().load((ImageView) holder.getView(R.id
                .icon), NetUtil.formatUrl(promotion.getIcon_src()));
        holder.setText(R.id.title, promotion.getContent());
        // jumpUrl is the card's main jump url. On the download path it is both the download source
        // and the base of the local file name.
        final String jumpUrl = promotion.getJump_url();

        (holder.getView(R.id.background)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game == null) {
                    // Without a game there is no tag id to report, so no click event is sent.
                } else if (TextUtils.equals(JUMP_TYPE_2, promotion.getBanner_jump_type())) {
                    PointManager.getInstance().onEvent("click_live_mobilegame_slide|page_live", DotUtil.buildParams("type",
                            promotion.getBanner_jump_type(), "url", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
                } else if (TextUtils.equals(JUMP_TYPE_3, promotion.getBanner_jump_type())) {
                    PointManager.getInstance().onEvent("click_live_mobilegame_slide|page_live", DotUtil.buildParams("type",
                            promotion.getBanner_jump_type(), "rid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
                } else if (TextUtils.equals(JUMP_TYPE_4, promotion.getBanner_jump_type())) {
                    PointManager.getInstance().onEvent("click_live_mobilegame_slide|page_live", DotUtil.buildParams("type",
                            promotion.getBanner_jump_type(), "vid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
                } else if (TextUtils.equals(JUMP_TYPE_5, promotion.getBanner_jump_type())) {
                    PointManager.getInstance().onEvent("click_live_mobilegame_slide|page_live", DotUtil.buildParams("type",
                            promotion.getBanner_jump_type(), "tid", game.getTag_id()));
                } else if (TextUtils.equals(JUMP_TYPE_6, promotion.getBanner_jump_type())) {
                    PointManager.getInstance().onEvent("click_live_mobilegame_slide|page_live", DotUtil.buildParams("type",
                            promotion.getBanner_jump_type(), "tid", game.getTag_id()));
                }
                handleJump(context, promotion.getBanner_jump_type(), promotion.getBanner_jump_url());
            }
        });

        (holder.getView(R.id.icon)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (game == null) {
                    // Without a game there is no tag id to report, so no click event is sent.
                } else if (TextUtils.isEmpty(promotion.getGame_id())) {
                    PointManager.getInstance().onEvent("click_live_mobilegame_image|page_live", DotUtil.buildParams("tid", game.getTag_id()));
                } else {
                    PointManager.getInstance().onEvent("click_live_mobilegame_image|page_live", DotUtil.buildParams("game_id", promotion
                            .getGame_id(), "tid", game.getTag_id()));
                }
                handleJump(context, promotion.getIcon_jump_type(), promotion.getIcon_jump_url());
            }
        });


        // jump_type chooses the action button. "1" shows the download button, "2" to "5" show the
        // open button, and anything else, including "6", hides both.
        if (TextUtils.equals(JUMP_TYPE_1, promotion.getJump_type())) {
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, true);

            final String game_id = promotion.getGame_id();
            // The local file path is the download target folder plus the file name HttpUtils takes
            // from jumpUrl. Both the status checks and the install step rely on this path.
            final String fileName = HttpUtils.getUrlFileName(jumpUrl);

            final DownloadButton button = (DownloadButton) holder.getView(R.id.btn_down);
            // The button is keyed by game_id and registered as a listener on the
            // GameDownloadManager task for that id. The same id is the key used to look up
            // DownloadInfo.
            button.setTaskKey(game_id);
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(game_id);
            GameDownloadManager.getInstance().getTask(game_id).addGameDownloadListener(button, 3);
            final String filePath = DownloadManager.getInstance().getTargetFolder() + File
                    .separator + fileName;
            File file = new File(filePath);


            // Status is chosen in priority order. An installed package comes first (any version
            // code other than -999), then downloading with progress, then paused or failed with
            // the partial file present, then waiting. Finished counts only when the file exists
            // and its length equals the recorded total. Everything else falls back to status 1;
            // for example, a FINISH record whose file was deleted or is shorter than
            // getTotalLength shows status 1, so a tap downloads again.
            if (DeviceUtils.getAppVersionCode(context, promotion.getApk_name())
                    != -999) {
                button.setStatus(7);
            } else if (downloadInfo != null && downloadInfo.getState() == DownloadManager
                    .DOWNLOADING) {
                button.setStatus(2);
                button.setProgress(downloadInfo.getProgress());
            } else if (downloadInfo != null && (downloadInfo
                    .getState() == DownloadManager.PAUSE || downloadInfo.getState() == DownloadManager
                    .ERROR) && file.exists()) {
                button.setStatus(3);
                button.setProgress(downloadInfo.getProgress());
            } else if (downloadInfo != null && downloadInfo.getState() == DownloadManager.WAITING) {
                button.setStatus(5);
            } else if (downloadInfo != null && downloadInfo.getState() == DownloadManager.FINISH
                    && file.exists() && file.length() == downloadInfo.getTotalLength()) {
                button.setStatus(4);

            } else {
                button.setStatus(1);
            }


            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is read when the button is tapped, not captured at bind time.
                    switch (button.getCurrentStatus()) {
                        case 1:
                            // Status 1 starts a new download with the apk name (empty when
                            // missing), title and icon. Its source label is "[live]" followed by
                            // the tag id, or just "[live]" when there is no game. Only this start
                            // is tracked.
                            GameDownloadManager.getInstance().startDownload(context, game_id, jumpUrl, TextUtils
                                            .isEmpty(promotion.getApk_name()) ? "" : promotion
                                            .getApk_name(), promotion
                                            .getContent(),
                                    promotion.getIcon_src(), true, "[live]" + (game != null ? game.getTag_id() : ""));
                            if (game != null) {
                                PointManager.getInstance().onEvent("click_live_mobilegame_todl|page_live", DotUtil.buildParams("game_id",
                                        promotion.getGame_id(), "tid", game.getTag_id()));
                            }
                            break;
                        // Statuses 2, 5 and 10 share one action: pause and then stop the task for
                        // game_id.
                        case 2:
                        case 5:
                        case 10:
                            GameDownloadManager.getInstance().pauseDownload(context, game_id);
                            GameDownloadManager.getInstance().stopDownload(game_id);
                            break;
                        case 3:
                            // Status 3 calls startDownload with the same arguments as status 1 but
                            // sends no tracking event.
                            GameDownloadManager.getInstance().startDownload(context, game_id, jumpUrl, TextUtils
                                            .isEmpty(promotion.getApk_name()) ? "" : promotion
                                            .getApk_name(), promotion
                                            .getContent(),
                                    promotion.getIcon_src(), true, "[live]" + (game != null ? game.getTag_id() : ""));
                            break;
                        case 4:
                            // Status 4 passes the downloaded file path, package name and task key
                            // to InstallActivity. The path is rebuilt the same way as filePath
                            // above.
                            Intent intent = new Intent(context, InstallActivity.class);
                            intent.putExtra("arg_file_path", DownloadManager.getInstance()
                                    .getTargetFolder() + File.separator + fileName);
                            intent.putExtra("arg_package_name", TextUtils.isEmpty(promotion
                                    .getApk_name()) ? "" : promotion
                                    .getApk_name());
                            intent.putExtra("arg_task_key", game_id);
                            context.startActivity(intent);
                            if (game != null) {
                                PointManager.getInstance().onEvent("click_live_mobilegame_install|page_live", DotUtil.buildParams("game_id",
                                        promotion.getGame_id(), "tid", game.getTag_id()));
                            }
                            break;
                        case 7:
                            if (game != null) {
                                PointManager.getInstance().onEvent("click_live_mobilegame_open|page_live", DotUtil.buildParams("game_id",
                                        promotion.getGame_id(), "tid", game.getTag_id()));
                            }
                            // Status 7 launches the installed package through its launch intent.
                            // When the package manager returns no launch intent, a toast is shown
                            // instead.
                            PackageManager packageManager = context.getPackageManager();
                            Intent resolveIntent = new Intent();
                            resolveIntent = packageManager.getLaunchIntentForPackage(promotion
                                    .getApk_name());
                            if (resolveIntent != null) {
                                context.startActivity(resolveIntent);
                            } else {
                                ToastUtils.show("未找到应用");
                            }

                            break;
                    }
                }
            });
        } else if (TextUtils.equals(JUMP_TYPE_2, promotion.getJump_type()) ||
                TextUtils.equals(JUMP_TYPE_3, promotion.getJump_type()) ||
                TextUtils.equals(JUMP_TYPE_4, promotion.getJump_type()) ||
                TextUtils.equals(JUMP_TYPE_5, promotion.getJump_type())) {
            // Open-url types show only the open button. Its tap logs game_id when present, then
            // jumps by jump_type and jump_url.
            holder.setVisible(R.id.open_url, true);
            holder.setVisible(R.id.btn_down, false);
            (holder.getView(R.id.open_url)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (game == null) {
                        // Without a game there is no tag id to report, so no click event is sent.
                    } else if (TextUtils.isEmpty(promotion.getGame_id())) {
                        PointManager.getInstance().onEvent("click_live_mobilegame_open|page_live", DotUtil.buildParams("tid", game
                                .getTag_id()));
                    } else {
                        PointManager.getInstance().onEvent("click_live_mobilegame_open|page_live", DotUtil.buildParams("game_id",
                                promotion.getGame_id(), "tid", game.getTag_id()));
                    }
                    handleJump(context, promotion.getJump_type(), promotion.getJump_url());
                }
            });
        } else {
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, false);
        }
    }

    /**
     * Routes a jump type and its payload to a screen; an empty type, "6" or any unknown type does
     * nothing. Type "1" returns at once because downloads are handled by the card's button. "2"
     * passes the url to GameCenterActivity, and "3" passes the value to PlayerActivity only when
     * it is non-empty.
     */
    public static void handleJump(Context context, String jumpType, String jumpUrl) {
        if (TextUtils.isEmpty(jumpType)) {
            return;
        }
        if (TextUtils.equals(JUMP_TYPE_1, jumpType)) {
            return;
        } else if (TextUtils.equals(JUMP_TYPE_2, jumpType)) {
            GameCenterActivity.start(context, jumpUrl);
        } else if (TextUtils.equals(JUMP_TYPE_3, jumpType)) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                PlayerActivity.start(context, jumpUrl);
            }
        } else if (TextUtils.equals(JUMP_TYPE_4, jumpType)) {
            // Type "4" casts the context to Activity, so calling it with a non-Activity context
            // throws ClassCastException.
            DYVodActivity.start((Activity) context, jumpUrl);
        } else if (TextUtils.equals(JUMP_TYPE_5, jumpType)) {
            // Type "5" opens the native game center and ignores the url.
            context.startActivity(new Intent(context, GameCenterNativeActivity.class));
        } else if (TextUtils.equals(JUMP_TYPE_6, jumpType)) {
        }
    }
}
