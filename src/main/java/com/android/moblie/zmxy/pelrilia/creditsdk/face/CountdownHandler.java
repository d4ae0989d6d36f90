/*
 * Runs a 30-step countdown on this handler's message queue. startCountdown resets the counter and
 * posts an initialize message. That message clears pending messages and starts a chain of running
 * messages one second apart, ending with a finish message once the counter is 0.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.os.Handler;
import android.os.Message;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

/**
 * 倒计时时间器handler
 */
public class CountdownHandler extends Handler {
    private final int MSG_INITIALIZE = 0;
    private final int MSG_RUNNING = 1;
    private final int MSG_FINISH = 2;
    private final int MAX_TIME = 30;

    private int remaining;

    /**
     * 判断是否倒计时完毕
     * 
     * @return true：完毕 false未完毕
     */
    public boolean isExpired() {
        Logger.get().v("TimerHandler", "time is " + remaining);
        // Before any startCountdown the counter is 0, so this already returns true.
        return remaining == 0;
    }

    public CountdownHandler() {}

    /**
     * 开始计时
     */
    public void startCountdown() {
        Logger.get().i("TimerHandler", "timer start");
        remaining = MAX_TIME;
        sendEmptyMessage(MSG_INITIALIZE);
    }

    // 定时器计时
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INITIALIZE:
                // Clearing first drops a running chain left from an earlier start, so a restart
                // never ticks twice per second.
                removeCallbacksAndMessages(null);
                sendEmptyMessage(MSG_RUNNING);
                break;
            case MSG_RUNNING:
                if (remaining > 0) {
                    // The first decrement is immediate, so the counter reaches 0 about 29 seconds
                    // after start. The following tick then posts finish.
                    remaining--;
                    sendEmptyMessageDelayed(MSG_RUNNING, 1000);
                } else {
                    Logger.get().d("TimerHandler", "count down timeout.");
                    sendEmptyMessage(MSG_FINISH);
                }
                break;
            case MSG_FINISH:
                removeCallbacksAndMessages(null);
                break;
        }
    }
}
