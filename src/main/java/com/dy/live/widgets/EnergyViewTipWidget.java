/*
 * Small badge that cycles through live energy tasks, showing each task's gift icon and
 * received/required gift count for two seconds in turn. Task data arrives through EventBus
 * main-thread handlers while the view is attached. List events append tasks or replace the list,
 * single-task events update or add one entry, and status events drop finished or withdrawn tasks.
 * A self-reposting runnable drives the rotation, and the scheduled flag keeps one pending post at
 * most. A red dot flags tasks whose received count has reached the requirement, and for the
 * streamer an unlock toast appears once per task.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.dy.live.widgets.dialog.energy.EnergyBox;
import com.dy.live.widgets.dialog.energy.OnGiftSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.EnergyListDmEvent;
import tv.douyu.view.eventbus.EnergyStatusDmEvent;
import tv.douyu.view.eventbus.EnergyTaskDmEvent;
import tv.douyu.view.eventbus.EnergyTaskListEvent;
import tv.douyu.view.view.CustomImageView;

public class EnergyViewTipWidget extends RelativeLayout {

    private Context context;

    private CustomImageView giftImage;

    private TextView energyText;
    private ImageView redDotView;
    /**
     * Instance ids that already triggered the unlock toast, so each task toasts only once per
     * widget.
     */
    private Set<String> shownInstIds = new HashSet<>();

    /**
     * Only when true does a completed task trigger the unlock toast and its tracking point.
     */
    private boolean anchorLive = false;
    private View contentView;

    public EnergyViewTipWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EnergyViewTipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EnergyViewTipWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    /**
     * Shared by all handlers and the rotation; EnergyTaskListEvent swaps in the event's list,
     * which may be null.
     */
    private List<EnergyTaskReleasedBean> taskList = new ArrayList<>();
    /**
     * True while a rotation post is pending or running; postRotate posts only when it is false,
     * and stopRotate clears it.
     */
    private boolean scheduled = false;

    /**
     * Supplies gift icon URLs for tasks that carry none; initView installs a default that asks the
     * hosting player activity's gift manager.
     */
    OnGiftSource giftSource;

    public void setOnGiftSource(OnGiftSource source) {
        giftSource = source;
    }

    private void initView() {
        MasterLog.f("lyc", "[dp]-=--->initView" + hashCode());
        LayoutInflater.from(context).inflate(R.layout.layout_energyview_tip, this);
        // Hidden until the rotation finds at least one task.
        setVisibility(GONE);

        giftImage = (CustomImageView) findViewById(R.id.energy_image);
        energyText = (TextView) findViewById(R.id.energy_text);
        redDotView = (ImageView) findViewById(R.id.red_dot);
        contentView = findViewById(R.id.widget_content);

        giftSource = new OnGiftSource() {
            @Override
            public String getGiftIconUrl(String gfId) {

                // Outside a player activity the default source returns null, and then no icon is
                // loaded.
                if (getContext() != null && getContext() instanceof AbsPlayerActivity) {
                    return ((AbsPlayerActivity) getContext()).giftManager.getGiftIconUrl(gfId);
                }
                return null;
            }
        };
    }

    public void setContentVisible(boolean visible) {
        contentView.setVisibility(visible ? VISIBLE : GONE);

    }

    /**
     * Index of the next task to show; list changes do not reset it, and the rotation wraps it
     * instead.
     */
    int currentIndex = 0;

    // 每两秒轮换显示一个任务的进度
    private Runnable rotateRunnable = new Runnable() {

        @Override
        public void run() {

            // An empty or missing list ends the cycle: the widget and the red dot are hidden and
            // no further post is made.
            if (taskList == null || taskList.isEmpty()) {
                setVisibility(GONE);
                setRedDot(false);
                stopRotate();
                return;
            }
            setVisibility(VISIBLE);

            // Wraps past the end: with three tasks the indices shown run 0, 1, 2, then 3 resets to
            // 0.
            if (currentIndex >= taskList.size()) {
                currentIndex = 0;
            }

            EnergyTaskReleasedBean taskBean = taskList.get(currentIndex);

            if (taskBean != null) {
                String data = taskBean.getGiftNumGet() + "/" + taskBean.getGiftNum();

                // Tasks whose counts are not valid numbers are not drawn but still advance the
                // index.
                if (EnergyBox.isValidNumber(taskBean.getGiftNumGet()) && EnergyBox.isValidNumber(taskBean.getGiftNum())) {
                    int giftNumGet = EnergyBox.parseIntOrDefault(taskBean.getGiftNumGet(), 0);
                    int giftNum = EnergyBox.parseIntOrDefault(taskBean.getGiftNum(), 0);

                    String giftIcon = taskBean.getGiftIcon();
                    // A missing icon URL falls back to the gift source, looked up by gift id.
                    if (TextUtils.isEmpty(giftIcon) && giftSource != null) {
                        giftIcon = giftSource.getGiftIconUrl(taskBean.getGiftId());
                    }

                    if (giftImage != null &&  giftIcon != null) {
                        ImageLoader.getInstance().display(giftImage, NetUtil.toImageUrl(giftIcon));

                    }
                    if (energyText != null) {
                        energyText.setText(data);
                    }

                    // Example: received "10" and required "10" with anchorLive set shows the toast
                    // once; later ticks find the id in shownInstIds and skip it.
                    if (anchorLive && giftNumGet >= giftNum && !shownInstIds.contains(taskBean.getInstId())) {
                        ToastUtils.showToast("解锁成功！完成表演后请滑动结束此任务");
                        PointManager.getInstance().sendDot("show_anchorlive_chargetask_unlock|page_live_anchor");
                        shownInstIds.add(taskBean.getInstId());
                    }
                }
            }

            ++currentIndex;

            // Reposts itself for the next tick; setting scheduled here stops postRotate from
            // queuing a second copy.
            removeCallbacks(rotateRunnable);
            postDelayed(rotateRunnable, 2000);
            scheduled = true;

        }
    };

    /**
     * Converts each task in the list event to a released-task bean with status "4" and appends it.
     * The red dot is set when any appended task has reached its requirement, and cleared
     * otherwise.
     */
    public void onEventMainThread(EnergyListDmEvent event) {

        MasterLog.f("lyc", "[dp]onEventMainThread  EnergyListDmEvent: " + event.getTaskListBean());
        EnergyTaskListBean listBean = event.getTaskListBean();
        if (listBean != null && taskList != null) {
            boolean needTip = false;
            for (EnergyTaskBean energyTaskBean : listBean.getEnergyTaskList()) {
                EnergyTaskReleasedBean taskBean = new EnergyTaskReleasedBean();

                taskBean.setInstId(energyTaskBean.getTfid());
                taskBean.setTaskStatus("4");
                taskBean.setTaskName(energyTaskBean.getTn());
                taskBean.setGiftNumGet(energyTaskBean.getCgfc());
                taskBean.setGiftNum(energyTaskBean.getRgfc());
                taskBean.setGiftId(energyTaskBean.getGfid());

                taskList.add(taskBean);
                if (EnergyBox.isValidNumber(energyTaskBean.getCgfc()) && EnergyBox.isValidNumber(energyTaskBean.getRgfc())) {
                    // The defaults of -1 and 0 mean a received count that fails to parse never
                    // counts as reached.
                    if (EnergyBox.parseIntOrDefault(energyTaskBean.getCgfc(), -1) >= EnergyBox.parseIntOrDefault(energyTaskBean.getRgfc(), 0)) {
                        needTip = true;
                    }
                }
            }

            setRedDot(needTip);
        }

        MasterLog.g("lyc", "[dp]onEventMainThread  EnergyTaskReleasedBean: " + taskList);
        // Restarts the cycle with an immediate post, so the new entries show without waiting for
        // the pending tick.
        stopRotate();
        if (taskList != null && !taskList.isEmpty()) {
            postRotate(0);
        }
        // Removing the sticky event stops it from being delivered again to this or a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void setAnchorLive(boolean isAnchor) {
        anchorLive = isAnchor;
    }

    /**
     * Updates counts and gift id on every entry with the task's instance id, or appends a new
     * entry when none matches.
     */
    public void onEventMainThread(EnergyTaskDmEvent event) {
        EnergyTaskBean energyTaskBean = event.getTaskBean();

        MasterLog.g("lyc", "[dp]onEventMainThread  EnergyTaskBean: " + energyTaskBean);

        boolean find = false;
        for (EnergyTaskReleasedBean taskBean : taskList) {
            if (TextUtils.equals(taskBean.getInstId(), energyTaskBean.getTfid())) {
                taskBean.setGiftNumGet(energyTaskBean.getCgfc());
                taskBean.setGiftNum(energyTaskBean.getRgfc());
                taskBean.setGiftId(energyTaskBean.getGfid());
                find = true;
            }
        }

        if (!find) {
            EnergyTaskReleasedBean taskBean = new EnergyTaskReleasedBean();
            taskBean.setTaskName(energyTaskBean.getTn());
            if (giftSource != null) {
                taskBean.setGiftIcon(giftSource.getGiftIconUrl(energyTaskBean.getGfid()));
            }
            taskBean.setInstId(energyTaskBean.getTfid());
            taskBean.setTaskStatus("4");
            taskBean.setGiftNumGet(energyTaskBean.getCgfc());
            taskBean.setGiftNum(energyTaskBean.getRgfc());
            taskBean.setGiftId(energyTaskBean.getGfid());
            taskList.add(taskBean);
        }

        if (EnergyBox.isValidNumber(energyTaskBean.getCgfc()) && EnergyBox.isValidNumber(energyTaskBean.getRgfc())) {
            if (EnergyBox.parseIntOrDefault(energyTaskBean.getCgfc(), -1) >= EnergyBox.parseIntOrDefault(energyTaskBean.getRgfc(), 0)) {
                // Only turns the dot on; a task that is not yet complete never clears it here.
                setRedDot(true);
            }
        }
        // Has no effect while a rotation is already scheduled, so the change appears on the next
        // regular tick.
        postRotate(2000);

    }

    public void onEventMainThread(EnergyTaskListEvent event) {
        // Replaces the whole list; with a null or empty list the rotation stays stopped, and the
        // widget's visibility is not changed here.
        taskList = event.getTaskList();
        MasterLog.g("lyc", "onEventMainThread  EnergyTaskReleasedBean: " + taskList);
        stopRotate();
        if (taskList != null && !taskList.isEmpty()) {
            postRotate(0);
        }
    }

    public void onEventMainThread(EnergyStatusDmEvent event) {
        EnergyTaskStatusBean energyTaskStatusBean = event.getStatusBean();

        MasterLog.f("lyc", "[dp]onEventMainThread  EnergyTaskStatusBean: " + energyTaskStatusBean);
        setDataStatusInEnergyList(energyTaskStatusBean);
    }

    /**
     * Removes the task whose id matches the status bean when its status is "1" (logged as
     * completed) or "2" (logged as withdrawn); other statuses keep it. The rotation is left
     * running, so an emptied list hides the widget on the next tick.
     */
    private void setDataStatusInEnergyList(EnergyTaskStatusBean statusBean) {
        if (taskList != null && taskList.size() > 0) {
            Iterator<EnergyTaskReleasedBean> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                EnergyTaskReleasedBean bean = iterator.next();
                if (TextUtils.equals(statusBean.getTfid(), bean.getInstId())) {
                    if (TextUtils.equals(statusBean.getTst(), "1")) {
                        MasterLog.f("dp", "-完成->");

                        // Iterator removal avoids ConcurrentModificationException while the list
                        // is walked.
                        iterator.remove();
                    } else if (TextUtils.equals(statusBean.getTst(), "2")) {
                        MasterLog.f("dp", "-撤回->");
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Posts only when nothing is pending, and clears stale callbacks first so that one copy of the
     * runnable is queued.
     */
    private void postRotate(long delayMillis) {
        if (!scheduled) {
            scheduled = true;
            removeCallbacks(rotateRunnable);
            postDelayed(rotateRunnable, delayMillis);
        }
    }

    /**
     * Clears the flag along with the callbacks so the next postRotate is accepted.
     */
    private void stopRotate() {
        scheduled = false;
        removeCallbacks(rotateRunnable);
    }

    public void onEventMainThread(BaseEvent baseEvent) {

        // Code 26 stops the cycle and hides the widget, code 33 only hides the red dot, and other
        // codes are ignored.
        if (baseEvent.getCode() == 26) {
            stopRotate();
            setVisibility(GONE);
        } else if (baseEvent.getCode() == 33) {
            setRedDot(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MasterLog.g("lyc", "[dp]onAttachedToWindow  : " + hashCode());
        // Handlers receive events only between attach and detach; detaching also cancels any
        // pending rotation.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MasterLog.g("lyc", "[dp]onDetachedFromWindow  : " + hashCode());
        EventBus.getDefault().unregister(this);
        stopRotate();
    }

    /**
     * 设置红点提示
     */
    public void setRedDot(boolean show) {

        // Skips the update when the layout has no red dot view.
        if (redDotView != null) {
            redDotView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
