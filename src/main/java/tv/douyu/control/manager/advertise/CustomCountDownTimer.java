/*
 * Counts down a total time as a chain of delayed Handler messages, calling onTick every interval
 * with the remaining milliseconds and elapsed percentage, and onFinish once the time is used up.
 * Each tick subtracts one interval from remainingTime and schedules the next. pause and cancel
 * remove the pending tick. resume posts a tick at the front of the queue. seekToPercent and the
 * handler share remainingTime under the timer's lock.
 */
package tv.douyu.control.manager.advertise;

import android.os.Handler;
import android.os.Message;

public abstract class CustomCountDownTimer {

    private static final int MSG_TICK = 1;

    private static final int MSG_PAUSE = 2;
    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;
    /**
     * Built with no Looper argument, so it delivers messages on the thread that constructs the
     * timer, which must have a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CustomCountDownTimer.this) {
                if (msg.what == MSG_TICK) {

                    remainingTime -= countDownInterval;


                    if (remainingTime <= 0) {
                        onFinish();
                    } else if (remainingTime < countDownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG_TICK), remainingTime);
                    } else {
                        // Percent is the elapsed share of totalTime: totalTime 10000 and
                        // remainingTime 7000 pass 30.
                        onTick(remainingTime, new Long(100 * (totalTime - remainingTime) / totalTime).intValue());

                        long delay = countDownInterval;

                        sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                    }
                }
                else if (msg.what == MSG_PAUSE)
                {
                    //不进行任何处理
                }
            }
        }
    };

    private long totalTime;
    private long remainingTime;

    public CustomCountDownTimer(long totalTime, long interval) {

        this.totalTime = totalTime;

        this.countDownInterval = interval;

        remainingTime = this.totalTime;
    }

    public final void seekToPercent(int percent) {
        synchronized (CustomCountDownTimer.this) {
            // Only moves remainingTime and leaves queued ticks on their schedule; percent 25 with
            // totalTime 20000 leaves 15000.
            remainingTime = (100 - percent) * totalTime / 100;
        }
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_PAUSE);
    }

    /**
     * 重新开始计时
     */
    public final void resume() {
        handler.removeMessages(MSG_PAUSE);
        // This tick subtracts a full interval as soon as it is handled, so resuming counts off one
        // interval at once.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_TICK));
    }

    /**
     * 停止计时
     */
    public final void pause() {
        handler.removeMessages(MSG_TICK);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_PAUSE));
    }

    /**
     * Start the countdown.
     */

    public synchronized final CustomCountDownTimer start() {
        if (remainingTime <= 0) {
            onFinish();
        } else {
            // The first tick comes one interval after start, so onTick never reports the full
            // totalTime.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), countDownInterval);
        }
        return this;
    }

    /**
     *
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     * @param percent 比例
     */
    public abstract void onTick(long millisUntilFinished, int percent);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
