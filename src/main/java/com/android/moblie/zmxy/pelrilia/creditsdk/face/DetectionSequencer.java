/*
 * Hands out liveness actions one by one from a private copy of the given list, and keeps a
 * separate timeout flag. startTimer posts a task that sets the flag after the interval, and
 * cancelTimer removes that task and clears the flag. next moves the current action into previous
 * before taking the new head.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.os.Handler;

import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作队列
 */
public class DetectionSequencer {
    private List<Detector.DetectionType> queue; // 动作队列

    private Detector.DetectionType currentDetection = Detector.DetectionType.DONE; // 当前动作
    private Detector.DetectionType previousDetection = Detector.DetectionType.DONE; // 上一个动作

    private boolean timedOut = false;
    /**
     * Bound to the looper of the thread that builds the sequencer, which is where the timeout task
     * runs.
     */
    private Handler handler = new Handler();
    private Runnable timeoutTask = new DetectionTimeoutTask(this); // 超时Task

    public DetectionSequencer() {}

    public void markTimedOut() {
        this.timedOut = true;
    }

    public void startTimer(long interval) {
        // Removing any pending task first means only the latest interval counts, and the flag
        // starts again from false.
        cancelTimer(); // 关闭Timer
        // 延迟执行timeoutTask
        handler.postDelayed(timeoutTask, interval);
    }

    /**
     * 存放动作序列
     * 
     * @param queue <Detector.DetectionType>
     */
    public void setSequence(List<Detector.DetectionType> queue) {
        // Copying keeps later changes to the caller's list out of the queue. A null list throws
        // NullPointerException here.
        this.queue = new ArrayList<Detector.DetectionType>(queue);
    }

    /**
     * 取消Timer
     */
    public void cancelTimer() {
        handler.removeCallbacks(timeoutTask);
        this.timedOut = false;
    }

    /*
     * ----------------------------------------------------------- Getter
     */
    public Detector.DetectionType getCurrent() {
        return this.currentDetection;
    }

    /**
     * 取出动作序列中的动作
     * 
     * @return 返回一个动作
     */
    public Detector.DetectionType next() {
        // 将上一次当前动作存入上一动作变量
        previousDetection = currentDetection;
        // 取出当前动作
        currentDetection = Detector.DetectionType.DONE;
        // An unset or used-up queue yields DONE. For example, with [BLINK, MOUTH] the calls return
        // BLINK, then MOUTH, then DONE every time after.
        if (queue != null && queue.size() > 0) {
            currentDetection = queue.get(0);
            queue.remove(0);
        }
        return currentDetection;
    }
}
