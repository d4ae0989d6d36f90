/*
 * Bottom panel for a viewer's link-mic flow in MobilePlayerActivity, tracking a state that decides
 * which panel show displays. State changes go through setState, which mirrors whether a link is
 * active into the application's isLiveRunning flag and tells the listener whether the state is
 * LINKING. The video and audio buttons send an apply request through the danmu manager only while
 * the danmu connection is up, and cancel sends a quit request. copyStateFrom lets a new dialog
 * take over an older one's state, choice and names.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.view.LinkMicPanelLayout;

public class LinkMicDialog extends Dialog implements LinkMicPanelLayout.LinkMicPanelDelegate {

    /**
     * Values for state. show picks a panel from them, and isLinkActive counts both INVITED and
     * LINKING as active.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INVITED = 1;
    public static final int STATE_APPLIED = 2;
    public static final int STATE_LINKING = 3;
    public static final int STATE_CLOSED = 4;

    private Activity activity;
    private LinkMicPanelLayout panelLayout;

    /**
     * Usually changed by setState. resetState(true) and copyStateFrom assign it directly and skip
     * the application flag and the listener.
     */
    private int state = STATE_IDLE;

    private String inviteNickname = "";
    private boolean micEnabled = false;// 音频还是视频
    private String applyUser = "";

    private LinkMicUserController.LinkMicStateListener stateListener;

    /**
     * The listener is set after the chained constructor has built the panel.
     */
    public LinkMicDialog(Activity activity, LinkMicUserController.LinkMicStateListener listener) {
        this(activity);

        this.stateListener = listener;
    }

    public LinkMicDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;

        initPanel();
    }

    public void setStateListener(LinkMicUserController.LinkMicStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public LinkMicDialog(Activity activity) {
        this(activity, R.style.setting_birthday_dialog);
    }

    @Override
    public void show() {
        // STATE_CLOSED shows the timeout panel through showConnectedPanel, which resets the state
        // to IDLE, so the dialog then opens in IDLE.
        if (state == STATE_IDLE) {
            showIdlePanel();
        } else if (state == STATE_INVITED) {
            showInvite(inviteNickname);
        } else if (state == STATE_APPLIED) {
            showApplyPanel(applyUser);
        } else if (state == STATE_CLOSED) {
            showConnectedPanel();
        }

        // In LINKING the panel is not refreshed and the dialog stays hidden, with only a toast
        // shown. In every other state the show call goes through setState, so the listener is
        // notified.
        if (state != STATE_LINKING) {
            super.show();
        } else {
            ToastUtils.showToast("正在连麦中...");
        }
    }

    /**
     * Clears the panel and drops the listener so later setState calls notify no one. The state and
     * stored names are kept.
     */
    public void release() {
        panelLayout.reset();
        stateListener = null;
    }

    public void setState(int state) {
        this.state = state;

        // For example, moving to INVITED sets isLiveRunning true while the listener receives
        // false, since only LINKING counts as linked there.
        SoraApplication.getInstance().isLiveRunning = isLinkActive();

        if (stateListener != null) {
            stateListener.onLinkMicStateChanged(this.state == STATE_LINKING);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isLinkActive() {
        return state == STATE_LINKING || state == STATE_INVITED;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    /** Audio-only link: micEnabled is set by the video choice and cleared by the audio one. */
    public boolean isAudioOnly() {
        return !micEnabled;
    }

    /** Same as showConnectedPanel, which shows the queue timeout panel. */
    public void showQueueTimeoutPanel() {
        showConnectedPanel();
    }

    private void initPanel() {
        panelLayout = (LinkMicPanelLayout) LayoutInflater.from(activity).inflate(R.layout.view_link_mic_panel, null);
        panelLayout.setViewDelegate(this);

        getWindow().setContentView(panelLayout, createLayoutParams());
    }

    public void showIdlePanel() {
        setState(STATE_IDLE);
        panelLayout.showApplyingState();
    }

    public void showInvite(String nickname) {
        // Stored so a later show in INVITED state can redisplay the same name.
        inviteNickname = nickname;

        setState(STATE_INVITED);
        panelLayout.showWaitingState(nickname);
    }

    public void showConnectedPanel() {
        // This and showDisconnectedPanel both leave the state IDLE and differ only in the panel
        // view shown.
        setState(STATE_IDLE);
        panelLayout.showTimeoutState();
    }

    public void showDisconnectedPanel() {
        setState(STATE_IDLE);
        panelLayout.showTooManyState();
    }

    public void showApplyPanel(String nickname) {
        setState(STATE_APPLIED);
        // Stored so a later show in APPLIED state can redisplay this panel with the same name.
        applyUser = nickname;

        panelLayout.showForbidTalkState(nickname);
    }

    // LinkMicPanelLayout的回调
    @Override
    public void onVideoClick() {
        // Set before the connection check, so the choice changes even when no request is sent.
        micEnabled = true;

        // 视频对应类型0
        if (DanmuState.isConnected()) {
            ((MobilePlayerActivity) activity).danmuManager.applyLinkMic(0);
        } else {
            ToastUtils.showToast("请重连弹幕");
        }
    }

    @Override
    public void onAudioClick() {
        micEnabled = false;

        // 音频对应类型1
        if (DanmuState.isConnected()) {
            ((MobilePlayerActivity) activity).danmuManager.applyLinkMic(1);
        } else {
            ToastUtils.showToast("请重连弹幕");
        }
    }

    @Override
    public void onCancelClick() {
        // Passing false keeps the local state as it is; only the quit request is sent.
        resetState(false);
    }

    @Override
    public void onPanelClick() {
        if (isShowing()) {
            dismiss();
        }
    }

    // isIdle为true时本地将状态置为idle
    public void resetState(boolean isIdle) {
        if (isIdle) {
            // Assigned directly, so the application flag and listener are not updated here.
            state = STATE_IDLE;
        }

        ((MobilePlayerActivity) activity).danmuManager.quitLinkMic();
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0);
        int wd = DisPlayUtil.getScreenWidth(activity);
        // The height -2 is WRAP_CONTENT, and the width is the screen width in pixels at
        // construction time.
        return new ViewGroup.LayoutParams(wd, -2);
    }

    /**
     * Replaces the screen-width size from createLayoutParams with match-parent width and
     * wrap-content height.
     */
    public void adjustWindowSize(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }
    
    /**
     * Copies the fields directly, without setState or a panel refresh, so the next show uses the
     * copied state to pick its panel. A null argument leaves the current values unchanged.
     */
    public void copyStateFrom(LinkMicDialog oriDialog) {
        if (oriDialog != null) {
            state = oriDialog.getState();
            micEnabled = oriDialog.isMicOn();
            applyUser = oriDialog.getApplyUser();
            inviteNickname = oriDialog.getInviteNickname();
        }
    }
    
    public boolean isMicOn() {
        return micEnabled;
    }
    
    public String getApplyUser() {
        return applyUser;
    }
    
    public String getInviteNickname() {
        return inviteNickname;
    }
}
