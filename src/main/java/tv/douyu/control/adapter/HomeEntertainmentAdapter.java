/*
 * Builds the entertainment section of the home list as three kinds of rows: an advertisement
 * banner at position 0, a game-category gallery at position 1, and one recommended-category row
 * for each entry of recoGames after that. getView picks the row kind from getItemViewType and then
 * fills a new or recycled view. Recommended rows build a two-column grid of room cards through
 * bindRoomList, which calls layoutItem and bindRoom for each room. Card sizes are computed once in
 * the constructor from the screen width. cateName and gameList are set later through setters and
 * are read when a row is clicked.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import douyu.domain.extension.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.view.activity.GameCateActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GameGridViewGallery;

/**
 * 首页娱乐adapter
 */
public class HomeEntertainmentAdapter extends BaseAdapter {

    /**
     * Taken from the application context in the constructor and used to inflate the game and
     * recommended rows.
     */
    LayoutInflater inflater = null;

    /**
     * View type ids returned by getItemViewType; the three values must stay within 0..2 to match
     * getViewTypeCount.
     */
    private final int typeAd = 0;
    private final int typeGame = 1;
    private final int typeReco = 2;

    /**
     * Pixel sizes computed once in the constructor; itemWidth and gapWidth size grid cells in
     * layoutItem, imageWidth and imageHeight size covers in bindRoom.
     */
    private int gapWidth;
    private int itemWidth;
    private int imageWidth;
    private int imageHeight;

    private Activity activity;

    private List<GameBean> games = new ArrayList<>();
    /**
     * 全部
     */
    private List<GameBean> gameList = new ArrayList<>();
    private List<RecoGameBean> recoGames = new ArrayList<>();
    private List<AdvertiseBean> ads = new ArrayList<>();

    private long lastSlideTime = 0;

    /**
     * Used as the title passed to GameCateActivity and as the "class" value in click tracking; it
     * stays null until setCateName is called.
     */
    private String cateName;

    public HomeEntertainmentAdapter(List<AdvertiseBean> ads, List<GameBean> games, List<RecoGameBean> recoGames, Activity activity) {
        inflater = (LayoutInflater) SoraApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ads = ads;
        this.games = games;
        this.recoGames = recoGames;
        this.activity = activity;

        // Example: if dip2px gives 8 for the gap and 30 for the margin on a 1080 px screen,
        // itemWidth = (1080 - 30 - 16) / 2 = 517 and imageHeight = 517 * 3 / 5 = 310.
        gapWidth = DisPlayUtil.dip2px((Context) activity, 2.5f);
        int margin = DisPlayUtil.dip2px((Context) activity, 10f);
        itemWidth = (int) ((DisPlayUtil.getScreenWidth((Context) activity) - margin - gapWidth * 2) / 2f);
        imageWidth = itemWidth;
        imageHeight = itemWidth * 3 / 5;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * The list is put into a Bundle as Serializable when the "all" tile is tapped, so the runtime
     * list must be serializable.
     */
    public void setGameList(List<GameBean> gameList) {
        this.gameList = gameList;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the ad row, position 1 is always the game row, and every later
        // position is a recommended row.
        int type = typeGame;
        if (position == 0) {
            type = typeAd;
        } else if (position == 1) {
            type = typeGame;
        } else {
            type = typeReco;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Two fixed rows plus one per recommended category, so an empty recoGames still yields the
        // ad and game rows.
        int size = recoGames.size() + 2;
        return size;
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

        if (getItemViewType(position) == typeAd) {
            // The ad row is filled only when no recycled view is given; a recycled ad view is
            // returned unchanged.
            if (convertView == null) {
                if (ads != null && !ads.isEmpty()) {
                    // 多张广告，轮播
                    if (ads.size() > 1) {
                        convertView = View.inflate(parent.getContext(), R.layout.list_silde_item, null);
                        SliderLayout rollPager = ViewHolder.findView(convertView, R.id.slider);
                        for (final AdvertiseBean ad : ads) {
                            TextSliderView childSliderView = new TextSliderView(activity);
                            childSliderView
                                    .description(ad.name)
                                    .image(ad.url)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .empty(
                                            R.drawable.ad_default_img)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView sliderView) {
                                            AdvertiseManager.getInstance((Context) activity).handleClick(activity, ad);
                                        }
                                    }).errorDisappear(true).error(R.drawable.ad_default_img);
                            rollPager.addSlider(childSliderView);
                        }
                        rollPager.setPresetTransformer(SliderLayout.Transformer.Default);
                        rollPager.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        // Sets the slider's rotation interval to 3000 ms.
                        rollPager.setDuration(3000);
                        rollPager.setOnViewPaageChangedListener(new SliderLayout.OnViewPageChanged() {
                            @Override
                            public void a(int index) {
                                if (Util.isIntervalElapsed(lastSlideTime)) {
                                }
                            }
                        });
                    } else if (ads.size() == 1) {
                        // A single ad is shown as a static image with its name as the caption, and
                        // tapping the image goes to the same click handler.
                        convertView = View.inflate(parent.getContext(), R.layout.advertise_image, null);
                        CustomImageView imageView = ViewHolder.findView(convertView, R.id.advertise_img);
                        TextView descriptionTxt = ViewHolder.findView(convertView, R.id.description_txt);
                        final AdvertiseBean bean = ads.get(0);
                        descriptionTxt.setText(bean.name);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdvertiseManager.getInstance((Context) activity).handleClick(activity, bean);
                            }
                        });
                        ImageLoader.getInstance().display(imageView, bean.url);
                    }
                } else {
                    // With a null or empty ads list, the ad position shows an empty placeholder
                    // view.
                    convertView = View.inflate(parent.getContext(), R.layout.empty_list_item, null);
                }
            }
            // 游戏分类
        } else if (getItemViewType(position) == typeReco) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.reco_game_list_item, null);
            }
            LinearLayout recoLayout = ViewHolder.findView(convertView, R.id.reco_layout);
            TextView recoGameText = ViewHolder.findView(convertView, R.id.reco_game_txt);
            ImageView titleIcon = ViewHolder.findView(convertView, R.id.iv_reco_title_icon);
            // Recommended rows start at position 2, so position 2 maps to recoGames index 0.
            final RecoGameBean bean = recoGames.get(position - 2);
            recoGameText.setText(bean.getTitle());

            // A title equal to the hotest string resource gets a bundled icon; any other title
            // loads its small icon from a URL.
            if (activity.getString(R.string.hotest).equals(bean.getTitle())) {
                titleIcon.setImageResource(R.drawable.reco_game_txt_icon);
            } else {
                ImageLoader.getInstance().display(titleIcon, bean.getSmallIconUrl());
            }

            // The listener is set again on every bind, so it always captures the bean currently
            // shown in the row.
            recoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached only to recoLayout, so the reco_layout case is the
                    // one that runs; it sends the "hot" or "public" tracking event.
                    switch (v.getId()) {
                        case R.id.reco_layout:
                            if (activity.getString(R.string.hotest).equals(bean.getTitle())) {
                                PointManager.getInstance().sendDotWithExt("click_class_hot_more|page_home", "", DotUtil.buildKeyValueJson("class", cateName));
                            } else {
                                PointManager.getInstance().sendDotWithExt("click_class_public_more|page_home", "", DotUtil.buildKeyValueJson("class", cateName, "tid", bean.getCate_id()));
                            }
                            break;
                    }
                    // Tracking is sent before this check, so an offline tap is still recorded but
                    // only shows a toast.
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                    } else {
                        // The hot category opens the first-level list with its cate id and
                        // push-nearby flag; other categories open through their own GameBean.
                        if (activity.getString(R.string.hotest).equals(bean.getTitle())) {
                            launchGameList(bean.getTitle(), bean.getCate_id(), bean.getPush_nearby());
                        } else {
                            bean.getGameBean().startActivityForGameBean(activity);
                        }
                    }
                }
            });
            // room list
            bindRoomList(convertView, bean);

        } else if (getItemViewType(position) == typeGame) {
            // An empty or null games list shows a placeholder. The placeholder and the gallery
            // share view type typeGame, so a recycled row of the other layout is inflated anew.
            if (games == null || games.isEmpty()) {
                if (convertView == null || ViewHolder.findView(convertView, R.id.game_gallery) != null) {
                    convertView = inflater.inflate(R.layout.empty_list_item, null);
                }
            } else {
                if (convertView == null || ViewHolder.findView(convertView, R.id.game_gallery) == null) {
                    convertView = inflater.inflate(R.layout.entertainment_game_item, null);
                }
                GameGridViewGallery gallery = ViewHolder.findView(convertView, R.id.game_gallery);
                // The gallery gets the current games list on every bind, so changes to games show
                // up when the row is rebound.
                gallery.setData(activity, games);
                gallery.setOnItemClick(new GameGridViewGallery.OnItemClick() {
                    @Override
                    public void onItemClick5(int i, int column, int j) {
                        // The tapped tile's index in games is i * column + j; for example, i = 1,
                        // column = 4, j = 2 gives index 6.
                        GameBean game = games.get(i * column + j);
                        // The "all" tile opens GameCateActivity with cateName as the title and the
                        // full gameList; any other tile opens that game.
                        if (game.isTotal()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", cateName);
                            bundle.putSerializable("gameList", (Serializable) gameList);
                            SwitchUtil.openActivityWithBundle(activity, GameCateActivity.class, bundle);
                            PointManager.getInstance().sendDotWithExt("click_class_tag_all|page_home", "", DotUtil.buildKeyValueJson("class", cateName));
                        } else {
                            if (game != null)
                                game.startActivityForGameBean(activity);
                            // The tracking event records the tapped column j together with the
                            // game's tag id.
                            PointManager.getInstance().sendDotWithRid("click_class_tag|page_home", DotUtil.buildClassPosTidJson(cateName, j, game.getTag_id()));
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Sets a cell to itemWidth and splits the gap between columns: even indices get a right margin
     * and odd indices a left margin, so cells 0 and 1 end up 2 * gapWidth apart. It casts to
     * GridLayout.LayoutParams, so the cell must belong to a GridLayout.
     */
    private void layoutItem(View view, int position) {
        view.getLayoutParams().width = itemWidth;

        if ((position & 1) != 0) {
            ((GridLayout.LayoutParams) view.getLayoutParams()).leftMargin = gapWidth;
        } else {
            ((GridLayout.LayoutParams) view.getLayoutParams()).rightMargin = gapWidth;
        }
    }

    /**
     * Reuses the grid's existing children, inflates any missing cells, binds one cell per room,
     * and hides leftover cells.
     */
    private void bindRoomList(View view, final RecoGameBean recoGame) {
        final GridLayout gridLayout = ViewHolder.findView(view, R.id.gridLayout);

        final int listSize = recoGame.getRoomlist().size();
        int childCount = gridLayout.getChildCount();
        // Example: a recycled grid with 6 cells bound to a list of 4 rooms binds cells 0 to 3 and
        // sets cells 4 and 5 to GONE; a list of 8 rooms adds cells 6 and 7.
        int max = Math.max(listSize, childCount);

        View childView;
        for (int i = 0; i < max; i++) {
            childView = gridLayout.getChildAt(i);
            if (childView == null) {
                childView = LayoutInflater.from(view.getContext()).inflate(
                        R.layout.view_reco_room_item, gridLayout, false);
                // New cells are added at index i with fresh GridLayout LayoutParams, which
                // layoutItem then resizes.
                gridLayout.addView(childView, i, new GridLayout.LayoutParams());
            }

            if (i < listSize) {
                // Cells hidden by an earlier bind with a shorter list are made visible again.
                if (!childView.isShown()) {
                    childView.setVisibility(View.VISIBLE);
                }
                layoutItem(childView, i);
                bindRoom(childView, i, recoGame);
            } else {
                childView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one room card; a null room entry skips all binding, so the cell keeps whatever an
     * earlier bind set on it.
     */
    private void bindRoom(View view, final int index, final RecoGameBean recoGame) {
        final LiveBean siglePicBean = recoGame.getRoomlist().get(index);
        if (siglePicBean != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                    } else {
                        // The room is read again from the list at click time using the captured
                        // index.
                        LiveBean bean = recoGame.getRoomlist().get(index);
                        bean.startPlayActivity(activity);
                        if (activity.getString(R.string.hotest).equals(recoGame.getTitle())) {
                            PointManager.getInstance().sendDotWithExt("click_class_hot_room|page_home", "", DotUtil.buildClassPosTidRidJson(cateName, index, bean.getCate_id(), bean.getId()));
                        } else {
                            PointManager.getInstance().sendDotWithExt("click_class_public_room|page_home", "", DotUtil.buildClassPosTidRidJson(cateName, index, bean.getCate_id(), bean.getId()));
                        }
                    }
                }
            });

            TextView room_name = ViewHolder.findView(view, R.id.room_name);
            TextView author = ViewHolder.findView(view, R.id.author);
            TextView online = ViewHolder.findView(view, R.id.online);
            TextView home_city = ViewHolder.findView(view, R.id.city_txt);
            LinearLayout cityLayout = ViewHolder.findView(view, R.id.city_layout);

            CustomImageView coverImage = ViewHolder.findView(view, R.id.preview_iv);
            room_name.setText(siglePicBean.getName());
            author.setText(siglePicBean.getNick());
            online.setText(siglePicBean.getOnline());

            // The city line is shown only when the anchor city is non-empty.
            if (!TextUtils.isEmpty(siglePicBean.getAnchor_city())) {
                home_city.setText(siglePicBean.getAnchor_city());
                cityLayout.setVisibility(View.VISIBLE);
            } else {
                cityLayout.setVisibility(View.GONE);
            }

            // Counts above 10000 are shown in units of 万; for example, 25000 gives "2.5万", while
            // exactly 10000 is shown as is.
            if (NumberUtils.parseNumber(siglePicBean.getOnline()) > 10000) {
                double hot = NumberUtils.parseNumber(siglePicBean.getOnline()) / 10000.0;
                online.setText(String.format("%2.1f", hot) + "万");
            } else {
                online.setText(siglePicBean.getOnline());
            }
            // Every cover gets the fixed 5:3 size computed in the constructor.
            coverImage.getLayoutParams().width = imageWidth;
            coverImage.getLayoutParams().height = imageHeight;
            TextView mobileFlagTxt = ViewHolder.findView(view, R.id.mobile_flag_txt);
            // Only the string "1" shows the mobile flag.
            if ("1".equals(siglePicBean.getIsVertical())) {
                mobileFlagTxt.setVisibility(View.VISIBLE);
            } else {
                mobileFlagTxt.setVisibility(View.GONE);
            }

            // A new rounded hierarchy with loading and error placeholders is built on every bind
            // before the image URI is set.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            coverImage.setHierarchy(hierarchy);
            coverImage.setImageURI(siglePicBean.getSrc());
        }
    }

    /**
     * Opens the first-level list for the hot category through LaunchUtils.
     */
    private void launchGameList(String titleName, String gameTag, String pushNearby) {
        LaunchUtils.launchMZFirstLevel(activity, titleName, gameTag, pushNearby);
    }
}
