/*
 * Drives the daily rank avatar strip and the close-room button inside a ScreenControlWidget on the
 * player screen. The constructor finds both views in the widget, attaches an inner adapter over
 * rankBeans to a horizontal RecyclerView, and registers this object on the default EventBus. A
 * DayRankListChangeBean event replaces or clears rankBeans and refreshes the strip, while a
 * BaseEvent with code 5 only refreshes it. Tapping an avatar posts an AllUserInfoEvent built from
 * that rank entry, and the close button acts as a back press on the hosting MobilePlayerActivity.
 * Because registration happens in the constructor, owners must call unregisterEventBus or release
 * when they are done.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * Desc:直播间日榜头像列表及关闭按钮
 */
public class LiveVipView {

    private static final String TAG = "LiveVipView";

    private RecyclerView rankRecyclerView;
    private Context context;
    private VipAdapter vipAdapter;
    private VipInfoDialog vipInfoDialog;
    private List<RankBean> rankBeans;
    private ImageButton closeButton;

    private ScreenControlWidget screenControlWidget;
    // false while a screenshot of the room is being taken
    private boolean captureEnabled = true;

    public void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    /**
     * The widget's context is used for inflation, image loading and casts to MobilePlayerActivity,
     * so the widget must belong to that activity.
     */
    public LiveVipView(ScreenControlWidget screenControlWidget) {

        this.screenControlWidget = screenControlWidget;
        this.context = screenControlWidget.getContext();
        initViews();
    }

    /**
     * Shows the strip and close button together, or hides them as GONE, with no animation. This
     * differs from show and hide, which animate and leave the views INVISIBLE.
     */
    public void setRankVisible(boolean canSee) {
        if (canSee) {
            rankRecyclerView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            rankRecyclerView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        vipInfoDialog = new VipInfoDialog(context, R
                .style
                .MyDialogVipInfoStyle, 2);
        rankRecyclerView = (RecyclerView) screenControlWidget.findViewById(R
                .id.recyclerview_vip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        vipAdapter = new VipAdapter();
        // getItemCount reads rankBeans directly, so the list must exist before any layout pass; it
        // is never set to null afterwards.
        rankBeans = new ArrayList<>();
        rankRecyclerView.setAdapter(vipAdapter);
        // From this point events can arrive on the main thread at any time until
        // unregisterEventBus is called.
        registerEventBus();

        closeButton = (ImageButton) screenControlWidget.findViewById(R.id.close_room_button);
        // Delegates to the activity's back handling. The context is cast to MobilePlayerActivity,
        // so any other context would throw ClassCastException.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MobilePlayerActivity) context).onBackPressed();

                // The click dot is sent after onBackPressed returns, using the page name derived
                // from the context.
                PointManager.getInstance().sendDotWithExt("click_pclose|page_studio_p", DotUtil.getPlayerPageName(context), null);
            }
        });
    }

    private void redirectToSplash() {
        boolean fromPush = ((MobilePlayerActivity) context).getIntent().getBooleanExtra
                ("openMode", false);
        if (fromPush && DYActivityManager.getInstance().getStackSize() == 1) {
            Intent intent = new Intent(context, SplashActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The adapter reads the outer rankBeans field at bind time, so reassigning that field and
     * calling notifyDataSetChanged switches the data it shows.
     */
    private class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // The item is inflated with a null parent, so the layout parameters on the item's XML
            // root are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout
                    .item_vip_view, null);
            ViewHolder holder = new ViewHolder(view);


            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // rankBeans is never null after initViews, but a null entry at a position is still
            // possible; such an entry hides the level and shield marks and binds nothing else.
            if (rankBeans != null) {
                RankBean rankBean = rankBeans.get(position);
                if (rankBean == null) {
                    holder.rankShieldView.setVisibility(View.GONE);
                    holder.topLevelView.setVisibility(View.GONE);
                    return;
                }
                ImageLoader.getInstance().display(holder.avatarView,
                        AvatarUrlManager.getInstance().buildAvatarUrl(rankBean.getIcon(), ""));

                // A return value of -100 from getTopLevelDrawable is treated below as no level
                // icon.
                int topLevelDrawableId = RankInfoManager.getInstance(context).getTopLevelDrawable(rankBean.getLevel());
                // The shield mark shows when the entry's nickname appears in VipInfoDialog's
                // static blockedUserIds, so the match is by nickname, not user ID. Visibility is
                // set on both branches because recycled holders keep their previous state.
                if (VipInfoDialog.blockedUserIds != null && rankBean.getNickName() != null && VipInfoDialog.blockedUserIds.contains(rankBean.getNickName())){
                    holder.rankShieldView.setVisibility(View.VISIBLE);
                }else {
                    holder.rankShieldView.setVisibility(View.GONE);
                }
                // Non-noble entries get the level icon. Noble entries instead load, into the same
                // view, the symbol image looked up by getNe, and the view is hidden if no symbol
                // is found.
                if (!rankBean.isNe()) {
                    if (topLevelDrawableId != -100) {
                        holder.topLevelView.setVisibility(View.VISIBLE);
                        holder.topLevelView.setImageResource(topLevelDrawableId);
                    } else {
                        holder.topLevelView.setVisibility(View.GONE);
                    }
                }else {
                    NobleSymbolBean noble = NobleManager.getInstance()
                            .getSymbolBean(rankBean.getNe());
                    if (noble != null){
                        holder.topLevelView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(holder.topLevelView, noble.getSymbolPic2());
                        MasterLog.g("noble_danmu","贵族等级图标地址："+noble.getSymbolPic2());
                    }else {
                        holder.topLevelView.setVisibility(View.GONE);
                        MasterLog.g("noble_danmu","贵族等级图标为空...");
                    }

                }

            }
        }


        @Override
        public int getItemCount() {
            // rankBeans is set in initViews and only ever reassigned to a non-null list, so this
            // never dereferences null.
            return rankBeans.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View
                .OnClickListener {


            CustomImageView topLevelView;
            CustomImageView avatarView;
            ImageView rankShieldView;

            public ViewHolder(View itemView) {
                super(itemView);

                rankShieldView = (ImageView) itemView.findViewById(R.id.iv_rank_shield);
                topLevelView = (CustomImageView) itemView.findViewById(R
                        .id.iv_top_level);
                avatarView = (CustomImageView) itemView.findViewById(R
                        .id.live_vip_iv);
                // Only the avatar responds to taps; the level and shield icons do not.
                avatarView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                if (vipInfoDialog != null && rankBeans != null) {

                    // getPosition gives this holder's position in the list. A null entry at that
                    // position makes the tap do nothing.
                    RankBean rankBean = rankBeans.get(getPosition());
                    if (rankBean != null) {

                        // The click dot carries the tapped user's nickname as a name key-value
                        // JSON.
                        PointManager.getInstance().sendDotWithExt("click_pmsgname_topavatar|page_studio_p", DotUtil.getPlayerPageName(context), DotUtil.buildKeyValueJson(new String[]{"name", rankBean.getNickName()}));

                        // The rank entry's level, name, medal, pg, rg, user ID, noble fields and
                        // avatar URL are copied into a UserInfoBean, with from-type 2.
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setLevel(rankBean.getLevel());
                        userInfoBean.setName(rankBean.getNickName());
                        userInfoBean.setMedal(rankBean.getGt());
                        userInfoBean.setPg(rankBean.getPg());
                        userInfoBean.setRg(rankBean.getRg());
                        // 用户 ID
                        userInfoBean.setUid(rankBean.getUserID());
                        // 贵族相关
                        userInfoBean.setExtraP(rankBean.getNe());
                        userInfoBean.setIsNoble(rankBean.getExtra());
                        userInfoBean.setFromType(2);
                        // 用户头像地址
                        userInfoBean.setUserUrl(AvatarUrlManager.getInstance()
                                .buildAvatarUrl(rankBean.getIcon(), ""));
                        AllUserInfoEvent event = new AllUserInfoEvent(userInfoBean,
                                rankBean);
                        // The built bean and the raw rank entry are both posted, so subscribers
                        // get the copied fields and the original entry.
                        EventBus.getDefault().post(event);
                    }
                }


            }
        }

    }


    /**
     * Only code 5 is acted on. It re-binds the items so the shield and level marks are recomputed
     * from current data.
     */
    public void onEventMainThread(BaseEvent event) {

        switch (event.getCode()) {
            case 5:
                if (vipAdapter != null) {
                    vipAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

    }

    /**
     * A non-null list from the event becomes rankBeans itself, so a later empty event clears that
     * same list object. A null event or null day list clears the current list instead.
     */
    public void onEventMainThread(DayRankListChangeBean rankListBean) {
        MasterLog.g("LiveVipView", "rankListBean:" + rankListBean);
        if (rankListBean != null && rankListBean.getRankDayBean() != null)
            rankBeans = rankListBean.getRankDayBean();
        else
            rankBeans.clear();
        vipAdapter.notifyDataSetChanged();
    }

    /**
     * One Animation instance runs on both views. The listener is attached right after starting,
     * before any frame runs, and at the end sets the views INVISIBLE so they keep their layout
     * space.
     */
    public void startRankOutAnimation(final boolean hasCloseButton){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_out);
        if (hasCloseButton){
            closeButton.startAnimation(animation);
        }
            rankRecyclerView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (hasCloseButton){
                        closeButton.setVisibility(View.INVISIBLE);
                    }
                    rankRecyclerView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
    }

    /**
     * Mirrors the out animation but ends with VISIBLE. When hasCloseButton is false, the close
     * button's visibility is left unchanged.
     */
    public void startRankInAnimation(final boolean hasCloseButton) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_in);
        if (hasCloseButton){
            closeButton.startAnimation(animation);
        }
        rankRecyclerView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hasCloseButton){
                    closeButton.setVisibility(View.VISIBLE);
                }
                rankRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /** Same as startRankOutAnimation. */
    public void hide(boolean hasCloseButton) {
        startRankOutAnimation(hasCloseButton);
    }

    /** Same as startRankInAnimation. */
    public void show(boolean hasCloseButton) {
        startRankInAnimation(hasCloseButton);
    }

    /** Same as unregisterEventBus. */
    public void release() {
        unregisterEventBus();
    }
}
