/*
 * Turns a mixed list of WrapperModel items into list rows. getItemLayout maps each item's integer
 * type to a layout, and bindItem switches on that layout to pick one bind method, which casts the
 * item's payload and fills in views, badges and click handlers. Screen-derived sizes, computed
 * once in the constructor, fix the cover size and the grid-cell width for video rows. Every
 * impression and tap is handed to an abstract report hook, so a subclass decides what is logged;
 * the subclass also supplies refresh and loadMore. The secondLevelBean field is read here but
 * assigned nowhere in this class, and when set it feeds the video-flow tap report and the default
 * type of game download tasks.
 */
package tv.douyu.nf.adapter.adapter.mz.base;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.dy.live.bean.LiveGamePromotionBean;
import com.dy.live.utils.CommonUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.task.GameDownloadTask;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelTabVideoInfo;
import tv.douyu.nf.core.bean.mz.MZPlaceHolder;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZVideoFlowBean;
import tv.douyu.nf.core.utils.TextClean;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.utils.MZNetUtils;
import tv.douyu.nf.utils.RoomNearTimeUtil;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.view.activity.CategoryTopicActivity;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.DownloadButton;
import tv.douyu.vod.DYVodActivity;

/**
 * Shared layout and binding logic for these feeds; a concrete subclass must implement every report
 * hook plus refresh and loadMore.
 */
public abstract class MZBaseAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Log tag used by the MasterLog calls in the slider and game-promotion binds.
     */
    private static final String logTag = MZBaseAdapter.class.getSimpleName();

    /**
     * Cover size used by bindCommonVideo. coverWidth equals itemWidth and coverHeight is three
     * fifths of it, both set once in the constructor and never recomputed in this class.
     */
    private int coverWidth, coverHeight;

    /**
     * Full screen width in pixels; bindVideoFlowItem splits it into two grid columns.
     */
    private int containerWidth;

    /**
     * Two fifths of the screen width left after a 30dp margin; it exists only to seed the cover
     * size.
     */
    private int itemWidth;

    public MZBaseAdapter(List<WrapperModel> list) {
        super(list);
        // Worked example for a 1080px-wide screen at density 3: the margin is 90px, itemWidth is
        // (1080 - 90) * 2 / 5 = 396, and coverHeight is 396 * 3 / 5 = 237 after integer division.
        int margin = DisPlayUtil.dip2px(SoraApplication.getInstance().getApplicationContext(), 30);
        itemWidth = (DisPlayUtil.getScreenWidth(SoraApplication.getInstance().getApplicationContext()) - margin) * 2 / 5;
        coverWidth = itemWidth;
        coverHeight = itemWidth * 3 / 5;
        // Unlike the lines above, this width is read through the adapter's inherited context
        // rather than the application context.
        containerWidth = DisPlayUtil.getScreenWidth(context);
    }

    /**
     * Optional page descriptor. When it is null, video-flow taps skip their report, and game
     * download tasks keep an empty type and log instead.
     */
    protected MZSecondLevelBean secondLevelBean;

    /**
     * Left empty; all per-item work goes through bindItem.
     */
    @Override
    protected void onBindHolder(BaseViewHolder holder, int position) {
    }

    /**
     * Maps an item type to a layout resource. Any type not listed falls back to the plain room
     * layout. Types 12 and 13 share one layout, which is why bindRoomItem also receives the raw
     * type to tell them apart.
     */
    @Override
    protected int getItemLayout(int type) {
        int layoutId = R.layout.nf_view_item_room;
        switch (type) {
            case 3:
                layoutId = R.layout.nf_list_slider_item;
                break;
            case 12:
                layoutId = R.layout.view_reco_mobile_room_item;
                break;
            case 2:
                layoutId = R.layout.nf_view_item_live_all_ad;
                break;
            case 7:
                layoutId = R.layout.nf_view_item_live_third_game;
                break;
            case 14:
                layoutId = R.layout.nf_view_item_common_video;
                break;
            case 5:
                layoutId = R.layout.nf_view_item_room_near;
                break;
            case 13:
                layoutId = R.layout.view_reco_mobile_room_item;
                break;
            case 10:
                layoutId = R.layout.nf_mz_view_item_live_title;
                break;
            case 4:
                layoutId = R.layout.nf_reco_video_item;
                break;
            case 18:
                layoutId = R.layout.mz_video_flow_title_item;
                break;
            case 19:
                layoutId = R.layout.nf_mzvideo_flow_item;
                break;
            default:
                break;
        }
        return layoutId;

    }

    /**
     * Dispatches on the layout id rather than on the type, so a new type needs a case in both
     * switches. An unlisted type lands in bindRoom, which returns early when the payload is not a
     * Room.
     */
    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel item) {
        switch (getItemLayout(item.getType())) {
            case R.layout.nf_view_item_room:
                bindRoom(position, holder, item);
                break;
            case R.layout.nf_view_item_room_near:
                bindNearRoom(position, holder, item);
                break;
            case R.layout.nf_view_item_common_video:
                bindCommonVideo(position, holder, item);
                break;
            case R.layout.view_reco_mobile_room_item:
                bindRoomItem(position, holder, item, item.getType());
                break;
            case R.layout.nf_view_item_live_third_game:
                bindGamePromotion(position, holder, item);
                break;
            case R.layout.nf_view_item_live_all_ad:
                bindAdvertise(position, holder, item);
                break;
            case R.layout.nf_list_slider_item:
                bindSlider(position, holder, item);
                break;
            case R.layout.nf_reco_video_item:
                bindRecoVideoPair(position, holder, item);
                break;
            case R.layout.nf_mz_view_item_live_title:
                bindPlaceHolderTitle(position, holder, item);
                break;
            case R.layout.nf_mzvideo_flow_item:
                bindVideoFlowItem(position, holder, item);
                break;
            case R.layout.mz_video_flow_title_item:
                bindCateTitle(position, holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Title row for a video-flow category. It returns without touching the views when the payload
     * is not a CateInfoBean.
     */
    private void bindCateTitle(int position, BaseViewHolder holder, WrapperModel item) {
        if (!(item.getObject() instanceof MZVideoFlowBean.CateInfoBean)) return;
        MZVideoFlowBean.CateInfoBean titleBean = (MZVideoFlowBean.CateInfoBean) item.getObject();
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full span makes the title stretch across every column of a StaggeredGridLayoutManager
        // instead of filling one cell. The container must be a LinearLayout for the cast below,
        // and it gets fresh params on every bind.
        layoutParams.setFullSpan(true);
        View view = holder.getView(R.id.container);
        ((LinearLayout) view).setLayoutParams(layoutParams);

        TextView title = (TextView) holder.getView(com.evmeto.bridge.R.id.tv_title);
        title.setText(titleBean.getTitle());
        TextView desc = (TextView) holder.getView(R.id.tv_content);
        desc.setText(titleBean.getDesc());

    }

    /**
     * Binds one cell of the two-column video flow: a cover sized by orientation, the play count,
     * the author and an optional topic link. It returns early unless the payload is a non-null
     * ListBean.
     */
    protected void bindVideoFlowItem(int position, BaseViewHolder holder, WrapperModel item) {
        if (!(item.getObject() instanceof MZVideoFlowBean.ListBean)) return;
        final MZVideoFlowBean.ListBean videoListBean = (MZVideoFlowBean.ListBean) item.getObject();
        if (videoListBean == null) return;
        SimpleDraweeView pic = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
        // A tap reports first, and only when secondLevelBean is set, then opens the VOD player.
        // Vertical videos pass the vertical cover and the vertical flag.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报
                if (secondLevelBean != null) {
                    if (videoListBean != null) {
                        // position counted from the first video flow item
                        int paddingIndex = position + 1;
                        // Finds the first item of type 19 and makes the index relative to it. With
                        // position 5 and the first flow item at index 2, paddingIndex is 5 + 1 - 2
                        // = 4. If no item has type 19, it stays position + 1.
                        for (int i = 0; i < getData().size(); i++) {
                            if (getData().get(i).getType() != 19) {
                                continue;
                            }
                            paddingIndex = position + 1 - i;
                            break;
                        }
                        // The argument order is page name, relative index as a string, tag id,
                        // then the video's point id.
                        reportRecoVideoTap(secondLevelBean.getName(), String.valueOf(paddingIndex), secondLevelBean.getTagId(),
                                String.valueOf(videoListBean.getPoint_id()));
                    }
                }
                DYVodActivity.startVod(context, videoListBean.getHash_id(),
                        videoListBean.getIs_vertical() ? videoListBean.getVideo_vertical_cover() : videoListBean.getVideo_cover(),
                        videoListBean.getIs_vertical());
            }
        });
        View author = holder.getView(R.id.author_layout);
        // An author tap opens the author center with the uploader id and nickname, without any
        // report.
        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAuthorCenterActivity.launch(context, videoListBean.getUp_id(), videoListBean.getNickname());
            }
        });

        // Two columns share the width minus 15dp. For a 1080px container at density 3, width =
        // (1080 - 45) / 2 = 517.
        int width = (containerWidth - DisPlayUtil.dip2px(context, 15)) / 2;
        int expectedHeight = width;
        // Vertical videos get a 3:4 cell (517 / 3 * 4 = 689 after truncation); horizontal ones get
        // 5:3 (517 / 5 * 3 = 310).
        if (videoListBean.getIs_vertical()) {
            expectedHeight = (int) (width / 3F * 4);
        } else {
            expectedHeight = (int) (width / 5F * 3);
        }
        // The cast assumes the picture sits directly in a FrameLayout; any other parent makes it
        // throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pic.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = expectedHeight;
        pic.setLayoutParams(layoutParams);
        // The drawee hierarchy is rebuilt on every bind with 4dp rounded corners. Vertical and
        // horizontal videos get different placeholder and failure drawables.
        if (videoListBean.getIs_vertical()) {
            pic.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_16_9))
                    .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_16_9))
                    .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4))).build());
        } else {
            pic.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_5_3))
                    .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_5_3))
                    .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4))).build());
        }
        // A vertical video with an empty vertical cover falls back to the regular cover.
        if (videoListBean.getIs_vertical()) {
            if (TextUtils.isEmpty(videoListBean.getVideo_vertical_cover())) {
                pic.setImageURI(videoListBean.getVideo_cover());
            } else {
                pic.setImageURI(videoListBean.getVideo_vertical_cover());
            }
        } else {
            pic.setImageURI(videoListBean.getVideo_cover());
        }
        TextView title = (TextView) holder.getView(com.evmeto.bridge.R.id.tv_title);
        title.setText(TextUtil.toPlainText(videoListBean.getVideo_content()));
        TextView playNum = (TextView) holder.getView(R.id.tv_play_num);
        // Non-numeric counts skip setting the text. Counts below 10000 are shown as they are.
        if (NumberUtils.isNumeric(videoListBean.getView_num())) {
            if (Integer.valueOf(videoListBean.getView_num()) < 10000) {
                playNum.setText(String.valueOf(videoListBean.getView_num()));
            } else {
                // "#.#" keeps at most one decimal and drops a trailing zero. 123456 becomes
                // 12.3456 and shows as "12.3万"; exactly 10000 shows as "1万".
                DecimalFormat format = new DecimalFormat("#.#");
                playNum.setText(format.format(Integer.valueOf(videoListBean.getView_num()) * 1.0F / 10000) + "万");
            }
        }
        SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.iv_author_avatar);
        avatar.setImageURI(videoListBean.getUid_avatar());
        TextView authorName = (TextView) holder.getView(R.id.tv_author_name);
        authorName.setText(videoListBean.getNickname());
        TextView tvTopicName = (TextView) holder.getView(R.id.tv_topic_name);
        tvTopicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryTopicActivity.start(context, String.valueOf(videoListBean.getCid2()));
            }
        });
        // The topic link shows only when the video has a category name and the list holds at least
        // one type-18 title item.
        int count = DataConvert.countOfType(getData(), 18);
        if (TextUtils.isEmpty(videoListBean.getCate2_name()) || count <= 0) {
            tvTopicName.setVisibility(View.GONE);
        } else {
            tvTopicName.setText(videoListBean.getCate2_name());
            tvTopicName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title only for MZPlaceHolder payloads; for any other payload the view is left as it
     * is.
     */
    protected void bindPlaceHolderTitle(int position, BaseViewHolder holder, WrapperModel item) {
        TextView title = (TextView) holder.getView(com.evmeto.bridge.R.id.title);
        if (item.getObject() instanceof MZPlaceHolder) {

            MZPlaceHolder placeHolder = (MZPlaceHolder) item.getObject();

            title.setText(placeHolder.getTitle());
        }
    }

    /**
     * The payload is cast without an instanceof check, so a type-7 item must carry a
     * LiveGamePromotionBean. Banner and icon each open their own link. The jump type then picks
     * the action area: "1" shows a download button, "2" to "5" an open-link view, and anything
     * else hides both.
     */
    void bindGamePromotion(int position, BaseViewHolder holder, WrapperModel item) {
        final LiveGamePromotionBean promotion = (LiveGamePromotionBean) item.getObject();

        // Exposure is reported on every call of this method, before any view is filled.
        reportGameExposure(promotion); //曝光

        ImageLoader.getInstance().display((ImageView) holder.getView(R.id.background), NetUtil.normalizeUrl(promotion.getBanner_src()));
        ImageLoader.getInstance().display((ImageView) holder.getView(com.evmeto.yuba.R.id.icon), NetUtil.normalizeUrl(promotion.getIcon_src()));
        holder.setText(com.evmeto.bridge.R.id.title, promotion.getContent());

        // In the "1" branch this URL is the download source, and the local file name comes from
        // it.
        String jumpUrl = promotion.getJump_url();

        holder.getView(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGameBannerClick(promotion); //Banner点击打点
                LaunchUtils.openLinkByType(context, promotion.getBanner_jump_type(), promotion.getBanner_jump_url());
            }
        });
        holder.getView(com.evmeto.yuba.R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGameIconClick(promotion); //Icon点击打点
                LaunchUtils.openLinkByType(context, promotion.getIcon_jump_type(), promotion.getIcon_jump_url());

            }
        });


        if (TextUtils.equals("1", promotion.getJump_type())) {
            //显示下载按钮
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, true);

            // The game id is the single key shared by the button, the DownloadManager info and the
            // GameDownloadManager task.
            final String gameId = promotion.getGame_id();
            final String filename = HttpUtils.getUrlFileName(jumpUrl);
            DownloadButton btn = (DownloadButton) holder.getView(R.id.btn_down);
            btn.setTaskKey(gameId);

            DownloadInfo info = null;
            // Task wiring happens only when the URL is non-empty. Without it, info stays null and
            // the status chain below ends at 1, unless the version lookup sets 7.
            if (!TextUtils.isEmpty(jumpUrl)) {
                info = DownloadManager.getInstance().getDownloadInfo(gameId);

                //管理型下载
                GameDownloadTask task = GameDownloadManager.getInstance().obtainTaskByTag(gameId);
                task.setPackageName(TextUtils.isEmpty(promotion.getApk_name()) ? "" : promotion.getApk_name());
                task.setUrl(jumpUrl);
                task.translateStatus(1);
                if (info != null) {
                    // Pointing the DownloadManager info at the task routes download progress
                    // through the task, which has the button registered as a listener.
                    info.setListener(task);
                }
                task.addGameDownloadListener(btn, 3);
                task.setTag(gameId);
                task.setFileName(filename);
                task.setTaskName(promotion.getContent());
                task.setGameId(promotion.getGame_id());
                // The type is written only while it is still empty, as "[live]" plus the tag id.
                // When secondLevelBean is null it stays empty, so a later bind can still fill it.
                if (TextUtils.isEmpty(task.getType())) {
                    if (secondLevelBean != null) {
                        task.setType("[live]" + secondLevelBean.getTagId());
                    } else {
                        MasterLog.g(logTag, "secondLevelBean is null");
                    }
                }

            }


            // The same path is checked below for existence and length, and it is rebuilt for the
            // install intent.
            final String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + filename;
            File file = new File(filePath);
            // Any version code other than -999 wins over every download state and sets status 7,
            // whose click launches the package.
            int version = DeviceUtils.getVersionCodeByPackage(context, promotion.getApk_name());
            // download states: 1 waiting, 2 downloading, 3 paused, 4 finished, 5 error
            if (version != -999) {
                btn.setStatus(7);
            } else {
                // Maps DownloadInfo state to button status. State 2 stays 2 with progress. States
                // 3 or 5 become 3 with progress, but only while the file is still on disk. State 1
                // becomes 5. State 4 becomes 4 only if the file exists and its length equals the
                // total. Anything else, such as state 4 with 900 of 1000 bytes present, resets to
                // 1.
                if (info != null && info.getState() == 2) {
                    btn.setStatus(2);
                    btn.setProgress(info.getProgress());
                } else if (info != null && (info.getState() == 3 || info.getState() == 5)
                        && file.exists()) {
                    btn.setStatus(3);
                    btn.setProgress(info.getProgress());
                } else if (info != null && info.getState() == 1) {
                    btn.setStatus(5);
                } else if (info != null && info.getState() == 4 && file.exists() && file.length() == info.getTotalLength()) {
                    btn.setStatus(4);
                } else {
                    btn.setStatus(1);
                }

            }


            // The status is read when the tap happens, not at bind time, so updates the task
            // pushes to the button afterwards decide the action.
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (btn.getCurrentStatus()) {
                        // Status 1 starts the download and is the only start that is reported.
                        case 1:
                            GameDownloadManager.getInstance().startDownloadByKey(context, gameId, true, true);
                            reportGameClick("click_live_mobilegame_todl|page_live", promotion);
                            break;
                        // Statuses 2, 5 and 10 pause the download and also drop the game from the
                        // waiting queue, so it does not start again later on its own.
                        case 2:
                        case 5:
                        case 10:
                            GameDownloadManager.getInstance().pauseDownload(context, gameId);
                            GameDownloadManager.getInstance().removeWaitingTask(gameId);
                            break;
                        // Status 3 resumes through the same call as a first start, with no report.
                        case 3:
                            GameDownloadManager.getInstance().startDownloadByKey(context, gameId, true, true);
                            break;
                        // Hands the downloaded file path, the package name (empty when unknown)
                        // and the task key to InstallActivity.
                        case 4: {
                            Intent intent = new Intent(context, InstallActivity.class);
                            intent.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder() + File.separator + filename);
                            intent.putExtra("arg_package_name", TextUtils.isEmpty(promotion.getApk_name()) ? "" : promotion.getApk_name());
                            intent.putExtra("arg_task_key", gameId);
                            context.startActivity(intent);
                            reportGameClick("click_live_mobilegame_install|page_live", promotion);
                        }
                        break;
                        // The open event is reported before the launch attempt; if the package has
                        // no launch intent, a toast is shown instead.
                        case 7:
                            reportGameClick("click_live_mobilegame_open|page_live", promotion);
                            PackageManager packageManager = context.getPackageManager();
                            Intent resolveIntent = new Intent();
                            resolveIntent = packageManager.getLaunchIntentForPackage(promotion.getApk_name());
                            if (resolveIntent != null) {
                                context.startActivity(resolveIntent);
                            } else {
                                ToastUtils.showToast("未找到应用");
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
        } else if (TextUtils.equals("2", promotion.getJump_type()) ||
                TextUtils.equals("3", promotion.getJump_type()) ||
                TextUtils.equals("4", promotion.getJump_type()) ||
                TextUtils.equals("5", promotion.getJump_type())) {
            // Link-style jump types show the open button, whose tap reports and then opens the
            // link by its type.
            holder.setVisible(R.id.open_url, true);
            holder.setVisible(R.id.btn_down, false);

            holder.getView(R.id.open_url).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportGameOpenClick(promotion);
                    LaunchUtils.openLinkByType(context, promotion.getJump_type(), promotion.getJump_url());
                }
            });
        } else {
            // Unknown jump types hide both action views.
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, false);
        }
    }

    /**
     * Shared by types 12 and 13, which use the same layout; listType switches the meta line, the
     * live-status badges and the click target.
     */
    void bindRoomItem(final int position, BaseViewHolder holder, final WrapperModel model,
                      int listType) {
        final Room room = (Room) model.getObject();
        holder.setText(R.id.author, room.getNickname());
        holder.setText(R.id.online, String.valueOf(room.getOnline()));
        holder.setText(R.id.city_txt, room.getAnchor_city());
        // Type 13 swaps the viewer count for a formatted distance and a nearby icon.
        if (listType == 13) {
            holder.setText(R.id.online, NumberUtils.formatDistance(room.getDistance()));
            holder.setImageResource(R.id.iv_online, R.drawable.icon_near);
        } else {

            // Counts above 10000 become ten-thousands with one decimal: 123456 gives "12.3" plus
            // the unit string. Exactly 10000 stays "10000" because the comparison is strict.
            if (room.getOnline() > 10000) {
                String num = String.format("%2.1f", room.getOnline() / 10000.0) + SoraApplication.getInstance().getString(R.string
                        .unit_ten_thousand);
                holder.setText(R.id.online, num);
            } else {
                holder.setText(R.id.online, String.valueOf(room.getOnline()));
            }
        }

        CustomImageView preview = (CustomImageView) holder.getView(R.id.preview_iv);
        ImageLoader.getInstance().display(preview, room.getVertical_src());

        CustomImageView logo = (CustomImageView) holder.getView(R.id.iv_logo);
        // A room icon takes the badge slot and hides the hot marker; without an icon, the hot
        // marker shows only when show_type is "1".
        if (!TextUtils.isEmpty(room.getIcon_url())) {
            logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(logo, room.getIcon_url());
            holder.setVisible(R.id.iv_hot, false);
        } else {
            logo.setVisibility(View.GONE);
            if (TextUtils.equals(room.getShow_type(), "1")) {
                holder.setVisible(R.id.iv_hot, true);
            } else {
                holder.setVisible(R.id.iv_hot, false);
            }
        }
        // A noble recommendation overrides both badges set above and shows its own marker instead.
        if (TextUtils.equals(room.getIsNobleRec(), "1")) {
            holder.setVisible(R.id.iv_hot, false);
            logo.setVisibility(View.GONE);
            holder.setVisible(R.id.iv_emperor_recommendation, true);
        } else {
            holder.setVisible(R.id.iv_emperor_recommendation, false);
        }
        // Live-status badges apply only to type 13, and only when neither the icon nor the noble
        // marker took the slot.
        if (listType == 13) {
            if (TextUtils.isEmpty(room.getIcon_url()) &&
                    !TextUtils.equals(room.getIsNobleRec(), "1")) {
                if (room.getShow_status().equals("1")) {
                    holder.setVisible(R.id.latest_live_layout, false);
                    holder.setVisible(R.id.living_icon, true);
                } else {
                    // For a room that is not live, the last close time and the server clock give a
                    // "latest live" label.
                    String last_close_time = room.getLast_close_time();
                    long cur_time = SoraApplication.getInstance().getServerTimeSeconds();
                    final String latestTime = RoomNearTimeUtil.getLatestLiveTime(last_close_time, cur_time);
                    if (TextUtils.isEmpty(latestTime)) {
                        holder.setVisible(R.id.living_icon, false);
                        holder.setVisible(R.id.latest_live_layout, false);
                        // The room's show_status is rewritten to "3" or "2" here, and the click
                        // handler and its report read the rewritten value.
                        room.setShow_status("3");
                    } else {
                        holder.setText(R.id.latest_live_tv, latestTime);
                        holder.setVisible(R.id.latest_live_layout, true);
                        holder.setVisible(R.id.living_icon, false);
                        room.setShow_status("2");
                    }
                }
            } else {
                holder.setVisible(R.id.living_icon, false);
                holder.setVisible(R.id.latest_live_layout, false);
            }
        }

        if (listType == 13) {
            // A type-13 tap opens the player only when the converted bean's status is "1";
            // otherwise it sends a bridge request for the owner, or toasts when the owner uid is
            // empty.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveBean liveBean = DataConvert.convertRoomToLiveBean(room);
                    if (liveBean.getShowStatus().equals("1")) {
                        MobilePlayerActivity.show(context, liveBean.getId(), liveBean.getVertical_src(), liveBean.getIsNobleRec(), liveBean
                                .getNobleRecNickname());
                    } else {
                        // 进入未直播页面
                        if (!TextUtils.isEmpty(liveBean.getOwnerUid())) {
                            DYSDKBridgeUtil.sendBridgeRequest(context, liveBean.getOwnerUid());
                        } else {
                            ToastUtils.showToastById(R.string.wrong_room_info);
                        }
                    }

                    // The position passed to the report is the raw result of
                    // countSectionItemsBefore, not shifted by one.
                    int itemPosition = DataConvert.countSectionItemsBefore(model, getData());
                    reportRoomClick(itemPosition, room.getRoom_id(), room.getShow_status());

                }
            });
        } else {
            // Type 12 taps go through the face-score container and play only when the network is
            // available.
            RelativeLayout container = (RelativeLayout) holder.getView(R.id.face_score_container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MZNetUtils.isNetworkAvailable(container.getContext())) {
                        DataConvert.convertRoomToLiveBean(room).startPlayActivity((Activity) context);

                        int itemPosition = DataConvert.countSectionItemsBefore(model, getData());
                        reportLiveRoomClick(itemPosition, room.getRoom_id());
                    } else {
                        // Offline taps show a network-disconnected notice in the notify_live view
                        // and make no report.
                        NiftyNotification.getInstance().show((Activity) container.getContext(), CommonUtils.getStringById(R.string
                                .network_disconnect), R.id.notify_live, null);
                    }
                }
            });
        }
    }

    /**
     * Binds two recommended videos side by side from one payload.
     */
    private void bindRecoVideoPair(final int position, BaseViewHolder holder, WrapperModel item) {
        final List<SecondLevelTabVideoInfo> videos = (List<SecondLevelTabVideoInfo>) item.getObject();
        // The payload must be a list of exactly two videos. A wrong size toasts and returns, a
        // null entry returns silently, and in both cases the views stay unbound.
        if (videos != null && videos.size() == 2) {
            if (videos.get(0) == null || videos.get(1) == null) {
                return;
            }
            ((TextView) holder.getView(R.id.anchor_tv)).getPaint().setFakeBoldText(true);
        } else {
            ToastUtils.showToast("推荐视频数据服务器返回数据异常");
            return;
        }

        final SecondLevelTabVideoInfo first = videos.get(0);
        // Each video's exposure is reported on every bind, tagged "1" or "2" for its slot.
        reportRecoVideoExposure("1", String.valueOf(first.getId()), first.getRankType(), first.getRankPos(), first.getRecomType());
        //1
        ImageLoader.getInstance().display((ImageView) holder.getView(R.id.iv_video_cover1), NetUtil.normalizeUrl(first.getVideoPic()));
        holder.setText(R.id.tv_video_title1, TextClean.stripHtml(first.getTitle()));
        // View counts above 10000 show as ten-thousands with one decimal; smaller ones show the
        // raw string.
        if (NumberUtils.parseNumber(first.getViewNum()) > 10000) {
            String num = String.format("%2.1f", NumberUtils.parseNumber(first.getViewNum()) / 10000.0) + SoraApplication.getInstance().getString(R
                    .string
                    .unit_ten_thousand);
            holder.setText(R.id.tv_see_count1, num);
        } else {
            holder.setText(R.id.tv_see_count1, first.getViewNum());
        }
        holder.setText(R.id.tv_author_name1, TextClean.stripHtml(first.getAuthor()));
        // The numeric duration is turned into a string before formatting.
        holder.setText(R.id.tv_video_time1, DateUtils.formatDuration(String.valueOf(first.getVideoDuration())));
        final SimpleDraweeView cover1 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover1);
        LinearLayout reco1 = (LinearLayout) holder.getView(R.id.ll_reco_video1);
        // A tap reports the same slot and rank fields as the exposure, then opens the VOD link by
        // the video's hash id.
        reco1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRecoVideoClick("1", String.valueOf(first.getId()), first.getRankType(), first.getRankPos(), first.getRecomType());
                LaunchUtils.openVodLink(cover1.getContext(), String.valueOf(first.getHasId()));
            }
        });
        // The second slot repeats the first with its own views and slot tag "2".
        final SecondLevelTabVideoInfo second = videos.get(1);
        reportRecoVideoExposure("2", String.valueOf(second.getId()), second.getRankType(), second.getRankPos(), second.getRecomType());
        //2
        ImageLoader.getInstance().display((ImageView) holder.getView(R.id.iv_video_cover2), NetUtil.normalizeUrl(second.getVideoPic()));
        holder.setText(R.id.tv_video_title2, TextClean.stripHtml(second.getTitle()));
        if (NumberUtils.parseNumber(second.getViewNum()) > 10000) {
            String num = String.format("%2.1f", NumberUtils.parseNumber(second.getViewNum()) / 10000.0) + SoraApplication.getInstance().getString(R
                    .string
                    .unit_ten_thousand);
            holder.setText(R.id.tv_see_count2, num);
        } else {
            holder.setText(R.id.tv_see_count2, second.getViewNum());
        }
        holder.setText(R.id.tv_author_name2, TextClean.stripHtml(second.getAuthor()));
        holder.setText(R.id.tv_video_time2, DateUtils.formatDuration(String.valueOf(second.getVideoDuration())));
        final SimpleDraweeView cover2 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover2);
        LinearLayout reco2 = (LinearLayout) holder.getView(R.id.ll_reco_video2);
        reco2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRecoVideoClick("2", String.valueOf(second.getId()), second.getRankType(), second.getRankPos(), second.getRecomType());
                LaunchUtils.openVodLink(cover2.getContext(), String.valueOf(second.getHasId()));
            }
        });
    }

    /**
     * Rebuilds the banner slider from the payload's slide list. It returns early when the payload
     * or the slider view is missing.
     */
    private void bindSlider(int position, BaseViewHolder holder, WrapperModel item) {
        final RecoSlider sliderModel = (RecoSlider) item.getObject();
        if (sliderModel == null) {
            return;
        }
        SliderLayout mSlider = (SliderLayout) holder.getView(R.id.slider);
        if (mSlider == null) {
            return;
        }
        // Old slides are removed first, so rebinding a recycled row does not stack slides.
        if (mSlider.getSliderCount() > 0) {
            mSlider.removeAllSliders();
        }
        // Null slide entries are skipped, and an empty or null list leaves the slider with no
        // slides.
        if (sliderModel != null && sliderModel.getSlide_list() != null && sliderModel.getSlide_list().size() > 0) {
            final int sliderSize = sliderModel.getSlide_list().size();
            MasterLog.g(logTag, "sliderSize=" + sliderSize);
            for (int i = 0; i < sliderModel.getSlide_list().size(); i++) {
                final RecoSlider.SlideListBean s = sliderModel.getSlide_list().get(i);
                if (s == null) {
                    continue;
                }
                CustomTextSliderView textSliderView = new CustomTextSliderView(context);
                textSliderView.image(s.getResource())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.ad_default_img).errorDisappear(true).error(R.drawable.ad_default_img)
                        .description(TextClean.stripHtml(s.getTitle()))
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // The reported index is found by matching image resources, so
                                // duplicate resources resolve to the first match. If slides 0 and
                                // 2 share an image, tapping slide 2 reports "1".
                                int slideIndex = 0;
                                for (int i = 0; i < sliderModel.getSlide_list().size(); i++) {
                                    if (sliderModel.getSlide_list().get(i) != null
                                            && TextUtils.equals(s.getResource(), sliderModel.getSlide_list().get(i).getResource())) {
                                        slideIndex = i;
                                        break;
                                    }
                                }
                                reportSliderClick(String.valueOf(slideIndex + 1));
                                LaunchUtils.openSlideLink(slider.getContext(), s);
                            }
                        });
                // Each slide carries its raw title in a bundle under "extra".
                textSliderView.bundle(new android.os.Bundle()).getBundle().putString("extra", s.getTitle());
                mSlider.addSlider(textSliderView);
            }
        }

        // Indicator, transformer and start position are reset after the slides are added, so every
        // bind starts at the first slide.
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setCurrentPosition(0);
        mSlider.getPagerIndicator().onPageSelected(0);
        mSlider.setDuration(5000);

        // One exposure per list entry, 1-based, counting null entries that were never shown;
        // nothing is reported for a null list.
        int sliderNum = sliderModel.getSlide_list() == null ? 0 : sliderModel.getSlide_list().size();
        for (int index = 0; index < sliderNum; index++) {
            reportSliderExposure(String.valueOf(index + 1));
        }
    }

    /**
     * Full-width banner advert; the payload is cast without a type check.
     */
    private void bindAdvertise(int position, BaseViewHolder holder, WrapperModel item) {
        final AdvertiseBean advertise = (AdvertiseBean) item.getObject();
        // Width is the screen width minus nf_dp_10; height keeps a 1044:200 ratio. At 1080px and
        // 30px for the dimension: 1050 * 200 / 1044 = 201.
        holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10));
        holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 200 / 1044;
        ImageLoader.getInstance().display((ImageView) holder.getView(R.id.preview_iv_ad), NetUtil.normalizeUrl(advertise.url));
        // A tap on the whole row hands the advert to AdvertiseManager; the context must be an
        // Activity for the cast.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertiseManager.getInstance(context).onAdClick((Activity) context, advertise);
            }
        });
    }

    /**
     * Nearby-room row: distance in place of the viewer count, plus name, preview, city and badges.
     */
    private void bindNearRoom(int posiiton, BaseViewHolder holder, WrapperModel item) {
        final Room room = (Room) item.getObject();
        holder.setText(R.id.online, NumberUtils.formatDistance(room.getDistance()));
        holder.setText(R.id.author, room.getNickname());
        holder.setText(R.id.room_name, room.getRoom_name());
        ImageLoader.getInstance().display((ImageView) holder.getView(R.id.preview), NetUtil.normalizeUrl(room.getRoom_src()));
        String anchor_city = room.getAnchor_city();
        // The city label is hidden when the room has no city.
        if (!TextUtils.isEmpty(anchor_city)) {
            holder.setVisible(R.id.city, true);
            holder.setText(R.id.city, anchor_city);
        } else {
            holder.setVisible(R.id.city, false);
        }

        // For noble-recommended rooms the click listener on the near room container is cleared in
        // this bind.
        if (TextUtils.equals(room.getIsNobleRec(), "1")) {
            holder.setVisible(R.id.mobile_flag, false);
            holder.setVisible(R.id.iv_emperor_recommendation, true);
            holder.setVisible(R.id.logo_iv, false);
            holder.getView(R.id.near_room_container).setOnClickListener(null);
        } else {
            holder.setVisible(R.id.iv_emperor_recommendation, false);
            // An icon URL shows the logo and hides the mobile flag; otherwise the flag follows
            // getIsVertical() == 1.
            if (!TextUtils.isEmpty(room.getIcon_url())) {
                CustomImageView logo = (CustomImageView) holder.getView(R.id.logo_iv);
                ImageLoader.getInstance().display(logo, NetUtil.normalizeUrl(room.getIcon_url()));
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
            RelativeLayout nearRoomContainer = (RelativeLayout) holder.getView(R.id.near_room_container);
            // A tap opens the player and reports the 1-based section position with the room id.
            nearRoomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataConvert.convertRoomToLiveBean(room).startPlayActivity((Activity) context);

                    int itemPosition = DataConvert.countSectionItemsBefore(item, getData());
                    reportNearRoomClick(String.valueOf(itemPosition + 1), room.getRoom_id());
                }
            });
        }
    }

    /**
     * Standard room card. It returns early unless the payload is a non-null Room.
     */
    private void bindRoom(int posiiton, BaseViewHolder holder, WrapperModel item) {
        if (!(item.getObject() instanceof Room)) return;
        final Room room = (Room) item.getObject();
        if (room == null) return;
        // Counts above 10000 go through the nf_online_num string resource with online / 10000.0;
        // smaller counts are shown as plain numbers.
        holder.setText(R.id.online, room.getOnline() > 10000 ? holder.getItemView().getResources().getString(R.string.nf_online_num, room.getOnline() /
                10000.0) : "" + room.getOnline());
        holder.setText(R.id.author, room.getNickname());
        holder.setText(R.id.room_name, room.getRoom_name());
        ImageLoader.getInstance().display((ImageView) holder.getView(R.id.preview), NetUtil.normalizeUrl(room.getRoom_src()));
        String anchor_city = room.getAnchor_city();
        if (!TextUtils.isEmpty(anchor_city)) {
            holder.setVisible(R.id.city, true);
            holder.setText(R.id.city, anchor_city);
        } else {
            holder.setVisible(R.id.city, false);
        }

        // Badge rules match bindNearRoom, but here the click listener is kept for
        // noble-recommended rooms.
        if (TextUtils.equals(room.getIsNobleRec(), "1")) {
            holder.setVisible(R.id.mobile_flag, false);
            holder.setVisible(R.id.iv_emperor_recommendation, true);
            holder.setVisible(R.id.logo_iv, false);
        } else {
            holder.setVisible(R.id.iv_emperor_recommendation, false);
            if (!TextUtils.isEmpty(room.getIcon_url())) {
                CustomImageView logo = (CustomImageView) holder.getView(R.id.logo_iv);
                ImageLoader.getInstance().display(logo, NetUtil.normalizeUrl(room.getIcon_url()));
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
        // A tap opens the player and reports the 1-based section position together with the whole
        // Room.
        RelativeLayout container = (RelativeLayout) holder.getView(R.id.room_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DataConvert.convertRoomToLiveBean(room).startPlayActivity((Activity) context);

                int itemPosition = DataConvert.countSectionItemsBefore(item, getData());
                reportListRoomClick(String.valueOf(itemPosition + 1), room);
            }
        });
    }

    /**
     * Video card using the fixed cover size from the constructor.
     */
    private void bindCommonVideo(final int position, BaseViewHolder holder, WrapperModel item) {
        final SecondLevelTabVideoInfo video = (SecondLevelTabVideoInfo) item.getObject();
        View boxView = holder.getItemView();
        String videoDuration = DateUtils.formatDuration(video.getVideoDuration());
        CustomImageView coverIv = (CustomImageView) holder.getView(R.id.video_cover_iv);
        // Cover params are set directly on the existing LayoutParams object.
        coverIv.getLayoutParams().width = coverWidth;
        coverIv.getLayoutParams().height = coverHeight;
        ImageLoader.getInstance().display(coverIv, NetUtil.normalizeUrl(video.getVideoPic()));//封面
        holder.setText(R.id.video_time_tv, videoDuration); //视频时长
        holder.setText(R.id.video_title_tv, TextClean.stripHtml(video.getTitle())); //标题
        holder.setText(R.id.author_name_tv, TextClean.stripHtml(video.getAuthor()));//主播名
        // Only the first adapter position gets the extra 13dp top padding.
        if (position == 0) {
            boxView.setPadding(0, DisPlayUtil.dip2px(context, 13), 0, 0);
        }
        // Counts above 10000 show as ten-thousands with one decimal; smaller ones show the raw
        // string.
        if (NumberUtils.parseNumber(video.getViewNum()) > 10000) {
            String num = String.format("%2.1f", NumberUtils.parseNumber(video.getViewNum()) / 10000.0) + SoraApplication.getInstance().getString(R.string
                    .unit_ten_thousand);
            holder.setText(R.id.see_count_tv, num);
        } else {
            holder.setText(R.id.see_count_tv, video.getViewNum());
        }

        // The tag badge shows only when the name is non-empty after trimming, and the trimmed text
        // is what is displayed.
        if (!TextUtils.isEmpty(video.getTagName()) && !TextUtils.isEmpty(video.getTagName().trim())) {
            holder.setText(R.id.hot_flag_tv, video.getTagName().trim());
            holder.setVisible(R.id.hot_flag_tv, true);
        } else {
            holder.setVisible(R.id.hot_flag_tv, false);
        }
        // A tap opens the VOD by hash id and reports the adapter position plus one.
        boxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DYVodActivity.startVodByHashId((Activity) context, video.getHasId());
                reportVideoClick(position + 1, video.getId());
            }
        });
    }

    /**
     * The report hooks receive positions in different forms. This one gets the adapter position
     * plus one; reportRoomClick and reportLiveRoomClick get the raw section count; the
     * string-position hooks get 1-based values.
     */
    public abstract void reportVideoClick(int position, String videoId);

    /**
     * showStatus is the value bindRoomItem may have rewritten to "2" or "3".
     */
    public abstract void reportRoomClick(int position, String roomId, String showStatus);

    /**
     * Called on every bind of a promotion row.
     */
    public abstract void reportGameExposure(LiveGamePromotionBean promotion);

    /**
     * Called once per slide-list entry, 1-based, on every slider bind.
     */
    public abstract void reportSliderExposure(String position);

    /**
     * The event string names the action: download, install or open.
     */
    public abstract void reportGameClick(String event, LiveGamePromotionBean promotion);

    public abstract void reportNearRoomClick(String position, String roomId);

    /**
     * The position is relative to the first type-19 item; pointId is the video's point id.
     */
    public abstract void reportRecoVideoTap(String name, String position, String tagId, String pointId);

    /**
     * The rank fields come straight from SecondLevelTabVideoInfo; position is the slot, "1" or
     * "2".
     */
    public abstract void reportRecoVideoExposure(String position, String videoId, String rankType, String rankPos,
                                                 String recomType);

    /**
     * Receives the 1-based section position and the whole Room.
     */
    public abstract void reportListRoomClick(String position, Room room);

    /**
     * Called only when the network check passed and playback was started.
     */
    public abstract void reportLiveRoomClick(int position, String roomId);

    public abstract void reportGameBannerClick(LiveGamePromotionBean promotion);

    /**
     * Receives the 1-based index found by resource match.
     */
    public abstract void reportSliderClick(String position);

    public abstract void reportRecoVideoClick(String position, String videoId, String rankType, String rankPos,
                                              String recomType);

    public abstract void reportGameIconClick(LiveGamePromotionBean promotion);

    public abstract void reportGameOpenClick(LiveGamePromotionBean promotion);

    /**
     * Called by onPageStart.
     */
    public abstract void refresh();

    /**
     * Called by onPageEnd.
     */
    public abstract void loadMore();

    /** Old name of refresh. */
    public void onPageStart() {
        refresh();
    }

    /** Old name of loadMore. */
    public void onPageEnd() {
        loadMore();
    }
}
