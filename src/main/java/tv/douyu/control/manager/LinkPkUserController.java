/*
 * Reacts on the viewer side to link PK messages from the danmaku dispatcher, driving the PK bar on
 * the ScreenControlWidget and the mixed-stream playback in MobilePlayerActivity. The callbacks
 * taking LinkPkBroadcastBean follow live events. Those taking LinkPkStateBean restore the current
 * state when the viewer enters a room while a PK is under way. Both sets keep the shared fields
 * linking, firstRoomId and secondRoomId up to date; isLinking, getPkState and the room id getters
 * report these fields, and reset clears them. setScreenControlWidget must be called before
 * messages arrive, because most handlers read its linkPkBar without first checking the widget.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.player.widget.DYVideoView;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/***
 * 连麦PK 用户端
 */
public class LinkPkUserController implements
        LinkPkMsgDispatcher.ILinkPkDispatcher.IUser {

    private Activity activity;
    private ScreenControlWidget screenControlWidget;

    /**
     * Set to true when a link starts, through startLinkWithDelay or a state callback. Set back to
     * false by endLinkAfter or reset.
     */
    private boolean linking = false;
    private String firstRoomId;
    private String secondRoomId;
    private DYVideoView videoView;

    public LinkPkUserController(Activity activity) {
        this.activity = activity;
    }

    public void setScreenControlWidget(ScreenControlWidget screenControlWidget) {
        this.screenControlWidget = screenControlWidget;
    }

    public void setVideoView(DYVideoView videoView) {
        this.videoView = videoView;
    }

    /***
     * 断开音视频混流
     * 
     * @param delayTime
     *            等待时间
     */
    private void endLinkAfter(String delayTime) {
        final int MAX = 1000;
        // With no activity the method returns before clearing linking, so the link state stays as
        // it was.
        if (activity == null) {
            return;
        }
        if(activity instanceof  MobilePlayerActivity){
            // The message's delay is capped at 1000. A positive value is then replaced by
            // NumberUtils.random(1, cd), and the result is multiplied by 1000 before it reaches
            // stopLinkMix. For example, "5" may yield 3, which becomes 3000. "0" or a negative
            // value gives 0, and "2000" is treated as 1000.
            int cd = NumberUtils.toInt(delayTime);
            if (cd >= MAX) {
                cd = MAX;
            }
            if (cd > 0) {
                cd = NumberUtils.random(1, cd);
            } else {
                cd = 0;
            }
            ((MobilePlayerActivity) activity).stopLinkMix(cd * 1000);
        }
        // Cleared even when the activity is not a MobilePlayerActivity and no mix was stopped.
        linking = false;
    }

    /***
     * 
     * @param liveRoomId
     *            主播房间号
     * @param coLiveRoomId
     *            客播房间号
     * @param delayTime
     *            等待时间
     */

    private void startLinkWithDelay(String liveRoomId, String coLiveRoomId,
            String delayTime) {
        final int MAX = 1000;
        if (activity == null) {
            return;
        }
        if(activity instanceof  MobilePlayerActivity){
            // Follows the same delay rule as endLinkAfter: capped at 1000, replaced by a random
            // value of at least 1 when positive, then multiplied by 1000.
            int cd = NumberUtils.toInt(delayTime);
            if (cd >= MAX) {
                cd = MAX;
            }
            if (cd > 0) {
                cd = NumberUtils.random(1, cd);
            } else {
                cd = 0;
            }
            ((MobilePlayerActivity) activity).startLinkMix(liveRoomId, coLiveRoomId, cd *
                    1000);
        }
        // The room ids and linking are recorded only after the null-activity check, so a null
        // activity leaves the previous state in place.
        firstRoomId = liveRoomId;
        secondRoomId = coLiveRoomId;
        linking = true;

    }

    @Override
    public void onUserJoin(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，连麦开始");
    }

    @Override
    public void onUserLeave(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，连麦断开");
        // Stops the mix after the delay carried in the message, then lets the bar show the break.
        endLinkAfter(linkPkBroadcastBean.getCd());
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.onLinkBreak(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserReady(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，pk3秒倒计时开始");
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.startCountdown(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserWait(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，pk结束");
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.onPkEnd(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserKick(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，pk结果展示关闭");
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.closeResult(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserMute(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，pk中断");
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.onLinkBreak(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserUnmute(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，分区广播引流");
        String roomId2 = "";
        if (activity == null) {
            return;
        }
        if(activity instanceof MobilePlayerActivity) {
            roomId2 = ((MobilePlayerActivity) activity).getRoomId2();
        }
        // 发起人
        if (TextUtils.equals(roomId2, linkPkBroadcastBean
                .getArid())) {
            return;
        }
        // 被邀请人
        if (TextUtils.equals(roomId2, linkPkBroadcastBean
                .getBrid())) {
            return;
        }
        if(screenControlWidget != null) {
            screenControlWidget.showLinkPkGuide(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserRank(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，更新贡献值");
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.updateContribution(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserScore(LinkPkBroadcastBean linkPkBroadcastBean) {
        MasterLog.g("yuanmin-", "用户端，主播网络异常，连麦断开");
        // Same handling as onUserLeave: the mix is stopped after the message's delay and the bar
        // shows the break.
        endLinkAfter(linkPkBroadcastBean.getCd());
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.onLinkBreak(linkPkBroadcastBean
            );
        }
    }

    @Override
    public void onUserReward(LinkPkBroadcastBean linkPkBroadcastBean) {
        // The guard checks linkPkBar, but the call goes to the widget itself; this handler passes
        // false and onUserPunish passes true.
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.
                    setLinkPkLeaveVisible(linkPkBroadcastBean, false);
        }
    }

    @Override
    public void onUserPunish(LinkPkBroadcastBean linkPkBroadcastBean) {
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.
                    setLinkPkLeaveVisible(linkPkBroadcastBean, true);
        }
    }

    @Override
    public void onUserReset(LinkPkBroadcastBean linkPkBroadcastBean) {
        // Starts the mix with arid as the first room and brid as the second, after the randomised
        // delay derived from cd.
        startLinkWithDelay(linkPkBroadcastBean
                .getArid(), linkPkBroadcastBean
                .getBrid(), linkPkBroadcastBean
                .getCd());
    }

    @Override
    public void onUserJoin(LinkPkStateBean linkPkStateBean) {
        MasterLog.g("yuanmin-", "用户端，中途进入房间，连麦开始");
        // State callbacks set the link state directly, without the delayed startLinkMix used for
        // broadcast messages.
        firstRoomId = linkPkStateBean.getArid();
        secondRoomId = linkPkStateBean.getBrid();
        linking = true;
        // The layout switches only when the activity already has a non-empty mixed stream URL. The
        // activity is cast to MobilePlayerActivity without a check, and the cast is reached only
        // when linkPkBar is non-null.
        if (screenControlWidget.linkPkBar
                != null && ((MobilePlayerActivity) activity).rtmpInfo != null &&
                !TextUtils.isEmpty(((MobilePlayerActivity) activity)
                        .rtmpInfo.getMixedUrl())) {
            screenControlWidget.updateLinkPkLayout();
        }
    }

    @Override
    public void onUserLeave(LinkPkStateBean linkPkStateBean) {
        MasterLog.g("yuanmin-", "用户端，中途进入房间，pk进行中");
        firstRoomId = linkPkStateBean.getArid();
        secondRoomId = linkPkStateBean.getBrid();
        linking = true;
        if (screenControlWidget.linkPkBar
                != null) {
            // Restores the running PK on the bar from the state message before the layout update
            // below.
            screenControlWidget.linkPkBar.resumePk(linkPkStateBean
            );
        }
        if (screenControlWidget.linkPkBar
                != null && ((MobilePlayerActivity) activity).rtmpInfo != null &&
                !TextUtils.isEmpty(((MobilePlayerActivity) activity)
                        .rtmpInfo.getMixedUrl())) {
            screenControlWidget.updateLinkPkLayout();
        }
    }

    @Override
    public void onUserReady(LinkPkStateBean linkPkStateBean) {
        MasterLog.g("yuanmin-", "用户端，中途进入房间，pk开始倒计时");
        firstRoomId = linkPkStateBean.getArid();
        secondRoomId = linkPkStateBean.getBrid();
        linking = true;
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.resumeCountdown(linkPkStateBean
            );
        }
        if (screenControlWidget.linkPkBar
                != null && ((MobilePlayerActivity) activity).rtmpInfo != null &&
                !TextUtils.isEmpty(((MobilePlayerActivity) activity)
                        .rtmpInfo.getMixedUrl())) {
            screenControlWidget.updateLinkPkLayout();
        }
    }

    @Override
    public void onUserWait(LinkPkStateBean linkPkStateBean) {
        MasterLog.g("yuanmin-", "用户端，中途进入房间，pk结果展示");
        firstRoomId = linkPkStateBean.getArid();
        secondRoomId = linkPkStateBean.getBrid();
        linking = true;
        if (screenControlWidget.linkPkBar
                != null) {
            screenControlWidget.linkPkBar.resumeResult(linkPkStateBean
            );
        }
        if (screenControlWidget.linkPkBar
                != null && ((MobilePlayerActivity) activity).rtmpInfo != null &&
                !TextUtils.isEmpty(((MobilePlayerActivity) activity)
                        .rtmpInfo.getMixedUrl())) {
            screenControlWidget.updateLinkPkLayout();
        }
    }

    public boolean isLinking() {
        return linking;
    }

    /** The PK state as a flag string: "1" while the two rooms are linked, else "0". */
    public String getPkState() {
        return linking ? "1" : "0";
    }

    /** Same as setScreenControlWidget. */
    public void bindControlWidget(ScreenControlWidget screenControlWidget) {
        setScreenControlWidget(screenControlWidget);
    }

    /** Same as setVideoView. */
    public void bindVideoView(DYVideoView videoView) {
        setVideoView(videoView);
    }

    /** Same as isLinking: the viewer plays the mixed stream while the two rooms are linked. */
    public boolean isMixing() {
        return isLinking();
    }
    public String getFirstRoomId() {
        return firstRoomId;
    }

    public String getSecondRoomId() {
        return secondRoomId;
    }

    /**
     * The room ids become empty strings rather than null, so the getters return "" after a reset
     * but null before any link was seen.
     */
    public void reset() {
        linking = false;
        firstRoomId = "";
        secondRoomId = "";
    }
}
