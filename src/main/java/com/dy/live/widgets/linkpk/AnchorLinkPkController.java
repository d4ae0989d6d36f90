/*
 * Runs the anchor side of a linked-mic PK session for the portrait recorder activity. Three
 * listener objects take dispatched danmu messages: link negotiation results, notifications and
 * broadcasts; PK results and notifications; and user state broadcasts. They turn these into
 * dialogs, toasts, PK bar changes, photo frame changes and activity link-view updates. User
 * actions go the other way: candidate picks in the PK dialog, invite calls and PK bar callbacks
 * send link or PK messages through the DanmukuManager, usually aimed at getPeerRoomId(). The
 * handlers share pendingLinkUser, anchorInfo and the aLinkUserInfo/bLinkUserInfo pair set when a
 * link is established, so setDanmukuManager and setPkBar must run before messages arrive.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.king.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.danmuku.LinkPKConstant;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.DanmukuManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.widgets.dialog.LinkPkResultDialog;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 连麦PK控制 Control
 * 包括弹幕接收处理、界面改变、PK操作发送等
 */
public class AnchorLinkPkController implements Handler.Callback, AnchorLinkPkBar.HandlePkCallBack {
    private static final String LOG_TAG = "linkpk";
    /**
     * Bound to the main looper, with this controller as its callback; handleMessage consumes
     * nothing.
     */
    private Handler handler;
    private RecorderCameraPortraitActivity activity;
    /**
     * Set through setPkBar. Most handlers skip PK bar updates when this is null, but stopLink
     * reads it without a check.
     */
    private AnchorLinkPkBar pkBar;
    /**
     * Created lazily by onLinkReject(LinkPkNotifyBean) on first use and then reused, with the
     * current anchorInfo set again before each show.
     */
    private LinkPkConfirmDialog confirmDialog;
    /**
     * Created lazily by the first valid onLinkRequest(int) result and reused afterwards. Its
     * waiting state answers isApplyDialogShowing and showApplyDialogIfReady, and several notify
     * handlers close it through dismissApplyDialog.
     */
    private LinkPkApplyDialog applyDialog;
    /**
     * Last anchor passed to inviteAnchor. It feeds the apply and confirm dialogs, serves as the
     * getPeerRoomId fallback, and supplies the peer nickname in onLinkReset when no candidate was
     * picked.
     */
    private LinkPkAnchorInfoBean anchorInfo;
    private AnchorLinkPkDanmuListener danmuListener;
    private AnchorLinkPkListener pkListener;
    private AnchorLinkPkStateListener stateListener;
    private DanmukuManager danmukuManager;
    /**
     * Optional; hidePhotoFrame and showPhotoFrame do nothing while it is null.
     */
    private AnchorLinkMicPhotoFrameView photoFrameView;
    /**
     * The same dialog instance the link mic controller holds, so candidate updates made here are
     * seen there too.
     */
    private AnchorLinkMicPkDialog pkDialog;
    /**
     * 发起方主播UserInfo
     */
    private LinkPkUserInfo aLinkUserInfo;
    /**
     * 受邀方主播UserInfo
     */
    private LinkPkUserInfo bLinkUserInfo;
    /**
     * 表示正在选择对方主播，还没收到确认，[确认连麦msg]没来之前表示等待对方确认
     */
    private LinkPkUserInfo pendingLinkUser;

    /**
     * Creates the three message listeners once, so every getter returns the same instance for the
     * controller's life. It also hooks candidate selection on the shared PK dialog.
     */
    public AnchorLinkPkController(RecorderCameraPortraitActivity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.danmuListener = new AnchorLinkPkDanmuListener();
        this.stateListener = new AnchorLinkPkStateListener();
        this.pkListener = new AnchorLinkPkListener();

        // Needs the activity's link mic controller, and its PK dialog, to exist already when this
        // controller is built.
        pkDialog = this.activity.getLinkMicController().getPkDialog();
        pkDialog.setLinkPkCandidateListener(new LinkPkUserSelectedListener());
    }

    /**
     * 用于发送消息
     *
     * @param danmukuManager
     */
    public void setDanmukuManager(DanmukuManager danmukuManager) {
        // Most send paths either check this for null or assume it is set. The invite, candidate
        // and punish-dialog paths call it directly.
        this.danmukuManager = danmukuManager;
    }

    public void setPkBar(AnchorLinkPkBar pkBar) {
        // Registers this controller as the bar's callback, which routes onCancelInvite,
        // onCancelPk, onRefuse, onAccept and onClosePk here.
        this.pkBar = pkBar;
        pkBar.setHandlePkCallback(this);
    }

    public void setPhotoFrameView(AnchorLinkMicPhotoFrameView photoFrameView) {
        this.photoFrameView = photoFrameView;
    }

    public void release() {
    }

    /**
     * 弹幕消息接口
     */
    public AnchorLinkPkController.AnchorLinkPkDanmuListener getDanmuListener() {
        return danmuListener;
    }

    /**
     * Pk状态接口
     */
    public AnchorLinkPkController.AnchorLinkPkListener getPkListener() {
        return pkListener;
    }

    /**
     * Pk状态接口
     */
    public AnchorLinkPkController.AnchorLinkPkStateListener getStateListener() {
        return stateListener;
    }

    /**
     * Called after a PK ends, is rejected or is cancelled; it switches the frame back to its
     * invite-PK entry by calling showInvitePk.
     */
    private void hidePhotoFrame() {
        if (photoFrameView != null) {
            photoFrameView.showInvitePk();
        }
    }

    /**
     * Called when a PK starts or is pending; it calls hideInvitePk so the invite entry is not
     * shown during the PK.
     */
    private void showPhotoFrame() {
        if (photoFrameView != null) {
            photoFrameView.hideInvitePk();
        }
    }

    /**
     * 邀请主播连麦PK
     *
     * @param anchorInfo
     */
    /** Same as inviteAnchor. */
    public void invite(LinkPkAnchorInfoBean anchorInfo) {
        inviteAnchor(anchorInfo);
    }

    /**
     * Stores anchorInfo even when nothing is sent, so later dialogs and getPeerRoomId use this
     * anchor. A null argument leaves everything unchanged.
     */
    public void inviteAnchor(LinkPkAnchorInfoBean anchorInfo) {
        if (anchorInfo != null) {
            this.anchorInfo = anchorInfo;
            // A parsed room id of 0 sends nothing. For example, if the own room is 8800, inviting
            // room "8800" only shows the cannot-invite-self toast, while room "9100" sends an
            // invite to 9100.
            int roomId = NumberUtils.parseInt(anchorInfo.getRoomId());
            if (roomId != 0) {
                if (roomId == NumberUtils.parseInt(UserRoomInfoManager.getInstance().getRoomId())) {
                    ToastUtils.showToast(R.string.linkpk_canot_invite_self);
                } else {
                    danmukuManager.sendLinkPkInvite(roomId);
                }
            }
        }
    }

    /**
     * 显示申请对话框 (申请对话框仍在等待的时候)
     *
     * @return
     */
    public boolean showApplyDialogIfReady() {
        // Re-shows the apply dialog only while an invite is still waiting for an answer; returns
        // whether it was shown.
        boolean showed = false;
        if (applyDialog != null && applyDialog.isWaiting()) {
            applyDialog.show();
            showed = true;
        }
        return showed;
    }

    /**
     * 是否显示PK界面
     *
     * @return
     */
    public boolean isApplyDialogShowing() {
        // Reports the dialog's waiting state rather than whether its window is visible; false when
        // no dialog has been created yet.
        return applyDialog == null ? false : applyDialog.isWaiting();
    }

    /**
     * 隐藏申请对话框
     */
    public void hideApplyDialog() {
        if (applyDialog != null) {
            // Delegates cancelling to the dialog itself. Nothing happens if no invite was ever
            // accepted for sending.
            applyDialog.cancelInvite();
        }
    }

    /**
     * 获取PK对方主播的房间ID
     *
     * @return
     */
    public int getPeerRoomId() {
        // A candidate picked in the PK dialog wins over the invited anchor. With pendingLinkUser
        // in room "123" and anchorInfo in room "456", this returns 123; with neither set it
        // returns 0.
        if (pendingLinkUser != null) {
            return NumberUtils.parseInt(pendingLinkUser.getRoomId());
        } else if (anchorInfo != null) {
            return NumberUtils.parseInt(anchorInfo.getRoomId());
        }
        return 0;
    }

    private boolean hasLinkBUser() {
        // True only between picking a candidate in the PK dialog and the pending user being
        // cleared by stopLink, a failed accept, busy, ready-timeout or switch.
        return pendingLinkUser != null;
    }

    private boolean isInviter() {
        // The inviter is the side whose room matches aLinkUserInfo, which onLinkReset sets. Only
        // the inviter starts or stops stream mixing.
        return aLinkUserInfo != null && aLinkUserInfo.getRoomId().equals(UserRoomInfoManager.getInstance().getRoomId());
    }

    private boolean isNotifyForSelf(LinkPkNotifyBean notifyBean) {
        // A null bean or an empty arid counts as not for this room, so callers treat it as a
        // notice about the peer.
        return notifyBean == null || TextUtils.isEmpty(notifyBean.getArid()) ? false
                : notifyBean.getArid().equals(UserRoomInfoManager.getInstance().getRoomId());
    }

    @Override
    public void onCancelInvite() {
        // Sends the pause message to the peer room and reports a tracking point carrying that room
        // id. It does nothing without a DanmukuManager.
        if (danmukuManager != null) {
            danmukuManager.sendLinkPkPause(getPeerRoomId());
            PointManager.getInstance().sendDot("click_anchorlive_micchat_pk_caninvite|page_live_anchor",
                    DotUtil.buildKeyValueJson(new String[]{
                            "receive_rid", getPeerRoomId() + ""
                    }));
        }
    }

    @Override
    public void onCancelPk() {
        // Asks for confirmation first. Only the positive button sends the punish message and its
        // tracking point; the negative button just closes.
        MyAlertDialog alert = new MyAlertDialog(activity);
        alert.setMessage(activity.getString(R.string.linkpk_push_stop_tip));
        alert.showPositiveButton("是");
        alert.setNegativeButtonText("否");
        alert.setEventCallBack(new MyAlertDialog.EventCallBack() {

            @Override
            public void onPositive() {
                if (danmukuManager != null) {
                    danmukuManager.sendLinkPkPunish(getPeerRoomId());
                    PointManager.getInstance().sendDot("click_anchorlive_micchat_pk_cancel|page_live_anchor");
                }
            }

            @Override
            public void onNegative() {
            }
        });

        alert.show();
    }

    @Override
    public void onRefuse() {
        // Sends the reject message to the peer room and reports the inviting room id.
        if (danmukuManager != null) {
            danmukuManager.sendLinkPkReject(getPeerRoomId());
            PointManager.getInstance().sendDot("click_anchorlive_micchat_pk_refuse|page_live_anchor",
                    DotUtil.buildKeyValueJson(new String[]{
                            "invite_rid", getPeerRoomId() + ""
                    }));
        }
    }

    @Override
    public void onAccept() {
        // Accepting a PK invite is sent as the stop message to the peer room, together with a
        // receive tracking point.
        if (danmukuManager != null) {
            danmukuManager.sendLinkPkStop(getPeerRoomId());
            PointManager.getInstance().sendDot("click_anchorlive_micchat_pk_receive|page_live_anchor",
                    DotUtil.buildKeyValueJson(new String[]{
                            "invite_rid", getPeerRoomId() + ""
                    }));
        }
    }

    @Override
    public void onClosePk() {
        if (danmukuManager != null) {
            // Closing the PK sends the reset message to the peer room. No tracking point is
            // reported here.
            danmukuManager.sendLinkPkReset(getPeerRoomId());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to the Handler's default handling.
        return false;
    }

    /**
     * Reports a connection failure with reason s only while a link mic session is active. It takes
     * the peer room id through the activity's PK controller.
     */
    private void reportConnectFail(String s) {
        // 现在有连麦过程中才会有的连麦失败
        if (activity.isLinkMicActive()) {
            //上报
            Map<String, String> dotMap = new HashMap<>();
            dotMap.put("em", s);
            dotMap.put("receive_rid", activity.getLinkPkController().getPeerRoomId() + "");
            dotMap.put("mic_type", "2");
            PointManager.getInstance().sendDot("show_anchorlive_micchat_con_fail|page_live_anchor", DotUtil.mapToJson(dotMap));
        }
    }

    /**
     * Tears down the whole link: mixing, link views, photo frame, link panel, link state, the
     * pending peer, linking flag and window position. The PK bar is closed last.
     */
    public void stopLink() {
        MasterLog.f(LOG_TAG, "stop linkpk, curr is Linking = " + activity.getLinkMicController().isLinking());
        // Mixing is stopped first, while the activity still reports linking. stopLinkMix reads
        // aLinkUserInfo and bLinkUserInfo, which this method leaves in place.
        if (activity.getLinkMicController().isLinking()) {
            stopLinkMix();
        }
        activity.hideLinkView();
        activity.resetLinkView();
        activity.setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
        activity.hideLinkPanel();
        activity.getLinkMicController().setLinkState(0);
        // Clearing the pending peer makes getPeerRoomId fall back to anchorInfo and makes
        // hasLinkBUser false for later PK messages.
        pendingLinkUser = null;
        MasterLog.f(LOG_TAG, "mLinkBUserInfo set null");
        activity.getLinkMicController().setLinking(false);
        activity.getLinkMicController().resetLink();
        activity.toggleWindowPosition(true);
        // Assumes setPkBar has been called, since the bar is dereferenced here without a null
        // check. A visible bar is closed with result 0.
        if (pkBar.getVisibility() == View.VISIBLE) {
            pkBar.onPkClosed(0);
        }
    }

    // ===== 显示/更新连麦状态

    /**
     * 更新连麦状态
     *
     * @param notifyBean
     */
    private void refreshLinkState(LinkPkNotifyBean notifyBean) {
        // Both branches clear the candidate list view. With no candidates the link button is
        // enabled but hidden. Otherwise the button is disabled, and a tip shows the requester's
        // nickname when a notify bean is given.
        if (pkDialog.getCandidateCount() == 0) {
            // 无候选人，打开连麦按钮，正在连麦时不用调用
            activity.setLinkEnabled(true);
            // 隐藏连麦按钮
            activity.setLinkButtonVisible(false);
            // 隐藏候选列表
            activity.showCandidates((ArrayList) null);
        } else {
            // 禁用连麦按钮，正在连麦中
            activity.setLinkEnabled(false);
            activity.showCandidates((ArrayList) null);
            if (notifyBean != null) {
                activity.showLinkNotifyTip(true, notifyBean.getPinfo().getNn());
            }
        }
    }

    /**
     * 关闭申请对话框
     * 加载动画、文字关闭、对话框、等待状态均关闭
     */
    private void dismissApplyDialog() {

        if (applyDialog != null) {
            // Dismisses the tips before the dialog itself so no loading tip stays on screen after
            // the dialog closes.
            applyDialog.dismissTips();
            applyDialog.dismiss();
        }
    }

    /**
     * 开始与对方主播连麦
     */
    private void startLinkWith(LinkPkUserInfo userInfo) {
        // Passes false for the user update, where onLinkRequest(LinkPkNotifyBean) passes true. It
        // then refreshes the link state without a bean, so no request tip is shown.
        pkDialog.updateLinkPkUser(userInfo, false);
        // 更新连麦状态
        refreshLinkState(null);
    }

    /**
     * 开始连麦混频
     */
    private void startLinkMix() {
        // Only the inviter posts the mix relation. It also needs the recorder service and both
        // link users from onLinkReset, otherwise it just logs and returns.
        if (!isInviter()) {
            MasterLog.f(LOG_TAG, "not inviter, canot start link mix..");
            return;
        }
        if (this.activity.getRecorderService() == null || aLinkUserInfo == null || bLinkUserInfo == null) {
            MasterLog.f("mService = " + this.activity.getRecorderService() + ", aLinkUserInfo = " + aLinkUserInfo + ", bLinkUserInfo = " + bLinkUserInfo);
            return;
        }
        // Both stream codes use this room's id: one with the own user id and one with the peer
        // user id. The relation URL is built with true, where stopLinkMix passes false.
        final String aRelationKey = this.activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUserId());
        final String bRelationKey = this.activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getId());
        final String relation = this.activity.getRecorderService().getLinkPkStreamUrl(UserInfoManger.getInstance().getUserId(), bLinkUserInfo.getId(), UserRoomInfoManager.getInstance().getRoomId(), true);
        DYApiManager.getInstance().submitRoomDetail(aRelationKey, bRelationKey, UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getRoomId(), relation, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                MasterLog.f(LOG_TAG, "requestLinkPkMixedRelation success= " + msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                MasterLog.f(LOG_TAG, "requestLinkPkMixedRelation fail = " + code + ", msg = " + msg);
                // 重试一次，重试不成功，就提示混流失败
                DYApiManager.getInstance().submitRoomDetail(aRelationKey, bRelationKey, UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getRoomId(), relation, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        MasterLog.f(LOG_TAG, "requestLinkPkMixedRelation success= " + msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        MasterLog.f(LOG_TAG, "requestLinkPkMixedRelation fail = " + code + ", msg = " + msg);
                        ToastUtils.showToast("连麦混流失败");
                    }
                });
            }
        });
    }

    /**
     * 结束连麦混频
     */
    public void stopLinkMix() {
        // Mirrors startLinkMix's guards: only the inviter, and only with the recorder service and
        // both link users present.
        if (!isInviter()) {
            MasterLog.f(LOG_TAG, "not inviter, canot stop link mix..");
            return;
        }
        if (activity.getRecorderService() == null || aLinkUserInfo == null || bLinkUserInfo == null) {
            MasterLog.f("mService = " + activity.getRecorderService() + ", aLinkUserInfo = " + aLinkUserInfo + ", bLinkUserInfo = " + bLinkUserInfo);
            return;
        }
        String aRelationKey = activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUserId());
        String bRelationKey = activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getId());
        String relation = activity.getRecorderService().getLinkPkStreamUrl(UserInfoManger.getInstance().getUserId(), bLinkUserInfo.getId(), UserRoomInfoManager.getInstance().getRoomId(), false);
        // Sends the relation built with false through updateRoomFull. Failure is only logged, with
        // no retry or toast.
        DYApiManager.getInstance().updateRoomFull(aRelationKey, bRelationKey, UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getRoomId(), relation, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                MasterLog.f(LOG_TAG, "requestLinkPkOperateMixed success= " + msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                MasterLog.f(LOG_TAG, "requestLinkPkOperateMixed fail = " + code + ", msg = " + msg);
            }
        });
    }

    /**
     * 连麦候选选中
     */
    class LinkPkUserSelectedListener implements LinkMicChooseFragment.LinkPkCandidateSelectedListener {
        @Override
        public void onPkCandidateSelected(final LinkPkUserInfo userInfo, int type) {
            if (userInfo != null) {
                switch (type) {
                    case 0: // 邀请
                        // A running link blocks a new invite, and the pending peer stays as it
                        // was.
                        if (activity.getLinkMicController().isLinking()) {
                            ToastUtils.showToast(R.string.linkpk_linking);
                            return;
                        }
                        // The pending peer is set before the ready message is sent, so
                        // getPeerRoomId and the accept handling that follow refer to this
                        // candidate.
                        pendingLinkUser = userInfo;
                        danmukuManager.sendLinkPkReady(NumberUtils.parseInt(userInfo.getRoomId()));
                        /** 设置对方用户的昵称、图标信息 */
                        activity.showLinkUser(userInfo);
                        break;
                    case 1: // 移出等待队列
                        // Removal happens only after the confirm button. It sends the start
                        // message for that room, refreshes candidates, then updates the PK dialog
                        // through startLinkWith.
                        new AlertDialog.Builder(activity).setMessage("把" + userInfo.getNn() + "剔除出等待队列")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        danmukuManager.sendLinkPkStart(NumberUtils.parseInt(userInfo.getRoomId()));
                                        pkDialog.refreshCandidates();
                                        startLinkWith(userInfo);
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 弹幕消息
     */
    public class AnchorLinkPkDanmuListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IAnchorLink {
        AnchorLinkPkDanmuListener() {
        }

        @Override
        public void onLinkRequest(int result) {
            // Handles the result of this side's own invite. An invalid code shows its error text;
            // a valid one shows the apply dialog for the stored anchorInfo.
            MasterLog.c(LOG_TAG, "result = " + result);
            // 连麦邀请错误提示
            if (!LinkPKConstant.isValidCode(result)) {
                ToastUtils.showToast(LinkPKConstant.getErrorMessage(result));
            } else {
                // The dialog and its DanmukuManager are set only once; later invites reuse the
                // same dialog with fresh anchor info.
                if (applyDialog == null) {
                    applyDialog = new LinkPkApplyDialog(activity);
                    applyDialog.setDanmakuManager(danmukuManager);
                }
                applyDialog.setAnchorInfo(anchorInfo);
                applyDialog.show();
            }
        }


        @Override
        public void onLinkReject(int result) {
            MasterLog.c(LOG_TAG, "result = " + result);
            dismissApplyDialog();
        }

        @Override
        public void onLinkCancel(int result) {
            MasterLog.c(LOG_TAG, "result = " + result);
            if (!LinkPKConstant.isValidCode(result)) {
                ToastUtils.showToast(LinkPKConstant.getErrorMessage(result));
            }
        }

        @Override
        public void onLinkTimeout(int result) {
            MasterLog.c(LOG_TAG, "result = " + result);
            if (!LinkPKConstant.isValidCode(result)) {
                ToastUtils.showToast(LinkPKConstant.getErrorMessage(result));
            }
        }

        @Override
        public void onLinkClosed(int result) {
            MasterLog.c(LOG_TAG, "result = " + result);
        }

        @Override
        public void onLinkAccepted(int result, String prid) {
            MasterLog.c(LOG_TAG, "result = " + result + ", prid = " + prid);
            // A non-zero result ends the pending pick: the peer is cleared and the link state
            // reset to 0.
            if (result != 0) {
                pendingLinkUser = null;

                activity.getLinkMicController().setLinkState(0);
                MasterLog.f(LOG_TAG, "mLinkBUserInfo set null");

                // For result 3 with a peer room id, a stub user holding only that room id is
                // passed to startLinkWith, and a toast is shown.
                if (result == 3 && !TextUtils.isEmpty(prid)) {
                    LinkPkUserInfo defaultUserInfo = new LinkPkUserInfo();
                    defaultUserInfo.setRoomId(prid);
                    startLinkWith(defaultUserInfo);
                    ToastUtils.showToast("主播已离开等候队列");
                }
            } else {
                // 收到确认
                if (pendingLinkUser != null) {
                    // Zero confirms the pick. Link state 1 is set for the pending user, and
                    // nothing happens if that user was already cleared.
                    activity.getLinkMicController().updateLinkState(1, pendingLinkUser);
                }
            }
        }

        @Override
        public void onLinkBusy(int result) {
            MasterLog.c(LOG_TAG, "result = " + result);
        }

        @Override
        public void onLinkReady(int result) {
            MasterLog.c(LOG_TAG, "result = " + result);
            // 11: 会话超时
            if (result == 11) {
                MasterLog.c(LOG_TAG, "Heartbeat resp session timeout = " + result);

                // On this code the failure is reported first, while the link is still active,
                // because stopLink would end that state.
                reportConnectFail(activity.getResources().getString(R.string.linkmic_fail_dot_heartbeat_timeout));
                stopLink();
            }
        }

        @Override
        public void onLinkError(int result) {
            MasterLog.c(LOG_TAG, "result = " + result);
        }

        @Override
        public void onLinkRequest(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // Adds the requesting anchor to the PK dialog and shows a request tip. The bean and
            // its pinfo must be non-null here.
            pkDialog.updateLinkPkUser(notifyBean.getPinfo(), true);
            // 更新连麦状态
            refreshLinkState(notifyBean);
        }

        @Override
        public void onLinkReject(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // 收到回复, 关闭对话框
            dismissApplyDialog();

            if (confirmDialog == null) {
                confirmDialog = new LinkPkConfirmDialog(activity);
                confirmDialog.setDanmakuManager(danmukuManager);
            }
            confirmDialog.setAnchorInfo(anchorInfo);
            confirmDialog.show();
        }

        @Override
        public void onLinkCancel(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            dismissApplyDialog();
            // Formats the reject toast with the peer nickname, so the bean must carry pinfo.
            ToastUtils.showToast(String.format(activity.getString(R.string.linkpk_anchor_reject_you_invite), notifyBean.getPinfo().getNn()));
        }

        @Override
        public void onLinkTimeout(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // When the timeout is this room's own, only a still-waiting apply dialog is closed and
            // the busy toast shown. Otherwise the peer from pinfo goes through startLinkWith.
            if (isNotifyForSelf(notifyBean)) {
                // 收到自己超时
                if (applyDialog != null && applyDialog.isWaiting()) {
                    dismissApplyDialog();
                    // Checked again after dismissing so showBusyToast runs on the same dialog
                    // instance.
                    if (applyDialog != null) {
                        applyDialog.showBusyToast();
                    }
                }
            } else {
                startLinkWith(notifyBean.getPinfo());
            }
        }

        @Override
        public void onLinkClosed(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // Shows the network-stop toast, reports the failure while the link is still active,
            // then tears everything down.
            ToastUtils.showToast(R.string.linkpk_net_error_link_stop);
            reportConnectFail(activity.getString(R.string.linkpk_net_error_link_timeout));
            stopLink();
        }

        @Override
        public void onLinkBusy(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            // The link state is reset and the peer restored in the PK dialog before the pending
            // pick is cleared. The toast tells the anchor the invite was declined.
            activity.getLinkMicController().setLinkState(0);
            // 忙,解除不就绪状态
            startLinkWith(notifyBean.getPinfo());
            pendingLinkUser = null;
            MasterLog.f(LOG_TAG, "mLinkBUserInfo set null");
            ToastUtils.showToast(R.string.linkpk_anchor_reject_you_invite_1);
        }

        @Override
        public void onLinkReady(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // Only a peer's ready timeout is handled; notices for this room are ignored. The steps
            // mirror onLinkBusy, with the peer nickname in the toast.
            if (!isNotifyForSelf(notifyBean)) {
                activity.getLinkMicController().setLinkState(0);
                // 超时，解除不就绪状态
                startLinkWith(notifyBean.getPinfo());
                pendingLinkUser = null;
                MasterLog.f(LOG_TAG, "mLinkBUserInfo set null");
                ToastUtils.showToast(String.format(activity.getString(R.string.linkpk_anchor_comfirm_timeout), notifyBean.getPinfo().getNn()));
            }
        }

        @Override
        public void onLinkError(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // Any link error notice ends the link through stopLink, without a toast or failure
            // report.
            stopLink();
        }

        @Override
        public void onLinkSwitch(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            // Moves the peer back into the PK dialog and drops the pending pick, without a toast.
            startLinkWith(notifyBean.getPinfo());
            pendingLinkUser = null;
            MasterLog.f(LOG_TAG, "mLinkBUserInfo set null");
        }

        @Override
        public void onLinkMute(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            // Here and in the five handlers after it, the pattern is the same: close any waiting
            // apply dialog, then show the toast string for that refusal reason.
            dismissApplyDialog();
            ToastUtils.showToast(R.string.linkpk_peer_anchor_no_play);
        }

        @Override
        public void onLinkUnmute(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            dismissApplyDialog();
            ToastUtils.showToast(R.string.linkpk_peer_anchor_no_link_permission);
        }

        @Override
        public void onLinkKick(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            dismissApplyDialog();
            ToastUtils.showToast(R.string.linkpk_discontent_peer_anchor_condition);
        }

        @Override
        public void onLinkFreeze(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            dismissApplyDialog();
            ToastUtils.showToast(R.string.linkpk_invite_anchor_wait_10m);
        }

        @Override
        public void onLinkResume(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            dismissApplyDialog();
            ToastUtils.showToast(R.string.linkpk_peer_anchor_not_open_link);
        }

        @Override
        public void onLinkSettle(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);

            dismissApplyDialog();
            ToastUtils.showToast(R.string.linkpk_low_version);
        }

        @Override
        public void onLinkRank(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // Unlike the handlers above, the toast is skipped when the bean or its pinfo is null,
            // though the dialog is still closed.
            dismissApplyDialog();
            if (notifyBean != null && notifyBean.getPinfo() != null) {
                ToastUtils.showToast(String.format(activity.getString(R.string.linkpk_anchor_has_invite_you), notifyBean.getPinfo().getNn()));
            }
        }

        @Override
        public void onLinkReset(LinkPkNotifyBean notifyBean) {
            // 收到连麦建立信息
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            // 准备连麦混频
            aLinkUserInfo = notifyBean.getAi();
            bLinkUserInfo = notifyBean.getBi();
            startLinkMix();

            // The microphone is opened only when the activity's mEnabled flag is false, so an open
            // mic is not touched.
            if (!activity.mEnabled) {
                activity.openMicrophone();
            }
            // 准备连麦
            startLinkWith(notifyBean.getAi());
            activity.updateLinkState(true, 0, notifyBean.getArid());
            // Without a picked candidate this side sent the invite, so the stored anchorInfo
            // nickname is shown as the linked user.
            if (!hasLinkBUser() && anchorInfo != null) {
                // 如果pendingLinkUserInfo为空，证明是自己邀请主播进行连麦
                LinkPkUserInfo pkInfo = new LinkPkUserInfo();
                pkInfo.setNn(anchorInfo.getNickName());
                activity.showLinkUser(pkInfo);
            }
            activity.setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKPK_STARTING);

            // After the UI is set up, the link state is reset to 0 before the link controller and
            // activity are told the link is ready and pushing.
            activity.getLinkMicController().setLinkState(0);
            activity.getLinkMicController().notifyLinkReady();
            activity.onPushSuccess();
        }

        @Override
        public void onLinkRequest(LinkPkBroadcastBean broadcastBean) {
            // Request broadcasts are only logged.
            MasterLog.c(LOG_TAG, "broadcastBean = " + broadcastBean);
        }

        @Override
        public void onLinkReject(LinkPkBroadcastBean broadcastBean) {
            MasterLog.c(LOG_TAG, "broadcastBean = " + broadcastBean);
            // A reject broadcast ends the link like an error, without a failure report.
            stopLink();
        }

        @Override
        public void onLinkCancel(LinkPkBroadcastBean broadcastBean) {
            MasterLog.c(LOG_TAG, "broadcastBean = " + broadcastBean);

            // A cancel broadcast is reported as a timeout failure before stopLink clears the
            // active state.
            reportConnectFail(activity.getString(R.string.linkpk_net_error_link_timeout));
            stopLink();
        }

        @Override
        public void onLinkTimeout(LinkPkBroadcastBean broadcastBean) {
            MasterLog.c(LOG_TAG, "broadcastBean = " + broadcastBean);
            // Only broadcasts naming another room change the leave state: timeout sets 1 here and
            // closed sets 0 below. Empty or own-room trid values are ignored.
            if (!TextUtils.isEmpty(broadcastBean.getTrid())
                    && !broadcastBean.getTrid().equals(UserRoomInfoManager.getInstance().getRoomId())) {
                activity.updateNobleLeaveState(1);
            }
        }

        @Override
        public void onLinkClosed(LinkPkBroadcastBean broadcastBean) {
            MasterLog.c(LOG_TAG, "broadcastBean = " + broadcastBean);
            if (!TextUtils.isEmpty(broadcastBean.getTrid())
                    && !broadcastBean.getTrid().equals(UserRoomInfoManager.getInstance().getRoomId())) {
                activity.updateNobleLeaveState(0);
            }

        }

    }

    /**
     * pk状态监听
     */
    public class AnchorLinkPkStateListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IUser {
        AnchorLinkPkStateListener() {
        }

        @Override
        public void onUserJoin(LinkPkStateBean stateBean) {

        }

        @Override
        public void onUserJoin(LinkPkBroadcastBean broadcastBean) {

        }

        @Override
        public void onUserLeave(LinkPkStateBean stateBean) {

        }

        @Override
        public void onUserLeave(LinkPkBroadcastBean broadcastBean) {
            // Leave, mute, score and kick broadcasts all end the PK view: the bar handles the
            // broadcast and the photo frame returns to its invite entry.
            if (pkBar != null) {
                pkBar.onPkEndBroadcast(broadcastBean);
            }
            hidePhotoFrame();
        }

        @Override
        public void onUserWait(LinkPkStateBean stateBean) {
        }

        @Override
        public void onUserMute(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onPkEndBroadcast(broadcastBean);
            }
            hidePhotoFrame();
        }

        @Override
        public void onUserReady(LinkPkStateBean stateBean) {
        }

        @Override
        public void onUserReady(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserRank(LinkPkBroadcastBean broadcastBean) {
            // Rank broadcasts only update PK progress; the photo frame is left unchanged.
            if (pkBar != null) {
                pkBar.onPkProgress(broadcastBean);
            }
        }

        @Override
        public void onUserScore(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onPkEndBroadcast(broadcastBean);
            }
            hidePhotoFrame();
        }

        @Override
        public void onUserWait(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserReset(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserUnmute(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserReward(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserPunish(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserKick(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onPkEndBroadcast(broadcastBean);
            }
            hidePhotoFrame();
        }
    }

    /**
     * PK状态监听
     */
    public class AnchorLinkPkListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IPk {
        AnchorLinkPkListener() {
        }

        @Override
        public void onPkScore(int result) {
            // For the int-result callbacks, an invalid code shows its error message. A valid
            // start, score, settle or expire result shows the PK frame and refreshes the bar
            // icons.
            if (!LinkPKConstant.isValidCode(result)) {
                ToastUtils.showToast(LinkPKConstant.getErrorMessage(result));
            } else {
                showPhotoFrame();
                refreshPkBarIcons();
            }
        }

        @Override
        public void onPkStart(int result) {
            if (!LinkPKConstant.isValidCode(result)) {
                ToastUtils.showToast(LinkPKConstant.getErrorMessage(result));
            } else {
                if (pkBar != null) {
                    String nickName = "";
                    // With a picked candidate the nickname comes from aLinkUserInfo, otherwise
                    // from bLinkUserInfo. The same hasLinkBUser test, negated, is passed to the
                    // bar.
                    if (hasLinkBUser()) {
                        nickName = aLinkUserInfo == null ? "" : aLinkUserInfo.getNn();
                    } else {
                        nickName = bLinkUserInfo == null ? "" : bLinkUserInfo.getNn();
                    }
                    pkBar.showInviteWaiting(result, !hasLinkBUser(), nickName);
                }
                showPhotoFrame();
                refreshPkBarIcons();
            }
        }

        @Override
        public void onPkReset(int result) {
            if (pkBar != null) {
                // Reset, punish, refuse and end results each go to a different bar callback:
                // finished, closed, timeout and rejected. Every one of them then restores the
                // invite entry.
                pkBar.onPkFinished(result);
            }
            hidePhotoFrame();
        }

        @Override
        public void onPkPunish(int result) {
            if (pkBar != null) {
                pkBar.onPkClosed(result);
            }
            hidePhotoFrame();
        }

        @Override
        public void onPkRefuse(int result) {
            if (pkBar != null) {
                pkBar.onPkTimeout(result);
            }
            hidePhotoFrame();
        }

        @Override
        public void onPkSettle(int result) {
            if (!LinkPKConstant.isValidCode(result)) {
                ToastUtils.showToast(LinkPKConstant.getErrorMessage(result));
            } else {
                if (pkBar != null) {
                    // Settle and expire results both put the bar into its pending-start state.
                    pkBar.onPkStartPending(result);
                }
                showPhotoFrame();
                refreshPkBarIcons();
            }
        }

        @Override
        public void onPkExpire(int result) {
            if (!LinkPKConstant.isValidCode(result)) {
                ToastUtils.showToast(LinkPKConstant.getErrorMessage(result));
            } else {
                if (pkBar != null) {
                    pkBar.onPkStartPending(result);
                }
                showPhotoFrame();
                refreshPkBarIcons();
            }
        }

        @Override
        public void onPkEnd(int result) {
            if (pkBar != null) {
                pkBar.onPkRejected(result);
            }
            hidePhotoFrame();
        }

        @Override
        public void onPkExpire(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            if (pkBar != null) {
                pkBar.showNotifyResult(notifyBean);
            }

            // The tracking value sums both sides' counts; for example ac "12" and bc "30" give
            // contri 42. A new result dialog is then shown for the same bean.
            int rankCount = NumberUtils.parseInt(notifyBean.getAc()) + NumberUtils.parseInt(notifyBean.getBc());
            PointManager.getInstance().sendDot("show_anchorlive_micchat_pk_showend|page_live_anchor",
                    DotUtil.buildKeyValueJson(new String[]{
                            "contri", rankCount + ""
                    }));

            LinkPkResultDialog linkPkResultDialog = new LinkPkResultDialog(activity, notifyBean);
            linkPkResultDialog.show();
        }

        @Override
        public void onPkScore(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                // A score notice is shown on the bar as a cancelled invite, and the frame returns
                // to its invite entry.
                pkBar.onInviteCancelled(notifyBean);
            }
            hidePhotoFrame();
        }

        @Override
        public void onPkRefuse(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                // Same as the score notice, but it also shows the push-stop toast.
                pkBar.onInviteCancelled(notifyBean);
            }
            hidePhotoFrame();
            ToastUtils.showToast(activity.getString(R.string.linkpk_push_stop_toast));
        }

        @Override
        public void onPkStart(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                // An incoming PK invite is shown on the bar. The flag is true when this side did
                // not pick a candidate.
                pkBar.showReceivedInvite(notifyBean, !hasLinkBUser());
            }
            showPhotoFrame();
            refreshPkBarIcons();
        }

        @Override
        public void onPkSettle(LinkPkNotifyBean notifyBean) {
            MasterLog.c(LOG_TAG, "notifyBean = " + notifyBean);
            if (pkBar != null) {
                // Unlike onPkStart, only the photo frame is shown here; the bar icons are not
                // refreshed.
                pkBar.onPkStartNotify(notifyBean);
            }
            showPhotoFrame();
        }

        private void refreshPkBarIcons() {
            if (pkBar != null) {
                // Uses the A icon on the left and the B icon on the right, with empty strings for
                // a missing user and for the second field of each pair.
                pkBar.updatePkData(aLinkUserInfo == null ? "" : aLinkUserInfo.getIcon(), "",
                        bLinkUserInfo == null ? "" : bLinkUserInfo.getIcon(), "");
            }
        }

        @Override
        public void onPkEnd(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                // The refused tip uses the same flag as onPkStart: true when no candidate was
                // picked.
                pkBar.showRefusedTip(notifyBean, !hasLinkBUser());
            }
        }

        @Override
        public void onPkPunish(LinkPkNotifyBean notifyBean) {
            // Offers continue, which sends reward, or restart, which sends resume, to the peer
            // room. Each choice reports its own tracking point.
            final MyAlertDialog alertDialog = new MyAlertDialog(activity);
            alertDialog.setMessage(activity.getString(R.string.linkpk_no_retry_dialog_title));
            alertDialog.showPositiveButton(activity.getString(R.string.linkpk_no_retry_dialog_continue));
            alertDialog.setNegativeButtonText(activity.getString(R.string.linkpk_no_retry_dialog_restart));
            alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    danmukuManager.sendLinkPkReward(getPeerRoomId());
                    PointManager.getInstance().sendDot("click_anchorlive_micchat_pk_continu|page_live_anchor");
                }

                @Override
                public void onNegative() {
                    danmukuManager.sendLinkPkResume(getPeerRoomId());
                    PointManager.getInstance().sendDot("click_anchorlive_micchat_pk_restart|page_live_anchor");
                }
            });
            alertDialog.show();
            // 未选择时自动重新开始
            new CountDownTimer(5200, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Checking isShowing keeps a choice made before the timer ends from causing a
                    // second resume.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        danmukuManager.sendLinkPkResume(getPeerRoomId());
                        alertDialog.dismiss();
                    }
                }
            }.start();

        }

        @Override
        public void onPkReset(LinkPkNotifyBean notifyBean) {
            // Only informs the anchor with a toast; no message is sent and no state changes.
            ToastUtils.showToast(activity.getString(R.string.linkpk_no_retry_time));
        }
    }

    /**
     * 外部可以获取的弹窗
     *
     * @return
     */
    public AnchorLinkMicPkDialog getPkDialog() {
        // Returns the dialog shared with the link mic controller, with this controller's candidate
        // listener installed.
        return pkDialog;
    }
}
