/*
 * Timer task that, on each run, sends a type "0" player dot carrying the callback's event count
 * through the danmu manager, then resets the count.
 */
package tv.douyu.control.manager.Dot;

import com.orhanobut.logger.MasterLog;

import java.util.TimerTask;

import tv.douyu.control.manager.danmuku.DanmuManager;

/**
 * 心跳任务。被DotManager调度，60秒执行一次发包。
 *
 */
public class EcTask extends TimerTask {
    private DanmuManager danmuManager;
    private PlayerDotTaskCallback callback;
    private String roomId;

    public EcTask(DanmuManager danmuManager, String roomId, PlayerDotTaskCallback callback) {
        this.danmuManager = danmuManager;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        MasterLog.c("DOTPLAYER", "dot...");
        // A zero count sends nothing, but the count is reset on every run, so each dot covers only
        // the last interval.
        if (callback.getEcCount() > 0) {
            String[] data = DotManager.buildDotData("0", roomId, callback,0);
            danmuManager.sendBatch(data);
            MasterLog.c("DOTPLAYER", "ec number is " + callback.getEcCount());
        }
        callback.resetEcCount();
    }
}
