/*
 * Bridges the on-demand video danmu server and the player: server callbacks in callBack are turned
 * into layer events, each delivered through playerView.post, and the user's own messages are
 * checked, sent and echoed locally. Every message is bucketed by whole second of the video
 * timeline, so onProgress can hand one second's batch to UpdateTask, which spreads it over that
 * second. loadHistory groups history on a background AsyncTask; until applyHistory sets
 * historyReady, new messages collect in pendingHistory and are then merged in. connectRoom cancels
 * that task and clears both maps, and the maps and flags are read and written under the manager's
 * monitor.
 */
package tv.douyu.control.manager.danmuku;

import air.tv.douyu.king.R;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.vod.VodStateManager;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodDanmuEvent;
import tv.douyu.vod.event.VodDanmuLengthEvent;
import tv.douyu.vod.event.VodDelMuteEvent;
import tv.douyu.vod.event.VodInfoUpdateEvent;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.outlayer.DYVodInputLayer;

public class VodDanmuManager extends AbsertDanmuManager {
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int DEFAULT_LENGTH = 63;
    private static final String TAG = "VodDanmuManager";
    /**
     * Keyed by timeline milliseconds divided by 1000, so a message at 12345 ms lands under key 12;
     * applyHistory replaces the whole map.
     */
    private Map<Long, List<HistoryDanmuBean>> orderedHistory = new HashMap<>();
    /**
     * Holds messages that arrive while historyReady is false; applyHistory copies them into
     * orderedHistory, and only clearCaches empties this map.
     */
    private Map<Long, List<HistoryDanmuBean>> pendingHistory = new HashMap<>();
    private DYPlayerView playerView;
    private VodStateManager stateManager;
    private int danmuLength = DEFAULT_LENGTH;
    /**
     * Remembers the last length that was announced, so VodDanmuLengthEvent is posted only when the
     * server's limit changes.
     */
    private int lastDanmuLength = DEFAULT_LENGTH;
    /**
     * Seconds left before the user may send again; the cooldown timer's thread decrements it and
     * canSendDanmu reads it.
     */
    private int cooldownSeconds;
    private Timer cooldownTimer;
    private boolean historyReady;
    /**
     * Starts at -1 so that second 0 is not mistaken for an already emitted second.
     */
    private long lastUpdateSecond = -1;
    /**
     * Kept so connectRoom can cancel a grouping that is still running for the previous room.
     */
    private AsyncTask orderTask;
    /**
     * Registered by connectServers, so these handlers only run after that call.
     */
    private DanmuCallBack callBack = new DanmuCallBack() {
        @Override
        public void onChatReport(ChatReportRes res) {
            MasterLog.g(TAG, "onRcvVideoChatReportRes");
            if (playerView != null) {
                playerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted through playerView rather than shown straight from
                        // the callback.
                        ToastUtils.showToast(playerView.getContext().getString(R.string.report_comment_success));
                    }
                });
            }
        }

        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcastRes) {
            MasterLog.g(TAG, "onRcvVideoChatMsgBroadcast ：");
            // Messages from the current user are skipped, because sendDanmu already adds them
            // locally and would otherwise store them twice.
            if (videoChatMsgBroadcastRes != null && !TextUtils.equals(videoChatMsgBroadcastRes.getUid(), UserInfoManger.getInstance().getUserId())) {
                HistoryDanmuBean historyDanmuBean = new HistoryDanmuBean();
                historyDanmuBean.setTimeLine(videoChatMsgBroadcastRes.getTl());
                historyDanmuBean.setUid(videoChatMsgBroadcastRes.getUid());
                historyDanmuBean.setColor(videoChatMsgBroadcastRes.getCol());
                historyDanmuBean.setContent(videoChatMsgBroadcastRes.getCtt());
                addDanmu(historyDanmuBean);
            }
        }

        @Override
        public void onVideoChatMsgRes(VideoChatMsgRes videoChatMsgRes) {
            MasterLog.g(TAG, "onRcvVideoChatMsgRes ");
            // A reply without nl falls back to DEFAULT_LENGTH. For example, nl "50" changes the
            // limit from 63 to 50 and posts one event, and a later reply with "50" posts nothing.
            if (videoChatMsgRes != null && !TextUtils.isEmpty(videoChatMsgRes.getNl())) {
                danmuLength = NumberUtils.parseInt(videoChatMsgRes.getNl());
            } else {
                danmuLength = DEFAULT_LENGTH;
            }
            if (danmuLength != lastDanmuLength) {
                lastDanmuLength = danmuLength;
                postLayerEvent(new VodDanmuLengthEvent(danmuLength));
            }
            String cd = videoChatMsgRes != null ? videoChatMsgRes.getCd() : null;
            if (!TextUtils.isEmpty(cd)) {
                // cd is read as milliseconds and truncated to whole seconds: "30000" gives 30,
                // while "500" gives 0 and starts no cooldown.
                cooldownSeconds = NumberUtils.parseInt(cd) / MILLIS_PER_SECOND;
                if (cooldownSeconds > 0) {
                    startCooldown();
                }
            }
        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
            MasterLog.g(TAG, "onRcvVideoMemberInfo");
            if (stateManager != null) {
                stateManager.updateMemberInfo(videoMemberInfo);
            }
        }

        @Override
        public void onVideoLogin(VideoLoginRes videoLoginRes, boolean updateMember) {
            MasterLog.g(TAG, "onRcvVideoLoginRes");
            // The flag updateMember has to be false before mute state is read. An mt of "0" means
            // not muted, so only other values send a mute event.
            if (!updateMember && videoLoginRes != null) {
                String mt = videoLoginRes.getMt();
                if (!TextUtils.equals("0", mt)) {
                    sendLayerEvent(DYVodInputLayer.class, new VodMuteEvent(mt, videoLoginRes.getMtd()));
                }
            }


        }

        @Override
        public void onVideoError(VideoError videoError) {
            MasterLog.g(TAG, "onRcvVideoError ：" + " errorCode:" + videoError.getEc());
            // The toast is shown only while a player view is attached.
            if (playerView != null) {
                ToastUtils.showToast("弹幕服务器连接失败，" + videoError.getEc());
            }
        }

        @Override
        public void onVideoMute(VideoMuteBean videoMuteBean) {
            MasterLog.g(TAG, "onRcvVideoMuteBean ：");
            if (videoMuteBean != null) {
                String mt = videoMuteBean.getMt();
                // An mt of "0" lifts the mute through VodDelMuteEvent; any other value mutes with
                // mtd attached, and both go only to the input layer.
                if (!TextUtils.equals("0", mt)) {
                    sendLayerEvent(DYVodInputLayer.class, new VodMuteEvent(mt, videoMuteBean.getMtd()));
                } else {
                    sendLayerEvent(DYVodInputLayer.class, new VodDelMuteEvent());
                }
            }
        }

        @Override
        public void onVideoInfo(VideoInfobean videoInfobean) {
            if (videoInfobean != null) {
                // Unlike the mute events, this one goes to all layers through sendEvent.
                postLayerEvent(new VodInfoUpdateEvent(videoInfobean));
            }
        }

        @Override
        public void onFirst6RmbSuc(First6RmbSucBean first6RmbSucBean) {
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(first6RmbSucBean);
        }
    };

    /**
     * Instances come only from create, and each call there builds a separate manager with its own
     * caches.
     */
    private VodDanmuManager() {
    }

    public static VodDanmuManager create() {
        return new VodDanmuManager();
    }

    public void setPlayerView(DYPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setStateManager(VodStateManager stateManager) {
        this.stateManager = stateManager;
    }

    @Override
    public void connectServers(String roomId, List<DanmuServerInfo> servers) {
        super.connectServers(roomId, servers);
        addListener(callBack);
    }

    /**
     * postLayerEvent, sendLayerEvent and dispatchLayerEvent differ only in the playerView method
     * they call: sendEvent, sendEventToLayer or onEvent. Each checks playerView again inside the
     * runnable, because setPlayerView(null) may run before the posted task does.
     */
    private void postLayerEvent(final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendEvent(event);
                    }
                }
            });
        }
    }

    private void sendLayerEvent(final Class<? extends DYAbsLayer> layerClass, final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendEventToLayer(layerClass, event);
                    }
                }
            });
        }
    }

    private void dispatchLayerEvent(final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.onEvent(event);
                    }
                }
            });
        }
    }

    public void reportDanmu(String reportToUid, String content) {
        danmuClient.reportDanmu(reportToUid, content, 0);
    }

    /**
     * ts is the playback position in milliseconds. The method returns -1 when content is blank or
     * canSendDanmu refuses, and 0 once the message has been sent and echoed.
     */
    public int sendDanmu(String content, long ts) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToast("请输入弹幕");
            return -1;
        }
        if (!canSendDanmu()) {
            return -1;
        }
        danmuClient.sendDanmu(content, 0, ts);
        // timeline is the last millisecond of the second two seconds before the current one
        ts = ts - (1001 + ts % 1000);
        // Example for the line above: ts 5300 becomes 5300 - (1001 + 300) = 3999, which is in
        // second 3; ts 1500 becomes -1 and is then stored as 0.
        HistoryDanmuBean historyDanmuBean = new HistoryDanmuBean();
        historyDanmuBean.setContent(content);
        historyDanmuBean.setColor("0");
        historyDanmuBean.setTimeLine(ts >= 0 ? String.valueOf(ts) : String.valueOf(0));
        historyDanmuBean.setUid(UserInfoManger.getInstance().getUserId());
        // Stored so the message appears again when playback passes this second; the two posted
        // events show it at once and add it to the comment list.
        addDanmu(historyDanmuBean);
        postLayerEvent(new VodDanmuEvent(historyDanmuBean));
        postLayerEvent(new VodNewCommentEvent(VideoCommentBean.parseVideoComment(historyDanmuBean)));
        return 0;
    }

    @Override
    public void connectRoom(String roomId) {
        super.connectRoom(roomId);
        // cancel(true) keeps a grouping started for the old room from applying its result after
        // the caches are cleared.
        if (orderTask != null) {
            orderTask.cancel(true);
        }
        clearCaches();
    }

    /**
     * Resets historyReady, so new messages go to pendingHistory until the next loadHistory
     * completes. lastUpdateSecond returns to -1, so the first second reached is emitted again.
     */
    private synchronized void clearCaches() {
        if (orderedHistory != null) {
            orderedHistory.clear();
        }
        if (pendingHistory != null) {
            pendingHistory.clear();
        }
        historyReady = false;
        lastUpdateSecond = -1;
    }

    /**
     * Checks run in order and stop at the first failure. Each failure shows a toast except the
     * missing nickname, and a phone_status other than "1" also dispatches a VodActionEvent to the
     * player.
     */
    private boolean canSendDanmu() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast("网络已断开");
            return false;
        }
        if (!DanmuState.isConnected()) {
            ToastUtils.showToast("弹幕服务器没有连接成功");
            return false;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            return false;
        }
        if (!TextUtils.equals("1", UserInfoManger.getInstance().getConfigString("phone_status"))) {
            ToastUtils.showToast("请先绑定手机号");
            dispatchLayerEvent(new VodActionEvent(10));
            return false;
        }
        if (cooldownSeconds > 0) {
            ToastUtils.showToast(String.format("您的发言CD还有%d秒", cooldownSeconds));
            return false;
        }
        return true;
    }

    @Override
    public DanmuConnectManager.Type getType() {
        return DanmuConnectManager.Type.SMALL_VIDEO;
    }

    /**
     * Does nothing if a timer is already running; that timer then simply keeps counting down the
     * newly set cooldownSeconds. Ticks come every 1000 ms after a 1000 ms delay on the Timer's own
     * thread: a cooldown of 3 reaches 0 at the third tick, and the timer cancels itself and nulls
     * the field so a later call can create a new one.
     */
    private void startCooldown() {
        if (cooldownTimer == null) {
            cooldownTimer = new Timer();
            cooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cooldownSeconds--;
                    if (cooldownSeconds <= 0) {
                        cooldownSeconds = 0;
                        cooldownTimer.cancel();
                        cooldownTimer = null;
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * orderedHistory is emptied at once but only refilled when the task's onPostExecute calls
     * applyHistory; historyReady is not changed here.
     */
    public synchronized void loadHistory(List<HistoryDanmuBean> danmuBeans) {
        orderedHistory.clear();
        orderTask = new OrderHistoryDanmuAsyncTask().execute(danmuBeans);
    }

    /**
     * Chooses the map by historyReady under the monitor, so a message cannot fall between the
     * pending merge and the switch to orderedHistory.
     */
    private synchronized void addDanmu(HistoryDanmuBean historyDanmuBean) {
        if (historyReady) {
            addOrderedDanmu(historyDanmuBean);
        } else {
            Long seconds = NumberUtils.parseLong(historyDanmuBean.getTimeLine()) / MILLIS_PER_SECOND;
            List<HistoryDanmuBean> danmuBeans = pendingHistory.get(seconds);
            if (danmuBeans == null) {
                danmuBeans = new ArrayList<>();
            }
            danmuBeans.add(historyDanmuBean);
            pendingHistory.put(seconds, danmuBeans);
        }
    }

    /**
     * Only called from addDanmu, so it runs under the same lock.
     */
    private void addOrderedDanmu(HistoryDanmuBean historyDanmuBean) {
        Long seconds = NumberUtils.parseLong(historyDanmuBean.getTimeLine()) / MILLIS_PER_SECOND;
        List<HistoryDanmuBean> danmuBeans = orderedHistory.get(seconds);
        if (danmuBeans == null) {
            danmuBeans = new ArrayList<>();
        }
        danmuBeans.add(historyDanmuBean);
        orderedHistory.put(seconds, danmuBeans);
    }

    /**
     * Builds a fresh map from the given list on the background thread and leaves the shared maps
     * alone until applyHistory swaps it in.
     */
    private Map<Long, List<HistoryDanmuBean>> groupByTime(List<HistoryDanmuBean> danmus) {
        Map<Long, List<HistoryDanmuBean>> groupList = new HashMap<>();
        for (HistoryDanmuBean historyDanmuBean : danmus) {
            Long seconds = NumberUtils.parseLong(historyDanmuBean.getTimeLine()) / MILLIS_PER_SECOND;
            List<HistoryDanmuBean> danmuBeans = groupList.get(seconds);
            if (danmuBeans == null) {
                danmuBeans = new ArrayList<>();
            }
            danmuBeans.add(historyDanmuBean);
            groupList.put(seconds, danmuBeans);
        }
        return groupList;
    }

    /**
     * currentPos is in milliseconds, so 12800 maps to second 12. A batch is emitted at most once
     * per second value, and lastUpdateSecond moves only when a list exists for that second.
     * orderedHistory is used when it is ready and non-empty, otherwise pendingHistory, and the
     * list is copied so later additions don't change a batch that is already playing.
     */
    public synchronized void onProgress(long currentPos) {
        if (currentPos < 0) {
            return;
        }
        long seconds = currentPos / MILLIS_PER_SECOND;
        if (lastUpdateSecond != seconds) {
            List<HistoryDanmuBean> danmuBeans = null;
            if (historyReady && orderedHistory != null && !orderedHistory.isEmpty()) {
                danmuBeans = orderedHistory.get(seconds);
            } else if (pendingHistory != null) {
                danmuBeans = pendingHistory.get(seconds);
            }
            if (danmuBeans != null) {
                lastUpdateSecond = seconds;
                ThreadPoolUtils.execute(new UpdateTask(new ArrayList<HistoryDanmuBean>(danmuBeans)));
            }
        }
    }

    // spreads the danmu of one second evenly over that second
    class UpdateTask implements Runnable {
        private List<HistoryDanmuBean> danmus;
        /**
         * The list is never empty, because every list in the maps is created when its first
         * message is added. Three messages give 333 ms each, about one second in total.
         */
        private int intervalMillis;

        public UpdateTask(List<HistoryDanmuBean> danmus) {
            this.danmus = danmus;
            intervalMillis = 1000 / this.danmus.size();
        }

        @Override
        public void run() {
            // Runs on a ThreadPoolUtils thread, so the sleeps hold up only that thread; each event
            // still reaches the player through playerView.post.
            for (int i = 0; i < danmus.size(); i++) {
                HistoryDanmuBean danmu = danmus.get(i);
                postLayerEvent(new VodDanmuEvent(danmu));
                SystemClock.sleep(intervalMillis);
            }
        }
    }

    /**
     * doInBackground groups the list off the main thread, and onPostExecute applies the result; a
     * cancelled task never reaches applyHistory.
     */
    private class OrderHistoryDanmuAsyncTask extends AsyncTask<List<HistoryDanmuBean>, Void, Map<Long, List<HistoryDanmuBean>>> {

        @SafeVarargs
        @Override
        protected final Map<Long, List<HistoryDanmuBean>> doInBackground(List<HistoryDanmuBean>... params) {
            return groupHistory(params);
        }

        @Override
        protected void onPostExecute(Map<Long, List<HistoryDanmuBean>> lists) {
            applyHistory(lists);
        }

        @SafeVarargs
        protected final Map<Long, List<HistoryDanmuBean>> groupHistory(List<HistoryDanmuBean>... params) {
            // Only the first argument is used, as loadHistory passes a single list.
            return groupByTime(params[0]);
        }

        protected void applyHistory(Map<Long, List<HistoryDanmuBean>> result) {
            // Locks the manager so addDanmu and onProgress cannot interleave with the swap and
            // merge. Pending messages are appended after the history messages of the same second.
            synchronized (VodDanmuManager.this) {
                historyReady = true;
                orderedHistory = result;
                // merge danmu received before the history was grouped
                if (!pendingHistory.isEmpty()) {
                    for (Map.Entry<Long, List<HistoryDanmuBean>> entry : pendingHistory.entrySet()) {
                        List<HistoryDanmuBean> danmuBeans = orderedHistory.get(entry.getKey());
                        if (danmuBeans == null) {
                            danmuBeans = new ArrayList<>();
                        }
                        danmuBeans.addAll(entry.getValue());
                        orderedHistory.put(entry.getKey(), danmuBeans);
                    }
                }
            }
        }
    }
}
