/*
 * Shows a live wheel-task badge with the number of gifts sent, a countdown, and finally a success
 * or failure text. While the view is attached it listens on EventBus. Start and info events load
 * two counters, endCountdown and displayCountdown, and restart a one-second Timer; TaskTimer then
 * decrements both counters on the UI thread. When endCountdown falls below zero the badge shows
 * the result, and when displayCountdown does, the badge resets and hides. An info event that
 * arrives in the rest phase fetches the task and gift lists and passes them to the hosting
 * activity, while the view's tag holds the current task for the end event.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.model.bean.TurnViewGiftChildBean;
import tv.douyu.model.bean.TurnViewTaskBean;
import tv.douyu.model.event.StartWheelSurfEvent;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.EndWheelSurfEvent;
import tv.douyu.view.eventbus.TurnTaskInfoEvent;
import tv.douyu.view.eventbus.WheelSurfInfoEvent;
import tv.douyu.view.eventbus.WheelSurfProgressEvent;

/**
 * 转盘任务进度与倒计时提示
 */
public class TurnViewTipWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * 结束文案
     */
    private static final String doneText = "任务完成";

    /**
     * 失败文案
     */
    private static final String failText = "任务失败";

    private CustomImageView giftBgImage;

    private TextView contentText;

    private TextView timeText;

    /**
     * Starts negative, like displayCountdown, so both count as finished (<= 0) until a start or
     * info event sets them; reset() restores the same value.
     */
    private long endCountdown = -110L;

    private long displayCountdown = -110L;

    private Timer timer;

    private TaskTimer taskTimer;

    private Context context;

    private ArrayList<TurnViewTaskBean> tasks;

    private ArrayList<TurnViewGiftChildBean> gifts;

    /**
     * Set from the prize count in the info event or from gifts sent versus the task goal in the
     * end event; it picks the reward or failure text once endCountdown expires.
     */
    private boolean taskCompleted = false;

    /**
     * Set by TurnTaskInfoEvent: false when both countdowns have already run out, true otherwise.
     * Start and info events hide the badge when this is true, and TaskTimer uses it to choose its
     * branch.
     */
    private boolean timerPaused = true;

    /**
     * Built as task name, "X", then prize count, either in the end event or after the gift lists
     * load.
     */
    private String rewardText;

    public TurnViewTipWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TurnViewTipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TurnViewTipWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * The badge stays hidden after inflation until an event shows it; the whole widget is the
     * click target.
     */
    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.layout_turnview_tip, this);

        setVisible(false);

        giftBgImage = (CustomImageView) findViewById(R.id.civ_gift_bg);

        contentText = (TextView) findViewById(R.id.tv_content);

        timeText = (TextView) findViewById(R.id.tv_time);

        setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // Posts BaseEvent code 24 before sending the click statistic.
        EventBus.getDefault().post(new BaseEvent(24));

        // In PlayerActivity, s_type is 2 in landscape and 3 in portrait; MobilePlayerActivity, or
        // PlayerActivity in neither orientation, sends 1. Any other host logs under the anchor
        // page with 2 for landscape and 1 otherwise.
        if (isPlayerActivity()) {
            if (context instanceof PlayerActivity && DeviceUtils.isLandscape()) {
                PointManager.getInstance().sendDotWithRid("click_wheel_progress|page_studio_l",
                        DotUtil.buildParams(new String[]{"s_type", "2"}));
            } else if (context instanceof PlayerActivity && DeviceUtils.isPortrait()) {
                PointManager.getInstance().sendDotWithRid("click_wheel_progress|page_studio_l",
                        DotUtil.buildParams(new String[]{"s_type", "3"}));
            } else {
                PointManager.getInstance().sendDotWithRid("click_wheel_progress|page_studio_l",
                        DotUtil.buildParams(new String[]{"s_type", "1"}));
            }
        } else {
            PointManager.getInstance().sendDotWithRid("click_wheel_progress|page_live_anchor",
                    DotUtil.buildParams(new String[]{"s_type", DeviceUtils.isLandscape() ? "2" : "1"}));
        }
    }

    public void onEventMainThread(BaseEvent event) {

        // Code 26 tears the badge down the same way an expired displayCountdown does, but does not
        // post code 23.
        if (event.getCode() == 26) {
            stopTimer();
            reset();
            setVisible(false);
        }

    }


    public void onEventMainThread(StartWheelSurfEvent event) {

        StartWheelSurfBean startWheelSurfBean = event.getStartWheelSurfBean();
        if (startWheelSurfBean != null) {
            contentText.setText("已送0个");
            endCountdown = NumberUtils.toLong(startWheelSurfBean.getEt());
            displayCountdown = NumberUtils.toLong(startWheelSurfBean.getDt());

            if (timerPaused) {
                setVisible(false);
            } else {
                setVisible(true);
            }

            // Restarting replaces any running timer, so the new counters are counted from a fresh
            // one-second delay.
            startTimer();
        }
    }

    public void onEventMainThread(WheelSurfInfoEvent event) {
        WheelSurfInfoBean wheelSurfInfo = event.getInfo();

        if (wheelSurfInfo != null) {
            endCountdown = NumberUtils.toLong(wheelSurfInfo.getEt());
            displayCountdown = NumberUtils.toLong(wheelSurfInfo.getDt());
            contentText.setText("已送" + wheelSurfInfo.getGfc() + "个");

            if (timerPaused) {
                setVisible(false);
            } else {
                setVisible(true);
            }

            // With the end time past but display time left, the task is being tallied: the result
            // is not known yet, so the lists are fetched and the outcome is shown when they
            // arrive.
            if (endCountdown < 0 && displayCountdown > 0) { // 任务结束，休息中
                // Any prize count that parses above zero counts as success, with 0 as the default
                // passed in, so unparsable text counts as failure.
                taskCompleted = NumberUtils.toInt(wheelSurfInfo.getMp(), 0) <= 0 ? false : true;
                timeText.setText("统计中");
                // Room id comes from the player activity when hosted there, otherwise from the
                // signed-in user's live room.
                String roomId = context instanceof PlayerActivity
                        ? ((PlayerActivity) context).getRoomId()
                        : context instanceof MobilePlayerActivity
                        ? ((MobilePlayerActivity) context).getRoomId()
                        : UserInfoManger.getInstance()
                        .getLiveRoomId();
                loadTurnViewGifts(roomId, wheelSurfInfo.getTid(), wheelSurfInfo.getMp());
            }

            // Restarted even in the rest phase so that displayCountdown keeps running down to the
            // reset.
            startTimer();

        }// end if wheelSurfInfo != null

    }

    public void onEventMainThread(WheelSurfProgressEvent event) {
        // Only the count label changes; the countdowns are left to the timer.
        String gfc = event.getProgress().getGfc();
        contentText.setText("已送" + gfc + "个");
    }

    public void onEventMainThread(EndWheelSurfEvent event) {

        EndWheelSurfBean wheelSurfBean = event.getWheelSurfBean();
        // The tag is set by TurnTaskInfoEvent; without it the end event changes nothing.
        TurnViewTaskBean curTask = (TurnViewTaskBean) getTag();
        if (curTask != null) {
            // For example, gfc "12" against goal "10" gives 12 >= 10, so the task counts as
            // completed; values that fail to parse use 0 as the default.
            taskCompleted = NumberUtils.toInt(wheelSurfBean.getGfc(), 0) >= NumberUtils.toInt(curTask.getGnum(), 0) ? true
                    : false;
            rewardText = curTask.getNm() + "X" + wheelSurfBean.getMp();
        }
    }

    public void onEventMainThread(TurnTaskInfoEvent event) {

        TurnViewTaskBean taskBean = event.getTaskInfo();
        if (taskBean != null) {
            // Stored as the tag so the end event can compare the gift count against this task's
            // goal.
            setTag(taskBean);
            ImageLoader.getInstance().display(giftBgImage, taskBean.getPic());
            // Both counters at or below zero, including the initial -110 values, mean no live
            // countdown, so the timer stops and the badge hides.
            if (endCountdown <= 0 && displayCountdown <= 0) {
                timerPaused = false;
                stopTimer();
                setVisible(false);
            } else {
                timerPaused = true;
                setVisible(true);
            }
        }
    }

    /**
     * Takes a boxed Boolean that is unboxed here; callers pass only literals.
     */
    public void setVisible(Boolean visible) {

        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 重置
     */
    private void reset() {
        // Clears the image, labels, tag and flags back to the values the fields start with.
        ImageLoader.getInstance().display(giftBgImage, "");
        contentText.setText("已送0个");
        timeText.setText("");
        setTag(null);
        endCountdown = -110L;
        displayCountdown = -110L;
        taskCompleted = false;
        timerPaused = true;
    }


    private boolean isPlayerActivity() {
        return context instanceof PlayerActivity || context instanceof MobilePlayerActivity;
    }

    private void startTimer() {
        // Stopping first keeps at most one Timer alive. The first tick comes after 1000 ms, then
        // once a second on the Timer's own background thread.
        stopTimer();
        timer = new Timer();
        taskTimer = new TaskTimer();
        timer.schedule(taskTimer, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancelling the Timer discards its queued runs; cancelling the TimerTask as well
            // drops the old reference.
            timer.cancel();
            timer = null;
        }
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus finds the onEventMainThread handlers by name and delivers events to them on the
        // main thread.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer stops before unregistering so no tick updates views of a detached widget.
        stopTimer();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 拉取任务与礼物列表，并把结果交给所在的 activity
     */
    private void loadTurnViewGifts(String roomId, String taskId, final String prizeCount) {
        APIHelper.getInstance().getTurnViewGifts(roomId, taskId, new DefaultCallback<TurnViewGiftBean>() {
            @Override
            public void onSuccess(TurnViewGiftBean giftBean) {
                // tasks and gifts are kept in fields so findTask can search the new list.
                super.onSuccess(giftBean);
                tasks = giftBean.getTasks();
                gifts = giftBean.getGifts();
                TurnViewTaskBean curTask = findTask(giftBean.getCurTid());
                // When the current task id is not in the list, nothing is shown and the activity
                // is not told.
                if (curTask != null) {
                    if (taskCompleted) {
                        rewardText = curTask.getNm() + "X" + prizeCount;
                        timeText.setText(rewardText);
                    }
                    // Recorder activities get false as the second argument and player activities
                    // get null; any other host only gets the label and visibility change.
                    if (context instanceof RecorderCameraPortraitActivity) {
                        ((RecorderCameraPortraitActivity) context).showTurnViewGifts(giftBean, false);
                    } else if (context instanceof RecorderCameraLandActivity) {
                        ((RecorderCameraLandActivity) context).showTurnViewGifts(giftBean, false);
                    } else if (context instanceof PlayerActivity) {
                        ((PlayerActivity) context).showTurnViewGifts(giftBean, null);
                    } else if (context instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) context).showTurnViewGifts(giftBean, null);
                    }
                    setVisible(true);
                }
            }
        });
    }

    /**
     * Linear scan returning the first task whose id matches; TextUtils.equals treats two nulls as
     * equal. It returns null when the list is null, empty or has no match.
     */
    private TurnViewTaskBean findTask(String taskId) {
        if (tasks != null && tasks.size() > 0) {
            Iterator<TurnViewTaskBean> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                TurnViewTaskBean task = iterator.next();
                if (TextUtils.equals(taskId, task.getId())) {
                    return task;
                }
            }
        }
        return null;
    }


    /**
     * 计时任务
     */
    private class TaskTimer extends TimerTask {

        /**
         * Runs once a second on the Timer thread, so every field and view change is handed to the
         * UI thread.
         */
        @Override
        public void run() {

            // When the task is running in a player activity, both counters only decrease, on the UI
            // thread, and no text changes. In every other case, including a paused timer,
            // the decrement and all view updates run on the UI thread. This requires the context
            // to be an Activity.
            if (!timerPaused
                    && (context instanceof PlayerActivity || context instanceof MobilePlayerActivity)) {


                // View.post queues the decrements on the UI thread; in this branch the counters
                // only shrink, with no text change and no reset.
                post(new Runnable() {
                    @Override
                    public void run() {
                        endCountdown = endCountdown - 1;
                        displayCountdown = displayCountdown - 1;
                    }
                });

            } else {

                ((Activity) context).runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // 活动时间倒计时
                                endCountdown = endCountdown - 1;

                                // For example, with endCountdown 3 and displayCountdown 5, ticks
                                // one to three show the formatted 2, 1 and 0. Tick four shows the
                                // result and posts code 25, tick five repeats that, and tick six
                                // takes displayCountdown to -1 and resets.
                                if (endCountdown < 0) {
                                    // 任务结束，显示成功或失败的结果

                                    timeText.setText(taskCompleted ? rewardText : failText);

                                    EventBus.getDefault().post(new BaseEvent(25));
                                } else {
                                    // Util.formatCountdown receives the remaining count, which
                                    // drops by one per second.
                                    String text = Util.formatCountdown(endCountdown);
                                    timeText.setText(text);
                                }

                                // 状态显示时间计时
                                displayCountdown = displayCountdown - 1;

                                // stopTimer here cancels the Timer that runs this very task, so no
                                // further ticks follow the reset and the posted code 23.
                                if (displayCountdown < 0) {
                                    stopTimer();
                                    reset();
                                    setVisible(false);
                                    EventBus.getDefault().post(new BaseEvent(23));
                                }

                            }
                        });
            }
        }
    }

}
