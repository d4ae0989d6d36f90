/*
 * Tracks a one-shot countdown in wall-clock milliseconds: start arms it, update refreshes elapsed
 * time and sets finished once it passes duration, and getRemaining reports what is left, capped.
 */
package live.gl.magic.effect;

public class FrameTimer {

    /**
     * 타이머의 설정
     */
    private long duration = 0;
    private long startTime = 0;

    private long elapsed = 0;

    private boolean running = false;
    private boolean finished = false;

    private static final long MAX_WAIT = 500;


    public void start(long duration) {
        this.running = true;
        this.finished = false;

        this.duration = duration;

        this.startTime = System.currentTimeMillis();

    }

    public void reset() {
        this.running = false;
        this.finished = true;

        this.duration = 0;
        this.startTime = 0;

        this.elapsed = 0;
    }

    /**
     * elapsed changes only here, so getRemaining is stale until update runs; a duration of 0 or
     * less never sets finished here.
     */
    public void update() {
        this.elapsed = System.currentTimeMillis() - startTime;
        if (!this.isExpired() && this.elapsed > duration) {
            finished = true;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }


    public long getRemaining() {
        // Clamped to 0..MAX_WAIT: duration 2000 with 300 ms elapsed gives 1700, returned as 500,
        // and with 1800 elapsed gives 200.
        long remaining = 0;
        if (this.running) {
            remaining = duration - elapsed;

            if (remaining <= 0) {
                remaining = 0;
            } else if (remaining >= MAX_WAIT) {
                remaining = MAX_WAIT;
            }


        }

        return remaining;

    }

    public boolean isExpired() {
        return duration <= 0;
    }
}
