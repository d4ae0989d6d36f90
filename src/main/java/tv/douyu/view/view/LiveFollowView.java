/*
 * Drives the anchor strip at the top of the live player: avatar, nickname, online count and a
 * follow button, all found inside a ScreenControlWidget. Room data, weight, rank and anchor info
 * arrive as EventBus events on the main thread and are kept in fields that later clicks and the
 * anchor card read. Follow clicks, from the button or from the anchor card, go through the
 * FollowManager built from the latest anchor info. A FollowEvent for this room then hides or shows
 * the button and asks the server to set or clear the live reminder, whose reply adds or removes a
 * push tag. The constructor registers with EventBus, so release or unregisterEventBus has to be
 * called when this view is discarded.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.dialog.AnchorInfoDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateOnLineEvent;
import tv.douyu.view.eventbus.UpdateWeightEvent;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

public class LiveFollowView {

    private ScreenControlWidget screenWidget;

    private LinearLayout topLayout;
    private CustomImageView avatarView;
    private TextView numberView;
    private TextView nameView;
    private Button followButton;
    private View rankView;
    /**
     * Set true once a logged-in user taps follow here or on the anchor card; only then does a
     * following FollowEvent show the first-follow tip.
     */
    private boolean followPending = false;

    private Context context;
    /**
     * Latest rank info from UpdateMemberRankInfoEvent, handed to the anchor card as is; it may
     * still be null when the card opens.
     */
    private MemberRankInfoBean memberRankInfo;

    /**
     * Replaced wholesale by each UpdateOnLineEvent and null until the first one; most handlers
     * skip work or return early while it is null.
     */
    private RoomInfoBean roomInfo;
    /**
     * Created on the first showAnchorDialog and reused afterwards, so its follow callback is wired
     * only once.
     */
    private AnchorInfoDialog anchorDialog;

    /**
     * Rebuilt from every MemberInfoEvent and null until anchor info arrives; until then a follow
     * click by a logged-in user only sets followPending.
     */
    private FollowManager followManager;

    private LinearLayout nameCountLayout;

    private static int threshold = 200;

    /**
     * The widget must already contain the strip's views, since initViews looks them up and casts
     * them at once; its context is kept for dialogs and activity casts.
     */
    public LiveFollowView(ScreenControlWidget screenWidget) {
        this.screenWidget = screenWidget;
        this.context = screenWidget.getContext();
        initViews();
    }

    /**
     * Must be called before showRankAnimation or hideRankAnimation, which animate and change the
     * visibility of this view along with the top layout.
     */
    public void setRankView(View rankView) {
        this.rankView = rankView;
    }

    private void initViews() {
        topLayout = (LinearLayout) this.screenWidget.findViewById(R.id.follow_top_layout);
        nameCountLayout = (LinearLayout) this.screenWidget.findViewById(R.id.mailayout_name_count);
        avatarView = (CustomImageView) this.screenWidget.findViewById(R.id.live_avatar_iv);
        nameView = (TextView) this.screenWidget.findViewById(R.id.name_textview);
        numberView = (TextView) this.screenWidget.findViewById(R.id.number_textview);
        followButton = (Button) this.screenWidget.findViewById(R.id.follow_button);
        avatarView.setOnClickListener(clickListener);
        nameView.setOnClickListener(clickListener);
        numberView.setOnClickListener(clickListener);
        nameCountLayout.setOnClickListener(clickListener);
        followButton.setOnClickListener(clickListener);
        registerEventBus();
    }

    /**
     * Does nothing until roomInfo is set. The context is cast to MobilePlayerActivity, so this
     * only works inside that activity. The last setRoomInfo flag is true only when the danmu
     * manager's role name equals the literal shown; with no danmu manager the card keeps its
     * earlier room info but is still shown. Extra info is pushed on every call, so the card
     * reflects the latest setExtraInfo.
     */
    public void showAnchorDialog() {
        if (roomInfo != null) {
            if (anchorDialog == null) {
                anchorDialog = new AnchorInfoDialog(context);
                anchorDialog.setCallback(followCallback);
            }
            anchorDialog.setExtraInfo(extraInfo);
            MobilePlayerActivity mobilePlayerActivity = (MobilePlayerActivity) context;
            if(mobilePlayerActivity.danmuManager != null && mobilePlayerActivity.danmuManager.getRoleName().equals("超管")){
                anchorDialog.setRoomInfo(roomInfo, memberRankInfo, followManager, true);
            }else if(mobilePlayerActivity.danmuManager != null){
                anchorDialog.setRoomInfo(roomInfo, memberRankInfo, followManager, false);
            }
            PointManager.getInstance().sendRoomDot("show_pavatar|page_studio_p", getRoomId(), null);
            if (!anchorDialog.isShowing()) {
                anchorDialog.show();
            }
        }
    }

    /** Same as showAnchorDialog. */
    public void showAnchorCard() {
        showAnchorDialog();
    }

    public void dismissAnchorDialog() {
        if (anchorDialog != null && anchorDialog.isShowing())
            anchorDialog.dismiss();
    }

    /**
     * 第一次关注时提示
     */
    private void showFirstFollowTip() {
        // The flag defaults to true and is cleared before the dialog shows, so the tip appears at
        // most once while the preference is kept.
        ShardPreUtils shardPreUtils = ShardPreUtils.getInstance();
        if (shardPreUtils.getBoolean("is_first_to_vertical", true)) {
            shardPreUtils.putBoolean("is_first_to_vertical", false);
            MyAlertDialog dialog = null;
            if (null == dialog) {
                dialog = new MyAlertDialog(context);
                dialog.setMessage("关注成功，已为您开启开播提醒，主播开播会通知您，可在【个人中心-开播提醒】中关闭");
                dialog.setNegativeButtonText("知道了");
            }
            dialog.show();
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Only the owner weight is copied into the current room; an event that arrives before the
     * first room update is dropped.
     */
    public void onEventMainThread(UpdateWeightEvent event) {
        if (event != null) {
            RoomInfoBean info = event.roomInfo;
            if (info != null && roomInfo != null)
                roomInfo.setOwerWeight(info.getOwerWeight());
        }
    }

    /**
     * Unlike the weight update, this swaps in the event's room object and redraws name, count and
     * avatar from it.
     */
    public void onEventMainThread(UpdateOnLineEvent event) {
        if (event != null) {
            roomInfo = event.roomInfo;
            refreshRoomInfo();
        }
    }

    /**
     * Stored only; the anchor card picks it up the next time showAnchorDialog runs.
     */
    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        memberRankInfo = event.rankInfo;
    }

    // 接收到主播信息
    public void onEventMainThread(MemberInfoEvent event) {
        // FollowManager.getInstance is called with the current roomInfo, so anchor info that
        // arrives before any room update passes a null roomInfo. The weight is then not stored.
        followManager = FollowManager.getInstance(context, event.memberInfo, roomInfo);
        if (roomInfo != null)
            roomInfo.setOwerWeight(NumberUtils.parseWeight(event.memberInfo.getWeight()));
    }

    public void onEventMainThread(FollowEvent event) {
        // Every follow event is matched against the current room's id: an event whose source is
        // this room updates the fan count and follow state. Events that arrive before roomInfo is
        // set are ignored.
        if (roomInfo == null)
            return;
        if (TextUtils.equals(event.getSource(), roomInfo.getRoomId()) && followManager != null) {
            followManager.setFansCount(event.getFollows());
            followManager.setFollowed(event.isFollowStatus());
        }
        // An empty source is also taken as this room, so it drives the reminder request and the
        // button but not the fan count. The button is hidden while followed and shown otherwise,
        // and an open anchor card is refreshed with the manager's state.
        if (TextUtils.isEmpty(event.getSource()) || TextUtils.equals(event.getSource(), roomInfo.getRoomId())) {
            // The event's status is passed through; a status of 1 makes requestFollow skip the
            // server reminder call.
            requestFollow(event.isFollowStatus(), roomInfo.getRoomId(), event.getStatus());
            if (event.isFollowStatus()) {
                followButton.setVisibility(View.GONE);
                if (followPending)
                    showFirstFollowTip();
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
            if (followManager != null && anchorDialog != null && anchorDialog.isShowing())
                anchorDialog.updateFollowState(followManager);
        }
    }

    private void refreshRoomInfo() {
        if (roomInfo != null) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(roomInfo.getNickname());
            showOnlineCount(roomInfo);
            // "&size=big" is stripped from the avatar URL before loading; a null avatar URL would
            // throw here.
            ImageLoader.getInstance().display(avatarView, roomInfo.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    /**
     * Follow clicks made while logged out open the login dialog with "Following" as its second
     * argument; a login success whose account equals that string completes the follow, adding it
     * only if the manager does not already report it. Any other login success is ignored here.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (!TextUtils.isEmpty(event.getAccount()) && event.getAccount().equals("Following")) {
            MasterLog.c("v2.0.0", "outter follow and followStatus is " + (followManager != null && followManager.isFollowed()));
            if (followManager != null){
                MasterLog.c("v2.0.0", "Enter into follow and followStatus is " + followManager.isFollowed());
                if (!followManager.isFollowed()) {
                    MasterLog.c("v2.0.0", "Add follow!!");
                    followManager.addFollow();
                }
            }
        }
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal and the 万 suffix:
     * 123456 gives 12.3456, formatted as "12.3万". Counts of 10000 and below are shown as sent. The
     * count must parse as an int, or Integer.valueOf throws NumberFormatException.
     */
    public void showOnlineCount(RoomInfoBean info) {
        if (info != null && !TextUtils.isEmpty(info.getOnline())) {
            if (Integer.valueOf(info.getOnline()) > 10000) {
                double count = Integer.valueOf(info.getOnline()) / 10000.0;
                numberView.setText(String.format("%2.1f", count) + "万");
            } else {
                numberView.setText(info.getOnline());
            }
        }
    }

    /**
     * One Animation instance drives both views, and the listener hides them only when it ends, so
     * they stay visible while the out animation runs; rankView must be set first.
     */
    public void hideRankAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_out);
        topLayout.startAnimation(animation);
        rankView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                topLayout.setVisibility(View.INVISIBLE);
                rankView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Visibility is restored only in onAnimationEnd, after the in animation has run on both views;
     * rankView must be set first.
     */
    public void showRankAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_in);
        topLayout.startAnimation(animation);
        rankView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                topLayout.setVisibility(View.VISIBLE);
                rankView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * EventBus holds this object from the constructor's registration until this call, and keeps
     * delivering events to it until then.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by the avatar, name, count, name-count layout and follow button; a view not matched
     * by a case does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.live_avatar_iv:
                    // No break: an avatar click records its own dot and then falls through to open
                    // the anchor card like a name or count click.
                    PointManager.getInstance().sendRoomDot("click_pavatar|page_studio_p", getRoomId(), null);
                case R.id.name_textview:
                case R.id.number_textview:
                    showAnchorDialog();
                    break;
                case R.id.follow_button:
                    // Logged in, the follow is toggled through the FollowManager if one exists.
                    // Logged out, the click is recorded with an empty stat and the login dialog
                    // opens with "Following", which the login-success handler uses to add the
                    // follow.
                    if (UserInfoManger.getInstance().isLogin()) {
                        followPending = true;
                        if (followManager != null) {
                            followManager.toggleFollow(context);
                            // The stat is read after toggleFollow returns: "0" when the manager
                            // then reports followed, "1" otherwise.
                            if (roomInfo != null) PointManager.getInstance().sendRoomDot("click_pfollow|page_studio_p", roomInfo.getRoomId(), DotUtil.buildParams(new String[]{"stat", followManager.isFollowed() ? "0" : "1"}));
                        }
                    } else {
                        if (roomInfo != null) PointManager.getInstance().sendRoomDot("click_pfollow|page_studio_p", roomInfo.getRoomId(), DotUtil.buildParams(new String[]{"stat", ""}));
                        LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, "Following", "click_pfollow");
                    }
                    break;
            }

        }
    };

    /**
     * Callbacks from the anchor card; onFollow mirrors the follow button, with its own dot names.
     */
    private AnchorInfoDialog.AnchorFollowBackcall followCallback = new AnchorInfoDialog.AnchorFollowBackcall() {

        @Override
        public void onReport() {
            // Reporting needs a room; a logged-out user gets the login dialog, tagged with the
            // context's class name, instead of the report screen.
            if (roomInfo != null) {
                if (UserInfoManger.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("room_id", roomInfo.getRoomId());
                    intent.putExtra("dot_type", 1);
                    context.startActivity(intent);
                } else {
                    LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, context.getClass().getName(), "click_pavatar_report");
                }
            }

        }

        @Override
        public void onFollow() {
            if (UserInfoManger.getInstance().isLogin()) {
                followPending = true;
                if (followManager != null) {
                    followManager.toggleFollow(context);
                    if (roomInfo != null) {
                        PointManager.getInstance().sendRoomDot("click_pavatar_follow|page_studio_p", roomInfo.getRoomId(), DotUtil.buildParams(new String[]{"stat", followManager.isFollowed() ? "0" : "1"}));
                    }
                }
            } else {
                if (roomInfo != null)
                    PointManager.getInstance().sendRoomDot("click_pavatar_follow|page_studio_p", roomInfo.getRoomId(), DotUtil.buildParams(new String[]{"stat", ""}));
                LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, "Following", "click_pavatar_follow");
            }

        }
    };

    /**
     * Last follow state passed to requestFollow.
     */
    public boolean followed = false;
    /**
     * 获取开播提醒开关
     */
    DefaultCallback<RemindSwitchBean> remindSwitchCallback = new DefaultCallback<RemindSwitchBean>() {
        @Override
        public void onSuccess2(RemindSwitchBean info) {
            // Only a launch remind value of "1" is written to Config; any other value is kept in
            // launchRemind only.
            if (info != null) {
                launchRemind = info.getLaunchRemind();
                if (launchRemind != null && "1".equals(launchRemind)) {
                    saveRemindSwitch(launchRemind);
                }
            }
        }

        ;

        @Override
        public void onFailure2(String errcode, String msg) {
            super.onFailure2(errcode, msg);
        }

    };

    private String launchRemind;

    /**
     * Each request gets its own callback capturing the follow flag, so a reply adds or removes the
     * tag for the state it was sent with, whatever the current state is.
     */
    private RoomRemindCallBack createRoomRemindCallback(final boolean follow) {
        return new RoomRemindCallBack() {
            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                if (list != null) {
                    // Only the first tag in the returned list is used.
                    MasterLog.c("lili", "return tag is " + list.get(0));
                    // The follow state of this request decides whether the tag is added or removed.
                    setPushEnabled(list.get(0), follow);
                }
            }

            @Override
            public void onFailure2(String errcode, String msg) {
                super.onFailure2(errcode, msg);
            }

        };
    }

    /**
     * Maps the follow state to the reminder type, "1" to set and "2" to clear; following also
     * fetches the remind switch. A status of 1 skips setRoomRemind, so no push tag changes for
     * that event.
     */
    private void requestFollow(boolean follow, String roomId, int status) {
        String type = "2";
        if (follow) {
            type = "1";
            APIHelper.getInstance().getRemindSwitch(context, "1", remindSwitchCallback);
        }
        followed = follow;
        if (status != 1)
            APIHelper.getInstance().setRoomRemind(context, roomId, type, createRoomRemindCallback(follow));
    }

    /**
     * 保存开播提醒开关
     */
    private void saveRemindSwitch(String flag) {
        MasterLog.c("sword", "[saveTSwitchStatus]+flag=" + flag);
        // A null flag leaves the stored status unchanged, but the config is still written back to
        // preferences.
        if (flag != null) {
            Config.getInstance(context).setRemindStatus(flag);
        }
        Config.getInstance(context).saveToPreferences();
    }

    /**
     * 设置关注主播开播推送
     */
    private void setPushEnabled(String tag, boolean followed) {
        if (followed) {
            DYPushManager.getInstance().addRemindTag(context, tag);
        } else {
            DYPushManager.getInstance().deleteRemindTag(context, tag);
        }
    }

    /**
     * Empty string until roomInfo is set, so dots sent before the first room update carry no room
     * id.
     */
    private String getRoomId() {
        return roomInfo != null ? roomInfo.getRoomId() : "";
    }

    /**
     * Set from outside and handed to the anchor card on each show; may be null.
     */
    private RoomExtraInfoBean extraInfo = null;

    public void setExtraInfo(RoomExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Same as hideRankAnimation. */
    public void hide() {
        hideRankAnimation();
    }

    /** Same as showRankAnimation. */
    public void show() {
        showRankAnimation();
    }

    /** Same as dismissAnchorDialog. */
    public void dismissDialogs() {
        dismissAnchorDialog();
    }

    /** Same as unregisterEventBus. */
    public void release() {
        unregisterEventBus();
    }
}
