/*
 * Feeds a RecyclerView home feed from a list of WrapperModel entries, where each entry's integer
 * type picks both the view holder that is created and the cast applied to its payload when
 * binding. The four holders show a banner carousel, a four-column category grid, and two-column
 * grids of live rooms and of videos. The three grid holders share fillGrid, which reuses
 * GridLayout children across rebinds and hands each visible cell to a holder-specific bind step.
 * Clicks lead out of the list by posting events on the default EventBus, starting activities, or
 * passing a LiveBean or video id to launch helpers.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.dy.king.ConfigCache;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.activity.AllCategoryActivity;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.HomeBanner;
import tv.douyu.nf.core.bean.HomeLive;
import tv.douyu.nf.core.bean.HomeVideo;
import tv.douyu.nf.core.bean.LiveVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.TagConfig;
import tv.douyu.nf.core.bean.event.SecondCategoryEvent;
import tv.douyu.nf.core.bean.event.StrategyEvent;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.view.HomeBannerSliderView;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

public class HomeRecoAdapter extends RecyclerView.Adapter {

    private static final String TAG = "lyc-HomeRecoAdapter";

    /**
     * Owned copy of the feed; positions in it are the adapter positions used by getItemViewType
     * and onBindViewHolder.
     */
    private List<WrapperModel> items = new ArrayList<>();

    /**
     * Replaces the contents rather than the reference, so later changes to the caller's list do
     * not reach the adapter; a null argument fails in addAll. notifyDataSetChanged makes every
     * visible row rebind.
     */
    public void setItems(List<WrapperModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it are seen by the adapter but are
     * not announced to the RecyclerView until a notify call.
     */
    public List<WrapperModel> getItems() {
        return items;
    }

    /**
     * attachToRoot is false because the RecyclerView or GridLayout adds the view itself; the
     * parent is still passed so the inflated root gets layout params for that parent type.
     */
    private static View inflateItem(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class and its layout are chosen together from the view type, and
        // onBindViewHolder casts the holder on the same code, so each code here must match the
        // payload type bound for it.
        if (viewType == 10030) {
            return new BannerViewHolder(inflateItem(R.layout.nf_view_item_home_banner, parent));
        } else if (viewType == 10035) {
            return new PartitionViewHolder(inflateItem(R.layout.nf_view_item_home_partition, parent));
        } else if (viewType == 10040) {
            return new LiveViewHolder(inflateItem(R.layout.nf_view_item_home_live, parent));
        } else if (viewType == 10045) {
            return new VideoViewHolder(inflateItem(R.layout.nf_view_item_home_video, parent));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The payload cast follows the type code; for example, a model of type 10035 must carry a
        // List of SecondLevelCategory, or the cast fails at bind time.
        WrapperModel wrapperModel = items.get(position);
        if (wrapperModel.getType() == 10030) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bind((HomeBanner) wrapperModel.getObject());
        } else if (wrapperModel.getType() == 10035) {
            PartitionViewHolder partitionViewHolder = (PartitionViewHolder) holder;
            partitionViewHolder.bind((List<SecondLevelCategory>) wrapperModel.getObject());
        } else if (wrapperModel.getType() == 10040) {
            LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
            liveViewHolder.bind((HomeLive) wrapperModel.getObject());
        } else if (wrapperModel.getType() == 10045) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.bind((HomeVideo) wrapperModel.getObject());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The model's own type code doubles as the RecyclerView view type, so holders are recycled
     * only among rows with the same code.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Callback through which fillGrid hands each visible cell and its index back to the owning
     * holder.
     */
    private interface GridLayoutItemUpdate {
        void onItemUpdate(View itemView, int index);
    }

    // Reuses existing grid children, inflates missing ones and hides the surplus
    private static void fillGrid(GridLayout gridLayout, @LayoutRes int layoutId, int count, GridLayoutItemUpdate itemUpdate) {
        // Loops to the larger of the current child count and count so that both missing cells and
        // surplus cells are visited. For example, with 6 children and count 4, cells 4 and 5
        // become GONE; with 2 children and count 4, cells 2 and 3 are inflated and added.
        final int max = Math.max(gridLayout.getChildCount(), count);
        for (int i = 0; i < max; i++) {
            View view = gridLayout.getChildAt(i);
            // getChildAt returns null past the last child. The new child is added at index i with
            // fresh GridLayout.LayoutParams, which the bind callbacks then cast and edit.
            if (view == null) {
                view = inflateItem(layoutId, gridLayout);
                gridLayout.addView(view, i, new GridLayout.LayoutParams());
            }
            // Only visible cells reach the callback, so callbacks can index their data list with i
            // without a bounds check. Hidden cells keep their old content and listeners.
            if (i < count) {
                view.setVisibility(View.VISIBLE);
                itemUpdate.onItemUpdate(view, i);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two-column grid of live rooms under a header whose "more" text and arrow share one click
     * listener.
     */
    private static class LiveViewHolder extends RecyclerView.ViewHolder {

        private final static int COLUMN_COUNT = 2;

        private final TextView titleView;
        private final TextView moreView;
        private final ImageView arrowView;

        private final int screenWidth;
        private final GridLayout gridLayout;
        private final int itemWidth;
        private final int roomSpace;

        LiveViewHolder(View root) {
            super(root);
            ImageView logoView = (ImageView) root.findViewById(R.id.iv_logo);
            logoView.setImageResource(R.drawable.nf_icon_home_live_logo);

            titleView = (TextView) root.findViewById(com.evmeto.bridge.R.id.tv_title);
            moreView = (TextView) root.findViewById(R.id.tv_more);
            arrowView = (ImageView) root.findViewById(R.id.iv_arrow);
            gridLayout = (GridLayout) root.findViewById(R.id.gridLayout);
            gridLayout.setColumnCount(2);

            screenWidth = DeviceUtils.getScreenWidth(root.getContext());
            roomSpace = root.getResources().getDimensionPixelOffset(R.dimen.home_live_room_space);
            // Each cell gets half of the screen width left after two room spaces. For example, a
            // 1080 px screen with a 20 px space gives (1080 - 40) / 2 = 520 px per cell.
            itemWidth = (screenWidth - roomSpace * 2) / COLUMN_COUNT;
        }

        /**
         * The header title and listeners are set on every bind, but the grid is refilled only when
         * the room list is non-null and non-empty.
         */
        void bind(final HomeLive homeLive) {
            titleView.setText("直播");
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category for the "more" action comes from the cached TagConfig, and when
                    // that is null the click does nothing. Otherwise a SecondLevelCategory with
                    // the live cid2 and the same literal name that PartitionViewHolder checks for
                    // is posted on EventBus.
                    TagConfig tagConfig = ConfigCache.getInstance().getTagConfig();
                    if (tagConfig != null) {
                        SecondLevelCategory tag2 = new SecondLevelCategory(tagConfig.getLiveCid2(), "全部", "");
                        EventBus.getDefault().post(new SecondCategoryEvent(tag2));
                    }
                }
            };
            moreView.setOnClickListener(onClickListener);
            arrowView.setOnClickListener(onClickListener);
            final List<Room> rooms = homeLive.getRooms();
            if (rooms != null && !rooms.isEmpty()) {
                fillGrid(gridLayout, R.layout.nf_view_item_home_live_room, rooms.size(), new GridLayoutItemUpdate() {
                    @Override
                    public void onItemUpdate(View view, int index) {
                        bindRoom(view, index, rooms);
                    }
                });
            }
        }

        private void bindRoom(View view, int index, final List<Room> rooms) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = itemWidth;
            // Even indexes (left column) get the space on the right and odd indexes (right column)
            // on the left. With the numbers above, 520 + 20 + 20 + 520 = 1080 px fills the row.
            if ((index & 1) == 0) {
                layoutParams.rightMargin = roomSpace;
            } else {
                layoutParams.leftMargin = roomSpace;
            }
            // CHECKSTYLE:OFF
            final Room room = rooms.get(index);
            CustomImageView imageView = (CustomImageView) view.findViewById(com.evmeto.yuba.R.id.image);
            TextView onlineNumTextView = (TextView) view.findViewById(R.id.tv_online_num);
            CustomImageView userIconImageView = (CustomImageView) view.findViewById(com.evmeto.bridge.R.id.iv_avatar);
            TextView userNameTextView = (TextView) view.findViewById(com.evmeto.yuba.R.id.tv_user_name);
            TextView roomNameTextView = (TextView) view.findViewById(R.id.tv_room_name);

            ImageLoader.getInstance().display(imageView, NetUtil.getImageUrl(room.getRoom_src()));
            // Counts above 10000 are divided by 10000.0 and passed as a double to the
            // nf_online_num format string, so 25000 becomes 2.5. Counts up to and including 10000
            // are shown as the plain number.
            onlineNumTextView.setText(room.getOnline() > 10000L ? view.getResources().getString(R.string.nf_online_num, room.getOnline() / 10000.0) : "" + room.getOnline());
            ImageLoader.getInstance().display(userIconImageView, NetUtil.getImageUrl(room.getAvatar()));
            userNameTextView.setText(room.getNickname());
            roomNameTextView.setText(room.getRoom_name());
            // CHECKSTYLE:ON

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlay(v.getContext(), DataConvert.convertRoomToLiveBean(room));
                }
            });
        }

        /**
         * Launching needs an Activity; from any other Context the click is ignored.
         */
        private void startPlay(Context context, LiveBean liveBean) {
            if (context instanceof Activity) {
                liveBean.startPlayActivity((Activity) context);
            }
        }
    }


    /**
     * Four-column grid of second-level categories, with fixed-size cells spaced evenly across the
     * screen width.
     */
    private static class PartitionViewHolder extends RecyclerView.ViewHolder {

        private final static int COLUMN_COUNT = 4;

        private GridLayout gridLayout;
        private final int screenWidth;
        private final int itemSize;
        private final int sideMargin;
        private final int topSpace;

        PartitionViewHolder(View root) {
            super(root);
            gridLayout = (GridLayout) root.findViewById(R.id.gridLayout);
            gridLayout.setColumnCount(COLUMN_COUNT);
            // Default margins are turned off so that the margins set in bindItem are the only
            // spacing between cells.
            gridLayout.setUseDefaultMargins(false);
            gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS); // 按边界对齐
            gridLayout.setRowOrderPreserved(false); // 对齐行列序号

            screenWidth = DeviceUtils.getScreenWidth(root.getContext());
            itemSize = root.getResources().getDimensionPixelOffset(R.dimen.home_partition_grid_size);
            // The spare width is split into equal margins on both sides of each cell. For example,
            // a 1080 px screen with 200 px cells gives (1080 - 800) / 8 = 35 px, and 4 × (35 + 200
            // + 35) = 1080.
            sideMargin = (screenWidth - itemSize * COLUMN_COUNT) / (COLUMN_COUNT * 2);
            topSpace = root.getResources().getDimensionPixelOffset(R.dimen.home_partition_grid_top_space);
        }

        /**
         * A null list is logged and leaves the grid as it was; an empty list hides every existing
         * cell through fillGrid.
         */
        void bind(final List<SecondLevelCategory> categories) {
            if (categories == null) {
                MasterLog.f(TAG, "PartitionViewHolder bind scs is null !!!");
                return;
            }
            fillGrid(gridLayout, R.layout.nf_view_item_home_partition_grid, categories.size(), new GridLayoutItemUpdate() {
                @Override
                public void onItemUpdate(final View view, int index) {
                    bindItem(view, index, categories);
                }
            });
        }

        private void bindItem(View view, int index, final List<SecondLevelCategory> categories) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            // Only cells from the second row on get topSpace. Indexes 0 to 3 form row 0, while
            // index 4 gives 4 / 4 = 1.
            if (index / COLUMN_COUNT > 0) {
                layoutParams.topMargin = topSpace;
            }
            // CHECKSTYLE:OFF
            final SecondLevelCategory category = categories.get(index);
            CustomImageView imageView = (CustomImageView) view.findViewById(com.evmeto.yuba.R.id.image);
            ImageLoader.getInstance().display(imageView, NetUtil.getImageUrl(category.getTag2_icon()));
            TextView textView = (TextView) view.findViewById(com.evmeto.yuba.R.id.text);
            textView.setText(category.getTag2_name());
            // CHECKSTYLE:ON

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A category whose name equals this literal opens AllCategoryActivity instead
                    // of posting an event. The cast requires the cell's context to be an Activity.
                    if (TextUtils.equals("全部", category.getTag2_name())) {
                        AllCategoryActivity.start((Activity) v.getContext());
                    } else {
                        EventBus.getDefault().post(new SecondCategoryEvent(category));
                    }
                }
            });
        }
    }

    /**
     * Two-column grid of videos built like LiveViewHolder, with the same spacing dimension and
     * width formula. It uses video cells, and its "more" action posts a StrategyEvent.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        private final static int COLUMN_COUNT = 2;

        private final TextView titleView;
        private final TextView moreView;
        private final ImageView arrowView;

        private final GridLayout gridLayout;
        private final int itemWidth;
        private final int roomSpace;
        private final int screenWidth;

        VideoViewHolder(View root) {
            super(root);
            ImageView logoView = (ImageView) root.findViewById(R.id.iv_logo);
            logoView.setImageResource(R.drawable.nf_icon_home_video_logo);

            titleView = (TextView) root.findViewById(com.evmeto.bridge.R.id.tv_title);
            moreView = (TextView) root.findViewById(R.id.tv_more);
            arrowView = (ImageView) root.findViewById(R.id.iv_arrow);
            gridLayout = (GridLayout) root.findViewById(R.id.gridLayout);
            gridLayout.setColumnCount(COLUMN_COUNT);

            screenWidth = DeviceUtils.getScreenWidth(root.getContext());
            roomSpace = root.getResources().getDimensionPixelOffset(R.dimen.home_live_room_space);
            itemWidth = (screenWidth - roomSpace * 2) / COLUMN_COUNT;
        }

        void bind(HomeVideo homeVideo) {
            titleView.setText("视频");
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new StrategyEvent(1));
                }
            };
            moreView.setOnClickListener(onClickListener);
            arrowView.setOnClickListener(onClickListener);

            final List<LiveVideo> videos = homeVideo.getVideos();
            if (videos != null && !videos.isEmpty()) {
                fillGrid(gridLayout, R.layout.nf_view_item_home_video_room, videos.size(), new GridLayoutItemUpdate() {
                    @Override
                    public void onItemUpdate(View view, int index) {
                        bindRoom(view, index, videos);
                    }
                });
            }
        }

        /**
         * Uses the same left and right column margin rule as LiveViewHolder.bindRoom.
         */
        private void bindRoom(View view, int index, final List<LiveVideo> videos) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = itemWidth;
            if ((index & 1) == 0) {
                layoutParams.rightMargin = roomSpace;
            } else {
                layoutParams.leftMargin = roomSpace;
            }
            // CHECKSTYLE:OFF
            final LiveVideo video = videos.get(index);
            CustomImageView imageView = (CustomImageView) view.findViewById(com.evmeto.yuba.R.id.image);
            TextView videoTimeTextView = (TextView) view.findViewById(R.id.tv_video_time);
            TextView userNameTextView = (TextView) view.findViewById(com.evmeto.yuba.R.id.tv_user_name);
            TextView videoNameTextView = (TextView) view.findViewById(R.id.tv_video_name);
            TextView viewersTextView = (TextView) view.findViewById(R.id.tv_viewers);

            ImageLoader.getInstance().display(imageView, NetUtil.getImageUrl(video.getVideo_cover()));
            // The numeric duration is turned into a String before formatting, and the hash id is
            // likewise turned into a String before the vod link is opened on click.
            videoTimeTextView.setText(DateUtils.formatDuration("" + video.getVideo_duration()));
            userNameTextView.setText(video.getNickname());
            videoNameTextView.setText(video.getVideo_title());
            viewersTextView.setText(video.getView_num());
            // CHECKSTYLE:ON

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.openVodLink(v.getContext(), "" + video.getHash_id());
                }
            });
        }
    }

    /**
     * Public, unlike the other holders, and exposes pause and resume so the auto-cycling slider
     * can be stopped and restarted from outside the adapter.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private SliderLayout slider;

        BannerViewHolder(View root) {
            super(root);
            slider = (SliderLayout) root.findViewById(R.id.slider);
        }

        /**
         * A null banner list is logged and leaves the current slides in place.
         */
        private void bind(final HomeBanner homeBanner) {
            List<HomeBanner.Banner> banners = homeBanner.getList();
            if (banners == null) {
                MasterLog.f(TAG, "BannerViewHolder bind banners is null !!!");
                return;
            }
            // Existing slides are removed first, so rebinding a recycled holder does not append to
            // the previous set.
            slider.removeAllSliders();
            for (int i = 0; i < banners.size(); i++) {
                final HomeBanner.Banner banner = banners.get(i);
                // The loop index is copied to a local for capture in the click listener, which
                // forwards it with the banner to gotoPage.
                int index = i;
                HomeBannerSliderView sliderView = new HomeBannerSliderView(itemView.getContext());
                sliderView
                        .image(banner.getActPic())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.ad_default_img)
                        .errorDisappear(true)
                        .error(R.drawable.ad_default_img)
                        .description(banner.getActName())
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                gotoPage(slider.getContext(), index, banner);
                            }
                        });

                // Each slide carries a Bundle whose "extra" string holds the banner's act name.
                sliderView.bundle(new android.os.Bundle()).getBundle().putString("extra", banner.getActName());
                slider.addSlider(sliderView);
            }
            slider.setPresetTransformer(SliderLayout.Transformer.Default);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // The selected dot uses the nf_wzry_color resource and the other dots white at alpha
            // (int)(0.13f × 255) = 33 of 255.
            slider.getPagerIndicator().setDefaultIndicatorColor(slider.getContext().getResources().getColor(R.color.nf_wzry_color), Color.argb((int) (0.13f * 255), 255, 255, 255));
            // Sets a 5000 ms auto-cycle interval.
            slider.setDuration(5000);
        }

        /**
         * Both pause and resume check slider for null, so they do nothing if the layout had no
         * slider view.
         */
        public void pause() {
            if (slider != null) {
                slider.stopAutoCycle();
            }
        }

        public void resume() {
            if (slider != null) {
                slider.startAutoCycle();
            }
        }

        /**
         * Dispatches on the act type string: "1" opens the link in a titled web page, "2" starts a
         * live player, "3" starts a vod player, and anything else is only logged. A null act type
         * would throw, since switching on a null String throws NullPointerException.
         */
        private void gotoPage(Context context, int pos, HomeBanner.Banner banner) {
            switch (banner.getActType()) {
                case "1":
                    H5WebActivity.startWithTitleUrl(context, banner.getActName(), banner.getActLink());
                    break;
                case "2":
                    // An empty link skips type "2" entirely. With a link, an isVertical of "1"
                    // selects MobilePlayerActivity with the vertical source, and any other value
                    // selects PlayerActivity.
                    if (!TextUtils.isEmpty(banner.getActLink())) {
                        if (TextUtils.equals(banner.getIsVertical(), "1")) {
                            MobilePlayerActivity.start(context, banner.getActLink(), banner.getVerticalSrc());
                        } else {
                            PlayerActivity.start(context, banner.getActLink());
                        }
                    }
                    break;
                case "3":
                    DYVodActivity.startVod(context, banner.getActLink());
                    break;
                default:
                    MasterLog.f(TAG, "gotoPage no support type: " + banner.getActType() + " data: " + banner.getActLink());
                    break;
            }
        }
    }
}
