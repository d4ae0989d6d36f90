/*
 * Runs the anchor side of a mic link. Server replies and caller lists arrive through the Anchor
 * dispatcher callbacks, and candidate choices arrive from the panel dialog through
 * onMicCandidateSelected. The controller tracks whether a link is active, the chosen user and the
 * link type, and pushes each result to an ILinkMicView and to the panel. Every ending path (remote
 * refusal, anchor disconnect, remote stop) returns the panel to its idle state with
 * dispatchState(ACTION_CONFIRM). The activity is cast to RecorderCameraPortraitActivity, and to
 * FragmentActivity when the panel is shown, so it must be of that type.
 */
package com.dy.live.widgets.link_mic;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.utils.WindowUtil;
import com.dy.live.widgets.AspectFrameLayout;
import com.dy.live.widgets.linkpk.LinkMicChooseFragment;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Arrays;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

/**
 * 主播连麦逻辑控制类
 */
public class AnchorLinkMicController implements LinkMicMsgDispatcher.LinkMicDispatcher.Anchor
        , LinkMicChooseFragment.LinkMicCandidateSelectedListener {

    /**
     * Tag for the link-function log lines; most other log calls here use a separate literal tag.
     */
    private static final String TAG = "ZC_Dan_LinkMic";

    /**
     * Returned as stored by getEncodedConstant; no other code in this class reads it.
     */
    private static final String ENCODED_CONSTANT = "2316536bb2ad405800f6010a840dad35341ca6b4d74ef5d0efcbd1b803e6a3001a0721b19c4cbfd34c645229e4675d487df95ac4";

    /**
     * 确认操作
     */
    public static final int ACTION_CONFIRM = 0;
    /**
     * 防骚扰操作
     */
    public static final int ACTION_KICK = 1;
    /**
     * Puts the panel into its in-link state: setLinking(true) and resetLink send it, and
     * dispatchLinkAction ignores any info passed with it. The three ACTION codes are also the
     * action values used by onMicCandidateSelected and dispatchLinkAction.
     */
    public static final int ACTION_RESET = 2;

    /*
     * 当前是否连麦中
     */
    private boolean linking = false;

    /*
     * 当前连麦的用户信息
     */
    private LinkMicUserInfoBean currentUser;

    /**
     * 当前连麦类型
     */
    private int linkMicType;

    /*
     * 面板弹窗
     */
    private AnchorLinkMicPkDialog pkDialog;

    /**
     * 上下文
     */
    private Activity activity;

    /**
     * 主播端连麦view
     */
    private ILinkMicView view;

    /*
     * 近程小窗的位置
     */
    private float[] previewRect;

    /**
     * @param linkView 主播端连麦view
     */
    public AnchorLinkMicController(Activity activity, ILinkMicView linkView) {
        // The dialog is created once per controller, and this controller registers as its
        // candidate listener, so panel picks come back to onMicCandidateSelected.
        view = linkView;
        this.activity = activity;
        pkDialog = new AnchorLinkMicPkDialog();
        pkDialog.setLinkMicCandidateListener(this);
    }

    /**
     * Alias of getPkDialog that returns the same single dialog.
     */
    public AnchorLinkMicPkDialog getDialog() {
        return getPkDialog();
    }

    public AnchorLinkMicPkDialog getPkDialog() {
        return pkDialog;
    }

    /**
     * Only a true value touches the panel, by resetting it through ACTION_RESET. False only clears
     * the flag.
     */
    public void setLinking(boolean state) {
        this.linking = state;
        if (state) {
            dispatchState(ACTION_RESET);
        }
    }

    public boolean isLinking() {
        return linking;
    }

    public int getLinkMicType() {
        return linkMicType;
    }

    /**
     * Returns the constant unchanged.
     */
    public String getEncodedConstant() {
        return ENCODED_CONSTANT;
    }

    public LinkMicUserInfoBean getCurrentUser() {
        return currentUser;
    }

    /**
     * 获得预览小窗位置，依次为左上角x、y及宽、高占预览区域的比例
     * 横向间距为12dp 左上为原点
     *
     * @return
     */
    public float[] getPreviewRect() {
        // Stays null until computePreviewRect has run with a non-null layout. The stored array
        // itself is returned, so a caller that writes into it changes the controller's value.
        return previewRect;
    }

    /**
     * Only the user is cleared; linking and linkMicType keep their values.
     */
    public void clearCurrentUser() {
        this.currentUser = null;
    }

    @Override
    public void onAnchorOnMicResult(int reply) {
        // Reply 0 means success. Any other value disables linking and also hides the link button.
        boolean enable = reply == 0;
        if (enable) {
            MasterLog.f(TAG, "连麦功能开启成功");
        } else {
            MasterLog.f(TAG, "连麦功能开启失败");
        }
        if (view != null) {
            if (enable) {
                view.setLinkEnabled(true);
            } else {
                view.setLinkEnabled(false);
                view.setLinkButtonVisible(false);
            }
        }
    }

    @Override
    public void onVerifyFailed(int reply) {

    }

    @Override
    public void onCallerList(ArrayList<LinkMicUserInfoBean> users, boolean fromP2p) {
        // The dialog is updated first so that getCandidateCount reflects this list. If the count
        // is zero, linking is enabled and the button is hidden; otherwise linking is disabled. The
        // view receives the list in both cases.
        pkDialog.updateLinkMicUsers(users, fromP2p);
        if (pkDialog.getCandidateCount() == 0) {
            MasterLog.f(TAG, "c++给的列表为空");
            if (view != null) {
                view.setLinkEnabled(true);
                view.setLinkButtonVisible(false);
                view.showCandidates(users);
            }
        } else {
            MasterLog.g(TAG, "c++给的列表为" + users);
            if (view != null) {
                view.setLinkEnabled(false);
                view.showCandidates(users);
            }
        }
    }

    @Override
    public void onMicCandidateSelected(final LinkMicUserInfoBean user, int action) {
        if (user == null) {
            return;
        }
        switch (action) {
            case ACTION_CONFIRM:
                // A confirm while a link is active only shows a toast. Otherwise the user becomes
                // currentUser and the view shows them.
                if (linking) {
                    ToastUtils.showToast("当前正在连麦");
                } else {
                    currentUser = user;
                    // The cpt field is parsed with -1 as the fallback, for example "1" gives 1 and
                    // "abc" gives -1. onInLinkChanged later maps every value except 1 to type 0.
                    linkMicType = NumberUtils.toIntOrDefault(user.getCpt(), -1);
                    MasterLog.g("ZC_Dan_link", "确认与用户连麦：" + user + "\n连麦类型" + linkMicType);
                    if (view != null) {
                        view.setLinkUserId(user.getUid());
                        view.showLinkUser(user);
                    }
                }

                break;
            case ACTION_KICK:
                // A kick first asks the anchor to confirm. The final user is captured so that the
                // positive-button callback acts on the same person.
                new AlertDialog.Builder(activity).setMessage("把" + user.getNn() + "剔除出等待队列")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A one-element uid array is passed to the view, and the panel's candidate
                        // list is then refreshed.
                        String uid = user.getUid();
                        if (view != null) {
                            view.kickUsers(new String[]{uid});
                        }
                        pkDialog.refreshCandidates();
                        MasterLog.g("ZC_Dan_link", "确认防骚扰用户：" + user);
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefuseLinkResult(int reply) {
        MasterLog.g("ZC_Dan_link", "主播防骚扰了候选人，结果=" + reply);
        // Only a failure reaches the anchor as a toast; success is just logged.
        if (reply != 0) {
            ToastUtils.showToast("防骚扰操作失败");
        }
    }

    @Override
    public void onCancelLinkResult(int reply) {
        // On failure the panel is reverted through ACTION_CONFIRM. On success currentUser goes
        // through ACTION_KICK, which updates that candidate and reopens the panel in PK mode when
        // the activity permits it.
        if (reply != 0) {
            ToastUtils.showToast("接受连麦操作失败，请重试");
            dispatchState(ACTION_CONFIRM);
            MasterLog.g("ZC_Dan_link", "接受连麦操作回执：失败");
        } else {
            MasterLog.g("ZC_Dan_link", "接受连麦消息回执：成功");
            dispatchLinkAction(ACTION_KICK, currentUser);
        }
    }

    @Override
    public void onInLinkChanged(boolean accepted) {
        if (accepted) {
            // 对方确认连麦
            MasterLog.g("ZC_Dan_link", "贵族[]确认开启连麦");
            // When the activity's mEnabled flag is false, the microphone is opened before the link
            // view is updated.
            if (!((RecorderCameraPortraitActivity) activity).mEnabled) {
                MasterLog.g(TAG, "当前为静音状态，自动打开声音");
                if (view != null) {
                    view.openMicrophone();
                }
            }
            if (view != null) {
                // Type 1 stays 1, and 0, -1 and every other value become 0. For example, a cpt
                // parsed to -1 starts the link as type 0.
                int type = linkMicType == 1 ? 1 : linkMicType == 0 ? 0 : 0;
                view.updateLinkState(false, type, "");
                view.setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_STARTING);
            }
            // The panel is reverted first and then closed.
            dispatchState(ACTION_CONFIRM);
            dismissPkDialog();
        } else {
            // A refusal hides the link view and the panel and clears the photo frame. The linking
            // flag is not changed here.
            ToastUtils.showToast("对方拒绝了本次连麦");
            MasterLog.g("ZC_Dan_link", "贵族取消了连麦");
            if (view != null) {
                view.hideLinkView();
                view.setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
                view.hideLinkPanel();
            }
            dispatchState(ACTION_CONFIRM);
        }
    }

    @Override
    public void onVerifyPassed(int reply) {
        MasterLog.g("ZC_Dan_link", "主播告知服务器推流成功，结果=" + reply);
        // A non-zero reply is only logged.
        if (reply == 0) {
            if (view != null) {
                view.onPushSuccess();
            }
        }
    }

    @Override
    public void onDisconnectResult(int reply) {
        // Only reply 0 acts. Any other reply leaves the view and the panel unchanged.
        if (reply == 0) {
            MasterLog.g("ZC_Dan_link", "主播主动中止了连麦");
            if (view != null) {
                view.hideLinkView();
                view.resetLinkView();
                view.setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
            }
            dispatchState(ACTION_CONFIRM);
        }
    }

    @Override
    public void onInviteRefused(String reason) {
        ToastUtils.showToast("对方中止了连麦");
        MasterLog.g("ZC_Dan_link", "贵族主动中止了连麦");

        String stopReason;
        // Reason code 2 selects the heartbeat-timeout text, and any other code selects the cancel
        // text.
        int reasonCode = NumberUtils.toInt(reason);
        if (reasonCode == 2) {
            stopReason = activity.getResources().getString(R.string.linkmic_fail_dot_heartbeat_timeout);
        } else {
            stopReason = activity.getResources().getString(R.string.linkmic_fail_dot_noble_cancel);
        }
        // The event extras are built from the chosen reason and from whether linkMicType is 0.
        PointManager.getInstance().sendDotWithExt("show_anchorlive_micchat_con_fail|page_live_anchor", "",
                DotUtil.buildUserLevelJson(false, getLinkMicType() == 0, stopReason));
        if (view != null) {
            view.hideLinkView();
            view.resetLinkView();
            view.setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
        }
        dispatchState(ACTION_CONFIRM);
    }

    @Override
    public void onCallerStreamId(String reason) {

    }

    @Override
    public void onCallerLeave(String params) {
        // The parameter is parsed as the new online count for the view.
        int onlineCount = NumberUtils.toInt(params);
        if (view != null) {
            view.updateOnlineCount(onlineCount);
        }
    }

    @Override
    public void onAnchorOffMicResult(int result) {
        MasterLog.g("ZC_Dan_link", "切换小窗回执 = " + result);
        if (view != null) {
            // Result 0 is passed as true, meaning the small-window switch succeeded.
            view.setSmallWindow(result == 0);
        }
    }

    //============================================================================
    // ========================== UI相关操作 =======================
    //============================================================================

    /**
     * 展示面板
     *
     * @param pkConnect 是否为PK连麦
     */
    public void showPkDialog(final boolean pkConnect) {
        // The method returns without doing anything while another panel of the activity is
        // showing. The isAdded check keeps the same fragment from being added twice, and the PK
        // mode is set only when the dialog is actually shown.
        if (((RecorderCameraPortraitActivity) activity).getPanelManager().isPanelShowing()) {
            return;
        }
        if (!pkDialog.isAdded()) {
            pkDialog.setLinkPkMode(pkConnect);
            pkDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
        }
    }

    /**
     * 变更候选人状态
     */
    public void dispatchState(int action) {
        dispatchLinkAction(action, null);
    }

    /**
     * 变更候选人状态
     */
    public void dispatchLinkAction(int action, LinkMicUserInfoBaseBean info) {
        switch (action) {
            // 取消连麦  接受连麦失败  连麦熄灭
            case ACTION_CONFIRM:
                pkDialog.updateCandidate(action, info);
                break;

            // 接受连麦成功
            case ACTION_KICK:
                // Unlike the other cases, this one also reopens the panel after updating the
                // candidate.
                pkDialog.updateCandidate(action, info);
                showPkDialog(((RecorderCameraPortraitActivity) activity).isLinkPkPermitted());
                break;

            // 进入连麦状态
            case ACTION_RESET:
                // The info argument is dropped; null is always passed.
                pkDialog.updateCandidate(action, null);
                break;
            default:
                break;
        }

    }

    /** The name the link-PK controller calls; same as dispatchState. */
    public void setLinkState(int action) {
        dispatchState(action);
    }

    /** The name the link-PK controller calls; same as dispatchLinkAction. */
    public void updateLinkState(int action, LinkMicUserInfoBaseBean info) {
        dispatchLinkAction(action, info);
    }

    /** Puts the candidate panel back through ACTION_RESET. */
    public void resetLink() {
        dispatchState(ACTION_RESET);
    }

    /**
     * The PK link is up: as after a confirmed mic link, the panel (already reset by the caller
     * through ACTION_CONFIRM) is closed.
     */
    public void notifyLinkReady() {
        dismissPkDialog();
    }

    /**
     * 关闭面板
     */
    public void dismissPkDialog() {
        // The same dialog instance stays reusable, because showPkDialog only checks isAdded.
        pkDialog.dismiss();
    }

    /**
     * 解绑主播端连麦view
     */
    public void detachView() {
        // After detaching, callbacks still update the flags and the panel but skip every view
        // call.
        this.view = null;
    }

    public void computePreviewRect(AspectFrameLayout previewLayout) {
        // The rectangle is computed only once. Later calls return early even if the layout size
        // has changed, and a null layout leaves the rectangle null.
        if (previewRect != null || previewLayout == null) {
            return;
        }
        MasterLog.f("ttttttt", " screen.getWidth() ==" + WindowUtil.getScreenWidth(activity)
                + "\nscreen.getHeight()" + WindowUtil.getScreenHeight(activity));
        MasterLog.f("ttttt", "statusbar height = " + WindowUtil.getStatusBarHeight(activity));
        MasterLog.f("ttttt", "navigaitionbar height = " + WindowUtil.getNavigationBarHeight(activity));

        MasterLog.f("ttttttt"," mPreviewLayout.getWidth() ==" +
                + previewLayout.getWidth() + "\nmPreviewLayout.getHeight()"
                + previewLayout.getHeight());
        // 左上为原点计算坐标系
        float catGoalWidth = previewLayout.getWidth();
        float catGoalHeight = previewLayout.getHeight();

        MasterLog.f("tttttt", "width = " + catGoalWidth + "\nheight = " + catGoalHeight);

        // The window is 120 by 160 dp, placed 12 dp from the right edge and 56 dp from the bottom
        // edge.
        float w = DisPlayUtil.dip2px(activity, 120f);
        float h = DisPlayUtil.dip2px(activity, 160f);
        float marginRight = DisPlayUtil.dip2px(activity, 12f);
        float marginBottom = DisPlayUtil.dip2px(activity, 56f);

        // 归一化
        float startPercentX = NumberUtils.roundFloat((catGoalWidth - w - marginRight) / catGoalWidth);
        // Example for a 1080 by 1920 px layout at 3x density: w=360, h=480, marginRight=36 and
        // marginBottom=168. That gives x=684/1080≈0.633, y=1272/1920=0.6625, w≈0.333 and h=0.25,
        // before roundFloat is applied.
        float startPercentY = NumberUtils.roundFloat((catGoalHeight - h - marginBottom) / catGoalHeight);
        float wPercent = NumberUtils.roundFloat(w / catGoalWidth);
        float hPercent = NumberUtils.roundFloat(h / catGoalHeight);

        // The order is left x, top y, width and height, each as a fraction of the layout.
        previewRect = new float[]{startPercentX, startPercentY, wPercent, hPercent};
    }

    /**
     * 获取传给底层的小窗位置，取值 0-10000
     *
     * @return 坐标
     */
    public int[] getNativePreviewRect() {
        MasterLog.f("ZC_Dan_link", "传给给底层的小窗位置为\n" + Arrays.toString(previewRect));
        // computePreviewRect must have run first, because previewRect is read without a null
        // check.
        int[] pos = new int[]{0, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            // Each fraction is scaled by 10000 and truncated by the int cast. For example, 0.6625
            // becomes 6625 and 0.25 becomes 2500.
            pos[i] = (int) (previewRect[i] * 10000);
        }
        MasterLog.f("ZC_Dan_link", "传给C++的小窗位置为\n" + Arrays.toString(pos));
        return pos;
    }


    /**
     * The screen implements this interface, and the controller drives it from the dispatcher
     * callbacks and the panel actions.
     */
    public interface ILinkMicView {
        void showCandidates(ArrayList<LinkMicUserInfoBean> state);

        void resetLinkView();

        void showLinkUser(LinkMicUserInfoBaseBean bean);

        void hideLinkView();

        void hideLinkPanel();

        /**
         * @param isFull 是否全屏
         * @param type   连麦类型
         * @param url    连麦上行流地址
         */
        void updateLinkState(boolean isFull, int type, String url);

        /**
         * The controller sets STATUS_STARTING when the other side accepts and STATUS_NONE on
         * refusal, disconnect or remote stop.
         */
        void setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status status);

        void setLinkEnabled(boolean enabled);

        void setLinkButtonVisible(boolean visible);

        void updateOnlineCount(int online);

        void setSmallWindow(boolean isSuccess);

        /**
         * The controller only ever passes a single uid per call.
         */
        void kickUsers(String[] uid);

        void setLinkUserId(String uid);

        void onPushSuccess();

        /**
         * Called only on acceptance, and only when the activity reports its mEnabled flag as
         * false.
         */
        void openMicrophone();
    }
}
