/*
 * Runs the ticket flow of a paid live room through one shared instance. It reads the paid time
 * window from the injected RoomRtmpInfo and decides whether the viewer is before or inside the
 * paid period. It runs countdown timers that either fetch the paid stream when the period opens or
 * end a trial. It requests the ticket stream, trying the encrypted call first and the plain call
 * once as a fallback, then sorts the reply into paid, trial or no-trial UI states, and it buys
 * tickets and caches the new balance. All results reach the UI only through the TicketListener.
 * The expected order is getInstance, setTicketListener, setRoomRtmpInfo, then startTicketFlow.
 */
package tv.douyu.control.manager.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.math.BigDecimal;
import java.util.Random;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.CustomCountDownTimer;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.model.bean.BuyTicketBean;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.model.bean.RtmpEncryptBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * 付费直播间票务管理类
 * 包含试看倒计时、购票和付费流拉取
 */
public class TicketVideoManager {
    /**
     * Server data for the room; null means the room skips the ticket flow. In its ticket time area
     * array, index 0 is the paid start in epoch seconds and 1 is the end, followed by price,
     * ticket id, payment mode and the show start and end at indices 2 to 6, as buildTicketBean
     * reads them.
     */
    private RoomRtmpInfo roomRtmpInfo;

    /**
     * These action, state and source codes share one int space, because onStateChanged and
     * onUiUpdate receive them as plain ints.
     */
    public static final int ACTION_TRIAL_END = 1;//试看结束
    public static final int ACTION_PAY_REFRESH = 2;//重新拉取新流
    public static final int STATE_SHOW_BUY = 3;//购票提示浮层
    public static final int STATE_HIDE_PLAY = 4;
    public static final int SOURCE_LOCAL_TICKET = 5;
    public static final int SOURCE_SERVER_TICKET = 6;
    public static final int STATE_HIDE_BUY = 7;
    /**
     * The MODE_ values are compared with the payment_mode string after NumberUtils.toInt, and with
     * the resolution index in getPaymentModeParam.
     */
    public static final int MODE_FREE = 0;
    public static final int MODE_PAY_NORMAL = 1;
    public static final int MODE_PAY_HD = 2;
    public static final int STATE_SHOW_PLAY = 8;

    /**
     * This value is only stored and returned by setState and getState; no step of the ticket flow
     * reads it.
     */
    private int state = -1;
    private static TicketVideoManager instance;
    TicketListener ticketListener;
    /**
     * At most one timer is live, because startTimer cancels the previous one before making a new
     * one; cancelTimer sets this to null.
     */
    public TicketTimer ticketTimer;

    /**
     * false:未试看完，true:试看完
     */
    private boolean trialEnded = false;

    private String rtmpUrl;

    /**
     * The last stream reply, stored before handleStreamResult runs, so it still holds the reply
     * when the listener is null.
     */
    TicketBean currentTicket;
    /**
     * The class name of the context that last called getInstance; onActivityDestroyed compares
     * against it so that only the owning activity can clear the context and listener.
     */
    private String activityClassName = "";
    private Context context;

    /**
     * Creates the instance lazily without locking, so it is meant for the main thread. Every call
     * rebinds context and owner to the caller, while the listener and timer carry over from the
     * previous owner.
     */
    public static TicketVideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new TicketVideoManager();
        }
        instance.context = context;
        instance.activityClassName = context.getClass().getName();
        return instance;
    }

    /**
     * 注入服务端拉流的信息
     */
    public void setRoomRtmpInfo(RoomRtmpInfo roomRtmpInfo) {
        this.roomRtmpInfo = roomRtmpInfo;
    }

    // The names the portrait player calls, beside the methods they stand for.

    /** Same as setRoomRtmpInfo. */
    public void setRtmpInfo(RoomRtmpInfo roomRtmpInfo) {
        setRoomRtmpInfo(roomRtmpInfo);
    }

    /** Same as startTicketFlow. */
    public void checkTicket() {
        startTicketFlow();
    }

    /** Same as setTicketListener. */
    public void setListener(TicketListener listener) {
        setTicketListener(listener);
    }

    /** Same as onActivityDestroyed. */
    public void release(String activityClassName) {
        onActivityDestroyed(activityClassName);
    }

    /** Buys the ticket of the room: same as buyTicket(roomId, ticketId). */
    public void buyTicket(TicketBean ticketBean) {
        buyTicket(ticketBean.getId(), ticketBean.getTicketid());
    }

    /** Same as startTimer. */
    public TicketTimer startCountDown(Long millisInFuture, Long countDownInterval, int action, TicketBean ticketBean) {
        return startTimer(millisInFuture, countDownInterval, action, ticketBean);
    }

    /**
     * 进入播放页 开始付费流程
     */
    public void startTicketFlow() {
        // 不走收费流程
        if (roomRtmpInfo == null) {
            return;
        }
        // -10000000 is the value getRemainingTime returns when there is no time area. In that case
        // any running timer is cancelled and the room plays free.
        if (getRemainingTime() == -10000000) {
            //获取不到付费时间段信息 继续免费流程
            MasterLog.c("Ticket", "【直接进入付费直播间】获取不到付费视频时间段信息 继续免费");
            cancelTimer();
            return;
        }
        //直接进入房间打点
        PointManager.getInstance().sendDot("show_payroom|page_studio_l");
        // 付费时段尚未开始
        if (getRemainingTime() >= 0l) {
            //弹幕点亮不启动倒计时
            if (!DanmuState.isLit()) { //没点亮弹幕
                //倒计时结束后拉取新流
                TicketBean ticketBean = buildTicketBean(SOURCE_LOCAL_TICKET, null);
                // The timer lasts the remaining seconds plus a random 0 to 4, in milliseconds. For
                // example, 30 seconds left gives getRandomOffset(30) of 30 to 34, so 30000 to
                // 34000 ms. When it fires, ACTION_PAY_REFRESH fetches the paid stream. startTimer
                // only builds the timer, so startCountdown must follow.
                startTimer(getRandomOffset((int) getRemainingTime()) * 1000, 1000l, ACTION_PAY_REFRESH, ticketBean);
                startCountdown();
            }
        } else {
            // 已进入付费时段
            if (ticketListener != null)
                ticketListener.onStateChanged(ACTION_TRIAL_END);
            // A negative remaining time means the start has passed. Even so, isInTicketTime still
            // checks the end bound before any stream is fetched with payType "0".
            if (canEnterTicketRoom()) {
                MasterLog.c("Ticket", "【直接进入付费直播间】请求新流信息");
                fetchStream(roomRtmpInfo.getRoomId(), "0");
            }
        }
    }

    /**
     * 当前时间在付费时段内且已登录才可进入
     */
    private boolean canEnterTicketRoom() {
        // Returns true only when inside the window and logged in (hasNickname). If not logged in,
        // the listener gets a login request and the locally built ticket, so the purchase UI can
        // show before any stream data exists.
        if (isInTicketTime()) {
            if (!UserInfoManger.getInstance().hasNickname()) {
                MasterLog.c("Ticket", "直接进入付费直播间 未登录 屏幕做点击购买UI!");
                TicketBean ticketBean = buildTicketBean(SOURCE_LOCAL_TICKET, null);
                if (ticketListener != null) {
                    ticketListener.onLoginRequired();
                    ticketListener.onUiUpdate(STATE_HIDE_PLAY, true, SOURCE_LOCAL_TICKET, ticketBean);
                }
                return false;
            }
        } else {
            // A past start with a failed window check means the current time is after the end, so
            // the room is reported as free time.
            if (ticketListener != null)
                ticketListener.onMessage(0, "您当前在免费时段内!");
            return false;
        }
        return true;
    }

    /**
     * 获取距付费时段开始的剩余秒数
     */
    public long getRemainingTime() {
        // The result is in seconds: window start minus now. For example, a start of 1000 with now
        // at 970 gives 30, and a positive value means the paid period has not begun yet.
        long remainingTime = -10000000;

        if (roomRtmpInfo.getTicketTimeArea() == null) {
            remainingTime = -10000000;
        } else {
            remainingTime = roomRtmpInfo.getTicketTimeArea()[0] - System.currentTimeMillis() / 1000;
            MasterLog.c("Ticket", "剩余时间 " + remainingTime + " 当前时间 " + System.currentTimeMillis() / 1000);
        }
        return remainingTime;
    }

    /**
     * 当前时间是否在付费时段内
     */
    public boolean isInTicketTime() {
        boolean isInTicketTarea = false;
        if (roomRtmpInfo != null) {
            long currentTime = System.currentTimeMillis() / 1000;
            // Both ends are inclusive. With no roomRtmpInfo the result stays false.
            if (currentTime >= roomRtmpInfo.getTicketTimeArea()[0] && currentTime <=
                    roomRtmpInfo.getTicketTimeArea()[1]) {
                isInTicketTarea = true;
            } else {
                isInTicketTarea = false;
                MasterLog.c("Ticket", "当前时间未在付费时间段内");
            }
        }
        return isInTicketTarea;
    }

    /**
     * 拉取剧票房间的新流
     */
    public void fetchStream(String rid, String payType) {
        // payType is "0" from the entry and timer paths, "1" after a trial with rate "1", or the
        // value from getPaymentModeParam after a purchase.
        requestEncryptedStream(rid, payType);
    }

    /**
     * 购票
     *
     * @param roomId
     * @param tikcketId
     */
    public void buyTicket(final String roomId, final String tikcketId) {
        // On success the steps run in order: stop the trial timer, fetch the stream for the paid
        // mode, close the overlay, cache the returned balance, then report success and refresh the
        // UI. On failure the numeric error code is mapped by showBuyError.
        APIHelper.getInstance().buyTicket(context, roomId, tikcketId, new DefaultCallback<String>() {
            @Override
            public void onSuccess2(String response) {
                handleBuySuccess(response);
            }

            // onSuccess2 delegates here, and this method runs the DefaultCallback base handling
            // first through super.onSuccess2.
            public void handleBuySuccess(String response) {
                super.onSuccess2(response);
                MasterLog.c("Ticket", "[onSuccess]买票成功 " + response);
                //购票成功 终止试看定时器
                cancelTimer();
                String payType = getPaymentModeParam(); // 支付成功后默认拉流规则
                //获取rtmp 播放地址
                fetchStream(roomId, payType);
                if (ticketListener != null) {
                    //关闭买票浮层
                    ticketListener.onBuySuccess();
                }
                // The reply is parsed as BuyTicketBean only to read the balance; saveBalance skips
                // a null result.
                BuyTicketBean buyTicketBean = JSON.parseObject(response, BuyTicketBean.class);
                saveBalance(buyTicketBean);
                if (ticketListener != null) {
                    ticketListener.onMessage(0, "购买成功!");
                    // instance is this same singleton, so this reaches the same listener that was
                    // checked for null just above.
                    instance.ticketListener.onStateChanged(ACTION_PAY_REFRESH);
                    ticketListener.onUiUpdate(STATE_SHOW_PLAY, false, SOURCE_SERVER_TICKET, null);
                }
                PointManager.getInstance().sendDotWithRid("show_tickets_buy_topay_succ|page_studio_l", DotUtil.buildKeyValueJson("tic_id", tikcketId));
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.c("Ticket", "Buy ticket error! ErrorCode is " + errorCode + " and msg is " + msg);
                showBuyError(NumberUtils.toInt(errorCode), msg);
            }
        });
    }

    /**
     * The stored resolution index picks the payType. For example, 0 gives "1", 1 gives "2" and 2
     * gives "0" through mapPaymentModeToString; -1 (none stored) gives "0", and any other index
     * gives "".
     */
    private String getPaymentModeParam() {
        int defaultQuality = Config.getInstance(context).getResolutionIndex();
        if (defaultQuality != -1) {
            return mapPaymentModeToString(defaultQuality);
        }
        return "0";
    }

    /**
     * 新流地址加密版 请求
     */
    private void requestEncryptedStream(final String roomId, final String payed) {
        // The encrypted request is built from the room id. Its callback is created with the retry
        // flag false, so one fallback remains available.
        final RtmpEncryptBean rtmpEncryptBean = EncryptionUtil.createRtmpEncryptBean(roomId);
        APIHelper.getInstance().getEncryptedTicketStream(context, rtmpEncryptBean, roomId, payed, createStreamCallback(rtmpEncryptBean, roomId, payed, false));
    }

    /**
     * 新流地址加密版 回调
     *
     * @param rtmpEncryptBean
     * @param roomId
     * @param payed
     */
    private DefaultCallback<TicketBean> createStreamCallback(final RtmpEncryptBean rtmpEncryptBean, final String roomId, final String payed, final boolean bFailureToEncrypte) {
        // The same callback factory serves both attempts. A failure with code "2006" on the
        // encrypted attempt retries once through the plain getTicketStream with the flag true, so
        // a second "2006" is reported through showApiError. Every other failure is reported at
        // once.
        return new DefaultCallback<TicketBean>() {
            @Override
            public void onSuccess2(TicketBean response) {
                super.onSuccess2(response);

                currentTicket = response;

                MasterLog.c("Ticket", "[onSuccess]取到新流数据 " + currentTicket.toString());
                //收到新流后 刷新 浮层类型处理
                handleStreamResult(currentTicket);
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.c("Ticket", "New HLS return ErrorCode is " + errorCode + " and msg is " + msg);
                if (TextUtils.equals(errorCode, "2006") && !bFailureToEncrypte) {
                    //加密版鉴权失败 改用非加密接口重试一次
                    APIHelper.getInstance().getTicketStream(context, roomId, payed, createStreamCallback(rtmpEncryptBean, roomId, payed, true));
                    // The analytics dot carries the parameters of the encrypted request that
                    // failed.
                    PointManager.getInstance().sendDotWithRid("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.buildRtmpParams(rtmpEncryptBean)));
                } else {
                    showApiError(NumberUtils.toInt(errorCode), msg);
                }
            }
        };
    }


    // region 收到新流后内部回调

    /**
     * 收到新流后做的处理
     *
     * @param result
     */
    private void handleStreamResult(TicketBean result) {
        // Without a listener the reply is dropped here, but it stays in currentTicket.
        if (result == null || ticketListener == null) {
            return;
        }

        // Branches are tried in order: room owner (matched by uid), paid status "1", trial left
        // (trail_times above 0), and finally no trial. The owner and paid branches both hand over
        // the ticket and hide the overlays. trail_times and expire_time must be numeric strings,
        // because Long.parseLong parses them.
        if (TextUtils.equals(roomRtmpInfo.getOwnerUid(), UserInfoManger.getInstance().getConfigString("uid"))) {
            ticketListener.onTicketReady(currentTicket);
            updateUiAfterPurchase(result);
        } else if ("1".equals(result.getStatues())) {
            MasterLog.c("Ticket", "拉取新流成功 已支付状态");
            ticketListener.onTicketReady(currentTicket);
            updateUiAfterPurchase(result);
        } else if (Long.parseLong(result.getTrail_times()) > 0) {
            MasterLog.c("Ticket", "拉取新流成功 有试看时间");
            //有试看机会
            if (Long.parseLong(result.getExpire_time()) > 0) {
                handlePaymentMode(result);
            } else {
                MasterLog.c("Ticket", "试看时间<=0");
                showPurchaseState(result);
                trialEnded = true;
            }
        } else {
            //没有试看机会！
            ticketListener.onUiUpdate(STATE_HIDE_PLAY, true, SOURCE_SERVER_TICKET, result);
        }
    }

    /**
     * 隐藏播放提示和购票浮层
     *
     * @param ticketBean
     */
    public void updateUiAfterPurchase(TicketBean ticketBean) {
        // Sends three updates, each with isShow false. The listener must be non-null; both callers
        // here check it first.
        ticketListener.onUiUpdate(STATE_HIDE_PLAY, false, SOURCE_SERVER_TICKET, ticketBean);//播放提示
        ticketListener.onUiUpdate(STATE_HIDE_BUY, false, SOURCE_SERVER_TICKET, ticketBean);//购票浮层
        ticketListener.onUiUpdate(STATE_SHOW_BUY, false, SOURCE_SERVER_TICKET, ticketBean);
    }

    /**
     * 试看期间UI状态分支类型
     *
     * @param ticketBean
     */
    private void handlePaymentMode(TicketBean ticketBean) {
        // Both overlays are hidden first. In the two paid modes the trial then runs for
        // expire_time seconds, so 120 gives a 120000 ms ACTION_TRIAL_END timer. Free mode only
        // hands over currentTicket with action 0, and any other mode value does nothing more.
        ticketListener.onUiUpdate(STATE_HIDE_PLAY, false, SOURCE_SERVER_TICKET, ticketBean);
        ticketListener.onUiUpdate(STATE_HIDE_BUY, false, SOURCE_SERVER_TICKET, ticketBean);
        switch (NumberUtils.toInt(ticketBean.getPayment_mode())) {
            case MODE_FREE:
                ticketListener.onTicketAction(0, currentTicket);
                break;
            case MODE_PAY_HD:
                //启动试看倒计时
                ticketListener.onUiUpdate(STATE_SHOW_PLAY, true, SOURCE_SERVER_TICKET, ticketBean);
                instance.ticketListener.onTicketReady(ticketBean);
                instance.startTimer(Long.parseLong(ticketBean.getExpire_time()) * 1000, 1000l, ACTION_TRIAL_END, ticketBean);
                instance.startCountdown();
                break;
            case MODE_PAY_NORMAL:
                //启动试看倒计时
                ticketListener.onUiUpdate(STATE_SHOW_PLAY, true, SOURCE_SERVER_TICKET, ticketBean);
                instance.ticketListener.onTicketReady(ticketBean);
                instance.startTimer(Long.parseLong(ticketBean.getExpire_time()) * 1000, 1000l, ACTION_TRIAL_END, ticketBean);
                instance.startCountdown();
                break;

        }
    }

    // endregion 收到新流后内部回调

    /**
     * 暴露回调 获取购票结果来刷新UI
     *
     * @param listener
     */
    public void setTicketListener(TicketListener listener) {
        ticketListener = listener;
    }

    /**
     * 定时器回调动作
     *
     * @param action
     */
    private void handleTimerAction(int action, TicketBean ticketBean) {
        // Called from TicketTimer.onFinish. With no listener nothing happens, but onFinish still
        // sets trialEnded afterwards.
        if (ticketListener != null) {
            switch (action) {
                case ACTION_TRIAL_END://试看结束
                    // When the trial ends, the overlay is closed, then the trial-end message is
                    // sent and the post-trial UI is chosen by payment mode and rate.
                    PointManager.getInstance().sendDot("show_pay_tryend|page_studio_l");
                    ticketListener.onBuySuccess();
                    showTrialEndMessage(ticketBean);
                    showPurchaseState(ticketBean);
                    break;
                case ACTION_PAY_REFRESH://付费拉流
                    // The listener call is posted to the main thread, while fetchStream is issued
                    // right away, so the stream request can start before onBuySuccess runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ticketListener.onBuySuccess();
                        }
                    });
                    if (roomRtmpInfo != null)
                        fetchStream(roomRtmpInfo.getRoomId(), "0");
                    break;
            }
        }
    }

    /**
     * 处理过期后的UI 购票、切换清晰度UI
     *
     * @param ticketBean
     */
    public void showPurchaseState(TicketBean ticketBean) {
        if (ticketListener == null)
            return;
        // Free mode shows the purchase overlay. In the paid modes, rate "1" fetches the stream
        // again with payType "1" and shows the play prompt. Any other rate shows the purchase
        // overlay and hides the play prompt. Any other mode value does nothing.
        switch (NumberUtils.toInt(ticketBean.getPayment_mode())) {
            case MODE_FREE:
                ticketListener.onUiUpdate(STATE_SHOW_BUY, true, SOURCE_SERVER_TICKET, ticketBean);
                break;
            case MODE_PAY_NORMAL:
                if ("1".equals(ticketBean.getRate())) {
                    fetchStream(roomRtmpInfo.getRoomId(), "1");
                    //展示播放按钮
                    ticketListener.onUiUpdate(STATE_SHOW_PLAY, true, SOURCE_SERVER_TICKET, ticketBean);
                } else {
                    //显示购票浮层
                    ticketListener.onUiUpdate(STATE_SHOW_BUY, true, SOURCE_SERVER_TICKET, ticketBean);
                    ticketListener.onUiUpdate(STATE_SHOW_PLAY, false, SOURCE_SERVER_TICKET, ticketBean);
                }
                break;
            case MODE_PAY_HD:
                if ("1".equals(ticketBean.getRate())) {
                    fetchStream(roomRtmpInfo.getRoomId(), "1");
                    //展示播放按钮
                    ticketListener.onUiUpdate(STATE_SHOW_PLAY, true, SOURCE_SERVER_TICKET, ticketBean);
                } else {
                    //显示购票浮层
                    ticketListener.onUiUpdate(STATE_SHOW_BUY, true, SOURCE_SERVER_TICKET, ticketBean);
                    ticketListener.onUiUpdate(STATE_SHOW_PLAY, false, SOURCE_SERVER_TICKET, ticketBean);
                }
                break;
        }
    }

    /**
     * 定时器根据倒计时区分动作类型
     *
     * @param millisInFuture
     * @param countDownInterval
     * @param action
     * @param ticketBean
     */
    /** Same as startTimer. */
    public TicketTimer initCountDown(long millisInFuture, long countDownInterval, int action, TicketBean ticketBean) {
        // Carries the same cancel-then-create behaviour as startTimer; the returned timer is not
        // started yet.
        return startTimer(millisInFuture, countDownInterval, action, ticketBean);
    }

    // The names the landscape danmu manager calls (on the player's ticketTimer), beside these.

    /** Same as getRemainSeconds. */
    public long getCountdown(int time) {
        return getRemainSeconds(time);
    }

    /** Same as initCountDown. */
    public TicketTimer setup(long millisInFuture, long countDownInterval, int action, TicketBean ticketBean) {
        return initCountDown(millisInFuture, countDownInterval, action, ticketBean);
    }

    /** Same as startCountDown. */
    public void start() {
        startCountDown();
    }

    /**
     * Cancels and drops any earlier timer first, so two countdowns never run at once. The new
     * timer does not tick until startCountdown is called.
     */
    public TicketTimer startTimer(Long millisInFuture, Long countDownInterval, int action, TicketBean ticketBean) {
        MasterLog.c("Ticket", "[init Timer] 初始倒计时器");
        cancelTimer();
        ticketTimer = new TicketTimer(millisInFuture, countDownInterval, action, ticketBean);
        return ticketTimer;
    }

    /**
     * 启动倒计时
     */
    /** Same as startCountdown. */
    public void startCountDown() {
        startCountdown();
    }

    public void startCountdown() {
        // A timer must exist from a prior startTimer, because cancelTimer sets ticketTimer to
        // null.
        ticketTimer.start();
    }

    /**
     * 暂停倒计时
     */
    public void pauseCountdown() {
        // This has the same precondition as startCountdown: a timer made by startTimer and not yet
        // cancelled.
        ticketTimer.pause();
    }

    /**
     * 取消倒计时
     */
    public void cancelTimer() {
        // Safe to call with no timer. Setting the field to null keeps a cancelled timer from being
        // started again.
        if (ticketTimer != null) {
            ticketTimer.cancel();
            ticketTimer = null;
        }
    }


    /**
     * 倒计时计时器
     */
    public class TicketTimer extends CustomCountDownTimer {
        /**
         * 剩余秒数
         */
        public long remainingSeconds;
        /**
         * ACTION_TRIAL_END or ACTION_PAY_REFRESH, handed to handleTimerAction when the countdown
         * finishes.
         */
        private int action;
        /**
         * The ticket passed on to handleTimerAction: the locally built one before the paid period,
         * or the server reply during a trial.
         */
        private TicketBean ticketBean;

        /**
         * @param millisInFuture
         * @param countDownInterval
         * @param action            倒计时结束所做的操作
         */
        public TicketTimer(long millisInFuture, long countDownInterval, int action, TicketBean ticketBean) {
            super(millisInFuture, countDownInterval);
            this.action = action;
            this.ticketBean = ticketBean;
            MasterLog.c("Ticket", "InitTimers millisInFuture is " + millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Whole seconds, rounded down: 34500 ms left gives 34. The public remainingSeconds
            // field exposes it to callers.
            this.remainingSeconds = millisUntilFinished / 1000;
            MasterLog.c("Ticket", "" + remainingSeconds);
        }

        @Override
        public void onFinish() {
            MasterLog.c("Ticket", "[Timer Finish]倒计时结束");
            // trialEnded is set after either action, including ACTION_PAY_REFRESH, and only once
            // the listener work has run.
            handleTimerAction(action, ticketBean);
            trialEnded = true;
        }
    }

    /** Same as getRandomOffset (the name the danmu listener calls). */
    public long getRemainSeconds(int time) {
        return getRandomOffset(time);
    }

    public long getRandomOffset(int time) {
        // Adds 0 to 4 inclusive to time. For example, 30 gives 30 to 34. A new Random is created
        // on each call.
        return new Random().nextInt(5) + time;
    }

    /**
     * 唤起登陆窗口
     */
    private void showLoginDialog() {
        //context 已被置空时 从当前播放页补充重新赋值
        if (context == null) {
            // The context is refilled only when the top activity is a PlayerActivity or
            // MobilePlayerActivity; the owner name is updated with it.
            Activity activity = DYActivityManager.getInstance().getTopActivity();
            if (activity instanceof PlayerActivity || activity instanceof MobilePlayerActivity) {
                context = activity;
                activityClassName = context.getClass().getName();
            }
        }
        // The context is cast to FragmentActivity, so it must be a FragmentActivity when this
        // runs.
        LoginDialogManager.getInstance().startLoginWithFac((FragmentActivity) context, activityClassName, "click_ticket");
    }

    public void onBuyClick(TicketBean bean) {
        // Not logged in opens the login dialog; logged in goes on to the balance check. The click
        // dot is sent in both cases.
        if (!UserInfoManger.getInstance().hasNickname()) {
            //未登录跳转登录
            showLoginDialog();
        } else {
            confirmPurchase(bean);
        }
        trackClickTicket();
    }

    /**
     * 购买按钮点击打点
     */
    private void trackClickTicket() {
        // The dot type is "1" for portrait PlayerActivity, "2" for landscape PlayerActivity and
        // "3" for MobilePlayerActivity. Any other top activity sends no dot.
        Activity act = DYActivityManager.getInstance().getTopActivity();
        String type;
        //判断进入哪种播放页
        if (act instanceof PlayerActivity) {
            type = DeviceUtils.isPortrait() ? "1" : "2";
        } else if (act instanceof MobilePlayerActivity) {
            type = "3";
        } else return;
        PointManager.getInstance().sendDotWithRid("click_ticket|page_studio_l", DotUtil.buildKeyValueJson("type", type));
    }

    /**
     * 点击购买确认余额是否足够
     *
     * @param ticketBean
     */
    public void confirmPurchase(TicketBean ticketBean) {
        if (ticketBean == null) {
            MasterLog.c("Ticket", "票务信息空");
            return;
        }
        if (ticketListener != null) {
            // onTicketAction receives 2 when the balance is too low and 1 when the purchase can go
            // ahead; with no listener, nothing is reported.
            if (isBalanceInsufficient(ticketBean.getPrice())) {
                ticketListener.onTicketAction(2, ticketBean);
                MasterLog.c("Ticket", "购买鱼翅不足");
            } else {
                ticketListener.onTicketAction(1, ticketBean);
                MasterLog.c("Ticket", "确认购买");
            }
        }
    }

    /**
     * 从服务端缓存的流地址信息创建对应的bean
     */
    public TicketBean buildTicketBean(final int source, TicketBean ticketBean) {
        // The local source builds a fresh bean from the time area, which must hold at least 7
        // entries, and returns null when there is no area. The server source returns the given
        // bean unchanged, and any other source gives null.
        switch (source) {
            case SOURCE_LOCAL_TICKET:
                MasterLog.c("Ticket", "竖屏买票! 获取流前");
                if (roomRtmpInfo.getTicketTimeArea() != null) {
                    ticketBean = new TicketBean();
                    ticketBean.setStart_time(roomRtmpInfo.getTicketTimeArea()[0] + "");
                    ticketBean.setEnd_time(roomRtmpInfo.getTicketTimeArea()[1] + "");
                    ticketBean.setPrice(roomRtmpInfo.getTicketTimeArea()[2] + "");
                    ticketBean.setTicketid(roomRtmpInfo.getTicketTimeArea()[3] + "");
                    ticketBean.setPayment_mode(roomRtmpInfo.getTicketTimeArea()[4] + "");
                    ticketBean.setShowStart(roomRtmpInfo.getTicketTimeArea()[5] + "");
                    ticketBean.setShowEnd(roomRtmpInfo.getTicketTimeArea()[6] + "");
                    ticketBean.setId(roomRtmpInfo.getRoomId());
                    return ticketBean;
                }
                return null;
            case SOURCE_SERVER_TICKET:
                MasterLog.c("Ticket", "竖屏买票! 获取流后");
                return ticketBean;
            default:
                return null;
        }
    }

    /**
     * 试看结束提示文字
     */
    public void showTrialEndMessage(TicketBean ticketBean) {
        if (ticketListener == null)
            return;
        // A message, with method 2000, is sent only for the two paid modes with rate "1", matching
        // the branch in showPurchaseState that fetches the stream again.
        switch (NumberUtils.toInt(ticketBean.getPayment_mode())) {
            case MODE_PAY_NORMAL:
                if ("1".equals(ticketBean.getRate())) {
                    ticketListener.onMessage(2000, "超清试看结束 切换到普清免费清晰度");
                }
                break;
            case MODE_PAY_HD:
                if ("1".equals(ticketBean.getRate())) {
                    ticketListener.onMessage(2000, "超清试看结束 切换到普清免费清晰度");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断余额是否不足
     *
     * @param price 剧票购买价格
     */
    public boolean isBalanceInsufficient(String price) {
        // The price is in hundredths, while the cached balance is in whole units (see
        // saveBalance), so the price is divided by 100. For example, price "1000" gives 10.0, and
        // a balance of "9.50" returns true. An unparseable value counts as 0, so a missing price
        // is never insufficient.
        boolean isEnough = true;

        float balanceValue = parsePrice(UserInfoManger.getInstance().getConfigString("yu_ci"));
        float priceValue = parsePrice(price);

        if (balanceValue >= priceValue / 100) {
            isEnough = true;
        } else {
            isEnough = false;
        }
        return !isEnough;
    }

    /**
     * 缓存余额 服务端给的是分单位
     *
     * @param ticketBean
     */
    private void saveBalance(BuyTicketBean ticketBean) {
        if (ticketBean != null) {
            // The server balance is in hundredths and is divided by 100 to two places, rounding
            // half up. For example, "1234" becomes "12.34" before StrUtils.formatDecimal is
            // applied.
            String yu_ci = new BigDecimal(ticketBean.getBalance()).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toString();
            UserInfoManger.getInstance().setConfigString("yu_ci", StrUtils.formatDecimal(yu_ci));
        }
    }

    /**
     * 清晰度序号转拉流参数
     *
     * @param mode
     */
    public String mapPaymentModeToString(int mode) {
        // 0 gives "1", 1 gives "2", 2 gives "0", and any other value gives "".
        String str = "";
        switch (mode) {
            case MODE_FREE:
                str = "1";
                break;
            case MODE_PAY_NORMAL:
                str = "2";
                break;
            case MODE_PAY_HD:
                str = "0";
                break;
        }
        return str;
    }

    /**
     * 状态码转换 0 -> 2, 2 -> 1, 其余 -> 0
     *
     * @param mode
     */
    public int mapPaymentModeToCode(int mode) {
        int code = 0;
        switch (mode) {
            case MODE_FREE:
                code = 2;
                break;
            case MODE_PAY_NORMAL:
                code = 0;
                break;
            case MODE_PAY_HD:
                code = 1;
                break;
        }
        return code;
    }

    /**
     * 只有对应的activity销毁时才置空context和Listener
     */
    public void onActivityDestroyed(String activityClassName) {
        // Only the activity that last called getInstance can clear context and listener, so a
        // destroyed older activity does not detach a newer one. The timer keeps running and is not
        // cancelled here.
        if (TextUtils.equals(activityClassName, this.activityClassName)) {
            this.context = null;
            setTicketListener(null);
        }
    }

    /**
     * The only channel to the UI. onTicketAction receives 0 (free mode), 1 (confirm) or 2 (balance
     * too low). onMessage receives 0, 2000 or a server error code as its method.
     */
    public interface TicketListener {

        void onBuySuccess();

        /**
         * 根据状态码控制流程走向
         */
        void onStateChanged(int state);

        /**
         * 提示信息回调
         *
         * @param method
         * @param errorMsg
         */
        void onMessage(int method, String errorMsg);

        /**
         * 控制流程
         */
        void onTicketAction(int action, TicketBean ticketBean);

        /**
         * 粒度控制UI
         */
        void onUiUpdate(int action, boolean isShow, int source, TicketBean ticketBean);

        void onTicketReady(TicketBean ticketBean);

        /**
         * 付费时段内未登录
         */
        void onLoginRequired();

        /** Same as onUiUpdate (the name the ticket dialogs call). */
        default void notifyTicketState(int action, boolean isShow, int source, TicketBean ticketBean) {
            onUiUpdate(action, isShow, source, ticketBean);
        }

        /** Same as onStateChanged. */
        default void notifyAction(int state) {
            onStateChanged(state);
        }

        /** Same as onTicketReady. */
        default void notifyTicket(TicketBean ticketBean) {
            onTicketReady(ticketBean);
        }
    }


    /**
     * 余额不足等购票服务端错误
     *
     * @param errorCode
     * @param msg
     */
    private void showBuyError(int errorCode, String msg) {
        // Codes 1 and 4 replace the server text with fixed text, codes 2 and 3 keep the server
        // text, and every code, known or not, is forwarded to onMessage.
        switch (errorCode) {
            case 1://余额不足!
                MasterLog.c("Ticket", "账户余额不足");
                msg = "账户余额不足";
                break;
            case 2://服务器繁忙
                MasterLog.c("Ticket", "服务器繁忙");
                break;
            case 3://购买失败
                MasterLog.c("Ticket", "购买失败");
                break;
            case 4://票务售空
                MasterLog.c("Ticket", "票务售空");
                msg = "票务售空";
                break;
        }
        if (ticketListener != null)
            ticketListener.onMessage(errorCode, msg);
    }

    /**
     * 拉流接口错误码映射
     *
     * @param errorCode
     * @param msg
     */
    private void showApiError(int errorCode, String msg) {
        // Most listed codes replace the server text with fixed text. Codes 110010, 110013 and
        // 110015 keep the server text, because it carries the remaining time or the ticket id.
        // Unknown codes pass the server text through unchanged.
        switch (errorCode) {
            case 110001://默认错误
                msg = "默认错误";
                MasterLog.c("Ticket", "默认错误");
                break;
            case 110002://非法url请求
                msg = "非法url请求";
                MasterLog.c("Ticket", "非法url请求");
                break;
            case 110003://房间id不存在
                msg = "房间id不存在";
                MasterLog.c("Ticket", "房间id不存在");
                break;
            case 110004://房间信息不存在
                msg = "房间信息不存在";
                MasterLog.c("Ticket", "房间信息不存在");
                break;
            case 110005://房间被封禁
                msg = "房间被封禁";
                MasterLog.c("Ticket", "房间被封禁");
                break;
            case 110006://房间不是开播状态
                msg = "房间不是开播状态";
                MasterLog.c("Ticket", "房间不是开播状态");
                break;
            case 110007://不是收费拉流地址
                msg = "不是收费拉流地址";
                MasterLog.c("Ticket", "不是收费拉流地址");
                break;
            case 110008://没有登录信息
                msg = "没有登录信息";
                MasterLog.c("Ticket", "没有登录信息");
                break;
            case 110009://没有票务信息
                msg = "没有票务信息";
                MasterLog.c("Ticket", "没有票务信息");
                break;
            case 110010://还未开播 剩余时间为
                //返回剩余开播时间
                MasterLog.c("Ticket", "还未开播 剩余时间为" + msg);
                break;
            case 110011://已经播放结束
                msg = "已经播放结束";
                MasterLog.c("Ticket", "已经播放结束");
                break;
            case 110012://收费redis连不上
                msg = "收费redis连不上";
                MasterLog.c("Ticket", "收费redis连不上");
                break;
            case 110013://设置的无法试看 返回的房间TicketID 用于购票
                MasterLog.c("Ticket", "设置的无法试看 返回的房间TicketID " + msg + "用于购票");
                break;
            case 110014://试看redis连不上
                msg = "试看redis连不上";
                MasterLog.c("Ticket", "试看redis连不上");
                break;
            case 110015://已经试看完 返回的房间TicketID用于购票
                MasterLog.c("Ticket", "已经试看完 返回的房间TicketID" + msg + "用于购票");
                break;
            case 110016://视频流信息不存在
                msg = "视频流信息不存在";
                MasterLog.c("Ticket", "视频流信息不存在");
                break;

            case 110017:
                msg = "检测到您通过多个IP登录付费房间，付费内容将无法观看";
                break;
            //斗鱼接口错误码
            case 2001:
                msg = "默认错误参数";
                break;
            case 2002:
                msg = "参数不正确";
                break;
            case 2003:
                msg = "不存在aid用户";
                break;
            case 2004:
                msg = "接口请求过期";
                break;
            case 2005:
                msg = "鉴权未通过";
                break;
        }
        if (ticketListener != null)
            ticketListener.onMessage(errorCode, msg);
    }

    /**
     * Set to true after a finished timer or a used-up trial and never reset in this code, so it
     * persists across rooms on the shared instance.
     */
    public boolean isTrialEnded() {
        return trialEnded;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * string转float
     */
    private float parsePrice(String price) {
        // Any failure to parse, including a null input, gives 0.
        Float priceValue = 0.00f;
        try {
            priceValue = Float.parseFloat(price);
        } catch (Exception e) {
            priceValue = 0.00f;
        }
        return priceValue;
    }

}
