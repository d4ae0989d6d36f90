/*
 * Shows the header of a live room: room name, nickname, category, weight, a detail text that can
 * be expanded or collapsed, the anchor avatar, a group row, a follow button that shows the fan
 * count, and a toggle for the start reminder. Room data arrives through EventBus handlers.
 * UpdateRoomInfoEvent stores roomInfo and refreshes the header. MemberInfoEvent builds the
 * FollowManager. FollowEvent syncs the follow state and adds or removes reminder push tags. The
 * header view is inflated in onViewInflated and handed to a child DynamicFragment that is added on
 * the first lazy load. pendingVideoUpdate holds back UpdateRoomVideoEvent until the fragment is
 * visible.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.yuba.sdk.dynamics.DynamicFragment;
import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.dialog.AnchorInfoDialog;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FollowingCheckEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateRoomInfoEvent;
import tv.douyu.view.eventbus.UpdateRoomVideoEvent;
import tv.douyu.view.helper.LiveDotHelper;
import tv.douyu.view.view.CustomImageView;

public class RoomInfoFragment extends BaseLazyFragment implements View.OnClickListener {
    private static final String TAG = "RoomInfoFragment";

    //房间信息
    private RoomInfoBean roomInfo;

    //主播名称
    private TextView nicknameTxt;
    //体重
    private TextView weightTxt;
    //主播头像
    private CustomImageView avatarIv;
    //审核状态
    private TextView statusTxt;
    //灰色头像
    private View avatarRoundImg;
    //等级勋章
    private CustomImageView anchorLevelIv;
    //房间的内容简介, 一行显示
    private TextView detailTv;
    //展开全部 按钮
    private TextView moreBtn;
    //关注按钮
    private TextView followBtn;
    //私信
    private TextView dyMessageTxt;
    //关注管理
    private FollowManager followManager;
    //主播资料页
    private AnchorInfoDialog anchorInfoDialog;
    //qq水友群
    private TextView qqGroupTxt;
    //qq水友群按钮
    private RelativeLayout qqGroupLayout;
    //房间开播提醒
    public boolean remindOn = false;
    private ToggleButton remindToggle;
    private LinearLayout noticeLayout;
    private boolean detailExpanded;//是否展开
    /**
     * Set only when setDetailExpanded has cut a multi-line text down to one line. A later collapse
     * then takes the one-line branch again instead of treating that forced single line as short
     * text. updateRoomInfo clears it before laying out new text.
     */
    private boolean detailCollapsed;//是否收起
    /**
     * Last non-null bean passed to updateExtraInfo. A null update hides qqGroupLayout but keeps
     * this value, which showAnchorInfoDialog and the btn_one_click_qq_group click both read.
     */
    RoomExtraInfoBean extraInfo = null;
    /**
     * Reminder request callback. On success the first returned string is used as the push tag, and
     * it is added when the request turned the reminder on or removed when off. A non-null but
     * empty list throws on get(0).
     */
    private RoomRemindCallBack createRoomRemindCallback(final boolean on) {
        return new RoomRemindCallBack(getRequestOwner()) {
            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                if (list != null) {
                    MasterLog.c("lili", "return tag is " + list.get(0));
                    RoomInfoFragment.this.setPushEnabled(list.get(0), on);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        };
    }
    /**
     * Answers the global reminder switch request that requestRemind sends when a reminder is
     * turned on. Only a launch-remind value of "1" is written to Config; any other reply leaves
     * the stored switch unchanged.
     */
    DefaultCallback<RemindSwitchBean> remindSwitchCallback = new DefaultCallback<RemindSwitchBean>() {
        @Override
        public void onSuccess(RemindSwitchBean remindSwitchBean) {

            if (remindSwitchBean != null) {

                String flag = remindSwitchBean.getLaunchRemind();

                if (flag != null && "1".equals(flag)) {
                    saveRemindSwitch(flag);
                }

            }
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
        }
    };
    private MemberRankInfoBean memberRankInfo;
    /**
     * Report and follow actions coming from the anchor info dialog. The follow path mirrors the
     * header's btn_follow click, but its dots are sent under the dialog's own event names.
     */
    private AnchorInfoDialog.AnchorFollowBackcall anchorFollowCallback = new AnchorInfoDialog.AnchorFollowBackcall() {
        @Override
        public void onReport() {
            if (roomInfo != null) {
                if (UserInfoManger.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("room_id", roomInfo.getRoomId());
                    intent.putExtra("dot_type", 1);
                    getActivity().startActivity(intent);
                } else {
                    // The login source here is the activity class name, not "Following", so the
                    // LoginSuccesMsgEvent handler does not add a follow after this login.
                    LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(),
                            "click_pavatar_report");
                }
            }
        }

        @Override
        public void onFollow() {
            if (UserInfoManger.getInstance().isLogin()) {
                if (followManager != null) {
                    followManager.toggleFollow(getContext());
                    if (roomInfo != null) {
                        // stat is read from isFollowed() after toggleFollow has been called. It is
                        // "0" when that reports followed and "1" otherwise; a logged-out tap sends
                        // an empty stat.
                        PointManager.getInstance().sendDot("click_pavatar_follow|page_studio_p",
                                roomInfo.getRoomId(), DotUtil.pairsToExt(
                                new String[]{"stat", followManager.isFollowed() ? "0" : "1"}));
                    }
                }
            } else {
                if (roomInfo != null) {
                    PointManager.getInstance().sendDot("click_pavatar_follow|page_studio_p",
                            roomInfo.getRoomId(), DotUtil.pairsToExt(new String[]{"stat", ""}));
                }
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), "Following",
                        "click_pavatar_follow");
            }
        }
    };

    private View headerView;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;

    private DynamicFragment dynamicFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set whenever new room info arrives. It is cleared as soon as UpdateRoomVideoEvent is posted,
     * which happens at once if getUserVisibleHint() is true, and otherwise in onVisible or
     * onLazyLoad.
     */
    private boolean pendingVideoUpdate = false;

    private LinearLayout chatLayout;

    private TextView cateTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until onDestroy, so the onEventMainThread handlers below keep
        // receiving events for the fragment's whole life and write into the header views built in
        // initHeaderViews.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.view_room_info);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.c("cici111", "onUserVisible1");
        // Posts the video update that onEventMainThread(UpdateRoomInfoEvent) held back because the
        // fragment was hidden when room info arrived.
        if (pendingVideoUpdate) {
            EventBus.getDefault().post(new UpdateRoomVideoEvent(roomInfo));
            pendingVideoUpdate = false;
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        MasterLog.c("cici111", "onFirstUserVisible1");
        // The DynamicFragment is created only here, so it is added to main_layout only once the
        // fragment has been shown.
        setupDynamicFragment();
        if (pendingVideoUpdate) {
            EventBus.getDefault().post(new UpdateRoomVideoEvent(roomInfo));
            pendingVideoUpdate = false;
        }
    }

    private void setupDynamicFragment() {
        // The null check makes this run once. headerView must already exist from onViewInflated,
        // because it becomes the DynamicFragment's header.
        if (dynamicFragment == null) {
            dynamicFragment = new DynamicFragment();
            getChildFragmentManager().beginTransaction().add(R.id.main_layout, dynamicFragment)
                    .commitAllowingStateLoss();
            dynamicFragment.setHeader(headerView);
            // When room info arrived before the first lazy load, the owner's uid, nickname and
            // avatar are passed now. Later changes reach the child through updateRoomInfo.
            if (roomInfo != null) {
                dynamicFragment.setInfo(roomInfo.getOwnerUid(), roomInfo.getNickname(),
                        roomInfo.getOwnerAvatar());
            }
            dynamicFragment.setOnUserCardListener(new DynamicFragment.OnUserCardListener() {
                @Override
                public void onUserClick(String uid, String nickName, String avatar, int lev, int
                        sex) {
                    // A uid of "-1" opens the anchor info dialog. Any other uid is packed into a
                    // UserInfoBean with userType 10, with level and sex turned into strings, and
                    // posted as AllUserInfoEvent.
                    if ("-1".equals(uid)) {
                        showAnchorInfoDialog();
                    } else {
                        UserInfoBean bean = new UserInfoBean();
                        bean.setLevel(lev + "");
                        bean.setNickname(nickName);
                        bean.setSex(sex + "");
                        bean.setUserType(10);
                        bean.setUid(uid);
                        bean.setAvatar(avatar);
                        AllUserInfoEvent userEvent = new AllUserInfoEvent(bean);
                        EventBus.getDefault().post(userEvent);
                    }
                }
            });
        }
    }


    @Override
    protected void onViewInflated() {
        initHeaderViews();
    }

    private void initHeaderViews() {
        // Inflated without a parent because this view goes to DynamicFragment as its header rather
        // than into this fragment's own layout.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_room_info, null);
        anchorLevelIv = ButterKnife.findById(headerView, R.id.civ_anthor_level);
        avatarIv = ButterKnife.findById(headerView, R.id.avatar_iv);
        statusTxt = ButterKnife.findById(headerView, R.id.status_txt);
        avatarRoundImg = ButterKnife.findById(headerView, R.id.avatar_round_img);
        roomNameTxt = ButterKnife.findById(headerView, R.id.room_name_txt);
        nicknameTxt = ButterKnife.findById(headerView, R.id.nickname_txt);
        cateTxt = ButterKnife.findById(headerView, R.id.cate_txt);
        weightTxt = ButterKnife.findById(headerView, R.id.weight_txt);
        detailTv = ButterKnife.findById(headerView, R.id.detail_tv);
        moreBtn = ButterKnife.findById(headerView, R.id.more_btn);
        qqGroupTxt = ButterKnife.findById(headerView, R.id.qq_group_txt);
        qqGroupLayout = ButterKnife.findById(headerView, R.id.qq_group_layout);
        remindToggle = ButterKnife.findById(headerView, R.id.remind_toggle);
        noticeLayout = ButterKnife.findById(headerView, R.id.notice_layout);
        // This id comes from the com.evmeto.yuba R class, so the matching case in onClick uses
        // that same class.
        followBtn = ButterKnife.findById(headerView, com.evmeto.yuba.R.id.btn_follow);
        dyMessageTxt = ButterKnife.findById(headerView, R.id.dy_message);
        chatLayout = ButterKnife.findById(headerView, R.id.chat_layout);
        View line2 = ButterKnife.findById(headerView, R.id.line2);


        // The four click listeners set here and the four set below all route to onClick, which
        // picks the action by view id.
        ButterKnife.findById(headerView, R.id.avatar_layout).setOnClickListener(this);
        ButterKnife.findById(headerView, R.id.lin_rank).setOnClickListener(this);
        ButterKnife.findById(headerView, R.id.group_layout).setOnClickListener(this);
        ButterKnife.findById(headerView, R.id.btn_one_click_qq_group).setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        detailTv.setOnClickListener(this);
        dyMessageTxt.setOnClickListener(this);
        followBtn.setOnClickListener(this);


        remindToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {//用户点击了开播提醒
                MasterLog.f("tag", "onToggle:" + on);
                // Falls back to an empty string so the dot can be sent before room info has
                // arrived.
                String roomId = roomInfo == null ? "" : roomInfo.getRoomId();
                if (UserInfoManger.getInstance().isLogin()) {
                    PointManager.getInstance().sendDot("click_hanchor_remind|page_studio_l", roomId,
                            DotUtil.pairsToExt(new String[]{"stat", on ? "1" : "0"}));
                    if (followManager != null) {
                        // A reminder needs a follow first. When not followed, only addFollowing() is
                        // called; handleFollowChange then requests the reminder if the FollowEvent
                        // comes back with fromType 2.
                        if (followManager.isFollowed()) {
                            noticeLayout.setVisibility(View.VISIBLE);
                            requestRemind(on, roomInfo.getRoomId());
                        } else {
                            //先关注,在设置开播提醒
                            followManager.addFollowing();
                        }
                    }
                } else {
                    // Logged out: the dot carries only the room id. The "Following" source makes
                    // the LoginSuccesMsgEvent handler add a follow once login succeeds.
                    PointManager.getInstance().sendDotWithArg("click_hanchor_remind|page_studio_l", roomId);
                    remindToggle.e();//强制关闭
                    LoginDialogManager.getInstance().showLoginDialog(getActivity(), "Following",
                            "click_hanchor_remind");
                }
            }
        });
        line2.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterLog.c(TAG, "[onResume]");
    }

    /**
     * Main entry for room data. It replaces roomInfo, refreshes the header text, then posts
     * UpdateRoomVideoEvent at once if visible, or leaves pendingVideoUpdate set for onVisible or
     * onLazyLoad.
     */
    public void onEventMainThread(UpdateRoomInfoEvent event) {
        MasterLog.c("cici100", "onEventMainThread2");
        this.roomInfo = event.getRoomInfo();
        updateWeightText();
        updateRoomInfo();
        pendingVideoUpdate = true;
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new UpdateRoomVideoEvent(roomInfo));
            pendingVideoUpdate = false;
        }
    }

    public void onEventMainThread(MemberInfoEvent event) {
        // Anchor info that arrives before UpdateRoomInfoEvent stores no weight; otherwise the fans
        // count is read after the weight is set.
        followManager = FollowManager.getInstance(getActivity(), event.memberInfo, roomInfo);
        if (roomInfo == null)
            return;
        roomInfo.setOwerWeight(NumberUtils.formatWeight(event.memberInfo.getWeight()));
        updateWeightText();
        // The follow button also serves as the fan counter, formatted by NumberUtils.formatCount
        // from the room's fan count.
        followBtn.setText(NumberUtils.formatCount(roomInfo.getFans()));
    }

    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        // Kept only so showAnchorInfoDialog can pass it to the dialog's setData.
        this.memberRankInfo = event.rankInfo;
    }

    private void updateWeightText() {
        weightTxt.setText(String.format(getString(R.string.txt_anchor_weight), roomInfo
                .getOwerWeight()));
    }

    /**
     * Nothing is updated until roomInfo has been set by UpdateRoomInfoEvent.
     */
    private void updateRoomInfo() {
        if (roomInfo != null) {

            // Extra info is pulled from the hosting PlayerActivity on every update. Under any
            // other host, qqGroupLayout keeps its current state.
            if (getActivity() != null && getActivity() instanceof PlayerActivity) {
                updateExtraInfo(((PlayerActivity) getActivity()).getRoomExtraInfo());
            }
            if (dynamicFragment != null) {
                dynamicFragment.setInfo(roomInfo.getOwnerUid(), roomInfo.getNickname(), roomInfo
                        .getOwnerAvatar());
            }

            MasterLog.c("cici100", "updateRoomInfo");
            roomNameTxt.setText(TextUtil.formatText(roomInfo.getRoomName()));
            nicknameTxt.setText(roomInfo.getNickname());
            cateTxt.setText(roomInfo.getCate2Name());
            weightTxt.setText(String.format(getString(R.string.txt_anchor_weight), roomInfo
                    .getOwerWeight()));
            // Multi-line mode and detailCollapsed are reset before the new text goes in, so
            // setDetailExpanded measures the new text instead of keeping the earlier one-line
            // clamp.
            detailTv.setSingleLine(false);
            detailCollapsed = false;
            // An empty or null detail shows the placeholder string and hides moreBtn, and the
            // expand state is left untouched.
            if (TextUtils.isEmpty(roomInfo.getShowDetails())) {
                detailTv.setText(getResources().getString(R.string.txt_anchor_left_no_info));
                moreBtn.setVisibility(View.GONE);
            } else {
                detailTv.setText(roomInfo.getShowDetails());
                setDetailExpanded(detailExpanded);
            }
            // For the viewer's own room the avatar goes through the audit check, which may show a
            // pending or rejected avatar. For any other room the audit overlay is hidden. Both
            // paths strip "&size=big" from the URL first.
            if (roomInfo.isOwnerRoom(UserInfoManger.getInstance().getUid())) {
                loadAvatarWithAudit(roomInfo.getOwnerAvatar().replace("&size=big", ""));
            } else {
                avatarRoundImg.setVisibility(View.GONE);
                statusTxt.setVisibility(View.GONE);
                loadAvatar(roomInfo.getOwnerAvatar().replace("&size=big", ""));
            }


        }
    }

    private void loadAvatar(String url) {
        ImageLoader.getInstance().loadImage(avatarIv, url);
    }

    /**
     * 根据权限加载头像
     */
    private void loadAvatarWithAudit(final String url) {

        // The given url is used on failure, on a null bean, and on any status other than "0" or
        // "2". Those two statuses load the audit's own avatar URL and show the grey overlay with
        // status text: size 12 in white for "0", size 14 in #ff3600 for "2".
        APIHelper.getInstance().checkAvatarAudit(getActivity(), new DefaultCallback<AvatarAuditBean>() {

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                loadAvatar(url);
                avatarRoundImg.setVisibility(View.GONE);
                statusTxt.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(AvatarAuditBean avatarAuditBean) {
                super.onSuccess(avatarAuditBean);
                if (avatarAuditBean != null) {
                    switch (avatarAuditBean.getStatus()) {
                        case "0":
                            loadAvatar(avatarAuditBean.getAvatarUrl());
                            statusTxt.setText("审核中");
                            statusTxt.setTextSize(12);
                            statusTxt.setTextColor(Color.parseColor("#ffffff"));
                            avatarRoundImg.setVisibility(View.VISIBLE);
                            statusTxt.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            loadAvatar(avatarAuditBean.getAvatarUrl());
                            statusTxt.setText("未通过");
                            statusTxt.setTextSize(14);
                            statusTxt.setTextColor(Color.parseColor("#ff3600"));
                            avatarRoundImg.setVisibility(View.VISIBLE);
                            statusTxt.setVisibility(View.VISIBLE);
                            break;
                        default:
                            loadAvatar(url);
                            avatarRoundImg.setVisibility(View.GONE);
                            statusTxt.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    loadAvatar(url);
                    avatarRoundImg.setVisibility(View.GONE);
                    statusTxt.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Expand shows the full text with 10dp padding on both sides and hides moreBtn. Collapse keeps
     * text that already fits one line, unless an earlier clamp set detailCollapsed. Otherwise it
     * cuts the text to one line, drops the right padding to 0, shows moreBtn and sets
     * detailCollapsed. For example, a three-line detail has getLineCount() 3 and is clamped;
     * collapsing again takes the clamp branch because detailCollapsed is already true.
     */
    private void setDetailExpanded(boolean expand) {
        if (expand) {
            detailTv.setSingleLine(false);
            int leftPadding = DisPlayUtil.dip2px(getContext(), 10);
            detailTv.setPadding(leftPadding, 0, leftPadding, 0);
            moreBtn.setVisibility(View.GONE);
            detailCollapsed = false;
        } else {
            if (detailTv.getLineCount() == 1 && !detailCollapsed) {//一行
                int leftPadding = DisPlayUtil.dip2px(getContext(), 10);
                detailTv.setPadding(leftPadding, 0, leftPadding, 0);
                moreBtn.setVisibility(View.GONE);
            } else {//多行
                detailTv.setLines(1);
                int leftPadding = DisPlayUtil.dip2px(getContext(), 10);
                detailTv.setPadding(leftPadding, 0, 0, 0);
                moreBtn.setVisibility(View.VISIBLE);
                detailCollapsed = true;
            }
        }
    }

    /**
     * 关注改变
     */

    public void onEventMainThread(FollowEvent event) {
        // An empty room id applies the event to every room. An event for a room that arrives
        // before roomInfo is set is ignored.
        if (!TextUtils.isEmpty(event.getRoomId()) && roomInfo == null)
            return;
        // Fan count and follow state are copied into followManager, so the next toggleFollow
        // starts from the event's values.
        if (TextUtils.isEmpty(event.getRoomId()) || TextUtils.equals(event.getRoomId(), roomInfo.getRoomId())) {
            followBtn.setSelected(event.isFollow());
            followBtn.setText(NumberUtils.formatCount(event.getFansCount()));
            if (followManager != null) {
                followManager.setFansCount(NumberUtils.toLong(event.getFansCount()));
                followManager.setFollowed(event.isFollow());
            }

        }
        if (TextUtils.isEmpty(event.getRoomId()) || TextUtils.equals(event.getRoomId(), roomInfo.getRoomId())) {
            // fromType 3 forces the reminder toggle off and clears remindOn before the follow
            // change is handled.
            if (event.getFromType() == 3) {
                remindToggle.e();
                remindOn = false;
                MasterLog.f("tag", "remindTButton: setToggleOff");
            }
            // The dialog may have been created before MemberInfoEvent built a manager, so it is
            // given the current one here.
            if (anchorInfoDialog != null && followManager != null) {
                anchorInfoDialog.setFollowManager(followManager);
            }
            handleFollowChange(event.isFollow(), event.getFromType());
        }
    }

    public void onEventMainThread(FollowingCheckEvent event) {
        // A null flag is ignored. For the other cases that are skipped, see setRemindToggleState.
        setRemindToggleState(event.getRemindFlag());
    }


    /**
     * Only a login started with source "Following" acts here. It adds a follow if not yet
     * followed, completing the follow or reminder tap that needed the login.
     */
    public void onEventMainThread(final LoginSuccesMsgEvent event) {
        if (!TextUtils.isEmpty(event.getSource())) {
            if (event.getSource().equals("Following")) {
                MasterLog.c("v2.0.0", "outter follow and followStatus is " +
                        (followManager != null && followManager.isFollowed()));
                if (followManager != null) {
                    MasterLog.c("v2.0.0", "Enter into follow and followStatus is " +
                            followManager.isFollowed());
                    if (!followManager.isFollowed()) {
                        MasterLog.c("v2.0.0", "Add follow!!");
                        followManager.addFollowing();
                    }
                }
            }
        }

    }

    /**
     * Followed with fromtype 2 requests the reminder on. Unfollowed with any fromtype except 1
     * removes the tag "remind_<roomId>" locally, without a server call. For example, an unfollow
     * with fromtype 3 for room 123 deletes "remind_123".
     */
    private void handleFollowChange(boolean status, int fromtype) {
        if (status) {
            if (fromtype == 2) {
                requestRemind(true, roomInfo.getRoomId());
            }
        } else {
            if (fromtype != 1) {
                setPushEnabled("remind_" + roomInfo.getRoomId(), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so no event handler runs on the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A null flag is ignored, and so is every flag while the global reminder switch stored in
     * Config is "0". Otherwise "0" turns the toggle off and any other value turns it on, with
     * remindOn set to match.
     */
    public void setRemindToggleState(String remindFlag) {
        if (remindFlag == null) {
            return;
        }
        if ("0".equals(Config.getInstance(getActivity()).getRemindSwitchStatus())) {
            return;
        }
        if ("0".equals(remindFlag)) {
            remindToggle.e();
            remindOn = false;
        } else {
            remindToggle.d();
            remindOn = true;
        }
    }

    /**
     * On sends flag "1" and also turns on the global switch through setRemindSwitch. Off sends
     * flag "2" and leaves the global switch alone. remindOn is set before the room request
     * returns, so it reflects the request, not its result.
     */
    private void requestRemind(boolean on, String roomid) {

        String flag;
        if (on) {
            flag = "1";
            APIHelper.getInstance().setRemindSwitch(getActivity(), "1", remindSwitchCallback);
        } else {
            flag = "2";
        }
        remindOn = on;
        APIHelper.getInstance().setRoomRemind(getActivity(), roomid, flag, createRoomRemindCallback(on));
    }

    private void saveRemindSwitch(String flag) {
        MasterLog.c("sword", "[saveTSwitchStatus]+flag=" + flag);
        // commit() runs even when flag is null, so the Config state is persisted either way.
        if (flag != null) {
            Config.getInstance(getActivity()).setRemindSwitchStatus(flag);
        }
        Config.getInstance(getActivity()).commit();
    }

    /**
     * Push tags carry the per-room reminder. The tag comes either from the reminder response or as
     * "remind_<roomId>" from handleFollowChange.
     */
    private void setPushEnabled(String tag, boolean enable) {
        if (enable) {
            DYPushManager.getInstance().addRemindTag(getContext(), tag);
        } else {
            DYPushManager.getInstance().deleteRemindTag(getContext(), tag);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mMainLayout back to null through the injector's reset; the header view fields are
        // left as they are.
        ButterKnife.reset(this);
    }

    /**
     * A non-null bean is stored even when its group is hidden, so the anchor dialog still receives
     * it.
     */
    public void updateExtraInfo(RoomExtraInfoBean data) {
        if (data == null) {
            qqGroupLayout.setVisibility(View.GONE);
        } else {
            extraInfo = data;
            if (data.getShow_qq_group()) {
                qqGroupTxt.setText("水友群：" + data.getQq_group_num());
                qqGroupLayout.setVisibility(View.VISIBLE);
            } else {
                qqGroupLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示主播资料页
     */
    private void showAnchorInfoDialog() {
        // The dialog is built once and reused. Each call refreshes its extra info, its data and
        // the dot before showing it.
        if (roomInfo != null) {
            if (anchorInfoDialog == null) {
                anchorInfoDialog = new AnchorInfoDialog(getContext());
                anchorInfoDialog.setFollowCallback(anchorFollowCallback);
            }
            anchorInfoDialog.setExtraInfo(extraInfo);
            PlayerActivity context = (PlayerActivity) getContext();
            // setData runs only when the activity's roomUserInfo is set. The last argument is true
            // only when that user's role name equals "超管"; otherwise the dialog keeps whatever
            // data it held before.
            if (context.roomUserInfo != null && context.roomUserInfo.getRoleName().equals("超管")) {
                anchorInfoDialog.setData(roomInfo, memberRankInfo, followManager, true);
            } else if (context.roomUserInfo != null) {
                anchorInfoDialog.setData(roomInfo, memberRankInfo, followManager, false);
            }
            PointManager.getInstance().sendDot("show_pavatar|page_studio_p",
                    roomInfo.getRoomId(), null);
            // A dialog that is already showing is not shown again, so a repeat tap only refreshes
            // its data.
            if (!anchorInfoDialog.isShowing()) anchorInfoDialog.show();
        }
    }

    /**
     * Dismisses the anchor dialog if it is showing; no other state is reset.
     */
    public void onChangeRequested() {
        if (anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
            anchorInfoDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout:
                if (roomInfo != null) {
                    showAnchorInfoDialog();
                }
                break;
            case R.id.lin_rank:
                // isFastClick drops repeated taps. The rank screen opens on tab "2" with the
                // room's first-level category id and the whole room bean.
                if (!CommonUtils.isFastClick() && getActivity() != null && roomInfo != null) {// 防连击
                    PointManager.getInstance().sendSimpleDot("click_hanchor_rank|page_studio_l");
                    String pCateId = roomInfo.getCid1();// 获取房间分类ID RankCateId

                    Intent intent = new Intent(getActivity(), MainRankActivity.class);
                    intent.putExtra("tab", "2");
                    intent.putExtra("cateId", pCateId);
                    intent.putExtra("mRoomBean", roomInfo);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.group_layout:
                if (roomInfo != null) {
                    PointManager.getInstance().sendSimpleDot("click_hanchor_team|page_studio_l");
                    DYSDKBridgeUtil.openAnchorTeam(getContext(), roomInfo.getOwnerUid());
                }
                break;
            case R.id.dy_message:
                // The dot is sent before the login check, so logged-out taps are counted too; the
                // return then skips the private message.
                PointManager.getInstance().sendSimpleDot("click_hanchor_prmsg|page_studio_l");
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog(getActivity(), "",
                            "click_hanchor_prmsg");
                    return;
                }
                if (roomInfo != null) {
                    DYSDKBridgeUtil.openPrivateMessage(getActivity(), roomInfo.getOwnerUid());
                } else {
                    ToastUtils.showToast("房间信息错误");
                }
                break;
            case com.evmeto.yuba.R.id.btn_follow:
                // Same flow as the dialog's onFollow, but the dot uses the header's event name and
                // LiveDotHelper.buildKeyValue for the stat pair.
                if (UserInfoManger.getInstance().isLogin()) {
                    if (followManager != null) {
                        followManager.toggleFollow(getContext());
                        if (roomInfo != null) {
                            PointManager.getInstance().sendDot("click_hfollow|page_studio_l",
                                    roomInfo.getRoomId(),
                                    LiveDotHelper.buildKeyValue("stat", followManager.isFollowed() ? "0" : "1"));
                        }
                    }
                } else {
                    if (roomInfo != null) {
                        PointManager.getInstance().sendDot("click_hfollow|page_studio_l",
                                roomInfo.getRoomId(), LiveDotHelper.buildKeyValue("stat", ""));
                    }
                    LoginDialogManager.getInstance().showLoginDialog(getActivity(), "Following",
                            "click_hfollow");
                }
                break;
            case R.id.detail_tv:
                // Tapping the text only collapses it; expanding goes through more_btn. Both send
                // click_anchor_inform, with stat "0" for collapse and "1" for expand.
                if (detailExpanded) {
                    Map<String, String> attr = new HashMap<>();
                    attr.put("stat", "0");
                    PointManager.getInstance().sendDotWithArg("click_anchor_inform|page_studio_l",
                            DotUtil.mapToExt(attr));
                    detailExpanded = false;
                    setDetailExpanded(false);
                }
                break;
            case R.id.more_btn:
                Map<String, String> attr = new HashMap<>();
                attr.put("stat", "1");
                PointManager.getInstance().sendDotWithArg("click_anchor_inform|page_studio_l",
                        DotUtil.mapToExt(attr));

                detailExpanded = true;
                setDetailExpanded(true);
                break;
            case R.id.btn_one_click_qq_group:
                // Does nothing until updateExtraInfo has stored a bean; the group URL comes from
                // that bean.
                if (extraInfo != null) {
                    PointManager.getInstance().sendSimpleDot("click_hanchor_add_group|page_studio_l");
                    SwitchUtil.openUrl(getActivity(), extraInfo.getQq_group_url());
                }
                break;
        }
    }

    public void onEventMainThread(SynexpUpdateEvent event) {
        updateAnchorLevel(event.getBean());
    }

    private void updateAnchorLevel(SynexpUpdateBean data) {
        // anchorLevelIv stays null until initHeaderViews runs, so a level update that comes before
        // the header exists is dropped.
        if (data == null || anchorLevelIv == null) return;

        String url = AnthorLevelManager.getInstance().getLevelIcon(data.getLev());
        ImageLoader.getInstance().loadImage(anchorLevelIv, url);

    }

    /**
     * Filled in initHeaderViews and written in updateRoomInfo, like the other header views.
     */
    private TextView roomNameTxt;
}
