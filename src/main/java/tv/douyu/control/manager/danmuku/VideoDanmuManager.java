/*
 * Keeps the chat comments (danmu) for a video timeline and replays them in step with playback, and
 * sends the user's own comments through the danmu client. Comments come in three ways: as a bulk
 * history from loadHistory, as live broadcasts, or from sendDanmu. Each one is appended to
 * danmuList, and its position is recorded in timeIndex under its second, which is the timeline in
 * milliseconds divided by 1000. The caller passes the playback position to updateDanmu; once per
 * new second, that second's comments go to a background task that emits them spread across the
 * second. Server responses set the maximum length and a cooldown that checkSendable enforces, and
 * mute changes and errors go out through VideoDanmaListener.
 */
package tv.douyu.control.manager.danmuku;

import android.os.SystemClock;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.FaceEffectGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GoogleDfpPmaBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LoudSpeakerDanmuResBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SltaBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.TltaBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;

/**
 * Video-room flavour of AbsertDanmuManager; getType reports it as DanmuConnectManager.Type.VIDEO.
 */
public class VideoDanmuManager extends AbsertDanmuManager {

    private static final String TAG = VideoDanmuManager.class.getSimpleName();
    /**
     * All known comments in arrival order. Positions in this list are the values stored in
     * timeIndex, so the two must be cleared or rebuilt together.
     */
    private List<HistoryDanmuBean> danmuList = new ArrayList<>();
    /**
     * Maps a timeline second to the danmuList positions of the comments at that second; for
     * example, timelines 3000 and 3999 both land under key 3.
     */
    private Map<Long, List<Integer>> timeIndex = new HashMap<>();

    private VideoDanmaListener danmaListener;
    private String cachedKey;
    private String cachedRoomId;
    private String cachedUrl;
    private int pendingCount;
    public static final int NOT_LOGGED_IN_CODE = 1;
    public static final int ERROR_CODE = -1;

    /**
     * Whole seconds left before the next send is allowed. The server gives a millisecond value,
     * and the timer in startCoolDown counts this down to 0.
     */
    private int coolDownSeconds; // 冷却时间
    private boolean loaded;
    private boolean phoneBound;
    private boolean paused = false;
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Current maximum comment length, replaced by the server's "nl" value or reset to
     * DEFAULT_MAX_LENGTH on each chat response.
     */
    private int maxLength = 63;
    /**
     * False while loadHistory rebuilds the list on a worker thread; during that time updateDanmu
     * emits nothing and appendBroadcast drops incoming broadcasts.
     */
    private boolean historyReady = true;
    /**
     * Non-null only while a cooldown countdown runs, which stops startCoolDown from scheduling a
     * second one.
     */
    private Timer coolDownTimer;

    /**
     * Callbacks to the screen that shows the comments; onDanmuUpdated is called from a thread-pool
     * thread, not the caller's thread.
     */
    public interface VideoDanmaListener {
        void onDanmuUpdated(HistoryDanmuBean bean);


        void onDanmuAdded(HistoryDanmuBean bean);


        void onMuted(String mt, String mtd);

        void onUnmuted();

        void onError(String errorMessage);

        void onMaxLengthChanged(int maxLength);

        void onUnavailable();

        void onMemberInfo(VideoMemberInfo videoMemberInfo);

    }

    /**
     * Last second for which updateDanmu dispatched comments; -1 means none yet, so the first call
     * always proceeds.
     */
    private long lastUpdateSecond = -1;

    /**
     * danmuListener is already set here because instance field initializers run before the
     * constructor body, whatever their place in the source.
     */
    private VideoDanmuManager() {
        addListener(danmuListener);
    }

    /**
     * Factory; each call returns a fresh manager with its own list, index and cooldown state.
     */
    public static VideoDanmuManager create() {
        return new VideoDanmuManager();
    }

    public void setDanmaListener(VideoDanmaListener listener) {
        danmaListener = listener;
    }

    /**
     * 连接弹幕服务器
     */
    public void connectServer(String roomId, List<DanmuServerInfo> danmuServerInfos) {
        connectServers(roomId, danmuServerInfos);
    }


    /**
     * Returns 0 on success, ERROR_CODE (-1) for empty input, a failed check or an exception, and
     * NOT_LOGGED_IN_CODE (1) when the user has no nickname.
     */
    public int sendDanmu(String content, long time) {
        int errorCode = 0;
        try {
            // Whitespace-only text counts as empty, so "   " is rejected with a prompt.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                notifyError("请输入弹幕");
                errorCode = ERROR_CODE;
            } else {
                // checkSendable reports its own failures to the listener, so this method only
                // passes the code on.
                errorCode = checkSendable();
                if (errorCode == 0) {
                    danmuClient.sendChatMsg(content, 0, time);
                    if (danmaListener != null) {
                        HistoryDanmuBean bean = new HistoryDanmuBean();
                        bean.setContent(content);
                        bean.setColor("0");
                        // Files the user's own comment under an earlier second: time 5300 gives
                        // 5300 - (1001 + 300) = 3999, so it lands under second 3, two seconds
                        // before playback second 5.
                        long ret = time - (1001 + time % 1000);
                        // Early times go negative (1500 gives 1500 - 1501 = -1), so they are
                        // clamped to the start of the timeline.
                        if (ret < 0) {
                            ret = 0;
                        }
                        bean.setTimeLine(ret + "");
                        bean.setUid(UserInfoManger.getInstance().getUserId());
                        danmaListener.onDanmuAdded(bean);

                        // The local copy is stored and indexed only when a listener is set;
                        // indexDanmu must run right after add because it indexes the last
                        // position.
                        if (danmuList != null) {
                            danmuList.add(bean);
                            indexDanmu(ret);
                        }
                    }
                    errorCode = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_CODE;
        }
        return errorCode;
    }

    private void notifyError(String error) {
        if (danmaListener != null) {
            danmaListener.onError(error);
        }
    }

    // 服务器消息码
    private static final String MSG_CODE_ONE = "9001";
    private static final String MSG_CODE_TWO = "9002";
    private static final String MSG_CODE_THREE = "9003";
    private static final String MSG_CODE_FOUR = "9004";
    private static final String MSG_CODE_FIVE = "9005";
    private static final String MSG_CODE_SIX = "9006";
    private static final String MSG_CODE_SEVEN = "9007";

    /**
     * Handles server messages for this manager: chat broadcasts, send responses, login and mute
     * state, errors, and the first-recharge events. The other callbacks do nothing.
     */
    private VideoDanmuListener danmuListener = new VideoDanmuListener() {
        @Override
        public void onCateRankUp(CateRankUpBean bean) {

        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean bean) {

        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean bean) {

        }

        @Override
        public void onChatReport(ChatReportRes videoChatReportRes) {
            MasterLog.g(TAG, "onRcvVideoChatReportRes");
        }

        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast) {
            MasterLog.g(TAG, "onRcvVideoChatMsgBroadcast ：");
            // Broadcasts from the current user are skipped because sendDanmu has already stored
            // and shown that comment locally.
            if (videoChatMsgBroadcast != null && danmuList != null) {
                if (!TextUtils.equals(videoChatMsgBroadcast.getUid(), UserInfoManger.getInstance().getUserId())) {
                    appendBroadcast(videoChatMsgBroadcast);
                }
            }

        }

        @Override
        public void onVideoChatMsgRes(VideoChatMsgRes videoChatMsgRes) {
            MasterLog.g(TAG, "onRcvVideoChatMsgRes ");

            // A missing response or an empty "nl" resets the limit to DEFAULT_MAX_LENGTH; the
            // listener hears the new limit either way.
            if (videoChatMsgRes == null || TextUtils.isEmpty(videoChatMsgRes.getNl())) {
                maxLength = DEFAULT_MAX_LENGTH;
            } else {
                maxLength = NumberUtils.parseInt(videoChatMsgRes.getNl());
                MasterLog.g(TAG, "最大长度：" + maxLength);
            }
            if (danmaListener != null) {
                danmaListener.onMaxLengthChanged(maxLength);
            }


            // A null response is treated as having no cooldown value.
            String coolDown = videoChatMsgRes == null ? null : videoChatMsgRes.getCd();
            // With no "cd" value the cooldown is left as it is.
            if (TextUtils.isEmpty(coolDown)) {
            } else {
                coolDownSeconds = NumberUtils.parseInt(coolDown);
                // Converts milliseconds to whole seconds by integer division: "5000" gives 5,
                // while "500" gives 0 and starts no countdown.
                coolDownSeconds = coolDownSeconds / 1000;
                MasterLog.g(TAG, "cool_down：" + coolDownSeconds);
                if (coolDownSeconds > 0) {
                    startCoolDown();
                }
            }
        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
            MasterLog.g(TAG, "onRcvVideoMemberInfo");
            if (danmaListener != null) {
                danmaListener.onMemberInfo(videoMemberInfo);
            }
        }


        @Override
        public void onVideoLogin(VideoLoginRes result, boolean passwordProtected) {
            MasterLog.g(TAG, "onRcvVideoLoginRes");
            // Mute state from login is reported only for rooms that are not password protected,
            // and only when "mt" is not "0"; login never sends an unmute.
            if (!passwordProtected) {
                if (result != null) {
                    String toMt = result.getMt();
                    if (!TextUtils.equals("0", toMt)) {
                        if (danmaListener != null) {
                            danmaListener.onMuted(toMt, result.getMtd());
                        }
                    }
                }
            }
        }

        @Override
        public void onMemberBadgeInfo(MemberBadgeInfoBean videoBadgeInfo) {

        }

        @Override
        public void onVideoError(VideoError videoError) {
            // The listener's message carries the server's error code as received.
            String errorCode = videoError.getEc();
            MasterLog.g(TAG, "onRcvVideoError ： errorCode:" + errorCode);
            notifyError("弹幕服务器连接失败，" + videoError.getEc());
        }

        @Override
        public void onVideoMute(VideoMuteBean videoMuteBean) {
            MasterLog.g(TAG, "onRcvVideoMuteBean ：");
            if (videoMuteBean != null) {
                String toMt = videoMuteBean.getMt();
                // "mt" equal to "0" means the mute was lifted; any other value, including null, is
                // reported as a mute along with "mtd".
                if (!TextUtils.equals("0", toMt)) {
                    if (danmaListener != null) {
                        danmaListener.onMuted(toMt, videoMuteBean.getMtd());
                    }
                } else {
                    if (danmaListener != null) {
                        danmaListener.onUnmuted();
                    }
                }
            }
        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean bean) {

        }

        @Override
        public void onColorDanmu(ColorDanmuBean bean) {

        }

        @Override
        public void onAliBlackRes(AliBlackResBean bean) {

        }

        @Override
        public void onThirdBlackRes(ThirdBlackResBean bean) {

        }

        @Override
        public void onLinkMicNotify(LinkMicNotifyBean bean) {

        }

        @Override
        public void onLinkMicCommandRes(LinkMicCommandResBean bean) {

        }

        @Override
        public void onLinkMicBroadcast(LinkMicBroadcastBean bean) {

        }

        @Override
        public void onCategoryHorn(CategoryHornBean bean) {

        }

        @Override
        public void onAnbc(AnbcBean bean) {

        }

        @Override
        public void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean bean) {

        }

        @Override
        public void onNobleList(NobleListBean bean) {

        }

        @Override
        public void onNumOnlineNoble(NumOnlineNobleBean bean) {

        }

        @Override
        public void onOneHourAnchorRankInfo(OneHourAnchorRankInfo bean) {

        }

        @Override
        public void onMsrpn(MsrpnBean bean) {

        }

        @Override
        public void onEmperorPush(EmperorPushBean bean) {

        }

        @Override
        public void onRankContribution(RankContributionBean rankContributionBean) {

        }

        @Override
        public void onFaceEffectGift(FaceEffectGiftBean faceEffectGiftBean) {

        }

        @Override
        public void onStartWheelSurf(StartWheelSurfBean startWheelSurfBean) {

        }

        @Override
        public void onWheelSurfProgress(WheelSurfProgressBean wheelSurfProgressBean) {

        }

        @Override
        public void onEndWheelSurf(EndWheelSurfBean bean) {

        }

        @Override
        public void onWheelSurfInfo(WheelSurfInfoBean wheelSurfInfoBean) {

        }

        @Override
        public void onScreenShotShare(ScreenShotShareBean screenShotShareBean) {

        }

        @Override
        public void onTCRemind(TCRemindBean tcRemindBean) {

        }

        @Override
        public void onFansRank(FansRankBean fansRankBean) {

        }

        @Override
        public void onBlab(BlabBean blabBean) {

        }

        @Override
        public void onFansGift(FansGiftBean fansGiftBean) {

        }

        @Override
        public void onHandleBadgeResult(HandleBadgeResultBean bean) {

        }

        @Override
        public void onFansRankUpdate(FansRankUpdateBean fansRankUpdateBean) {

        }

        @Override
        public void onComboGiftRes(ComboGiftResBean comboGiftResBean) {

        }

        @Override
        public void onUpbc(UpbcBean bean) {

        }

        @Override
        public void onDgbc(DgbcBean bean) {

        }

        @Override
        public void onSynexpUpdate(SynexpUpdateBean bean) {

        }

        @Override
        public void onSlta(SltaBean bean) {

        }

        @Override
        public void onUbsc(UbscBean bean) {

        }

        @Override
        public void onTlta(TltaBean bean) {

        }

        @Override
        public void onShowQuestion(ShowQuestionBean bean) {

        }

        @Override
        public void onQuestionResult(QuestionResultBean bean) {

        }

        @Override
        public void onFansDanmuConfig(FansDanmuConfigBean bean) {

        }

        @Override
        public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean) {

        }

        @Override
        public void onLinkPkBroadcast(LinkPkBroadcastBean bean) {

        }

        @Override
        public void onLinkPkState(LinkPkStateBean bean) {

        }

        @Override
        public void onLinkPkCmmResp(LinkPkCmmResp bean) {

        }

        @Override
        public void onLinkPkNotify(LinkPkNotifyBean bean) {

        }

        @Override
        public void onMomentPrevMsg(MomentPrevMsg momentPrevMsg) {

        }

        @Override
        public void onLotteryCheck(LotteryCheckBean lotteryCheckBean) {

        }

        @Override
        public void onLotteryStart(LotteryStartBean lotteryStartBean) {

        }

        @Override
        public void onLotteryEnd(LotteryEndBean lotteryEndBean) {

        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean) {

        }

        @Override
        public void onGbi(GbiBean bean) {

        }

        @Override
        public void onSynfim(SynfimBean bean) {

        }


        @Override
        public void onVideoInfo(VideoInfobean resp) {

        }

        @Override
        public void onGoogleDfpPma(GoogleDfpPmaBean bean) {

        }

        @Override
        public void onEnergyTaskList(EnergyTaskListBean energyTaskListBean) {

        }

        @Override
        public void onEnergyTask(EnergyTaskBean energyTaskBean) {

        }

        @Override
        public void onEnergyTaskStatus(EnergyTaskStatusBean energyTaskStatusBean) {

        }

        @Override
        public void onFirst6RmbSuc(First6RmbSucBean first6RmbSucBean) {
            // Hands first-recharge success to the shared FirstRecharge6RmbMgr singleton.
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(first6RmbSucBean);
        }

        @Override
        public void onFirst6RmbBroadcast(First6RmbBroadcastBean first6RmbBroadcastBean) {
            // Re-posts the first-recharge broadcast on the default EventBus for any subscriber to
            // pick up.
            EventBus.getDefault().post(new AdornFirstRecharge6Event(first6RmbBroadcastBean));
        }

        ;
    };

    /**
     * Stores a live broadcast with its own timeline, colour and text; while history is loading it
     * is dropped, not queued.
     */
    private void appendBroadcast(VideoChatMsgBroadcast broadcast) {
        // Skipping during a rebuild keeps the worker thread's fresh list and index from receiving
        // entries in the middle of the rebuild.
        if (historyReady) {
            HistoryDanmuBean bean = new HistoryDanmuBean();

            String tlString = broadcast.getTl();
            // The parsed value is used for indexing, while the raw string is kept on the bean.
            long tl = NumberUtils.parseLong(tlString);

            bean.setTimeLine(tlString);
            bean.setUid(broadcast.getUid());
            bean.setColor(broadcast.getCol());
            bean.setContent(broadcast.getCtt());
            danmuList.add(bean);

            indexDanmu(tl);
        }
    }

    /**
     * Records the last danmuList position under second tl / 1000, so callers must add the bean
     * first; for example, tl 7250 with a list size of 10 stores position 9 under key 7.
     */
    private void indexDanmu(long tl) {
        long secondsForLive = tl / 1000;
        if (timeIndex.containsKey(secondsForLive)) {
            List<Integer> indexes = timeIndex.get(secondsForLive);
            if (indexes != null) {
                indexes.add(danmuList.size() - 1);
            }
        } else {
            List<Integer> indexes = new ArrayList<>();
            indexes.add(danmuList.size() - 1);
            timeIndex.put(secondsForLive, indexes);
        }
    }

    /**
     * Builds a bean from a send response and attributes it to the current user, not to a uid in
     * the response; a null response gives null.
     */
    private HistoryDanmuBean toHistoryBean(VideoChatMsgRes res) {
        if (res == null) {
            return null;
        } else {
            HistoryDanmuBean bean = new HistoryDanmuBean();
            bean.setColor(res.getCol());
            bean.setContent(res.getCtt());
            bean.setTimeLine(res.getTl());
            bean.setUid(UserInfoManger.getInstance().getUserId());
            return bean;
        }
    }

    /**
     * Replaces all comments with the given history on a worker thread; a null or empty list leaves
     * the current data untouched.
     */
    public void loadHistory(final List<HistoryDanmuBean> list) {
        if (list != null && list.size() != 0) {
            // Both flags are set before the task starts, so updateDanmu stops at once and fires
            // again for the current second once the rebuild ends.
            historyReady = false;
            lastUpdateSecond = -1;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (timeIndex != null) {
                            timeIndex.clear();
                        }
                        // New list and map objects are made rather than just reused, so an
                        // UpdateTask still running keeps the old index lists.
                        timeIndex = new HashMap<>();
                        if (danmuList != null) {
                            danmuList.clear();
                        }
                        danmuList = new ArrayList<>();

                        danmuList.addAll(list);
                        for (int i = 0; i < danmuList.size(); i++) {
                            HistoryDanmuBean bean = danmuList.get(i);
                            if (bean != null) {
                                // Beans whose timeline parses to the same second share one index
                                // list, in history order.
                                int tl = (int) NumberUtils.parseLong(bean.getTimeLine());
                                long secondsForLive = tl / 1000;
                                if (timeIndex.containsKey(secondsForLive)) {
                                    timeIndex.get(secondsForLive).add(i);
                                } else {
                                    List<Integer> indexes = new ArrayList<>();
                                    indexes.add(i);
                                    timeIndex.put(secondsForLive, indexes);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MasterLog.g(TAG, "error:" + e.getMessage());
                    }

                    // Set after the try, so the manager starts replaying again even if the rebuild
                    // failed partway.
                    historyReady = true;
                }
            });
        }
    }

    /**
     * Appends without touching timeIndex, so updateDanmu never replays this bean; it is stored
     * only. A null list is replaced with a CopyOnWriteArrayList.
     */
    public void addSingleDanmu(HistoryDanmuBean bean) {
        MasterLog.g(TAG, "addSingleDanmu");
        if (danmuList == null) {
            danmuList = new CopyOnWriteArrayList<>();
        }
        if (bean != null) {
            danmuList.add(bean);
        }
    }

    /**
     * Takes the playback position in milliseconds and does nothing when the history is loading,
     * paused, empty, the time is negative or there is no listener.
     */
    public void updateDanmu(long currentTime) {
        if (historyReady && currentTime >= 0 && danmaListener != null && !paused && danmuList != null && danmuList.size() != 0) {
            long secondsForLive = currentTime / 1000;
            // Calls at 3100 and 3900 both map to second 3, so only the first one dispatches;
            // seeking back to an earlier second dispatches that second again.
            if (lastUpdateSecond != secondsForLive) {
                lastUpdateSecond = secondsForLive;
                if (timeIndex.containsKey(secondsForLive)) {
                    MasterLog.g(TAG, "updateDanmu time:" + currentTime + " pause?" + paused);
                    final List<Integer> indexes = timeIndex.get(secondsForLive);

                    if (indexes != null && indexes.size() > 0) {
                        // Emission runs off the caller's thread because UpdateTask sleeps between
                        // items.
                        ThreadPoolUtils.execute(new UpdateTask(indexes));
                    }
                }
            }
        }
    }

    /**
     * 把同一秒内的弹幕在这一秒内均匀地依次推送出去
     */
    class UpdateTask implements Runnable {

        /**
         * The gap is 1000 / count: 4 comments give 250 ms each so they fill the second, while more
         * than 1000 give 0 and emit with no pause.
         */
        public UpdateTask(List<Integer> indexes) {
            this.indexes = indexes;
            // The caller only builds this task for a non-empty list, so the division never divides
            // by zero.
            sleepMillis = 1000 / this.indexes.size();
        }

        private int sleepMillis;
        private List<Integer> indexes;

        @Override
        public void run() {
            for (int i = 0; i < indexes.size(); i++) {
                Integer index = indexes.get(i);
                // The bound check guards against the list being cleared or replaced since the
                // indexes were taken; skipped items do not sleep.
                if (danmaListener != null && index < danmuList.size()) {
                    danmaListener.onDanmuUpdated(danmuList.get(index));
                    MasterLog.g(TAG, "add new danmu  index:" + index);
                    SystemClock.sleep(sleepMillis);
                }
            }
        }
    }


    /**
     * While paused, updateDanmu leaves lastUpdateSecond unchanged, so the second playing on resume
     * is emitted if it differs from the last one dispatched.
     */
    public void pauseDanmu(boolean pause) {
        MasterLog.g(TAG, "pauseDanmu");
        paused = pause;

    }

    /**
     * Clears the list and index together so that no stored position points past the list.
     */
    public void cleanDanmu() {
        MasterLog.g(TAG, "clean danmu");
        if (danmuList != null) {
            danmuList.clear();
        }
        if (timeIndex != null) {
            timeIndex.clear();
        }
    }

    public static final int DEFAULT_MAX_LENGTH = 63;

    /**
     * 检查是否可以发送弹幕
     */
    private int checkSendable() {
        // Checks run in a fixed order and stop at the first failure: network, then the danmu
        // server connection, then the nickname, then the phone binding, then the cooldown.
        int errorCode = ERROR_CODE;
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            notifyError("网络已断开");
        } else if (!DanmuState.isConnected()) {
            notifyError("弹幕服务器没有连接成功");
        } else if (!UserInfoManger.getInstance().hasNickname()) {
            // The only failure with no listener call; the caller is left to act on
            // NOT_LOGGED_IN_CODE.
            errorCode = NOT_LOGGED_IN_CODE;
        } else {
            // The phone status is read again on every send; any value but "1" blocks the send and
            // calls onUnavailable.
            phoneBound = TextUtils.equals("1", UserInfoManger.getInstance().getConfigString("phone_status"));
            if (!phoneBound) {
                if (danmaListener != null) {
                    danmaListener.onUnavailable();
                }
            } else if (coolDownSeconds > 0) {
                notifyError(String.format("您的发言CD还有%d秒", coolDownSeconds));
            } else {
                errorCode = 0;
            }
        }
        return errorCode;
    }


    /**
     * Counts coolDownSeconds down by one each second, starting one second after the call, and does
     * nothing if a countdown is already running.
     */
    public void startCoolDown() {
        if (coolDownTimer == null) {
            coolDownTimer = new Timer();
            // Timer runs on its own background thread; when the count reaches 0 the timer cancels
            // itself and clears the field so a later cooldown can start a new one.
            coolDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    coolDownSeconds--;
                    if (coolDownSeconds <= 0) {
                        coolDownSeconds = 0;
                        coolDownTimer.cancel();
                        coolDownTimer = null;
                    }
                }
            }, MILLIS_PER_SECOND, MILLIS_PER_SECOND);
        }

    }

    @Override
    public DanmuConnectManager.Type getType() {
        return DanmuConnectManager.Type.VIDEO;
    }

    @Override
    public boolean isConnected(String danmuKey) {
        // When the base class reports the key as connected, the stored comments and index are
        // cleared before the result is returned.
        boolean result = super.isConnected(danmuKey);
        if (result) {
            cleanDanmu();
        }
        return result;
    }
}
