/*
 * Runs a viewer's side of a link-mic session in a player room. It reacts to danmu link-mic
 * callbacks, to mic-button clicks and to lifecycle calls from MobilePlayerActivity. Shared state
 * lives in linkMicDialog, whose integer state tracks the request: 1 and 3 count as linking, 2 is
 * set on a ban, 4 on a queue timeout and 0 on reset. Alongside it sit the waitAuthorTimer
 * countdown and a main-looper handler that drives a heartbeat and a ban-end timer. A request goes
 * from a click that shows the dialog, through onCallResult starting the countdown, onCallStarted
 * showing a confirm dialog and onLinkStarted, to startLinkMicSession joining the AudiencePlayer
 * channel; onAnchorStartPush then starts the heartbeats, and cutoffLinkMic is the main teardown.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import live.GVoiceEngine;
import live.multilive.AudiencePlayer;
import live.multilive.RemoteVideoView;
import live.multilive.VideoChannelListener;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.dialog.LinkMicConfirmDialog;
import tv.douyu.view.dialog.LinkMicDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.LinkMicBroadcastEvent;
import tv.douyu.view.view.LinkMicNobleSmallWindow;
import tv.douyu.view.view.LinkMicNormalSmallWindow;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * Controller for user in room to control interactive function.
 */
public class LinkMicUserController implements Handler.Callback, LinkMicMsgDispatcher.LinkMicDispatcher.ByStanders, LinkMicMsgDispatcher.LinkMicDispatcher.Caller {

    /**
     * Handler message codes dispatched in handleMessage: FORBID_TALK_END_MSG lifts a ban when its
     * server end time passes, and HEARTBEAT_MSG re-posts itself while a link runs.
     */
    private static final int FORBID_TALK_END_MSG = 98;
    private static final int HEARTBEAT_MSG = 97;

    /**
     * Delay between link-mic heartbeats in milliseconds. handleMessage re-sends HEARTBEAT_MSG
     * after it, so one heartbeat goes out every 5 s until cutoffLinkMic or destroy removes the
     * message.
     */
    private static final int HEARTBEAT_INTERVAL_MS = 5 * 1000;

    /**
     * Passed to each LinkMicDialog at construction, so set it before the first click or callback
     * builds one.
     */
    private LinkMicStateListener stateListener;

    private Activity activity;
    private ImageButton micButton;
    private RemoteVideoView remoteVideoView;
    private LinkMicNormalSmallWindow normalSmallWindow;
    private LinkMicNobleSmallWindow nobleSmallWindow;
    private AudiencePlayer audiencePlayer;

    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in the constructor and unregistered in destroy.
     */
    private HomeKeyBroadcast homeKeyReceiver;

    /**
     * Holds the request state that most callbacks read and write. It is created lazily on a click
     * or a ban notice, and startLinkMicSession replaces it with a fresh copy.
     */
    private LinkMicDialog linkMicDialog;
    private LinkMicConfirmDialog linkMicConfirmDialog;

    /**
     * Countdown while waiting for the anchor. It is built once, from the first positive wait time
     * in onCallResult, and later successes restart it with that same duration.
     */
    private WaitAuthorCDTimer waitAuthorTimer;
    /**
     * Bound to the main looper with this object as callback, so delayed messages and runnables
     * posted from channel callbacks run on the UI thread.
     */
    private Handler handler;
    /**
     * Whether the anchor has opened link-mic, updated from onLinkMicSwitch and onLiveClosed. A
     * click that passes the privilege check is refused with a toast while this is false.
     */
    private boolean anchorLinkMicOn = false;

    private ScreenControlWidget screenControlWidget;
    private OpenNobleDialogHelper nobleDialogHelper;
    private boolean isNoble = false;//是否是贵族
    /**
     * nobleStateReceived decides which noble flag a click uses: once a room push has arrived,
     * isNoble is used instead of UserInfoManger.
     */
    private boolean nobleStateReceived = false;//是否收到过 直播间内 nba 的回调
    private boolean isAuthorStopLive = false;//是否是主播关闭直播
    /**
     * Parsed from the hp flag in onLiveClosed; it grants click access even to a user who is not
     * noble.
     */
    private boolean hasLinkMicPrerogative = false;

    /**
     * The activity must be a MobilePlayerActivity, because many methods cast it. The receiver is
     * registered here, so destroy must run once to unregister it; a second destroy would make
     * unregisterReceiver throw IllegalArgumentException.
     */
    public LinkMicUserController(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.homeKeyReceiver = new HomeKeyBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.activity.registerReceiver(homeKeyReceiver, filter);
    }

    public void setStateListener(LinkMicStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Most callbacks use micButton and screenControlWidget.waveView without a null check, so this
     * must run before any danmu callback arrives.
     */
    public void bindScreenControl(ScreenControlWidget widget) {
        this.screenControlWidget = widget;
        this.micButton = widget.linkMicButton;
        this.micButton.setOnClickListener(new MyOnClickListener());
    }

    /**
     * Pause player when app into background.
     */
    public void pausePlayer() {
        if (null != audiencePlayer) {
            audiencePlayer.pause();
        }
    }

    /**
     * Resume player when app back to foreground.
     */
    public void resumePlayer() {
        if (null != audiencePlayer) {
            audiencePlayer.resume();
        }
    }

    /**
     * 更新连麦状态.
     */
    public void resetPlayerStatus() {
        // Only an established link (state 3, set by startLinkMicSession) reports state 1 to the
        // danmu manager; every other state leaves it untouched.
        if (linkMicDialog != null) {
            if (linkMicDialog.getState() == 3) {
                ((MobilePlayerActivity) activity).danmuManager.setLinkMicState(1);
            }
        }
    }

    public void refreshMicButtonVisibility() {
        // Reapplies the button visibility using the last known anchor switch.
        updateMicButtonVisibility(anchorLinkMicOn);
    }
    /** The network went away: the link stops as on leaving the room. */
    public void onNetworkLost(boolean clearSrc) {
        stopLinkMicOnExit(clearSrc);
    }

    /** Same as stopLinkMicOnExit. */
    public void stopLinkMic(boolean clearSrc) {
        stopLinkMicOnExit(clearSrc);
    }

    /**
     * Tears down according to how far the request got. While waiting (state 1) it stops only the
     * countdown and the button wave and resets the dialog; while linked (state 3) it runs
     * cutoffLinkMic; any other state, or no dialog yet, does nothing.
     */
    public void stopLinkMicOnExit(boolean clearSrc) {
        if (linkMicDialog != null) {
            MasterLog.f("linkmic", "outRoomToStopLinkMic getLinkType = " + linkMicDialog.getState());
            if (1 == linkMicDialog.getState()) {
                if (waitAuthorTimer != null) {
                    waitAuthorTimer.cancel();
                }
                micButton.setSelected(false);
                screenControlWidget.waveView.stopWave();
                linkMicDialog.resetState(true);
            } else if (3 == linkMicDialog.getState()) {
                cutoffLinkMic(clearSrc, false);
            }
        }
    }

    /**
     * With true it hides the mic button and the other user's window, then cuts off without
     * reloading the room. With false it only records the flag.
     */
    public void onAuthorStopLive(boolean isAuthorStopLive) {
        this.isAuthorStopLive = isAuthorStopLive;
        MasterLog.f("linkmic", "onAuthorStopLive isAuthorStopLive = " + isAuthorStopLive);
        if (isAuthorStopLive) {
            micButton.setSelected(false);
            screenControlWidget.waveView.stopWave();
            micButton.setVisibility(View.GONE);
            if(normalSmallWindow!=null){
                normalSmallWindow.setVisibility(View.GONE);
            }
            cutoffLinkMic(false, false);
        }
    }

    /**
     * cutoffLinkMic runs before the dialog is released, so the channel is left and the heartbeat
     * removed first. removeCallbacksAndMessages(null) then drops any pending heartbeat, ban-end
     * message or posted runnable.
     */
    public void destroy() {
        MasterLog.f("linkmic", "destroy ");
        cutoffLinkMic(false, false);
        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        activity.unregisterReceiver(homeKeyReceiver);
        handler.removeCallbacksAndMessages(null);
        if (linkMicDialog != null) {
            linkMicDialog.release();
        }
    }

    /**
     * Sets state 0 without dismissing the dialog, so a ban (state 2) is cleared as well, unlike in
     * cutoffLinkMic.
     */
    public void clearLinkMicDialog() {
        if (linkMicDialog != null) {
            linkMicDialog.setState(0);
        }
    }

    @Override
    public void onLinkMicSwitch(boolean isOpen) {
        MasterLog.f("linkmic", "anchorLinkMicOn = " + isOpen);
        anchorLinkMicOn = isOpen;
        updateMicButtonVisibility(anchorLinkMicOn);
    }

    /**
     * Callback handed to each LinkMicDialog. Implementers need only onLinkMicOpenChanged, because
     * the default onLinkMicStateChanged forwards to it.
     */
    public interface LinkMicStateListener {
        void onLinkMicOpenChanged(boolean isOpen);

        /** Same as onLinkMicOpenChanged (the name the link-mic dialog calls). */
        default void onLinkMicStateChanged(boolean isLinking) {
            onLinkMicOpenChanged(isLinking);
        }
    }

    /**
     * Another user's link began or ended. updateLinkMicWindow shows or hides that user's small
     * window and returns early if the bean names this user.
     */
    @Override
    public void onLinkMicStateChanged(boolean isLinking, LinkMicBroadcastBean broadcastBean) {
        MasterLog.f("linkmic", "anchorLinkMicConnectStatus = " + isLinking + ", obj = " + broadcastBean);
        updateLinkMicWindow(isLinking, broadcastBean);
    }

    /**
     * Reads the room's link-mic snapshot: each cps flag counts as on only when it equals "1" (icpo
     * for the anchor switch, iccp for someone linking, hp for the prerogative). A null bean or cps
     * keeps the previous switch and prerogative values and hides the small window.
     */
    @Override
    public void onLiveClosed(LinkMicNotifyBean notifyBean) {

        MasterLog.f("linkmic", "pushLinkMicStatus  obj = " + notifyBean);
        boolean isLinking = false;
        if (notifyBean != null && notifyBean.getCps() != null) {
            anchorLinkMicOn = "1".equals(notifyBean.getCps().getIcpo());
            isLinking = "1".equals(notifyBean.getCps().getIccp());
            this.hasLinkMicPrerogative = "1".equals(notifyBean.getCps().getHp());
        }
        updateMicButtonVisibility(anchorLinkMicOn);
        // 更新小窗口显示
        updateLinkMicWindow(isLinking, notifyBean);
    }

    /**
     * Handles ban results from three bean types. Any other object leaves isForbid false and
     * endtime empty, which can only lift a ban. For every non-null object the countdown and button
     * wave stop, and a dialog is created if missing.
     */
    @Override
    public void onMessage(Object object) {
        MasterLog.f("linkmic", "pushForbidTalkResult  object = " + object);
        if (object != null) {
            boolean isForbid = false;
            String endtime = "";
            if (object instanceof MuteInfoBean) {
                MuteInfoBean bean = (MuteInfoBean) object;
                String mtype = bean.getMtype();//mtype不等于0是被禁连麦，返回endtime代表结束时间
                // For MuteInfoBean, an empty or "0" mtype means the user is not banned.
                isForbid = !TextUtils.isEmpty(mtype) && !"0".equals(mtype);
                endtime = bean.getMet();
            } else if (object instanceof BlackResBean) {//黑名单用户禁止连麦
                BlackResBean bean = (BlackResBean) object;
                isForbid = "0".equals(bean.getRet());//ret为0代表不能连麦，返回endtime代表结束时间
                endtime = bean.getEndtime();
            } else if (object instanceof NtmetBean) {
                NtmetBean bean = (NtmetBean) object;
                // For NtmetBean, only "0" clears the ban, so an empty or null mtype counts as
                // banned.
                isForbid = !"0".equals(bean.getMtype());//同上
                endtime = bean.getMet();
            }
            MasterLog.f("linkmic", "pushForbidTalkResult  isForbid = " + isForbid + ", time = " + endtime);
            micButton.setSelected(false);
            screenControlWidget.waveView.stopWave();
            if (waitAuthorTimer != null) {
                waitAuthorTimer.cancel();
            }
            if (linkMicDialog == null) {
                linkMicDialog = new LinkMicDialog(activity, stateListener);
            }
            if (isForbid) {//禁止连麦
                // An active link is cut with clearSrc true before the state switches to the ban,
                // so the activity may reload the room.
                if (linkMicDialog.isLinkActive()) {
                    cutoffLinkMic(true, false);
                }
                // State 2 survives cutoffLinkMic. It is cleared by FORBID_TALK_END_MSG, by
                // clearLinkMicDialog or by a later notice that is not a ban.
                linkMicDialog.setState(2);
                linkMicDialog.showApplyPanel(endtime);
                scheduleForbidTalkEnd(endtime);
            } else {
                // Only a ban is lifted here; a pending or active request keeps its state.
                if (linkMicDialog.getState() == 2) {
                    linkMicDialog.setState(0);
                }
            }
        }
    }


    @Override
    public void onSwitchChanged(boolean isNoble) {
        MasterLog.f("linkmic", "pushNobleState  isNoble = " + isNoble);
        // From now on, clicks use isNoble from this push instead of UserInfoManger.
        nobleStateReceived = true;
        this.isNoble = isNoble;
    }


    @Override
    public void onUserLeaveState(String text) {
        if (normalSmallWindow != null) {
            normalSmallWindow.updateLeaveIcon(text);
        }
    }

    /**
     * Result of this user's apply request. The button wave always stops first and restarts only on
     * success (0), when the countdown starts from stime seconds. For 213 stime goes to the apply
     * panel and to scheduleForbidTalkEnd; 30006 shows the disconnected panel; 30005 resets with a
     * toast; any other code resets and dismisses.
     */
    @Override
    public void onCallResult(int result, String stime) {
        MasterLog.f("linkmic", "respApplyLinkMic result = " + result + ", stime = " + stime);
        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
        if (result == 0) {
            micButton.setSelected(true);
            screenControlWidget.waveView.startWave();
            if (linkMicDialog != null) {
                linkMicDialog.showInvite(stime);
                if (linkMicDialog.isShowing()) {
                    PointManager.getInstance().sendDotWithExt("show_pmicchat_apply_succ|page_studio_p", getRoomId(), DotUtil.getExt(
                            "level", UserInfoManger.getInstance().getLevel() + "",
                            "is_vc", linkMicDialog.isAudioOnly() ? "0" : "1"));
                }
            }
            // For example, stime "300" gives a 300000 ms countdown ticking each second. A zero or
            // negative value builds no timer, so none starts unless one exists from an earlier
            // request.
            int seconds = NumberUtils.toInt(stime);
            if (waitAuthorTimer == null && seconds > 0) {
                waitAuthorTimer = new WaitAuthorCDTimer(seconds * 1000, 1 * 1000);
            }
            if (waitAuthorTimer != null) {
                waitAuthorTimer.start();
            }
        } else if (result == 30006) {
            if (linkMicDialog != null) {
                linkMicDialog.showDisconnectedPanel();
            }
        } else if (result == 213) {//禁止连麦,服务器计算时间
            if (linkMicDialog != null) {
                linkMicDialog.showApplyPanel(stime);
                scheduleForbidTalkEnd(stime);
            }
        } else if (result == 30005) {//无权限
            if (linkMicDialog != null) {
                linkMicDialog.setState(0);
            }
            ToastUtils.showToast("\u6ca1\u6709\u6743\u9650\u7533\u8bf7\u8fde\u9ea6");
        } else {
            MasterLog.f("linkmic", "respApplyLinkMic into else result = " + result);
            if (linkMicDialog != null) {
                linkMicDialog.setState(0);
                linkMicDialog.dismiss();
            }
        }
    }

    /**
     * Only a successful cancel (0) resets the dialog and button; other results leave the request
     * as it was.
     */
    @Override
    public void onCancelCallResult(int result) {
        MasterLog.f("linkmic", "respCancelApplyLink result = " + result);
        if (result == 0) {
            if (waitAuthorTimer != null) {
                waitAuthorTimer.cancel();
            }
            if (linkMicDialog != null) {
                linkMicDialog.setState(0);
                linkMicDialog.dismiss();
            }
            micButton.setSelected(false);
            screenControlWidget.waveView.stopWave();
            // The dot reads linkMicDialog, which may be null. The NullPointerException is
            // swallowed, so only the dot is skipped.
            try {
                PointManager.getInstance().sendDotWithExt("show_pmicchat_con_fail|page_studio_p", getRoomId(), DotUtil.getLinkMicFailExt(true,
                        linkMicDialog.isAudioOnly(), activity.getResources().getString(R.string.linkmic_fail_dot_cancel_link_apply)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * A danmu error ends any pending or active link with clearSrc true and hides the other user's
     * window. The failure dot is skipped if no dialog exists.
     */
    @Override
    public void onError(ErrorBean errorBean) {
        MasterLog.f("linkmic", "recv danmu error stop linkmic = " + errorBean);
        stopLinkMicOnExit(true);
        if (normalSmallWindow != null) {
            normalSmallWindow.setVisibility(View.GONE);
        }
        try {
            PointManager.getInstance().sendDotWithExt("show_pmicchat_con_fail|page_studio_p", getRoomId(), DotUtil.getLinkMicFailExt(true,
                    linkMicDialog.isAudioOnly(), activity.getResources().getString(R.string.linkmic_fail_dot_danmu_close)));
        } catch (Exception e) {
        }
    }

    /**
     * Only 30005 stops the link; other results are ignored.
     */
    @Override
    public void onAnchorBusy(int result) {
        if (result == 30005) {
            stopLinkMicOnExit(true);
        }
    }

    /**
     * Confirm reply. The wait UI always stops, but only 0 starts the session.
     */
    @Override
    public void onLinkStarted(int resultCode) {
        MasterLog.f("linkmic", "respConfirmLink = " + resultCode);
        if(waitAuthorTimer!=null) {
            waitAuthorTimer.cancel();
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
        if (resultCode == 0) {
            startLinkMicSession();
        }
    }

    /**
     * A rejection resets the state to 0 but leaves the dialog showing, whereas onCallCanceled also
     * dismisses it.
     */
    @Override
    public void onAnchorNotAllowed(int result) {
        MasterLog.f("linkmic", "respRejectLink ");
        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
        if (linkMicDialog != null) {
            linkMicDialog.setState(0);
        }
    }

    /**
     * Only a result of 0 cuts off, with a room reload requested.
     */
    @Override
    public void onAnchorDisconnect(int result) {
        MasterLog.f("linkmic", "respCutOffLink result = " + result);
        if (result == 0) {
            cutoffLinkMic(true, false);
        }
    }

    /**
     * The anchor accepted. The apply dialog closes and a LinkMicConfirmDialog, built once and
     * reused, is shown. Its delegate answers canLinkMic with the apply dialog's audio-only flag,
     * or false when no dialog exists.
     */
    @Override
    public void onCallStarted() {
        MasterLog.f("linkmic", "pushAnchorAcceptLinkMic ");
        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
        if (linkMicDialog != null) {
            linkMicDialog.setState(0);
            linkMicDialog.dismiss();
        }
        if (linkMicConfirmDialog == null) {
            linkMicConfirmDialog = new LinkMicConfirmDialog(activity);
            linkMicConfirmDialog.setDelegate(new LinkMicConfirmDialog.LinkMicConfirmDelegate() {
                @Override
                public boolean canLinkMic() {
                    return linkMicDialog == null ? false : linkMicDialog.isAudioOnly();
                }
            });
        }
        if (!linkMicConfirmDialog.isShowing()) {
            linkMicConfirmDialog.show();
        }
    }

    @Override
    public void onAnchorStreamId(String authKey) {
        MasterLog.f("linkmic", "pushAuthKey = " + authKey);
    }

    /**
     * The anchor cut the link. errCode 2 only adds a failure dot before the same cutoff with
     * clearSrc true.
     */
    @Override
    public void onCallRefused(String errCode) {
        MasterLog.f("linkmic", "pushAnchorCutOffLinkMic ");
        int errorCode = NumberUtils.toInt(errCode);
        if (errorCode == 2) {
            try {
                PointManager.getInstance().sendDotWithExt("show_pmicchat_con_fail|page_studio_p", getRoomId(), DotUtil.getLinkMicFailExt(true,
                        linkMicDialog.isAudioOnly(), activity.getResources().getString(R.string.linkmic_fail_dot_heartbeat_timeout)));
            } catch (Exception e) {
            }
        }
        cutoffLinkMic(true, false);
    }

    /**
     * The same reset as the first part of onCallStarted, plus a toast and a failure dot.
     */
    @Override
    public void onCallCanceled() {
        MasterLog.f("linkmic", "pushAnchorRejectLinkMic ");
        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
        if (linkMicDialog != null) {
            linkMicDialog.setState(0);
            linkMicDialog.dismiss();
        }
        ToastUtils.showToast("\u4e3b\u64ad\u73b0\u5728\u5f88\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u7533\u8bf7\u8fde\u9ea6");
        try {
            PointManager.getInstance().sendDotWithExt("show_pmicchat_con_fail|page_studio_p", getRoomId(), DotUtil.getLinkMicFailExt(true,
                    linkMicDialog.isAudioOnly(), activity.getResources().getString(R.string.linkmic_fail_dot_harassment)));
        } catch (Exception e) {
        }
    }

    /**
     * Starts the heartbeat loop: the first message is handled right away, and handleMessage
     * re-posts it every HEARTBEAT_INTERVAL_MS.
     */
    @Override
    public void onAnchorStartPush() {
        MasterLog.f("linkmic", "pushLinkMicConnectSuccess ");

        handler.sendEmptyMessage(HEARTBEAT_MSG);

        PointManager.getInstance().sendDotWithExt("show_pmicchat_con_succ|page_studio_p", getRoomId(), DotUtil.getExt(
                "level", UserInfoManger.getInstance().getLevel() + "",
                "is_vc", linkMicDialog.isAudioOnly() ? "0" : "1"));
    }

    /**
     * Same outcome as WaitAuthorCDTimer.onFinish: a failure dot only if still waiting (state 1),
     * then state 4 and the queue-timeout panel.
     */
    @Override
    public void onAnchorStopPush() {
        MasterLog.f("linkmic", "pushLinkMicQueueExpire ");
        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
        if (linkMicDialog != null && linkMicDialog.getState() == 1) {
            try {
                PointManager.getInstance().sendDotWithExt("show_pmicchat_con_fail|page_studio_p", getRoomId(), DotUtil.getLinkMicFailExt(true,
                        linkMicDialog.isAudioOnly(), activity.getResources().getString(R.string.linkmic_fail_dot_wait_5min)));
            } catch (Exception e) {
            }
        }
        if (linkMicDialog != null) {
            linkMicDialog.setState(4);
            linkMicDialog.showQueueTimeoutPanel();
        }
    }

    /**
     * The confirmation was not answered in time: the confirm dialog closes and the state resets to
     * 0, with no toast or dot.
     */
    @Override
    public void onMemberLeave() {
        MasterLog.f("linkmic", "pushLinkMicConfirmTimeOut ");
        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        if (linkMicConfirmDialog != null) {
            linkMicConfirmDialog.dismiss();
        }
        if (linkMicDialog != null) {
            linkMicDialog.setState(0);
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
    }

    /**
     * Main teardown. It leaves the channel, hides and detaches the remote video, hides the noble
     * window and drops its delegate, and switches the activity out of link mode. It then stops the
     * countdown, the wave and the heartbeat, and updates the dialog. clearSrc asks for a room
     * reload; needKeepMicWindow true passes false to exitLinkMic.
     */
    public void cutoffLinkMic(boolean clearSrc, boolean needKeepMicWindow) {
        MasterLog.f("linkmic", "cutoffLinkMic recover = " + clearSrc);
        if (audiencePlayer != null) {
            audiencePlayer.leaveChannel();
        }
        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.GONE);
            attachRemoteVideo(true);
        }
        if (nobleSmallWindow != null) {
            nobleSmallWindow.setVisibility(View.GONE);
            nobleSmallWindow.setExchanged(true);
            nobleSmallWindow.setDelegate((LinkMicNobleSmallWindow.NobleSmallWindowDelegate) null);
        }
        MobilePlayerActivity mobilePlayerActivity = (MobilePlayerActivity) activity;
        // This result gates the reload below: releasePlayer and changeRoom run only when clearSrc
        // is true and this switch reported success.
        boolean isOperateSucc = mobilePlayerActivity.switchLinkMicMode(false);

        if (waitAuthorTimer != null) {
            waitAuthorTimer.cancel();
        }
        micButton.setSelected(false);
        screenControlWidget.waveView.stopWave();
        handler.removeMessages(HEARTBEAT_MSG);
        if (linkMicDialog != null) {
            // exitLinkMic is told only when a link was established (state 3), so it must run
            // before the state is reset to 0 below.
            if (linkMicDialog.getState() == 3) {
                ((MobilePlayerActivity) activity).danmuManager.exitLinkMic(!needKeepMicWindow);
            }
            // A ban (state 2) is kept so that its pending FORBID_TALK_END_MSG still finds it.
            if (linkMicDialog.getState() != 2) {
                linkMicDialog.setState(0);
            }
            if (linkMicDialog.isShowing()) {
                linkMicDialog.dismiss();
            }
        }
        MasterLog.f("linkmic", "cutoffLinkMic recover = " + clearSrc + ", isOperateSucc = " + isOperateSucc);
        if (clearSrc) {
            if (isOperateSucc) {
                MasterLog.f("linkmic", "exec changeRoom.");
                mobilePlayerActivity.releasePlayer();
                mobilePlayerActivity.changeRoom();
            }
        }
    }

    /**
     * Logs the reason extra of each close-system-dialogs broadcast.
     */
    public class HomeKeyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                MasterLog.f("linkmic", "onReceive HomeKeyBroadcast reason = " + reason);
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    // Not implemented
                } else if ("assist".equals(reason)) {
                    // Not implemented
                } else if ("lock".equals(reason)) {
                    // Not implemented
                }
            }
        }
    }

    /**
     * Returning false lets Handler.handleMessage also run after this callback, per the
     * Handler.Callback contract.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HEARTBEAT_MSG:
                MasterLog.f("linkmic", "LINK_MIC_HEARTBEAT");
                ((MobilePlayerActivity) activity).danmuManager.sendLinkMicHeartbeat();
                // Re-posting keeps the loop alive; it stops only when cutoffLinkMic or destroy
                // removes HEARTBEAT_MSG.
                handler.sendEmptyMessageDelayed(HEARTBEAT_MSG, HEARTBEAT_INTERVAL_MS);
                break;
            case FORBID_TALK_END_MSG:
                MasterLog.f("linkmic", "FORBID_TALK_END");
                // The ban is lifted only if nothing else replaced state 2, and the idle panel is
                // shown only on a visible dialog.
                if (linkMicDialog != null && linkMicDialog.getState() == 2) {
                    linkMicDialog.setState(0);
                    if (linkMicDialog.isShowing()) {
                        linkMicDialog.showIdlePanel();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 主播接受请求 . 开始连麦回话 观众开始推音频流,拉取主播视频流.
     */
    private void startLinkMicSession() {

        // Releases the old dialog and replaces it with a fresh one carrying its state. A null
        // dialog stays null.
        if (linkMicDialog != null) {
            linkMicDialog.release();
            LinkMicDialog oldDialog = linkMicDialog;
            linkMicDialog = new LinkMicDialog(activity, stateListener);
            // Copy state from the old dialog.
            linkMicDialog.copyStateFrom(oldDialog);
        }

        ((MobilePlayerActivity) activity).mPlayerStatusView.setPlayerStatus(1);

        if (linkMicDialog != null) {
            // State 3 marks an established link for isLinking, resetPlayerStatus, cutoffLinkMic
            // and updateSmallWindowAudio.
            linkMicDialog.setState(3);
        }

        // Inflated from its stub once and reused; cutoffLinkMic only hides it.
        if (nobleSmallWindow == null) {
            nobleSmallWindow = (LinkMicNobleSmallWindow) screenControlWidget.nobleSmallWindowStub.inflate();
        }
        nobleSmallWindow.setVisibility(View.VISIBLE);
        ((MobilePlayerActivity) activity).cancelFollowTimer();
        ((MobilePlayerActivity) activity).switchLinkMicMode(true);

        // Built once at full size with remote role 0. cutoffLinkMic hides and detaches it, and
        // swapVideoWindows below puts it back into a parent.
        if (remoteVideoView == null) {
            remoteVideoView = new RemoteVideoView(activity);
            remoteVideoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            remoteVideoView.setRemoteRole(0);
        }
        remoteVideoView.setVisibility(View.VISIBLE);

        if (linkMicDialog != null) {
            nobleSmallWindow.setAudioOnly(linkMicDialog.isAudioOnly());
        }
        // Forcing exchanged before the swap puts the remote video in the small window and the
        // local view at full size.
        nobleSmallWindow.setExchanged(true);
        swapVideoWindows();
        // The player and its listener are made once per controller; later sessions reuse them and
        // only call joinChannel again.
        if (audiencePlayer == null) {
            audiencePlayer = new AudiencePlayer(activity, remoteVideoView, nobleSmallWindow.localVideoView);
            //do not open the player sound when not logged in
            audiencePlayer.setMuted(!APIHelper.getInstance().isLoggedIn());
            audiencePlayer.setListener(new VideoChannelListener() {
                @Override
                public void onChannelOpened(int code, String info) {
                    MasterLog.f("linkmic_smallwindow", "onChannelJoined code = " + code + ", info = " + info);
                }

                @Override
                public void onChannelClosed(int code, String info) {
                    MasterLog.f("linkmic_smallwindow", "onChannelExited code = " + code + ", info = " + info);
                }

                @Override
                public void onChannelError(int code, String info) {
                    // On a channel error, the window's delegate is replaced on the UI thread with
                    // one that reports good signal while the player is joined.
                    MasterLog.f("linkmic_smallwindow", "onRemoteAudioStarted code = " + code + ", info = " + info);
                    if (nobleSmallWindow != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                nobleSmallWindow.setDelegate(new LinkMicNobleSmallWindow.NobleSmallWindowDelegate() {
                                    @Override
                                    public boolean isSignalGood() {
                                        return audiencePlayer == null ? false : audiencePlayer.isJoined();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onStreamStarted(int code, String info) {
                    MasterLog.f("linkmic_smallwindow", "onRemoteAudioStopped code = " + code + ", info = " + info);
                }

                @Override
                public void onStreamStopped(int code, String info) {
                    MasterLog.f("linkmic_smallwindow", "onRemoteVideoStarted code = " + code + ", info = " + info);
                }

                @Override
                public void onPeerJoined(int code, String info) {
                    MasterLog.f("linkmic_smallwindow", "onRemoteVideoFirstFrameArrived code = " + code + ", info = " + info);

                    // A peer joining sets player status 3 on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MobilePlayerActivity) activity).mPlayerStatusView.setPlayerStatus(3);
                        }
                    });
                }

                @Override
                public void onPeerLeft(int code, String info) {
                    MasterLog.f("linkmic_smallwindow", "onRemoteVideoStopped code = " + code + ", info = " + info);
                }

                @Override
                public void onStatusChanged(int code, String info) {
                    MasterLog.f("linkmic_smallwindow", "onError code = " + code + ", info = " + info);
                    // On a status change, a posted cutoffLinkMic(true, true) ends the session, may
                    // reload the room and passes false to exitLinkMic.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cutoffLinkMic(true, true);
                        }
                    });
                }
            });
        }

        // The join time is the server time plus 300. Role 0 is used for audio-only and 1
        // otherwise.
        final long joinTime = SoraApplication.getInstance().getCurrentServerTime() + 300;
        final int setRole = linkMicDialog.isAudioOnly() ? 0 : 1;
        audiencePlayer.joinChannel(UserInfoManger.getInstance().getUid(), NumberUtils.toInt(getRoomId()), joinTime, setRole);
    }

    /**
     * Attach or detach RemoteVideoView in Activity.
     *
     * @param detach Detach RemoteVideoView from its parent if true.
     */
    private void attachRemoteVideo(boolean detach) {
        // Detach removes the view from whatever parent holds it; with no parent, the null cast
        // throws inside the try and is ignored. Attach adds the view at index 0 of mFlyPlayers
        // only if it is absent.
        FrameLayout mFlyPlayers = ((MobilePlayerActivity) activity).mFlyPlayers;
        if (detach) {
            try {
                ((ViewGroup) remoteVideoView.getParent()).removeView(remoteVideoView);
            } catch (Exception e) {
            }
        } else {
            if (-1 == mFlyPlayers.indexOfChild(remoteVideoView)) {
                ((MobilePlayerActivity) activity).mFlyPlayers.addView(remoteVideoView, 0);
            }
        }
    }

    /**
     * Moves a view into mFlyPlayers at index 0, drawn behind the other children, with match-parent
     * size. A view with no parent fails the removal, which is logged, and is still added.
     */
    private void reattachToFlyPlayers(View view) {
        try {
            ((ViewGroup) view.getParent()).removeView(view);
        } catch (Exception e) {
            MasterLog.a(e);
        }
        // Add view to the players container.
        if (-1 == ((MobilePlayerActivity) activity).mFlyPlayers.indexOfChild(view)) {
            ((MobilePlayerActivity) activity).mFlyPlayers.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Update mic button visibility according to the screen control widget.
     *
     * @param isLinkMicOpen whether the anchor opened link mic, only logged.
     */
    private void updateMicButtonVisibility(boolean isLinkMicOpen) {
        MasterLog.f("linkmic", "isLinkMicOpen = " + isLinkMicOpen + ", isAuthorStopLive = " + isAuthorStopLive + ", hasLinkMicPrerogative = " + this.hasLinkMicPrerogative);
        // INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
        micButton.setVisibility(screenControlWidget.getShowOrHideTag() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reads the linking user's uid from either bean type. A null or unexpected bean, or a missing
     * field, throws inside a try and leaves uid empty, so the window is still updated.
     */
    private void updateLinkMicWindow(boolean isLinking, Object linkMicBean) {
        String uid = "";//当前连麦用户的uid;
        if (linkMicBean instanceof LinkMicBroadcastBean) {
            try {
                uid = ((LinkMicBroadcastBean) linkMicBean).getUinfo().getUid();
            } catch (Exception e) {
            }
        } else {
            try {
                uid = ((LinkMicNotifyBean) linkMicBean).getCps().getUserInfoBean().getUid();
            } catch (Exception e) {
            }
        }
        //自己不能在小窗口中更新自己的连麦返回结果
        if (!TextUtils.isEmpty(uid) && uid.equals(UserInfoManger.getInstance().getUid())) {
            MasterLog.f("linkmic", "link user is self..");
            return;
        }
        if (isLinking) {
            if (normalSmallWindow == null) {
                normalSmallWindow = (LinkMicNormalSmallWindow) screenControlWidget.normalSmallWindowStub.inflate();
            }
            normalSmallWindow.setVisibility(View.VISIBLE);
            // 更新状态为连麦房间
            normalSmallWindow.showNormalUserView(linkMicBean);
        } else {
            if (normalSmallWindow != null) {
                normalSmallWindow.setVisibility(View.GONE);
            }
        }
        // Only broadcast beans are posted on EventBus, so snapshots from onLiveClosed never
        // produce an event.
        if (linkMicBean != null && linkMicBean instanceof LinkMicBroadcastBean) {
            MasterLog.f("linkmic", "danmu hasLinking = " + isLinking + ", obj = " + linkMicBean);
            EventBus.getDefault().post(new LinkMicBroadcastEvent(isLinking, (LinkMicBroadcastBean) linkMicBean));
        }
    }

    /**
     * Counts waiting (1) and linked (3) as linking; the ban, timeout and reset states do not.
     */
    public boolean isLinking() {
        return linkMicDialog != null
                && (linkMicDialog.getState() == 1
                || linkMicDialog.getState() == 3);
    }

    /**
     * Confirming stops the link with clearSrc false, so no room reload, and then lets the activity
     * handle back.
     */
    public void showLeaveRoomConfirmDialog() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog.setMessage("\u6b63\u5728\u8fde\u9ea6\uff0c\u9000\u51fa\u623f\u95f4\u8fde\u9ea6\u5931\u8d25");
        myAlertDialog.setNegativeButtonText("\u53d6\u6d88");
        myAlertDialog.showPositiveButton("\u786e\u5b9a");
        myAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                stopLinkMicOnExit(false);
                activity.onBackPressed();
            }

            @Override
            public void onNegative() {
                // Not implemented.
            }
        });
        myAlertDialog.show();
    }

    /**
     * Confirming stops the link without a reload and then loads the chosen room.
     */
    public void showChangeRoomConfirmDialog(final String roomId, final String roomName, final String roomCate) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog.setMessage("\u6b63\u5728\u8fde\u9ea6\uff0c\u5207\u6362\u623f\u95f4\u8fde\u9ea6\u5931\u8d25");
        myAlertDialog.setNegativeButtonText("\u53d6\u6d88");
        myAlertDialog.showPositiveButton("\u786e\u5b9a");
        myAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                stopLinkMicOnExit(false);
                ((MobilePlayerActivity) activity).loadRoomRtmpInfo(roomId, roomName, roomCate);
            }

            @Override
            public void onNegative() {
                // Not implemented.
            }
        });
        myAlertDialog.show();
    }

    /**
     * Exchange two windows.
     */
    /** Same as swapVideoWindows. */
    public void switchVideoWindow() {
        swapVideoWindows();
    }

    /**
     * When isExchanged is true, the remote video goes into the small window as a media overlay and
     * the local view goes full size into mFlyPlayers; when false, the reverse. remoteVideoView
     * must exist whenever the noble window does.
     */
    public void swapVideoWindows() {
        MasterLog.f("linkmic", "exchangeBigAndSmallWindow = ");
        if (nobleSmallWindow != null) {
            if(  nobleSmallWindow.isExchanged()) {
                nobleSmallWindow.setSmallWindowView(remoteVideoView);
                // Only the small remote video is a media overlay in this layout.
                remoteVideoView.setZOrderMediaOverlay(true);
                nobleSmallWindow.localVideoView.setZOrderMediaOverlay(false);
                reattachToFlyPlayers(nobleSmallWindow.localVideoView);
            }else{
                nobleSmallWindow.localVideoView.setZOrderMediaOverlay(true);
                nobleSmallWindow.setSmallWindowView(nobleSmallWindow.localVideoView);
                remoteVideoView.setZOrderMediaOverlay(false);
                reattachToFlyPlayers(remoteVideoView);
            }
        }
    }

    private String getRoomId() {
        return ((MobilePlayerActivity) activity).getRoomId();
    }

    /**
     * Passed on only while the other user's small window is visible.
     */
    public void updateNormalWindowMode(int i) {
        //正常模式--窗口模式切换  只有还是连麦中,才去做动作
        if (normalSmallWindow != null && normalSmallWindow.getVisibility() == View.VISIBLE) {
            normalSmallWindow.videoNotifySwitchWindow(i);
        }
    }

    // The names the player activity calls, beside the methods above.

    /** Same as bindScreenControl. */
    public void bindControlWidget(ScreenControlWidget widget) {
        bindScreenControl(widget);
    }

    /** Same as resumePlayer. */
    public void onResume() {
        resumePlayer();
    }

    /** Same as pausePlayer. */
    public void onPause() {
        pausePlayer();
    }

    /** Same as resetPlayerStatus: a linked user going to the background is reported as away. */
    public void onStop() {
        resetPlayerStatus();
    }

    /** Same as destroy. */
    public void release() {
        destroy();
    }

    /** Same as clearLinkMicDialog (a new room starts without a pending link state). */
    public void reset() {
        clearLinkMicDialog();
    }

    /** Same as refreshMicButtonVisibility. */
    public void onRoomInfoLoaded() {
        refreshMicButtonVisibility();
    }

    /** Same as showLeaveRoomConfirmDialog. */
    public void exitLink() {
        showLeaveRoomConfirmDialog();
    }

    /** Same as showChangeRoomConfirmDialog. */
    public void switchRoom(String mobilePlayerType, String targetRoomId, String bigSrc) {
        // Arguments map by position: mobilePlayerType becomes roomId, targetRoomId becomes
        // roomName and bigSrc becomes roomCate.
        showChangeRoomConfirmDialog(mobilePlayerType, targetRoomId, bigSrc);
    }

    /** Same as onAuthorStopLive. */
    public void setShowEnd(boolean isShowEnd) {
        onAuthorStopLive(isShowEnd);
    }

    /** Same as updateSmallWindowAudio: the anchor's leave state shown on the small window. */
    public void setAnchorLeaving(boolean isLeaving) {
        updateSmallWindowAudio(isLeaving);
    }

    /** Same as onSwitchChanged: the user's noble state (a noble purchase sets it). */
    public void updateLinkState(boolean isNoble) {
        onSwitchChanged(isNoble);
    }

    /** The player's window-mode notice (0 or 1), same as updateNormalWindowMode. */
    public void onNetworkSpeed(int switchWindow) {
        updateNormalWindowMode(switchWindow);
    }
    /**
     * Prerogative flag from the last onLiveClosed snapshot.
     */
    public boolean isLinkMicPrerogative() {
        return this.hasLinkMicPrerogative;
    }

    /**
     * A click on the link-mic button runs checks in order: fast-click guard, voice room, nickname,
     * privilege, anchor switch and system permission. The first failing check stops the click
     * silently or with a dialog, a login prompt or a toast. A click that passes them all shows the
     * LinkMicDialog.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgb_link_mic:
                    if (!CommonUtils.isFastClick()) {
                        if (GVoiceEngine.getInstance().isJoined()) {
                            AudioDialogManager.getInstance().showMessageDialog(activity,
                                    com.dy.live.utils.CommonUtils.getString(R.string.can_not_link_mic_when_in_audio_room));
                            return;
                        }
                        if (!UserInfoManger.getInstance().hasNickname()) {
                            LoginDialogManager.getInstance().startLoginWithFac(activity, activity.getClass().getName(), "click_pmicchat");
                            return;
                        }
                        PointManager.getInstance().sendDotWithExt("click_pmicchat|page_studio_p", getRoomId(), DotUtil.getExt("level", UserInfoManger.getInstance().getLevel() + "", "em", ""));
                        // Privilege is the noble flag from the room push if one arrived, otherwise
                        // the stored user's flag, ORed with hasLinkMicPrerogative. An unprivileged
                        // user gets the noble dialog from a helper built once.
                        boolean isLinkMicPrivileged;
                        if (nobleStateReceived) {
                            isLinkMicPrivileged = isNoble;
                            MasterLog.f("linkmic", "click- danmu isNobleUser = " + isLinkMicPrivileged);
                        } else {
                            isLinkMicPrivileged = UserInfoManger.getInstance().isNoble();
                            MasterLog.f("linkmic", "click- UserInfoManger isNoble = " + isLinkMicPrivileged);
                        }
                        // 是否有连麦资格
                        isLinkMicPrivileged |= hasLinkMicPrerogative;
                        if (!isLinkMicPrivileged) {
                            if (nobleDialogHelper == null) {
                                nobleDialogHelper = new OpenNobleDialogHelper();
                            }
                            nobleDialogHelper.show4(activity, OpenNobleDialogHelper.TYPE.NOBLE_LINKMIC, getRoomId());
                        } else {
                            if (!anchorLinkMicOn) { // 先判断主播如果开通连麦，再判断个人权限
                                ToastUtils.showToast(R.string.link_mic_author_not_open);
                            } else {
                                if (PermissionUtils.hasPermission(activity, 18)) {
                                    // The dialog is built lazily on the first click that passes,
                                    // and shown only if it is not already visible.
                                    if (linkMicDialog == null) {
                                        linkMicDialog = new LinkMicDialog(activity, stateListener);
                                    }
                                    if (!linkMicDialog.isShowing()) {
                                        linkMicDialog.show();
                                    }
                                } else {
                                    ToastUtils.showToast("\u8bf7\u5f00\u542f\u76f8\u673a\u548c\u5f55\u97f3\u7684\u7cfb\u7edf\u6743\u9650");
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts down the wait for the anchor. Each tick refreshes the remaining seconds while waiting
     * (state 1), and finishing moves to the queue-timeout state.
     */
    class WaitAuthorCDTimer extends CountDownTimer {
        public WaitAuthorCDTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MasterLog.f("linkmic", "mTickTimer onTick = " + millisUntilFinished);
            if (linkMicDialog != null && linkMicDialog.isShowing() && linkMicDialog.getState() == 1) {
                // Integer division floors, so 299400 ms remaining shows "299".
                linkMicDialog.showInvite((int) (millisUntilFinished / 1000) + "");
            }
        }

        @Override
        public void onFinish() {
            MasterLog.f("linkmic", "mTickTimer onFinish = ");

            // The failure dot is sent only if the request is still waiting.
            if (linkMicDialog != null && linkMicDialog.getState() == 1) {
                try {
                    PointManager.getInstance().sendDotWithExt("show_pmicchat_con_fail|page_studio_p", getRoomId(), DotUtil.getLinkMicFailExt(true,
                            linkMicDialog.isAudioOnly(), activity.getResources().getString(R.string.linkmic_fail_dot_wait_5min)));
                } catch (Exception e) {
                }
            }
            if (linkMicDialog != null) {
                linkMicDialog.setState(4);
                linkMicDialog.showQueueTimeoutPanel();
            }
            micButton.setSelected(false);
            screenControlWidget.waveView.stopWave();
        }
    }

    /**
     * Acts only during an established audio-only link with the noble window visible; at any other
     * time the call does nothing.
     */
    public void updateSmallWindowAudio(boolean muted) {
        // link mic audio can only be operated AFTER user succeed in linking.
        if (nobleSmallWindow != null && nobleSmallWindow.getVisibility() == View.VISIBLE
                && linkMicDialog != null
                && linkMicDialog.getState() == 3
                && linkMicDialog.isAudioOnly()) {
            nobleSmallWindow.setMuted(muted);
            if (muted) {    // show small audience video window anyway when mute.
                // When not exchanged, swapVideoWindows takes its else branch, putting the local
                // view in the small window and the remote video at full size.
                if (!nobleSmallWindow.isExchanged()) swapVideoWindows();
            }
        }
    }

    public boolean isAnchorLinkMicOn() {
        return anchorLinkMicOn;
    }

    /**
     * endTime is treated as seconds on the server clock: an end of 1000 with a server time of 940
     * schedules FORBID_TALK_END_MSG in 60000 ms. A zero end time, or one already reached,
     * schedules nothing; otherwise any earlier pending message is replaced.
     */
    private void scheduleForbidTalkEnd(String endTime) {
        long end = NumberUtils.toLong(endTime);
        if (end != 0) {
            long now = SoraApplication.getInstance().getCurrentServerTime();
            long delay = end - now;
            if (delay > 0) {
                handler.removeMessages(FORBID_TALK_END_MSG);
                handler.sendEmptyMessageDelayed(FORBID_TALK_END_MSG, delay * 1000);
            }
        }
    }
}
