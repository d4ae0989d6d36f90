/*
 * Shows a floating card dialog about a live room's owner: name, room id, city, fan count, weight,
 * level progress, weekly rank, avatar audit state, and actions for follow, report, private
 * message, homepage, QQ group, noble info and a one-click ban. The constructors inflate and wire
 * every view once through initView. Callers then call setExtraInfo, if wanted, before setData or
 * setRoomInfo, which picks the noble or plain look from the host activity, fills the views and
 * starts the rank and avatar-audit requests whose callbacks fill in the rest. Level data comes
 * from the host activity at bind time and later from SynexpUpdateEvent posts on EventBus, for
 * which the dialog registers in setRoomInfo and unregisters on dismiss.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.king.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AnchorRankInfo;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.progressbar.ProgressBarWithPercent;

/**
 * All views are kept as fields because setNobleMode and the bind methods restyle the same view
 * objects again on every setRoomInfo call instead of rebuilding the layout.
 */
public class AnchorInfoDialog extends Dialog {
    private RoomInfoBean roomInfo;
    /**
     * Holds the ban confirmation built on the latest bt_top_tool tap so that both alertCallback
     * branches can dismiss it; each tap replaces it with a new dialog.
     */
    MyAlertDialog alertDialog;
    /**
     * Written only by setNobleMode; bindRankInfo reads it to colour the highlighted parts of the
     * rank sentence white in noble mode and orange otherwise.
     */
    boolean isNoble;//判断当前房间是否用是贵族房间
    private RelativeLayout mainLayout;
    private RelativeLayout topLayout;
    private CustomImageView tipIv;
    private TextView nobleLevelTxt;
    private TextView roomIdTipTxt;
    private FrameLayout nobleLayout;
    private View dividerView;//分割线
    private View bottomLineView;//分割线
    private LinearLayout bottomLayout;
    private TextView letterBtn;
    private View lineView;
    /**
     * Stays null until setExtraInfo is called; setRoomInfo reads it to decide whether the QQ group
     * row shows, so it has to be set before setRoomInfo to take effect.
     */
    private RoomExtraInfoBean extraInfo;
    private LinearLayout qqGroupLayout;
    private TextView qqGroupNumTxt;
    private TextView joinQqGroupBtn;
    private ProgressBarWithPercent levelProgressBar;
    private TextView beforeLevelTxt;
    private TextView nextLevelTxt;
    private TextView levelInfoTxt;
    private CustomImageView topBgIv;
    private CustomImageView anchorPic;
    private LinearLayout anchorBottomLayout;
    private ImageView last_week_rank_img;
    private TextView status_txt;
    private View avatarRoundView;
    private TextView nameTxt;
    private TextView roomTxt;
    private TextView infoTxt;
    private TextView locationTxt;
    private TextView followNumTxt;
    private TextView weightTxt;
    private TextView followBtn;
    private TextView rankInfoTxt;

    private ImageView followIcon;
    private TextView blockBtn;
    private TextView reportTxt;
    private TextView spareTxt;
    private Context context;
    private CustomImageView levelIv;

    ImageView close;

    /**
     * Receives follow and report taps; when it is null those two taps do nothing.
     */
    private AnchorFollowBackcall callback;

    /**
     * One listener serves every clickable view and dispatches on the view id; an id with no case,
     * such as anchor_info, falls through and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Follow logic lives in the callback owner; the dialog only shows the result later
                // through updateFollowState.
                case R.id.anchor_follow:
                    if (callback != null) {
                        callback.onFollow();
                    }
                    break;
                // The event name ends in _p for MobilePlayerActivity and _l for any other host, so
                // the same tap is counted separately per player; getRoomId gives "" if no room is
                // bound yet.
                case R.id.avatar_layout:
                    if (context instanceof MobilePlayerActivity) {
                        PointManager.getInstance().trackEvent("click_avatar_avatar|page_studio_p", getRoomId(), null);
                    } else {
                        PointManager.getInstance().trackEvent("click_avatar_avatar|page_studio_l", getRoomId(), null);
                    }
                    DYSDKBridgeUtil.openUserHomepage(getContext(), roomInfo.getOwnerUid());
                    dismiss();
                    break;
                case R.id.author_homepage_txt:
                    if (context instanceof MobilePlayerActivity) {
                        PointManager.getInstance().trackEvent("click_avatar_homepage|page_studio_p", getRoomId(), null);
                    } else {
                        PointManager.getInstance().trackEvent("click_avatar_homepage|page_studio_l", getRoomId(), null);
                    }
                    DYSDKBridgeUtil.openUserHomepage(getContext(), roomInfo.getOwnerUid());
                    dismiss();
                    break;
                // The dialog is dismissed before the login check, so it closes whether the user
                // goes on to log in or to the private-message screen.
                case R.id.btn_website_letter:
                    dismiss();
                    PointManager.getInstance().trackClick("click_pavatar_prmsg|page_studio_p");
                    // Users without a nickname are sent to login; this cast assumes the host is a
                    // FragmentActivity.
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().startLoginWithFac((FragmentActivity) context,
                                "", "click_pavatar_prmsg");
                    } else {
                        if (roomInfo != null) {
                            DYSDKBridgeUtil.openPrivateLetter(context, roomInfo.getOwnerUid());
                        } else {
                            ToastUtils.showToast("房间信息错误");
                        }
                    }
                    break;
                case R.id.report:
                    PointManager.getInstance().trackEvent("click_pavatar_report|page_studio_p", getRoomId(), null);
                    if (callback != null) {
                        callback.onReport();
                    }
                    break;
                case R.id.close:
                    PointManager.getInstance().trackEvent("click_pavatar_close|page_studio_p", getRoomId(), null);
                    dismiss();
                    break;
                // This dialog closes first and the ban confirmation takes its place; its message
                // embeds the room name in the prompt text.
                case R.id.bt_top_tool:
                    dismiss();
                    alertDialog = new MyAlertDialog(getContext());
                    alertDialog.setMessage((CharSequence) ("是否将用户【\t" + roomInfo.getRoomName() + "\t】一键封号"));
                    // MyAlertDialog's positive button carries the cancel label and the negative
                    // button the confirm label, which is why alertCallback treats onNegative as
                    // the ban confirmation.
                    alertDialog.showPositiveButton("取消");
                    alertDialog.setNegativeButtonText("确认封号");
                    alertDialog.setEventCallBack(alertCallback);
                    alertDialog.show();
                    break;
                // Reads extraInfo directly, so the tap relies on setRoomInfo having shown the QQ
                // row only when extraInfo was non-null.
                case R.id.btn_one_click_qq_group:
                    PointManager.getInstance().trackClick("click_pavatar_add_group|page_studio_p");
                    SwitchUtil.joinQQGroup(getContext(), extraInfo.getQq_group_url());
                    break;
                // Logged-out users are sent to login and the method returns early; otherwise a
                // BaseEvent with code 22 is posted for another component to handle.
                case R.id.fl_noble_middle:
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().startLoginWithFac((Activity) context, context.getClass().getName(), "click_usercard_noble");
                        return;
                    }
                    EventBus.getDefault().post(new BaseEvent(22));
                    break;
            }
        }
    };

    // 一键封号
    private MyAlertDialog.EventCallBack alertCallback = new MyAlertDialog.EventCallBack() {
        // Cancel branch: only closes the confirmation, posting nothing.
        @Override
        public void onPositive() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }

        // Confirm branch: with no network it only shows a toast and leaves the confirmation open.
        @Override
        public void onNegative() {
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                ToastUtils.showToast("网络异常");
            } else {
                // The ban itself is carried out by whichever subscriber handles SealedUserEvent;
                // this dialog only posts the owner uid and nickname and then shows a success
                // notice.
                EventBus.getDefault().post(new SealedUserEvent(roomInfo.getOwnerUid(), roomInfo.getNickname()));
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                MyAlertDialog dialog = new MyAlertDialog(getContext());
                dialog.setMessage((CharSequence) "一键封号成功");
                dialog.setNegativeButtonText("确定");
                dialog.show();
            }
        }
    };

    /**
     * Uses R.style.error_dialog as the default theme.
     */
    public AnchorInfoDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    /**
     * Stores the host context before initView because later code casts it to the player activities
     * and uses it for login and tracking.
     */
    public AnchorInfoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    /**
     * Unlike the other constructors, no theme is given, so the Dialog default theme applies.
     */
    public AnchorInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    /**
     * True only after the last rank request succeeded; setRoomInfo reloads the rank when this is
     * false even for the same room, so a failed request is retried on the next bind.
     */
    private boolean rankLoaded;

    /**
     * Requests the owner's rank for the room and its cid1 category; both outcomes call
     * bindRankInfo, with null data on failure so the rank text gets hidden.
     */
    private void loadRankInfo(final RoomInfoBean roomInfo, final MemberRankInfoBean memberRankInfoBean) {
        APIHelper.getInstance().getAnchorRankInfo(getContext(), roomInfo.getRoomId(), roomInfo.getCid1(), new DefaultCallback<AnchorRankInfo>() {

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // Marking the load as not done makes the next setRoomInfo call request the rank
                // again.
                rankLoaded = false;
                bindRankInfo(null, memberRankInfoBean);
            }

            @Override
            public void onSuccess2(AnchorRankInfo data) {
                super.onSuccess2(data);
                rankLoaded = true;
                bindRankInfo(data, memberRankInfoBean);
            }
        });
    }

    /**
     * Sets the top-3 badge from data.getRank() and builds the rank sentence from the category name
     * and memberRankInfoBean.getIdx(). When data is null the badge keeps whatever visibility it
     * had from an earlier bind.
     */
    private void bindRankInfo(AnchorRankInfo data, MemberRankInfoBean memberRankInfoBean) {
        if (data != null) {
            String rank = data.getRank();
            // Ranks "1" to "3" get their matching badge; any other value, including null, hides
            // it.
            if ("1".equals(rank)) {
                last_week_rank_img.setImageResource(R.drawable.icon_rank_top1);
                last_week_rank_img.setVisibility(View.VISIBLE);
            } else if ("2".equals(rank)) {
                last_week_rank_img.setImageResource(R.drawable.icon_rank_top2);
                last_week_rank_img.setVisibility(View.VISIBLE);
            } else if ("3".equals(rank)) {
                last_week_rank_img.setImageResource(R.drawable.icon_rank_top3);
                last_week_rank_img.setVisibility(View.VISIBLE);
            } else {
                last_week_rank_img.setVisibility(View.GONE);
            }
        }
        // 判断返回数据和服务器控制开关, 是否显示
        if (memberRankInfoBean != null && data != null && "1".equals(data.getIsShow())) {
            // The sentence is built only when both beans exist and the server's isShow flag is
            // "1"; any other case hides the text. Example: category "Games", idx "12" gives
            // "本周Games主播排名第12位" with "Games" and "12" highlighted.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("本周");
            if (data != null) {
                String cate1_name = data.getCate1_name();
                if (!TextUtils.isEmpty(cate1_name)) {
                    stringBuilder.append(cate1_name);
                    if (isNoble) {
                        // The span covers just the category name just appended, by counting back
                        // its length from the builder's end.
                        stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.evmeto.bridge.R.color.white)), stringBuilder.length() - cate1_name.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)), stringBuilder.length() - cate1_name.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            stringBuilder.append("主播排名第");
            String idx = memberRankInfoBean.getIdx();
            // idx is parsed to choose how it is shown, but the string form is what gets appended.
            int intIdx = NumberUtils.parseInt(idx);
            // A negative idx is shown as its magnitude plus "+", e.g. "-50" becomes "50+"; zero
            // becomes "--"; positive values are shown as they came.
            if (intIdx < 0) {
                idx = -intIdx
                        + "+";
            } else if (intIdx == 0) {
                idx = "--";
            }
            stringBuilder.append(idx);
            // Span start is computed from idx's final length, so it covers "50+" or "--" exactly.
            if (isNoble) {
                stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.evmeto.bridge.R.color.white)), stringBuilder.length() - idx.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)), stringBuilder.length() - idx.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            stringBuilder.append("位");
            rankInfoTxt.setText(stringBuilder);
            rankInfoTxt.setVisibility(View.VISIBLE);
        } else {
            rankInfoTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Alias of setRoomInfo with the same arguments.
     */
    public void setData(RoomInfoBean roomInfo, MemberRankInfoBean memberRankInfoBean, FollowManager followManager, boolean isBlocked) {
        setRoomInfo(roomInfo, memberRankInfoBean, followManager, isBlocked);
    }

    /**
     * Binds a room to the dialog. It registers on EventBus, chooses noble or plain styling, hides
     * owner-only parts when the user views their own room, reloads the rank if needed, then fills
     * text, follow state, avatar and QQ row. followManager may be null, in which case the fan
     * count is left alone and the follow button shows the not-followed state.
     */
    public void setRoomInfo(final RoomInfoBean roomInfo, MemberRankInfoBean memberRankInfoBean, FollowManager followManager, boolean isBlocked) {
        // Registration happens on every call but is guarded, so repeated binds do not register
        // twice; the dismiss listener undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A null room returns after registering, leaving every view as it was.
        if (roomInfo == null) {
            return;
        }
        // On both players the room owner's noble level from the member info (onl: onlineNum on
        // MobilePlayerActivity, onlineLevel on PlayerActivity) decides noble mode and is passed as
        // the noble level. Any other host always gets the plain style.
        if (context instanceof MobilePlayerActivity) {
            setNobleMode(((MobilePlayerActivity) context).onlineNum > 0, ((MobilePlayerActivity) context).onlineNum);
            nobleLevelTxt.setText("了解贵族特权");
        } else if (context instanceof PlayerActivity) {
            setNobleMode(((PlayerActivity) context).onlineLevel > 0, ((PlayerActivity) context).onlineLevel);
            nobleLevelTxt.setText("了解贵族特权");
        } else {
            setNobleMode(false, 0);
        }
        //房间自己不能举报自己
        if (TextUtils.equals(UserInfoManger.getInstance().getLiveRoomId(), roomInfo.getRoomId())) {
            // When the user's own live room id equals this room's id, the report link, its divider
            // and the anchor bottom block are hidden.
            reportTxt.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            //主播我们隐藏主播专属部分
            anchorBottomLayout.setVisibility(View.GONE);
        } else {
            reportTxt.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            anchorBottomLayout.setVisibility(View.VISIBLE);
        }
        // Runs before this.roomInfo is replaced, so it compares the new room with the previously
        // bound one via RoomInfoBean.equals; the same room with a successful earlier load skips
        // the request.
        if (!roomInfo.equals(this.roomInfo) || !rankLoaded) {
            loadRankInfo(roomInfo, memberRankInfoBean);
        }
        // Assigned before the avatar and click code that reads this.roomInfo, so taps always act
        // on the room bound last.
        this.roomInfo = roomInfo;
        SynexpUpdateBean synexpUpdateBean = null;
        // Only the two player activities can supply level data; any other host leaves the level
        // views unchanged until a SynexpUpdateEvent arrives.
        if (context instanceof PlayerActivity) {
            synexpUpdateBean = ((PlayerActivity) context).getSynexpUpdateBean();
        } else if (context instanceof MobilePlayerActivity) {
            synexpUpdateBean = ((MobilePlayerActivity) context).getSynexpUpdateBean();
        }
        if (null != synexpUpdateBean) {
            bindLevel(synexpUpdateBean);
        }
        nameTxt.setText(roomInfo.getNickname());
        roomTxt.setText(roomInfo.getRoomId());
        infoTxt.setText(roomInfo.getShowDetails());
        infoTxt.setVisibility(TextUtils.isEmpty(roomInfo.getShowDetails()) ? View.GONE : View.VISIBLE);
        // The divider below the details hides whenever the details text is hidden, i.e. when
        // getShowDetails is empty.
        if (infoTxt.getVisibility() == View.GONE) {
            bottomLineView.setVisibility(View.GONE);
        } else {
            bottomLineView.setVisibility(View.VISIBLE);
        }
        // An empty city falls back to the fixed "鱼塘" label.
        locationTxt.setText(TextUtils.isEmpty(roomInfo.getAnchorCity()) ? "鱼塘" : roomInfo.getAnchorCity());
        if (followManager != null) {
            setFollowNum(followManager.getFansCount());
        }
        weightTxt.setText(roomInfo.getOwerWeight());
        // A blocked state always hides the report link, even though the own-room check above may
        // have shown it.
        if (isBlocked) {
            reportTxt.setVisibility(View.GONE);
            blockBtn.setVisibility(View.VISIBLE);
        } else {
            blockBtn.setVisibility(View.GONE);
        }
        // Follow state here uses the same texts, colours and icons as updateFollowState.
        if (followManager != null && followManager.isFollowed()) {
            followBtn.setText("已关注");
            followBtn.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
            followIcon.setImageResource(R.drawable.anchor_followed);
        } else {
            followBtn.setText("关注");
            followBtn.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            followIcon.setImageResource(R.drawable.anchor_follow);
        }
        //判断是否是当前主播
        if (roomInfo.isOwnerRoom(UserInfoManger.getInstance().getUid())) {
            // 检查头像审核状态
            checkAvatarAudit(roomInfo.getOwnerAvatar().replace("&size=big", ""));
        } else {
            //如果不是主播自己不显示审核状态
            avatarRoundView.setVisibility(View.GONE);
            // For a viewer who is not the owner the audit overlay is always hidden and the avatar
            // is loaded straight away; both branches strip "&size=big" from the avatar URL.
            status_txt.setVisibility(View.GONE);
            loadAnchorPic(roomInfo.getOwnerAvatar().replace("&size=big", ""));
        }

        // The QQ row needs extraInfo, a host that is not PlayerActivity, and the show flag;
        // txt_water_friend_group is formatted with the group number.
        if (extraInfo != null && (!(context instanceof PlayerActivity))) {
            //显示qq群
            if (extraInfo.getShow_qq_group()) {
                qqGroupLayout.setVisibility(View.VISIBLE);
                qqGroupNumTxt.setText(String.format(getContext().getResources().getString(R.string.txt_water_friend_group), extraInfo.getQq_group_num()));
            } else {
                qqGroupLayout.setVisibility(View.GONE);
            }
        } else {
            qqGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the bean; call it before setRoomInfo, as nothing rebinds the QQ row afterwards.
     */
    public void setExtraInfo(RoomExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Counts above 100000 are shown in units of 10000 cut, not rounded, to one decimal: 123456
     * becomes 12.3456, then "12.3万". 100000 and below are shown in full, e.g. "100000".
     */
    private void setFollowNum(long followNum) {
        if (followNum > 100000) {
            double followNumDouble = (double) followNum / 10000;
            MasterLog.c("Formats", "Format string is " + followNumDouble);
            // The substring keeps everything up to one digit past the decimal point of the
            // double's string form.
            String followNumInWan = String.valueOf(followNumDouble).substring(0, String.valueOf(followNumDouble).indexOf(".") + 2);
            followNumTxt.setText(followNumInWan + "万");
        } else {
            followNumTxt.setText(String.valueOf(followNum));
        }
    }


    /**
     * All avatar loading funnels through here so audit states and plain loads show in the same
     * view.
     */
    private void loadAnchorPic(String url) {
        ImageLoader.getInstance().display(anchorPic, url);
    }

    /**
     * Asks the server for the current user's avatar audit status. Status "0" shows the uploaded
     * avatar with a white size-12 pending label, "2" shows it with a red size-14 rejected label,
     * and any other status, null data or a failure shows the room's avatar with the overlay
     * hidden.
     */
    private void checkAvatarAudit(final String avatarUrl) {
        APIHelper.getInstance().getAvatarAuditStatus(getContext(), new DefaultCallback<AvatarAuditBean>() {

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                loadAnchorPic(avatarUrl);
                avatarRoundView.setVisibility(View.GONE);
                status_txt.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess2(AvatarAuditBean data) {
                super.onSuccess2(data);
                if (data != null) {
                    if ("0".equals(data.getStatus())) {
                        loadAnchorPic(data.getAvatarUrl());
                        status_txt.setText("审核中");
                        status_txt.setTextSize(12);
                        status_txt.setTextColor(getContext().getResources().getColor(com.evmeto.bridge.R.color.white));
                        avatarRoundView.setVisibility(View.VISIBLE);
                        status_txt.setVisibility(View.VISIBLE);
                    } else if ("2".equals(data.getStatus())) {
                        // For pending and rejected states the audited image URL from the server
                        // replaces the room's avatar URL.
                        loadAnchorPic(data.getAvatarUrl());
                        status_txt.setText("未通过");
                        status_txt.setTextSize(14);
                        status_txt.setTextColor(Color.parseColor("#ff3600"));
                        avatarRoundView.setVisibility(View.VISIBLE);
                        status_txt.setVisibility(View.VISIBLE);
                    } else {
                        // Any other status falls back to the URL passed in from setRoomInfo.
                        loadAnchorPic(avatarUrl);
                        avatarRoundView.setVisibility(View.GONE);
                        status_txt.setVisibility(View.GONE);
                    }
                } else {
                    loadAnchorPic(avatarUrl);
                    avatarRoundView.setVisibility(View.GONE);
                    status_txt.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Alias of updateFollowState.
     */
    public void setFollowManager(FollowManager followManager) {
        updateFollowState(followManager);
    }

    /**
     * Refreshes the follow button and fan count after the follow state changes; followManager must
     * not be null here, since it is used without a check.
     */
    public void updateFollowState(FollowManager followManager) {
        if (followManager.isFollowed()) {
            followBtn.setText("已关注");
            followBtn.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
            followIcon.setImageResource(R.drawable.anchor_followed);
            followNumTxt.setText("" + followManager.getFansCount());
        } else {
            followBtn.setText("关注");
            followBtn.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            followIcon.setImageResource(R.drawable.anchor_follow);
            followNumTxt.setText("" + followManager.getFansCount());
        }
        // setFollowNum runs last, so the count ends up in its 万 format rather than the raw number
        // set in the branches above.
        setFollowNum(followManager.getFansCount());
    }

    /**
     * Inflates view_anchor_info, finds and wires all views, and installs it as the window content.
     * Runs once per instance from the constructors.
     */
    private void initView() {
        // Inflated without a parent because the size is given explicitly by the LayoutParams
        // passed to setContentView below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_info, null);
        letterBtn = (TextView) rootView.findViewById(R.id.btn_website_letter);
        lineView = rootView.findViewById(R.id.line);
        anchorBottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_anchor_bottom);
        letterBtn.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        roomIdTipTxt = (TextView) rootView.findViewById(R.id.tv_tip_room_id);
        dividerView = rootView.findViewById(R.id.view_line_divider);
        bottomLineView = rootView.findViewById(R.id.view_bottom_line);

        levelIv = (CustomImageView) rootView.findViewById(R.id.civ_anthor_level);
        beforeLevelTxt = (TextView) rootView.findViewById(R.id.tv_before_level);
        levelInfoTxt = (TextView) rootView.findViewById(R.id.tv_level_info);
        nextLevelTxt = (TextView) rootView.findViewById(R.id.tv_next_level);

        levelProgressBar = (ProgressBarWithPercent) rootView.findViewById(R.id.anchor_level_prb);
        // The reached part of the level bar uses a fixed orange.
        levelProgressBar.setReachedBarColor(Color.parseColor("#ff7700"));

        tipIv = (CustomImageView) rootView.findViewById(R.id.dialog_tip_iv);
        nobleLevelTxt = (TextView) rootView.findViewById(R.id.tv_duke_level);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        topBgIv = (CustomImageView) rootView.findViewById(R.id.iv_top_background);
        letterBtn.setOnClickListener(clickListener);
        anchorPic = (CustomImageView) rootView.findViewById(R.id.anchor_pic);


        mainLayout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        rankInfoTxt = (TextView) rootView.findViewById(R.id.rank_info_txt);
        topLayout = (RelativeLayout) rootView.findViewById(com.evmeto.yuba.R.id.layout_top);
        locationTxt = (TextView) rootView.findViewById(R.id.location_room);
        status_txt = (TextView) rootView.findViewById(R.id.status_txt);
        //主播头像圆圈
        avatarRoundView = rootView.findViewById(R.id.avatar_round_img);
        nameTxt = (TextView) rootView.findViewById(R.id.anchor_name);
        roomTxt = (TextView) rootView.findViewById(R.id.anchor_room);
        infoTxt = (TextView) rootView.findViewById(R.id.anchor_info);
        infoTxt.setOnClickListener(clickListener);
        nobleLayout = (FrameLayout) rootView.findViewById(R.id.fl_noble_middle);
        nobleLayout.setOnClickListener(clickListener);
        followNumTxt = (TextView) rootView.findViewById(R.id.anchor_follow_num);
        weightTxt = (TextView) rootView.findViewById(R.id.anchor_weight);
        followBtn = (TextView) rootView.findViewById(R.id.anchor_follow_bt);
        followIcon = (ImageView) rootView.findViewById(R.id.anchor_follow_iv);

        blockBtn = (TextView) rootView.findViewById(R.id.bt_top_tool);
        blockBtn.setOnClickListener(clickListener);
        //QQ群
        qqGroupLayout = (LinearLayout) rootView.findViewById(R.id.qq_group_layout);
        qqGroupNumTxt = (TextView) rootView.findViewById(R.id.txt_qq_group_num);
        joinQqGroupBtn = (TextView) rootView.findViewById(R.id.btn_one_click_qq_group);
        joinQqGroupBtn.setOnClickListener(clickListener);

        close = (ImageView) rootView.findViewById(R.id.close);
        close.setOnClickListener(clickListener);

        reportTxt = (TextView) rootView.findViewById(R.id.report);
        reportTxt.setOnClickListener(clickListener);
        last_week_rank_img = (ImageView) rootView.findViewById(R.id.last_week_rank_img);
        //添加关注点击事件
        rootView.findViewById(R.id.anchor_follow).setOnClickListener(clickListener);
        rootView.findViewById(R.id.avatar_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.author_homepage_txt).setOnClickListener(clickListener);
        // The window content is 280dp wide and as tall as its content; setNobleMode later resizes
        // the inner main layout to 301dp or 266dp.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                (int) Util.dip2px(getContext(), 280),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);//外部点击取消
        getWindow().setContentView(rootView, lp);
        // Pairs with the register call in setRoomInfo so a dismissed dialog stops receiving
        // SynexpUpdateEvent.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(AnchorInfoDialog.this);
            }
        });
    }

    /**
     * Alias of setCallback.
     */
    public void setFollowCallback(AnchorFollowBackcall callback) {
        setCallback(callback);
    }

    public void setCallback(AnchorFollowBackcall callback) {
        this.callback = callback;
    }

    /**
     * Returns "" before any room is bound, so tracking calls made then carry an empty room id.
     */
    private String getRoomId() {
        return roomInfo != null ? roomInfo.getRoomId() : "";
    }

    /**
     * Switches the whole card between the noble and plain looks: widths, top background, padding,
     * text colours, report and ban icons, close icon, rank text background and bottom block
     * layout. nobleLevel is turned into a string key for NobleManager's symbol lookup.
     */
    private void setNobleMode(boolean isNoble, int nobleLevel) {
        this.isNoble = isNoble;
        if (isNoble) {
            //贵族房间
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getSymbolBean("" + nobleLevel);
            // A missing symbol bean makes both the tip icon and the top background load from an
            // empty URL.
            ImageLoader.getInstance().display(tipIv, nobleSymbolBean != null ? nobleSymbolBean.getSymbolPic3() : "");
            tipIv.setVisibility(View.VISIBLE);
            roomIdTipTxt.setTextColor(Color.WHITE);
            nobleLayout.setVisibility(View.VISIBLE);
            // Noble cards are 301dp wide with a 301x258dp top area; plain cards use 266dp for the
            // main and background widths.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) Util.dip2px(context, 301), ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(layoutParams);
            //顶部
            RelativeLayout.LayoutParams topBgParams = new RelativeLayout.LayoutParams((int) Util.dip2px(context, 301), (int) Util.dip2px(context, 258));
            // Aligning top and bottom to layout_top makes the background image span exactly the
            // height of the top block.
            topBgParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.yuba.R.id.layout_top);
            topBgParams.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.yuba.R.id.layout_top);
            // The noble top background fades in over 300ms, scales FIT_XY, and shows
            // icon_duke_top_autor both while loading and when loading fails.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).
                    setFadeDuration(300).
                    setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).
                    setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_duke_top_autor), ScalingUtils.ScaleType.FIT_XY).
                    setFailureImage(context.getResources().getDrawable(R.drawable.icon_duke_top_autor), ScalingUtils.ScaleType.FIT_XY).build();
            topBgIv.setLayoutParams(topBgParams);
            topBgIv.setHierarchy(hierarchy);
            ImageLoader.getInstance().display(topBgIv, nobleSymbolBean != null ? nobleSymbolBean.getCardBg1() : "");
            // Noble mode adds 18dp side and 39dp top padding so the content sits inside the
            // decorated background.
            topLayout.setPadding((int) Util.dip2px(context, 18), (int) Util.dip2px(context, 39), (int) Util.dip2px(context, 18), 0);
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams((int) Util.dip2px(context, 301), (int) Util.dip2px(context, 258));
            topLayout.setLayoutParams(topParams);
            blockBtn.setTextColor(Color.WHITE);
            Drawable blockIcon = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            blockIcon.setBounds(0, 0, blockIcon.getMinimumWidth(), blockIcon.getMinimumHeight());
            blockBtn.setCompoundDrawables(blockIcon, null, null, null);
            reportTxt.setTextColor(Color.WHITE);
            Drawable reportIcon = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            reportIcon.setBounds(0, 0, reportIcon.getMinimumWidth(), reportIcon.getMinimumHeight());
            reportTxt.setCompoundDrawables(reportIcon, null, null, null);
            nameTxt.setTextColor(Color.WHITE);
            locationTxt.setTextColor(Color.WHITE);
            roomTxt.setTextColor(Color.WHITE);
            close.setImageResource(R.drawable.icon_noble_dialog_close);
            rankInfoTxt.setTextColor(Color.WHITE);
            rankInfoTxt.setBackgroundResource(R.drawable.rank_duke_info_txt_bg);

            // Both modes rebuild the bottom block below iv_top_background; noble mode adds 18dp
            // side margins to line it up with the padded top.
            RelativeLayout.LayoutParams bottomParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParms.setMargins((int) Util.dip2px(context, 18), 0, (int) Util.dip2px(context, 18), 0);
            bottomParms.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomParms);
            bottomLayout.setBackgroundResource(R.drawable.shape_bg_noble_dialog);
        } else {
            //普通房间
            tipIv.setVisibility(View.GONE);
            roomIdTipTxt.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
            nobleLayout.setVisibility(View.GONE);
            // Every property set in the noble branch is reset here, since one instance may be
            // bound to a noble and then a plain room.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) Util.dip2px(context, 266), ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(layoutParams);
            //顶部
            RelativeLayout.LayoutParams topBgParams = new RelativeLayout.LayoutParams((int) Util.dip2px(context, 266), ViewGroup.LayoutParams.WRAP_CONTENT);
            topBgParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.yuba.R.id.layout_top);
            topBgParams.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.yuba.R.id.layout_top);
            topBgIv.setImageResource(R.drawable.author_duke_top_dialog_shape);
            topBgIv.setLayoutParams(topBgParams);
            topLayout.setPadding(0, (int) Util.dip2px(context, 1), 0, (int) Util.dip2px(context, 10));
            // The plain branch still gives the top layout a 301dp width, while the main layout and
            // background are 266dp.
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams((int) Util.dip2px(context, 301), ViewGroup.LayoutParams.WRAP_CONTENT);
            topLayout.setLayoutParams(topParams);
            blockBtn.setTextColor(getContext().getResources().getColor(R.color.black_text));
            Drawable blockIcon = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            blockIcon.setBounds(0, 0, blockIcon.getMinimumWidth(), blockIcon.getMinimumHeight());
            blockBtn.setCompoundDrawables(blockIcon, null, null, null);
            reportTxt.setTextColor(getContext().getResources().getColor(R.color.black_text));
            Drawable reportIcon = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            reportIcon.setBounds(0, 0, reportIcon.getMinimumWidth(), reportIcon.getMinimumHeight());
            reportTxt.setCompoundDrawables(reportIcon, null, null, null);
            nameTxt.setTextColor(getContext().getResources().getColor(R.color.black_text));
            locationTxt.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
            roomTxt.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
            close.setImageResource(R.drawable.btn_close_bg);
            rankInfoTxt.setTextColor(getContext().getResources().getColor(R.color.text_color_black_light));
            rankInfoTxt.setBackgroundResource(R.drawable.rank_info_txt_bg);

            RelativeLayout.LayoutParams bottomParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParms.setMargins(0, 0, 0, 0);
            bottomParms.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomParms);
            bottomLayout.setBackgroundResource(R.drawable.shape_bg_noble_dialog);
        }
    }

    /**
     * EventBus calls this on the main thread for each SynexpUpdateEvent while the dialog is
     * registered, so level views update live; null payloads are ignored.
     */
    public void onEventMainThread(SynexpUpdateEvent event) {
        SynexpUpdateBean synexpUpdateBean = event.getSynexpUpdateBean();
        if (synexpUpdateBean != null) {
            bindLevel(synexpUpdateBean);
        }
    }

    /**
     * Fills the level icon, progress bar, current and next level labels, and the
     * remaining-experience sentence.
     */
    private void bindLevel(SynexpUpdateBean synexpUpdateBean) {
        String iconUrl = AnthorLevelManager.getInstance().getIconUrl(synexpUpdateBean.getLev());
        ImageLoader.getInstance().display(levelIv, iconUrl);
        // The three experience strings are parsed to doubles by NumberUtils.
        double userExp = NumberUtils.parseDouble(synexpUpdateBean.getExp());
        double minExp = NumberUtils.parseDouble(synexpUpdateBean.getMinexp());
        double maxExp = NumberUtils.parseDouble(synexpUpdateBean.getUpexp());
        // The bar shows exp gained since minexp as a share of that gain plus upexp. Example: exp
        // 1500, minexp 1000, upexp 500 gives 500 / 1000 = 50%.
        double expPre = userExp - minExp;
        double levelExp = maxExp + userExp - minExp;

        // Values over 100 are clamped to 100 before reaching the bar.
        float percent = (float) (expPre / levelExp) * 100;
        levelProgressBar.setProgress(percent > 100 ? 100 : percent);

        // An unparseable level becomes 0, shown as "LV0".
        int level = NumberUtils.parseIntOrDefault(synexpUpdateBean.getLev(), 0);
        beforeLevelTxt.setText("LV" + level);
        // Level 100 and above shows the max-level text and an empty next-level label.
        if (level >= 100) {
            nextLevelTxt.setText("");
            levelInfoTxt.setText("已达最高等级");
        } else {
            nextLevelTxt.setText("LV" + (level + 1));
            SpannableStringBuilder builder = new SpannableStringBuilder();

            appendColored(builder, "还需", context.getResources().getColor(R.color.fc_05));
            // The remaining amount is upexp divided by 100 with two decimals, e.g. upexp 12345
            // shows "123.45".
            appendColored(builder, NumberUtils.formatDecimal(maxExp / 100., 2), context.getResources().getColor(R.color.fc_11));
            appendColored(builder, "经验到达下一级", context.getResources().getColor(R.color.fc_05));

            levelInfoTxt.setText(builder);
        }
    }

    /**
     * Appends text and colours only that newly added part; empty or null text is skipped entirely,
     * so no zero-length span is set.
     */
    private void appendColored(SpannableStringBuilder builder, String text, int color) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
            builder.setSpan(new ForegroundColorSpan(color), builder.length() - text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Implemented by the host to handle the follow and report taps that the dialog forwards
     * instead of acting on itself.
     */
    public interface AnchorFollowBackcall {
        void onFollow();

        void onReport();
    }
}
