/*
 * Binds the rows of a third-level category live page: each WrapperModel's type code picks a
 * layout, and bindItem fills that layout by casting the wrapped object to Room, a ThirdLevelInfo
 * list, AdvertiseBean, RecoSlider or RecoVideo to match. The Game given to the constructor is
 * shared by the click handlers: only when it is non-null do clicks send PointManager dots with its
 * ids, and tag clicks open OldMZLiveActivity through the stored Activity. The tag table and the
 * slider remove earlier children before refilling, so binding the same holder again does not stack
 * duplicates.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.activity.old.OldMZLiveActivity;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.ThirdLevelInfo;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.utils.LiveLayoutUtils;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.view.activity.HotVideoActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 三级分类
 */
public class LiveThirdLevelAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Kept only so tag clicks can start OldMZLiveActivity from it.
     */
    private Activity activity;
    /**
     * May be null; every dot and the tag navigation are skipped in that case.
     */
    private Game game;
    /**
     * Resolved once from nf_more; fillTagTable writes it as the sixth tag's name and bindTagClick
     * compares names against it to tell the "more" tag apart.
     */
    String moreLabel;


    public LiveThirdLevelAdapter(Activity context, Game game, List<WrapperModel> l) {
        super(l);
        moreLabel = context.getString(R.string.nf_more);
        this.game = game;
        this.activity = context;
    }


    @Override
    protected void bindEmpty(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getItemLayout(int position) {
        // Receives the row type code from bindItem, not an adapter position: 6 tags, 7 game
        // promotion, 10 title, 2 ad, 3 slider, 4 recommended videos, any other code a room card.
        switch (position) {
            case 6:
                return R.layout.nf_view_item_live_third_tag;
            case 7:
                return R.layout.nf_view_item_live_third_game;
            case 10:
                return R.layout.nf_view_item_live_title;
            case 2:
                return R.layout.nf_view_item_live_all_ad;
            case 3:
                return R.layout.nf_list_slider_item;
            case 4:
                return R.layout.nf_reco_video_item;
            default:
                return R.layout.nf_view_item_room;
        }
    }

    @Override
    protected void bindItem(int position, final BaseViewHolder holder, WrapperModel wrapper) {
        List<ThirdLevelInfo> list = null;

        // Switching on the layout id instead of the type code lets every unlisted type code share
        // the room-card branch.
        switch (getItemLayout(wrapper.getType())) {
            case R.layout.nf_view_item_room:
                Room room = (Room) wrapper.getObject();
                // Rooms whose getIho() is "1" hide the whole online block; any other value,
                // including null, shows it.
                if (!TextUtils.equals("1", room.getIho())) {
                    holder.setText(R.id.online, room.getOnline() > 10000 ? holder.getContext().getResources().getString(R.string.nf_online_num, room.getOnline() / 10000d) : (room.getOnline() + ""));
                    holder.setVisible(R.id.online_layout, true);
                } else {
                    holder.setVisible(R.id.online_layout, false);
                    MasterLog.g("penguin", "is penguin room; hide online value");
                }

                holder.setText(R.id.online, room.getOnline() > 10000 ? holder.getContext().getResources().getString(R.string.nf_online_num, room.getOnline() / 10000d) : (room.getOnline() + ""));
                holder.setText(R.id.author, room.getNickname());
                holder.setText(R.id.room_name, room.getRoom_name());

                ImageLoader.getInstance().display(holder.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));
                String anchor_city = room.getAnchor_city();
                if (!TextUtils.isEmpty(anchor_city)) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, anchor_city);
                } else {
                    holder.setVisible(R.id.city, false);
                }
                // Badge priority: a noble recommendation hides both the logo and the mobile flag;
                // otherwise a non-empty icon URL shows the logo and hides the flag; only when both
                // are absent does getIsVertical() == 1 decide the flag.
                if (TextUtils.equals(room.getIsNobleRec(), "1")) {
                    holder.setVisible(R.id.mobile_flag, false);
                    holder.setVisible(R.id.iv_emperor_recommendation, true);
                    holder.setVisible(R.id.logo_iv, false);
                } else {
                    holder.setVisible(R.id.iv_emperor_recommendation, false);
                    if (!TextUtils.isEmpty(room.getIcon_url())) {
                        CustomImageView imageView = holder.getView(R.id.logo_iv);

                        ImageLoader.getInstance().display(imageView, NetUtil.formatUrl(room.getIcon_url()));
                        holder.setVisible(R.id.logo_iv, true);
                        holder.setVisible(R.id.mobile_flag, false);

                    } else {
                        holder.setVisible(R.id.logo_iv, false);
                        if (room.getIsVertical() == 1) {
                            holder.setVisible(R.id.mobile_flag, true);
                        } else {
                            holder.setVisible(R.id.mobile_flag, false);
                        }
                    }
                }

                break;
            case R.layout.nf_view_item_live_third_tag:
                // Unchecked cast: rows of type 6 must carry a List of ThirdLevelInfo.
                list = (List<ThirdLevelInfo>) wrapper.getObject();
                final TableLayout tagTable = holder.getView(R.id.view_item_tag_table_layout);
                fillTagTable(tagTable, list);


                // The arrow toggles the table between VISIBLE and GONE and swaps the icon to
                // match; the state lives on the views themselves, not in the adapter.
                holder.setOnClickListener(R.id.view_item_tag_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagTable.getVisibility() == View.VISIBLE) {
                            tagTable.setVisibility(View.GONE);
                            holder.setImageResource(R.id.view_item_tag_arrow,R.drawable.three_type_down_icon);

                        } else {
                            tagTable.setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.view_item_tag_arrow,R.drawable.three_type_up_icon);
                        }
                    }
                });

                break;
            case R.layout.nf_view_item_live_third_game:
                // All binding for the promotion row is delegated, with the shared game passed
                // along.
                LiveLayoutUtils.bindGamePromotion(context, game, holder, wrapper);

                break;
            case R.layout.nf_view_item_live_all_ad:
                final AdvertiseBean ad = (AdvertiseBean) wrapper.getObject();
                // Width is the screen width minus the nf_dp_10 dimension, set directly on the
                // existing layout params.
                holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10));
                // Height keeps a 1044:200 ratio using integer division, e.g. a width of 1070 gives
                // 1070 * 200 / 1044 = 204.
                holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 200 / 1044;
                ImageLoader.getInstance().display(holder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(ad.url));
                break;




            case R.layout.nf_list_slider_item:
                final RecoSlider recoSlider = (RecoSlider) wrapper.getObject();

                // A null slider object or a missing slider view leaves the row unbound, including
                // the indicator and timing settings below.
                if (recoSlider != null) {
                    SliderLayout sliderLayout = holder.getView(R.id.slider);
                    if (sliderLayout != null) {

                        // Earlier slides are removed first so a rebound holder shows only the
                        // current list.
                        if (sliderLayout.getSliderCount() > 0) {
                            sliderLayout.removeAllSliders();
                        }

                        if (recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
                            for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
                                final RecoSlider.SlideListBean slide = recoSlider.getSlide_list().get(i);
                                // Null entries are skipped, so the number of slides can be smaller
                                // than the list size.
                                if (slide == null)
                                    continue;

                                final CustomTextSliderView textSliderView = new CustomTextSliderView(context);
                                textSliderView
                                        .image(slide.getResource())
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .empty(R.drawable.ad_default_img).errorDisappear(true).error(R.drawable.ad_default_img)
                                        .description(slide.getTitle())
                                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(BaseSliderView slider) {
                                                MasterLog.g("zhanglei-", "Slider title=" + slide.getTitle());

                                                int index = 0;
                                                // The reported position is found by matching titles
                                                // in the current list, so two slides with the same
                                                // title both report the first one's index; pos is
                                                // sent as index + 1, e.g. the third slide sends "3".
                                                for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
                                                    RecoSlider.SlideListBean customTextSliderView = recoSlider.getSlide_list().get(i);
                                                    if (customTextSliderView != null && slide.getTitle().equals(customTextSliderView.getTitle())) {
                                                        index = i;
                                                        break;
                                                    }
                                                }

                                                if (game != null) {
                                                    PointManager.getInstance().sendDotWithRid("click_cate_tag_all_banner|page_live", DotUtil.buildKeyValueJson
                                                            ("pos", String.valueOf(index + 1), "tid", game.getTag_id()));
                                                }

                                                // The slide opens its link whether or not game is
                                                // set; only the dot depends on game.
                                                LaunchUtils.openSlideLink(slider.getContext(), slide);
                                            }
                                        });

                                //add your extra information
                                textSliderView.bundle(new android.os.Bundle()).getBundle().putString("extra", slide.getTitle());
                                sliderLayout.addSlider(textSliderView);
                            }
                        }
                        // The indicator, transformer and cycle duration of 5000 are applied after
                        // the slides are added, even when the list was empty.
                        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                        sliderLayout.setDuration(5000);
                    }
                }


                break;
            case R.layout.nf_reco_video_item:
                final RecoVideo recoVideo = (RecoVideo) wrapper.getObject();
                // The row needs at least two entries because it always binds exactly reqdata[0]
                // and reqdata[1]; anything shorter shows a toast instead.
                if (recoVideo != null && recoVideo.getReqdata() != null && recoVideo.getReqdata().size() >= 2) {
                    MasterLog.g(TAG, "recoVideo=" + recoVideo.toString());

                    RelativeLayout rl_reco_video_more = holder.getView(R.id.rl_reco_video_more);
                    final TextView moreView = holder.getView(R.id.more);

                    final String tagId = recoVideo.getRetHeader().getVideo_tag_id();
                    final String cateId = recoVideo.getRetHeader().getVideo_cate_id();

                    // "More" is hidden only when both the category id and the tag id are null or
                    // empty; if either one is present the view is left as it is.
                    if ((cateId == null || cateId.isEmpty()) && (tagId == null || tagId.isEmpty())) {
                        moreView.setVisibility(View.GONE);
                    }

                    // The click is set on the surrounding container, and it still opens
                    // HotVideoActivity with whatever ids were read, passed under the reco_video_*
                    // keys.
                    rl_reco_video_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putString("reco_video_cate_id", cateId);
                            bundle.putString("reco_video_tag_id", tagId);
                            if (game != null) {
                                PointManager.getInstance().sendDotWithRid("click_cate_tag_all_rvideo_more|page_live", DotUtil.buildKeyValueJson("cid", game.getCate_id()));
                            }
                            // The view's context is cast to Activity, so this layout must be
                            // inflated from an Activity context.
                            SwitchUtil.openActivityWithBundle((Activity) v.getContext(), HotVideoActivity.class, bundle);
                        }
                    });


                    final RecoVideo.ReqdataBean reqdataBean1 = recoVideo.getReqdata().get(0);
                    ImageLoader.getInstance().display(holder.getView(R.id.iv_video_cover1), NetUtil.formatUrl(reqdataBean1.getVideo_cover()));

                    holder.setText(R.id.tv_video_title1, reqdataBean1.getVideo_title());
                    holder.setText(R.id.tv_see_count1, String.valueOf(reqdataBean1.getView_num()));
                    holder.setText(R.id.tv_author_name1, reqdataBean1.getNickname());
                    holder.setText(R.id.tv_video_time1, DateUtils.formatDuration(String.valueOf(reqdataBean1.getVideo_duration())));
                    final SimpleDraweeView cover1 = holder.getView(R.id.iv_video_cover1);
                    cover1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MasterLog.g(TAG, "recoVideo title=" + reqdataBean1.getVideo_title() + " videoId=" + reqdataBean1.getPoint_id() + " hashId=" + reqdataBean1.getHash_id());
                            if (game != null) {
                                // The first cover reports pos "1" along with the video's point id,
                                // rank type, rpos and recommendation type, then opens the video by
                                // its hash id.
                                PointManager.getInstance().sendDotWithRid("click_recommend_cate_tag_all_rvideo|page_live", DotUtil.buildKeyValueJson(
                                        "pos", "1",
                                        "vid", String.valueOf(reqdataBean1.getPoint_id()),
                                        "rt", reqdataBean1.getRanktype(),
                                        "cid", game.getCate_id(),
                                        "rpos", reqdataBean1.getRpos(),
                                        "sub_rt", reqdataBean1.getRecomType()));

                            }
                            LaunchUtils.openVodLink(cover1.getContext(), String.valueOf(reqdataBean1.getHash_id()));
                        }
                    });

                    final RecoVideo.ReqdataBean reqdataBean2 = recoVideo.getReqdata().get(1);
                    ImageLoader.getInstance().display(holder.getView(R.id.iv_video_cover2), NetUtil.formatUrl(reqdataBean2.getVideo_cover()));
                    holder.setText(R.id.tv_video_title2, reqdataBean2.getVideo_title());
                    holder.setText(R.id.tv_see_count2, String.valueOf(reqdataBean2.getView_num()));
                    holder.setText(R.id.tv_author_name2, reqdataBean2.getNickname());
                    holder.setText(R.id.tv_video_time2, DateUtils.formatDuration(String.valueOf(reqdataBean2.getVideo_duration())));

                    SimpleDraweeView cover2 = holder.getView(R.id.iv_video_cover2);
                    cover2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MasterLog.g(TAG, "recoVideo title=" + reqdataBean2.getVideo_title() + " videoId=" + reqdataBean2.getPoint_id() + " hashId=" + reqdataBean2.getHash_id());
                            if (game != null) {
                                // Same dot as the first cover but with pos "2".
                                PointManager.getInstance().sendDotWithRid("click_recommend_cate_tag_all_rvideo|page_live", DotUtil.buildKeyValueJson(
                                        "pos", "2",
                                        "vid", String.valueOf(reqdataBean2.getPoint_id()),
                                        "rt", reqdataBean2.getRanktype(),
                                        "cid", game.getCate_id(),
                                        "rpos", reqdataBean2.getRpos(),
                                        "sub_rt", reqdataBean2.getRecomType()));
                            }


                            LaunchUtils.openVodLink(cover1.getContext(), String.valueOf(reqdataBean2.getHash_id()));
                        }
                    });
                } else {
                    ToastUtils.showToast("推荐视频数据服务器返回数据异常");
                }


                break;
            default:
                break;
        }

    }


    /**
     * Builds at most two rows of up to three equal-width buttons. With 0 to 3 tags there is one
     * row (an empty row for 0); with 4 to 6 the first three go on top and the rest below; with
     * more than 6 only the first six are shown and the sixth is renamed to the "more" label, e.g.
     * 9 tags give buttons for indices 0 to 5 with index 5 reading moreLabel.
     */
    private void fillTagTable(TableLayout tagTable, List<ThirdLevelInfo> list) {
        int size = list.size();
        // Clearing first keeps a rebound holder from adding rows on top of the previous ones.
        if (tagTable.getChildCount() > 0) {
            tagTable.removeAllViews();
        }
        if (size <= 3) {
            TableRow tableRow = new TableRow(context);
            for (int i = 0; i < size; i++) {
                ThirdLevelInfo info = list.get(i);
                Button btn = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tableRow, false);
                btn.setText(info.getName());
                ((TableRow.LayoutParams) btn.getLayoutParams()).weight = 1;
                tableRow.addView(btn);
                bindTagClick(btn, i, info);
            }
            tagTable.addView(tableRow);
        } else if (size > 3 && size <= 6) {
            TableRow tableRowTop = new TableRow(context);
            for (int i = 0; i < 3; i++) {
                Button btn = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tableRowTop, false);
                btn.setText(list.get(i).getName());
                ((TableRow.LayoutParams) btn.getLayoutParams()).weight = 1;
                tableRowTop.addView(btn);
                bindTagClick(btn, i, list.get(i));
            }
            TableRow tableRowBottom = new TableRow(context);
            for (int i = 3; i < size; i++) {
                Button btn = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tableRowTop, false);
                btn.setText(list.get(i).getName());
                ((TableRow.LayoutParams) btn.getLayoutParams()).weight = 1;
                tableRowBottom.addView(btn);
                bindTagClick(btn, i, list.get(i));
            }
            tagTable.addView(tableRowTop);
            tagTable.addView(tableRowBottom);
        } else {
            // subList is a view of the bound list and setName changes the item object itself, so
            // the sixth ThirdLevelInfo keeps the "more" name in the adapter data after binding.
            List<ThirdLevelInfo> sixItems = list.subList(0, 6);
            sixItems.get(5).setName(moreLabel);
            TableRow tableRowTop = new TableRow(context);
            //前三个
            for (int i = 0; i < 3; i++) {
                Button btn = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tableRowTop, false);
                btn.setText(sixItems.get(i).getName());
                ((TableRow.LayoutParams) btn.getLayoutParams()).weight = 1;
                tableRowTop.addView(btn);
                bindTagClick(btn, i, sixItems.get(i));
            }
            TableRow tableRowBottom = new TableRow(context);
            //后三个
            for (int i = 3; i < 6; i++) {
                Button btn = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tableRowTop, false);
                btn.setText(sixItems.get(i).getName());
                ((TableRow.LayoutParams) btn.getLayoutParams()).weight = 1;
                tableRowBottom.addView(btn);
                bindTagClick(btn, i, sixItems.get(i));
            }
            tagTable.addView(tableRowTop);
            tagTable.addView(tableRowBottom);
        }
    }

    @Deprecated
    private void bindTagClick(View view, final int position, final ThirdLevelInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game != null) {
                    // The "more" tag is recognised only by its name equalling moreLabel, so a real
                    // tag with that exact name would be reported the same way.
                    if (info.getName().equals(moreLabel)) {
                        PointManager.getInstance().sendDotWithRid("click_cate_tag_more|page_live", DotUtil.buildKeyValueJson("cid", game.getCate_id(), "tid", game.getTag_id()));
                    } else {
                        PointManager.getInstance().sendDotWithRid("click_cate_tag_child|page_live", DotUtil.buildKeyValueJson
                                ("cid", game.getCate_id(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1), "child", info.getId()));
                    }

                    Bundle bundle = new Bundle();
                    GameBean gameBean = new GameBean();
                    gameBean.setTag_id(game.getTag_id());
                    gameBean.setTagName(game.getTag_name());
                    gameBean.setPush_nearby(game.getPush_nearby());
                    bundle.putSerializable("gameBean", gameBean);
                    // The raw zero-based position is passed, so the "more" button sends index 5.
                    bundle.putInt("index", position);
                    SwitchUtil.openActivityWithBundle(activity, OldMZLiveActivity.class, bundle);
                }
            }
        });
    }
}
