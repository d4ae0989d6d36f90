/*
 * Timer task that sends a type "2" dot on every run, so each dot carries the traffic received
 * since the previous one, as DotManager computes it.
 */
package tv.douyu.control.manager.Dot;

import com.orhanobut.logger.MasterLog;

import java.util.TimerTask;

import tv.douyu.control.manager.danmuku.DanmuManager;

/**
 * 心跳任务。上报观看时长打点
 * 被DotManager调度
 *
 */
public class WatchTask extends TimerTask {

    private DanmuManager danmuManager;
    private PlayerDotTaskCallback callback;
    private String roomId;

    public WatchTask(DanmuManager danmuManager, String roomId, PlayerDotTaskCallback callback) {
        this.danmuManager = danmuManager;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        MasterLog.c("DOTPLAYER", "Watch Times");
        // Unlike EcTask, it sends on every run, even when the delta is 0.
        String[] data = DotManager.buildDotData("2", roomId, callback,0);
        danmuManager.sendBatch(data);
    }
}
