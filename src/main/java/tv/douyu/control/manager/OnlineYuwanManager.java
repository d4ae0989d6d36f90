/*
 * Tracks an online-time reward task for a PlayerActivity. It turns the server's remaining seconds
 * and room flag into one of three widget states, builds the countdown task when time remains, and
 * opens a verification dialog to claim the reward. updateTaskState applies each state change on
 * the main looper through the activity's controlManager. taskId and remainingCount are read when
 * the task is built or the dialog opens, so their setters should run first. After detachActivity,
 * setTaskStatus catches and logs the resulting failure.
 */
package tv.douyu.control.manager;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.task.OnlineYuwanTask;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

public class OnlineYuwanManager {
    private static final String TAG = "onlineYuWan";

    private OnlineYuwanTask task;

    private String taskId;//任务的ID

    private String remainingCount;//今日剩余任务次数

    private String roomId;//房间id

    public PlayerActivity activity;

    public OnlineYuwanManager(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理从服务器返回的剩余时间秒数
     */
    public void handleRemainTime(String secondRemain, String isRoomTag) {
        MasterLog.c("SLV186", "php返回剩余时间" + secondRemain + "是否有效" + isRoomTag);
        // Adds 60 seconds of slack to any nonzero value: "120" becomes "180", and "0" stays "0". A
        // non-numeric string throws NumberFormatException, and users with no nickname get no
        // update.
        if (!secondRemain.equals("0")) {
            secondRemain = String.valueOf(Long.parseLong(secondRemain) + 60);
        }
        if (UserInfoManger.getInstance().hasNickname()) {
            updateTaskState(secondRemain, isRoomTag);
        }
    }

    /**
     * 更新任务状态
     */
    public void updateTaskState(final String secondRemain, final String isRoomTag) {
        // isRoomTag "0" always gives status 2, whatever the time. Otherwise a positive time builds
        // a new OnlineYuwanTask and gives status 0, and a time of zero or less gives status 1.
        if (Long.parseLong(secondRemain) > 0) {
            if ("0".equals(isRoomTag)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setTaskStatus(2);
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A new task is built on the main thread each time, replacing the previous
                        // reference returned by getTask.
                        task = new OnlineYuwanTask(OnlineYuwanManager.this, secondRemain, taskId);
                        setTaskStatus(0);
                    }
                });
            }
        } else if (Long.parseLong(secondRemain) <= 0) {
            if ("0".equals(isRoomTag)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setTaskStatus(2);
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setTaskStatus(1);
                    }
                });
            }
        }
    }

    /**
     * 设置任务状态
     */
    public void setTaskStatus(int status) {
        // Any exception, such as a null activity after detachActivity, is logged rather than
        // thrown.
        try {
            activity.controlManager.yuwanWidget.setTaskStatus(status);
            // the lock bar's entry: 0 counting (its picture), 1 ready (领取鱼丸), 2 none
            activity.controlManager.applyLockMode(status);
        } catch (Exception e) {
            MasterLog.a(e);
        }
    }

    /**
     * 领取奖励
     */
    public void receiveAward(String cateId) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        // A count of zero switches the widget to status 2 and returns before the dot is sent or
        // the dialog opens.
        if (NumberUtils.toInt(remainingCount) == 0) {
            setTaskStatus(2);
            ToastUtils.showToast("您今天任务已过完，明天继续呦！");
            return;
        }
        //上传打点
        PointManager.getInstance().sendDotWithExt("show_fywonline|page_studio_l", DotUtil.getPlayerPageName(activity), "");

        TaskVerificationFragment verifyTask = new TaskVerificationFragment();
        verifyTask.setVerificationParams(1, taskId, cateId);
        // The activity is registered as the dialog's callback, so it handles the verification
        // outcome rather than this manager.
        verifyTask.setOnlineTaskCallBack(activity);
        verifyTask.show(activity.getSupportFragmentManager(), "TaskVerificationFragment");
    }

    public void detachActivity() {
        activity = null;
    }

    public OnlineYuwanTask getTask() {
        return task;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(String remainingCount) {
        this.remainingCount = remainingCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
