/*
 * Supplies the home recommendation ListView with a fixed run of mixed rows: a banner slider, an
 * entry bar, a fans-day card, operator-defined category blocks on either side of a hottest-live
 * block, one ad, and then one block per recommended game category. getItemViewType turns a
 * position into a row type using the sizes of the two custom lists, and getCustomAt and
 * getCustomIndex resolve custom rows with the same arithmetic. getView then inflates or reuses a
 * layout for that type. Room blocks are filled by bindRoomGrid or bindCustomRooms, which grow a
 * GridLayout of tiles sized by widths computed once in the constructor. updateData swaps the data
 * and redraws; rows with missing data render the empty placeholder layout, which later binds
 * detect by its id and replace.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderLayout.PresetIndicators;
import com.daimajia.slider.library.SliderLayout.Transformer;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.dy.live.widgets.badgeview.BadgeView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.GameBean.TypeID;
import tv.douyu.model.bean.HomeCustom;
import tv.douyu.model.bean.HomeFansDayEntra;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.HomeActivityActivity;
import tv.douyu.view.eventbus.GoToAllLiveEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HomeFansDayView;

public class HomeRecoAdapter extends BaseAdapter {

    @Deprecated
    LayoutInflater inflater = null;

    /**
     * Room banners shown as slides after the ads; a click on one opens its LiveBean and reports
     * the slide's index within this list only.
     */
    private List<RecoBean> recoBeans = new ArrayList<RecoBean>();

    /**
     * One entry per game-category row at the end of the list, read by position minus
     * getExtraCount(); getCount reads its size with no null check, so callers must pass a non-null
     * list.
     */
    private List<RecoGameBean> recoGames = new ArrayList<RecoGameBean>();

    private List<GameBean> games = new ArrayList<GameBean>();

    /**
     * Banner ads placed first in the slider; a null or empty list is treated the same as having no
     * ads.
     */
    private List<AdvertiseBean> advertises = new ArrayList<AdvertiseBean>();

    private FragmentActivity activity;

    /**
     * Rooms for the single hottest-live block; when null or empty, that row shows the placeholder.
     */
    private List<LiveBean> liveBeans = new ArrayList<>();

    /**
     * Single ad shown in the row after the bottom custom blocks; null turns that row into the
     * placeholder.
     */
    private AdvertiseBean advertise;

    /**
     * Custom category blocks placed after the hottest-live row; topCustoms sits between the
     * fans-day row and that row. Both start as empty lists and are only replaced by non-null
     * input, so size() in the position arithmetic never meets null.
     */
    private List<HomeCustom> bottomCustoms = new ArrayList<>();
    private List<HomeCustom> topCustoms = new ArrayList<>();

    private HomeFansDayEntra fansDayEntra;

    /**
     * Pixel gap added to each side of the gutter between the two tile columns; applyItemLayout
     * puts it on the right of even tiles and on the left of odd ones.
     */
    private int spacing;
    /**
     * Width of one tile in the two-column grids; itemImageWidth equals it, itemImageHeight is 3/5
     * of it, and the vertical room covers reuse the width as a square side.
     */
    private int itemWidth;
    private int itemImageWidth;
    private int itemImageHeight;
    /**
     * Fixed rows before the custom blocks: slider at 0, entry bar at 1, fans-day card at 2.
     */
    private static final int HEADER_COUNT = 3;


    /**
     * Lists other than the two custom lists are stored as given, so callers keep ownership and
     * later changes to them show on the next redraw.
     */
    public HomeRecoAdapter(List<AdvertiseBean> advertises, List<RecoBean> recoBeans, List<RecoGameBean> recoGames,
                           List<GameBean> games, List<LiveBean> liveBeans, AdvertiseBean advertise,
                           List<HomeCustom> bottomCustoms, List<HomeCustom> topCustoms, HomeFansDayEntra fansDayEntra, FragmentActivity activity) {
        this.inflater = (LayoutInflater) SoraApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.advertises = advertises;
        this.games = games;
        this.recoBeans = recoBeans;
        this.recoGames = recoGames;
        this.liveBeans = liveBeans;
        this.advertise = advertise;
        this.fansDayEntra = fansDayEntra;
        // A null custom list keeps the empty default, so getItemViewType and getExtraCount can
        // call size() without checks.
        if (bottomCustoms != null) {
            this.bottomCustoms = bottomCustoms;
        }
        if (topCustoms != null) {
            this.topCustoms = topCustoms;
        }
        this.activity = activity;
        // Layout math, as an example: on a 1080 px wide screen, if the margin converts to 30 px
        // and spacing to 8 px, the tile width is (1080 - 30 - 16) / 2 = 517 and the image height
        // is 517 * 3 / 5 = 310 after integer division. Two tiles plus both gaps then fill the
        // width minus the 10 dp margin.
        spacing = DisPlayUtil.dip2px((Context) activity, 2.5f);
        int spacingParent = DisPlayUtil.dip2px((Context) activity, 10f);
        itemWidth = (int) ((DisPlayUtil.getScreenWidth((Context) activity) - spacingParent - 2 * spacing) / 2.0f);
        itemImageWidth = itemWidth;
        itemImageHeight = (itemWidth * 3) / 5;
    }

    /**
     * Replaces the data and calls notifyDataSetChanged so the ListView asks again for counts and
     * types. A null custom list keeps the previous list instead of clearing it, so passing null
     * for a block means "unchanged". The inflater, activity and layout sizes are not recomputed.
     */
    public void updateData(List<AdvertiseBean> advertises, List<RecoBean> recoBeans, List<RecoGameBean> recoGames,
                           List<GameBean> games, List<LiveBean> liveBeans, AdvertiseBean advertise, List<HomeCustom> bottomCustoms, List<HomeCustom> topCustoms, HomeFansDayEntra fansDayEntra) {
        this.advertises = advertises;
        this.games = games;
        this.recoBeans = recoBeans;
        this.recoGames = recoGames;
        this.fansDayEntra = fansDayEntra;
        this.liveBeans = liveBeans;
        this.advertise = advertise;
        if (bottomCustoms != null) {
            this.bottomCustoms = bottomCustoms;
        }
        if (topCustoms != null) {
            this.topCustoms = topCustoms;
        }
        notifyDataSetChanged();
    }

    private static final int TYPE_SLIDER = 0;
    private static final int TYPE_RECO = 1;
    private static final int TYPE_GAME = 2;
    private static final int TYPE_VERTICAL_CUSTOM = 3;
    private static final int TYPE_HOT = 4;
    private static final int TYPE_AD = 5;
    private static final int TYPE_HORIZONTAL_CUSTOM = 6;
    private static final int TYPE_FANS_DAY = 7;

    /**
     * Its length is the view-type count, so every TYPE_ value must stay below 8 and unique;
     * ListView requires getItemViewType to return a value below getViewTypeCount().
     */
    private final int[] viewTypes = {TYPE_SLIDER, TYPE_RECO, TYPE_GAME, TYPE_VERTICAL_CUSTOM, TYPE_HOT, TYPE_AD, TYPE_HORIZONTAL_CUSTOM, TYPE_FANS_DAY};

    /**
     * With T top and B bottom customs, the layout is: 0 slider, 1 entry bar, 2 fans day, 3..T+2
     * top customs, T+3 hot, T+4..T+B+3 bottom customs, T+B+4 ad, then games. Example T=2, B=1: 3-4
     * top, 5 hot, 6 bottom, 7 ad, 8 onward games.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SLIDER;
        } else if (position == 1) {
            return TYPE_RECO;
        } else if (position == 2) {
            return TYPE_FANS_DAY;
        } else if(position >= HEADER_COUNT && position < topCustoms.size() + HEADER_COUNT) {
            HomeCustom custom = topCustoms.get(position - HEADER_COUNT);
            // A custom without category info is still given a row type; getView's horizontal
            // branch then renders the placeholder for it.
            if (custom == null || custom.getCateInfo() == null) {
                return TYPE_HORIZONTAL_CUSTOM;
            }
            // Only the exact string "1" selects the vertical layout; any other value, including
            // null, falls back to horizontal.
            if (TextUtils.equals("1", custom.getCateInfo().getIsVertical())) {
                return TYPE_VERTICAL_CUSTOM;
            } else {
                return TYPE_HORIZONTAL_CUSTOM;
            }
        } else if (position == topCustoms.size() + HEADER_COUNT) {
            return TYPE_HOT;
        } else if (position >= topCustoms.size() + HEADER_COUNT + 1 && position < topCustoms.size() + HEADER_COUNT + 1 + bottomCustoms.size()) {
            // Subtracting T, the three header rows and the hot row gives the bottom list index;
            // with T=2, position 6 maps to bottomCustoms[0].
            int index = position - topCustoms.size() - HEADER_COUNT - 1;
            HomeCustom custom = bottomCustoms.get(index);
            if (custom == null || custom.getCateInfo() == null) {
                return TYPE_HORIZONTAL_CUSTOM;
            }
            if (TextUtils.equals("1", custom.getCateInfo().getIsVertical())) {
                return TYPE_VERTICAL_CUSTOM;
            } else {
                return TYPE_HORIZONTAL_CUSTOM;
            }
        } else if (position == topCustoms.size() + HEADER_COUNT + 1 + bottomCustoms.size()) {
            return TYPE_AD;
        } else {
            return TYPE_GAME;
        }
    }

    /**
     * Uses the same ranges as getItemViewType, so it returns a custom exactly for the positions
     * typed as custom rows; any other position gives null.
     */
    private HomeCustom getCustomAt(int position) {
        if (position >= HEADER_COUNT && position < topCustoms.size() + HEADER_COUNT) {
            return topCustoms.get(position - HEADER_COUNT);
        } else if (position >= topCustoms.size() + HEADER_COUNT + 1 && position < topCustoms.size() + HEADER_COUNT + 1 + bottomCustoms.size()) {
            int index = position - topCustoms.size() - HEADER_COUNT - 1;
            return bottomCustoms.get(index);
        }
        return null;
    }

    /**
     * Gives a running index across both custom lists, which reporting turns into a one-based
     * f_pos. Top custom k yields k. Bottom custom k sits at T+4+k and yields T+k, so with T=2 the
     * first bottom block reports f_pos 3. Non-custom positions return 0.
     */
    private int getCustomIndex(int position) {
        if (position >= HEADER_COUNT && position < topCustoms.size() + HEADER_COUNT) {
            return position - HEADER_COUNT;
        } else if (position >= topCustoms.size() + HEADER_COUNT + 1 && position < topCustoms.size() + HEADER_COUNT + 1 + bottomCustoms.size()) {
            return position - HEADER_COUNT - 1;
        }
        return 0;
    }

    /**
     * Counts the rows that are not game rows: the three headers, the hot row and the ad row (5),
     * plus both custom lists. With T=2 and B=1 that is 8, matching the first game position in the
     * getItemViewType example.
     */
    private int getExtraCount() {
        return bottomCustoms.size()  + 4 + topCustoms.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.length;
    }

    @Override
    public int getCount() {
        return recoGames.size() + getExtraCount();
    }

    @Override
    public Object getItem(int position) {
        return recoGames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each branch calls getItemViewType again, so the position arithmetic runs once per branch
        // checked.
        if (getItemViewType(position) == TYPE_SLIDER) {
            // The slider is only built into a fresh view or over the placeholder; a recycled view
            // that already holds a slider is returned as it is, keeping its slides.
            if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                // With no ads and no room banners, the placeholder is returned; its root id is
                // what the check above and later binds look for to know it must be replaced.
                if ((advertises == null || advertises.isEmpty()) && (recoBeans == null || recoBeans.isEmpty())) {
                    convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
                } else {
                    convertView = View.inflate(parent.getContext(), R.layout.list_silde_item,null);
                    SliderLayout mDemoSlider = ViewHolder.findView(convertView, R.id.slider);

                    // Ads are added before room banners, so they always come first in the slide
                    // order.
                    if (advertises != null && advertises.size() > 0) {
                        for (final AdvertiseBean ad : advertises) {
                            TextSliderView defaultSliderView = new TextSliderView(activity);

                            defaultSliderView.image(ad.url).setScaleType(ScaleType.Fit).empty(R.drawable.ad_default_img)
                                    .setOnSliderClickListener(new OnSliderClickListener() {

                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            AdvertiseManager.getInstance((Context) activity).onAdvertiseClick(activity, ad);

                                        }

                                    }).errorDisappear(true).error(R.drawable.ad_default_img);

                            mDemoSlider.addSlider(defaultSliderView);
                        }
                    }
                    if (recoBeans != null && recoBeans.size() > 0) {
                        for (int i = 0; i < recoBeans.size(); i++) {
                            final RecoBean bean =recoBeans.get(i);
                            TextSliderView defaultSliderView = new TextSliderView(activity);
                            // Copied into a final local so the click listener can report this
                            // slide's index in recoBeans.
                            final int finalI = i;
                            defaultSliderView.image(bean.getSrc()).setScaleType(ScaleType.Fit).empty(R.drawable.ad_default_img)
                                    .setOnSliderClickListener(new OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            LiveBean liveBean = bean.getLiveBean();
                                            // Banners without a LiveBean do nothing on click:
                                            // nothing is reported and nothing is opened.
                                            if (liveBean != null) {
                                                PointManager.getInstance().sendDotWithRid("click_recom_slide_room|page_home", DotUtil.buildPosRoomCateParams(finalI, bean.getId(), liveBean.getCate_id()));
                                                liveBean.startPlayActivity(activity);
                                            }
                                        }
                                    })
                                    .errorDisappear(true)
                                    .error(R.drawable.ad_default_img);
                            defaultSliderView.bundle(new android.os.Bundle()).getBundle().putString("extra", bean.getName());
                            mDemoSlider.addSlider(defaultSliderView);
                        }
                    }

                    mDemoSlider.setPresetTransformer(Transformer.Default);

                    mDemoSlider.setPresetIndicator(PresetIndicators.Center_Bottom);

                    mDemoSlider.setDuration(5000);



                }

            }
        } else if (getItemViewType(position) == TYPE_HOT) {//最热直播
            // An empty hot list always inflates a new placeholder, even over a recycled view,
            // because content and placeholder share this row type.
            if (liveBeans == null || liveBeans.isEmpty()) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                // Reuses a recycled view unless it is the placeholder, which lacks the header and
                // grid this branch binds.
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.reco_game_list_item, null);
                }

                TextView recoGameTxt = (TextView) ViewHolder.findView(convertView,R.id.reco_game_txt);
                recoGameTxt.setText("最热");
                CustomImageView cuImg = ViewHolder.findView(convertView,R.id.iv_reco_title_icon);
                cuImg.setImageResource(R.drawable.reco_game_txt_icon);
                LinearLayout layout = ViewHolder.findView(convertView, R.id.reco_layout);
                // The header click only reports and posts GoToAllLiveEvent on the default
                // EventBus; whoever subscribes decides the navigation.
                layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PointManager.getInstance().sendDot("click_recom_hot_more|page_home");
                        EventBus.getDefault().post(new GoToAllLiveEvent());
                    }
                });
                bindRoomGrid(TYPE_HOT,convertView,liveBeans, position);
            }
        } else if (getItemViewType(position) == TYPE_GAME) {//推荐--游戏分类和直播
            // Game rows never return the placeholder, so a recycled view of this type already has
            // the list layout and only needs a null check.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.reco_game_list_item, null);

            }
            LinearLayout layout = ViewHolder.findView(convertView, R.id.reco_layout);
            TextView recoGameTxt = (TextView) ViewHolder.findView(convertView,R.id.reco_game_txt);

            CustomImageView cuImg = ViewHolder.findView(convertView,R.id.iv_reco_title_icon);
            // Game rows follow every other row, so subtracting getExtraCount() gives the recoGames
            // index; with the T=2, B=1 example, position 8 reads recoGames[0].
            final RecoGameBean bean = recoGames.get(position - getExtraCount());
            ImageLoader.getInstance().display(cuImg, bean.getSmallIconUrl());
            recoGameTxt.setText(bean.getTitle());
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The listener is only attached to reco_layout, so the case always matches and
                    // the click is always reported before the network check.
                    switch (arg0.getId()) {
                        case R.id.reco_layout:
                            PointManager.getInstance().sendDotWithRid("click_recom_public_more|page_home", DotUtil.buildCateParams(bean.getCate_id()));
                            break;
                    }
                    // With no network only a toast is shown; otherwise a Game built from the row's
                    // title, category id and push_nearby opens the secondary live list.
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                    } else {
                        Game game = new Game() ;
                        game.setTag_name(bean.getTitle());
                        game.setTag_id(bean.getCate_id());
                        game.setPush_nearby(bean.getPush_nearby());
                        LiveSecondaryActivity.start(activity, game);
                    }
                }
            });
            bindRoomGrid(TYPE_GAME,convertView, bean.getRoomlist(), position);
        } else if (getItemViewType(position) == TYPE_RECO) {//排行、私信、活动、全部直播入口

            // When the home switch is off, the entry bar collapses to the placeholder. In either
            // case a new view is inflated on every bind, so recycled views are ignored here.
            if (AppConfig.getInstance().isLiveHomeSwitchOn()) {
                convertView = inflater.inflate(R.layout.reco_reco_item, null);
                // One listener serves all four entries and branches on the clicked view's id; rank
                // is the last case, so it needs no break.
                OnClickListener listener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.active_txt:
                                PointManager.getInstance().sendDot("click_recom_act|page_home");
                                HomeActivityActivity.open(activity, WebPageType.HOME_ACTIVE);
                                break;
                            case R.id.all_live_txt:
                                PointManager.getInstance().sendDot("click_recom_alllive|page_home");
                                EventBus.getDefault().post(new GoToAllLiveEvent());
                                break;
                            case R.id.msg_txt:
                                PointManager.getInstance().sendDot("click_recom_prmsg|page_home");
                                // Private messages need a nickname: users with one sync the
                                // messaging bridge state, and others are sent to the login dialog,
                                // tagged with this activity's class name and the click source.
                                if (UserInfoManger.getInstance().hasNickname()) {
                                    DYSDKBridgeUtil.syncBridgeState(activity);
                                } else {
                                    LoginDialogManager.getInstance().startLoginWithFac(activity, activity.getClass().getName(), "click_recom_prmsg");
                                }
                                break;
                            case R.id.rank_txt:
                                PointManager.getInstance().sendDot("click_recom_rank|page_home");
                                Intent startIntent = new Intent(activity, MainRankActivity.class);
                                activity.startActivity(startIntent);
                        }
                    }
                };

                BadgeView badgeView = (BadgeView) ViewHolder.findView(convertView, R.id.red_dot_img);
                // The unread badge appears only for users with a nickname and a count above zero;
                // otherwise it is hidden.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    int unreadCount = DYSDKBridgeUtil.getUnreadCount();
                    MasterLog.f("dp", "--->" + unreadCount);
                    badgeView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                    badgeView.setBadgeCount(unreadCount);
                }

                ViewHolder.findView(convertView, R.id.rank_txt).setOnClickListener(listener);
                ViewHolder.findView(convertView, R.id.msg_txt).setOnClickListener(listener);
                ViewHolder.findView(convertView, R.id.active_txt).setOnClickListener(listener);
                ViewHolder.findView(convertView, R.id.all_live_txt).setOnClickListener(listener);
            } else {
                convertView = inflater.inflate(R.layout.empty_no_height, null);
            }
        } else if (getItemViewType(position) == TYPE_VERTICAL_CUSTOM) {//竖屏房间
            // A block with no category info or an empty room list renders the placeholder instead
            // of an empty grid.
            final HomeCustom custom = getCustomAt(position);
            if (custom == null || custom.getCateInfo() == null || custom.getList() == null || custom.getList().isEmpty()) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                // The placeholder is replaced by the vertical-room layout; a recycled vertical
                // view is reused and its grid rebound.
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.reco_mobile_room_layout, null);
                }

                final HomeCustom.CateInfo cateInfo = custom.getCateInfo();

                TextView recoGameTxt = ViewHolder.findView(convertView, R.id.reco_game_txt);

                // Level "1" titles the block with the first-level category name; every other level
                // uses the second-level name.
                if (TextUtils.equals(cateInfo.getLevel(), "1")) {
                    recoGameTxt.setText(cateInfo.getCate1Name());
                } else {
                    recoGameTxt.setText(cateInfo.getCate2Name());
                }

                CustomImageView cuImg = ViewHolder.findView(convertView, R.id.iv_reco_title_icon);
                ImageLoader.getInstance().display(cuImg, cateInfo.getIconUrl());
                bindCustomRooms(convertView, custom.getList(), cateInfo);
                View recoLayout = ViewHolder.findView(convertView, R.id.reco_layout);
                recoLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!SoraApplication.getInstance().isNetworkConnected()) {
                            ToastUtils.showToast(R.string.network_disconnect);
                        } else {
                            // Level "1" jumps to the all-live tab for cate1Id through the event
                            // bus. Other levels open the second-level tag page with
                            // vertical-screen push set to "1", and only that path reports a click.
                            if (TextUtils.equals(cateInfo.getLevel(), "1")) {
                                EventBus.getDefault().post(new GoToAllLiveEvent().setTabName(cateInfo.getCate1Id()));
                            } else {
                                PointManager.getInstance().sendDot("click_recom_yanzhi_more|page_home");
                                GameBean bean = new GameBean();
                                bean.setTag_id(cateInfo.getCate2Id());
                                bean.setTagName(cateInfo.getCate2Name());
                                bean.setTypeId(TypeID.TAG_ID);
                                bean.setPush_vertical_screen("1");
                                bean.setPush_nearby(cateInfo.getPushNearby());
                                bean.startActivityForGameBean(activity);
                            }
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_FANS_DAY) {//粉丝节
            // The card shows only when the entry exists and the current server time lies within
            // its window; otherwise the placeholder is returned.
            if (fansDayEntra == null) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else if (!isFansDayVisible()) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.reco_fans_day_entra, null);
                }

                HomeFansDayView homeFansDayView = (HomeFansDayView) ViewHolder.findView(convertView, R.id.home_fans_day_view);
                homeFansDayView.bindEntra(fansDayEntra);
            }
        } else if (getItemViewType(position) == TYPE_AD) {//广告
            // Without an ad the row collapses to the placeholder, which the reuse check below
            // replaces once an ad arrives.
            if (advertise == null) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.home_reco_mobile_ad_list_item, null);
                }
                CustomImageView adImg = (CustomImageView) convertView.findViewById(R.id.advertise_img);
                ImageLoader.getInstance().display(adImg, advertise.url);
                adImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertiseManager.getInstance((Context) activity).onAdvertiseClick(activity, advertise);
                    }
                });

            }
        } else if (getItemViewType(position) == TYPE_HORIZONTAL_CUSTOM) {//自定义
            final HomeCustom custom = getCustomAt(position);
            // Same empty test as the vertical branch: missing info or no rooms gives the
            // placeholder.
            if (custom == null || custom.getCateInfo() == null || custom.getList() == null || custom.getList().isEmpty()) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.reco_game_list_item, null);
                }
                final HomeCustom.CateInfo cateInfo = custom.getCateInfo();

                TextView recoGameTxt = (TextView) ViewHolder.findView(convertView, R.id.reco_game_txt);

                if (TextUtils.equals(cateInfo.getLevel(), "1")) {
                    recoGameTxt.setText(cateInfo.getCate1Name());
                } else {
                    recoGameTxt.setText(cateInfo.getCate2Name());
                }

                CustomImageView cuImg = ViewHolder.findView(convertView, R.id.iv_reco_title_icon);
                ImageLoader.getInstance().display(cuImg, cateInfo.getIconUrl());
                LinearLayout layout = ViewHolder.findView(convertView, R.id.reco_layout);
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both levels report the one-based block index from getCustomIndex. Level
                        // "1" reports cid = cate1Id and opens the all-live tab. Other levels
                        // report cid "0" with tid = cate2Id and open the secondary list for that
                        // tag.
                        if (TextUtils.equals(cateInfo.getLevel(), "1")) {
                            PointManager.getInstance()
                                    .sendDotWithRid("click_operrecom_public_more|page_home",
                                            DotUtil.buildKeyValueParams("chan_code", ManifestUtil.getChannel(),
                                                    "class", cateInfo.getCate1Name(),
                                                    "cid", cateInfo.getCate1Id(),
                                                    "f_pos", String.valueOf(getCustomIndex(position) + 1)));
                            EventBus.getDefault().post(new GoToAllLiveEvent().setTabName(cateInfo.getCate1Id()));
                        } else {
                            PointManager.getInstance()
                                    .sendDotWithRid("click_operrecom_public_more|page_home",
                                            DotUtil.buildKeyValueParams("chan_code", ManifestUtil.getChannel(),
                                                    "class", cateInfo.getCate2Name(),
                                                    "cid", "0",
                                                    "tid", cateInfo.getCate2Id(),
                                                    "f_pos", String.valueOf(getCustomIndex(position) + 1)));
                            Game game = new Game() ;
                            game.setTag_name(cateInfo.getCate2Name());
                            game.setTag_id(cateInfo.getCate2Id());
                            game.setPush_nearby(cateInfo.getPushNearby());
                            LiveSecondaryActivity.start(activity, game);
                        }
                    }
                });
                // The row position is passed down so a tile click can find this block again
                // through getCustomAt when it reports.
                bindRoomGrid(TYPE_HORIZONTAL_CUSTOM, convertView, custom.getList(), position);
            }
        }
        return convertView;
    }


    /**
     * Both bounds are inclusive and compared against server time in seconds. For example, warm 100
     * and hide 200 show the card at 100 and at 200, and hide it at 201.
     */
    private boolean isFansDayVisible() {
        long now = SoraApplication.getInstance().getServerTimeSeconds();
        long warmTime = NumberUtils.parseLong(fansDayEntra.getWarmTime());
        long hideTime = NumberUtils.parseLong(fansDayEntra.getHideTime());
        return now <= hideTime && now >= warmTime;
    }

    @Deprecated
    private void bindGameTag(View convertView, final int position, List<GameBean> games) {
        final GameBean game = games.get(position);
        if (game != null) {
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PointManager.getInstance().sendDotWithRid("click_recom_tag|page_home", DotUtil.buildPosTagParams(position, game.getTag_id()));
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                    } else {
                        game.startActivityForGameBean(activity);
                    }
                }
            });

            TextView nameTxt = ViewHolder.findView(convertView, R.id.name_txt);
            nameTxt.setText(game.getTagName());
            CustomImageView coverImg = ViewHolder.findView(convertView, R.id.cover_img);
            ImageLoader.getInstance().display(coverImg, game.getIcon());

        }
    }

    /**
     * Grows the grid to fit the room list and reuses tiles already in it. Spare tiles are set GONE
     * rather than removed, so a recycled grid keeps them for a longer list later. Example: 4
     * existing tiles and 2 rooms bind tiles 0-1 and hide tiles 2-3.
     */
    private void bindCustomRooms(View convertView, List<LiveBean> liveBeans, HomeCustom.CateInfo cateInfo) {
        GridLayout gridLayout = ViewHolder.findView(convertView, R.id.gridLayout);

        int childCount = gridLayout.getChildCount();
        int size = liveBeans.size();
        for (int i = 0; i < Math.max(size, childCount); i++) {
            View child = gridLayout.getChildAt(i);
            if (child == null) {
                //生成view
                child = LayoutInflater.from(convertView.getContext()).inflate(R.layout.view_reco_mobile_room_item, gridLayout, false);
                gridLayout.addView(child, i, new GridLayout.LayoutParams());
            }
            if (i < size) {
                // isShown is also false when an ancestor is hidden, so a visible tile may be set
                // VISIBLE again; this has no effect but is harmless.
                if (!child.isShown()) {
                    child.setVisibility(View.VISIBLE);
                }
                applyItemLayout(child, i);
                bindMobileRoom(child, i, liveBeans, cateInfo);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a vertical room tile. The cover is a square of itemImageWidth on both sides, and a
     * click reports the tile position and room id before routing through startRoom. A null entry
     * leaves the tile's previous content and listener.
     */
    public void bindMobileRoom(View contentView, final int position, List<LiveBean> liveBeans, final HomeCustom.CateInfo cateInfo) {
        final LiveBean bean = liveBeans.get(position);
        if (bean != null) {
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MasterLog.g("tag", "onItemClick.........");
                    PointManager.getInstance().sendDotWithRid("click_recom_yanzhi_room|page_home", DotUtil.buildPosRoomParams(position, bean.getId()));
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                    } else {
                        startRoom(bean, cateInfo);
                    }
                }
            });

            TextView author = ViewHolder.findView(contentView, R.id.author);
            TextView online = ViewHolder.findView(contentView, R.id.online);
            TextView cityTxt = ViewHolder.findView(contentView, R.id.city_txt);//城市

            author.setText(bean.getNick());
            online.setText(bean.getOnline());
            cityTxt.setText(bean.getAnchor_city());

            // Counts above 10000 are shown in ten-thousands with one decimal: 123456 becomes
            // "12.3" plus the unit string, while exactly 10000 stays as the raw text.
            if (NumberUtils.parseInt(bean.getOnline()) > 10000) {
                online.setText(String.format("%2.1f", (NumberUtils.parseInt(bean.getOnline())) / 10000.0)
                        + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
            } else {
                online.setText(bean.getOnline());
            }

            ImageView imageView = ViewHolder.findView(contentView, R.id.preview_iv);
            imageView.getLayoutParams().width = itemImageWidth;
            imageView.getLayoutParams().height = itemImageWidth;
            ImageLoader.getInstance().display(imageView, bean.getVertical_src());
        }
    }

    /**
     * Same grow-and-hide loop as bindCustomRooms, but it inflates landscape room tiles and binds
     * them through bindRoomItem. The row type and row position are passed along so that clicks can
     * be reported per block.
     */
    private void bindRoomGrid(final int viewType,View convertView, List<LiveBean> liveBeans, int position) {
       final  GridLayout gridLayout = ViewHolder.findView(convertView, R.id.gridLayout);

        int childCount = gridLayout.getChildCount();
        int size = liveBeans.size();
        for (int i = 0; i < Math.max(size, childCount); i++) {
            View child = gridLayout.getChildAt(i);
            if (child == null) {
                //生成view
                child = LayoutInflater.from(convertView.getContext()).inflate(R.layout.view_reco_room_item, gridLayout, false);
                gridLayout.addView(child, i, new GridLayout.LayoutParams());
            }
            if (i < size) {
                if (!child.isShown()) {
                    child.setVisibility(View.VISIBLE);
                }
                applyItemLayout(child, i);
                bindRoomItem(viewType,child, i, liveBeans,position);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives every tile the computed width and puts the gap on the inner side only. Even indices
     * sit in the left column with a right margin; odd indices sit in the right column with a left
     * margin. The two gaps together form the gutter between the columns.
     */
    private void applyItemLayout(View contentView, int index) {
        contentView.getLayoutParams().width = itemWidth;
        if ((index & 1) != 0) {
            //奇数 靠右一列,左边距
            ((GridLayout.LayoutParams) contentView.getLayoutParams()).leftMargin = spacing;
        } else {
            //偶数 靠左一列,右边距
            ((GridLayout.LayoutParams) contentView.getLayoutParams()).rightMargin = spacing;
        }
    }

    /**
     *
     * @param viewType
     * @param contentView
     * @param position 横向item位置
     * @param liveBeans
     * @param itemPosition item所在的位置
     */
    private void bindRoomItem(final int viewType,View contentView, final int position, List<LiveBean> liveBeans,final int itemPosition) {
        // position is the tile index within the block; itemPosition is the ListView row. Reporting
        // differs by row type, and every type then shares the network check and opens the player.
        final LiveBean bean = liveBeans.get(position);
        if (bean != null) {
            contentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewType == TYPE_GAME) {
                        PointManager.getInstance().sendDotWithRid("click_recom_public_room|page_home", DotUtil.buildPosRoomCateParams(position, bean.getId(),bean.getCate_id()));
                    }else if(viewType == TYPE_HOT){
                        PointManager.getInstance().sendDotWithRid("click_recommend_recom_hot_room|page_home", DotUtil.buildHotRoomParams(bean.getId(), bean.getRecomType(), bean.getRanktype(), position, bean.getCate_id(), bean.getBigDataSrc(), bean.getBigDataExtre(),bean.getRpos()));
                    }else if(viewType == TYPE_HORIZONTAL_CUSTOM){
                        // The block is looked up again at click time, so the reported block is
                        // whatever occupies that row after any later updateData.
                        HomeCustom custom = getCustomAt(itemPosition);
                        if (custom != null && custom.getCateInfo() != null) {
                            HomeCustom.CateInfo cateInfo = custom.getCateInfo();
                            String cid = "0";
                            String tid = bean.getCate_id();
                            String name;
                            // Level "1" reports cid = cate1Id and keeps the room's own category as
                            // tid. Other levels report cid "0" with tid = cate2Id. Both report pos
                            // as the one-based tile index.
                            if (TextUtils.equals(cateInfo.getLevel(), "1")) {
                                cid = cateInfo.getCate1Id();
                                name = cateInfo.getCate1Name();
                            } else {
                                tid = cateInfo.getCate2Id();
                                name = cateInfo.getCate2Name();
                            }

                            Map<String, String> params = new HashMap<>();
                            params.put("chan_code", ManifestUtil.getChannel());
                            params.put("class", name);
                            params.put("cid", cid);
                            params.put("tid", tid);
                            params.put("rid", bean.getId());
                            params.put("f_pos", String.valueOf(getCustomIndex(itemPosition) + 1));
                            params.put("pos", String.valueOf(position + 1));
                            PointManager.getInstance()
                                    .sendDotWithRid("click_operrecom_public_room|page_home", JSON.toJSONString(params));
                        }
                    }
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                    } else {
                        bean.startPlayActivity(activity);
                    }
                }
            });

            TextView recoName = ViewHolder.findView(contentView, R.id.room_name);
            TextView author = ViewHolder.findView(contentView, R.id.author);
            TextView online = ViewHolder.findView(contentView, R.id.online);
            CustomImageView imageView = ViewHolder.findView(contentView, R.id.preview_iv);

            recoName.setText(bean.getName());
            author.setText(bean.getNick());
            online.setText(bean.getOnline());

            // Same ten-thousand formatting as the vertical tiles, except the unit is written
            // inline.
            if (NumberUtils.parseInt(bean.getOnline()) > 10000) {
                online.setText(String.format("%2.1f", (NumberUtils.parseInt(bean.getOnline())) / 10000.0) + "万");
            } else {
                online.setText(bean.getOnline());
            }

            // The landscape cover keeps the 5:3 ratio computed in the constructor, which matches
            // the 5:3 loading and error placeholders set below.
            imageView.getLayoutParams().width = itemImageWidth;
            imageView.getLayoutParams().height = itemImageHeight;
            TextView mobileFlagTxt = (TextView) ViewHolder.findView(contentView, R.id.mobile_flag_txt);

            // Only an isVertical value of exactly "1" shows the mobile flag, so a recycled tile is
            // hidden again for other rooms.
            if ("1".equals(bean.getIsVertical())) {
                mobileFlagTxt.setVisibility(View.VISIBLE);
            } else {
                mobileFlagTxt.setVisibility(View.GONE);
            }
            // A new rounded-corner hierarchy is built on every bind, and it must be set before
            // setImageURI so the placeholder and failure images apply to this load.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            imageView.setHierarchy(hierarchy);
            imageView.setImageURI(bean.getSrc());
        }
    }

    /**
     * For a level "2" category, the tag page is started first and the mobile player right after
     * it, so both activities are launched. For any other level, or with no info, only the player
     * is started, using the room id, its vertical cover and true.
     */
    private void startRoom(LiveBean bean, HomeCustom.CateInfo cateInfo) {
        if (cateInfo != null && TextUtils.equals("2", cateInfo.getLevel())) {
            MasterLog.g("devtag-", "cateInfo=" + cateInfo.toString());
            GameBean gameBean = new GameBean();
            gameBean.setTag_id(cateInfo.getCate2Id());
            gameBean.setTypeId(TypeID.TAG_ID);
            gameBean.setPush_vertical_screen("1");
            gameBean.setPush_nearby(cateInfo.getPushNearby());
            gameBean.setTagName(cateInfo.getCate2Name());
            gameBean.startActivityForGameBean(activity);
        } else {
            MasterLog.g("devtag-", "startActivityMobileRoom cateInfo=null");
        }
        MobilePlayerActivity.start(activity, bean.getId(), bean.getVertical_src(), true);
    }

}
