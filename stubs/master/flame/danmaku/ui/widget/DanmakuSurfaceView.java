// Stand-in for DanmakuFlameMaster 0.3.x DanmakuSurfaceView (master.flame.danmaku.ui.widget), app variant with
// a "colorful" flag: keeps the danmakus it is given on its own clock (prepare, start, pause, resume, seek on
// show) and tells its DrawHandler.Callback. Nothing is drawn.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends SurfaceView {

    /** How long a danmaku stays on screen after its time, in ms. */
    private static final long DURATION = 3800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final boolean colorful;

    private DrawHandler.Callback callback;
    private IDanmakus danmakus = new Danmakus();
    /** The danmakus that came through addDanmaku rather than from the parser. */
    private final List<BaseDanmaku> liveDanmakus = new ArrayList<>();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private boolean drawingCache;
    private long frameTime;
    /** Clock value at the last start/resume/seek, and when (uptime) that was. */
    private long baseTime;
    private long baseUptime;

    public DanmakuSurfaceView(Context context) {
        this(context, false);
    }

    public DanmakuSurfaceView(Context context, boolean colorful) {
        super(context);
        this.colorful = colorful;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    /** Time per frame in ms (0: as fast as possible); nothing is drawn, so it only is kept. */
    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    /** Takes the parser's danmakus and tells the callback prepared() on the main thread. */
    public void prepare(BaseDanmakuParser parser) {
        IDanmakus parsed = parser.getDanmakus();
        danmakus = parsed != null ? parsed : new Danmakus();
        liveDanmakus.clear();
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public void start() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        seekClock(0);
    }

    public void pause() {
        if (started && !paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            seekClock(baseTime);
        }
    }

    public void show() {
        danmakuVisible = true;
    }

    /** Shows the danmakus again and runs the clock on from position (ms). */
    public void showAndResumeDrawTask(long position) {
        danmakuVisible = true;
        if (started) {
            paused = false;
            seekClock(position);
        }
    }

    public void hideAndPauseDrawTask() {
        danmakuVisible = false;
        pause();
    }

    /** Clears what is drawn; the stand-in draws nothing, so the kept danmakus stay. */
    public void clear() {
    }

    /** Drops the danmakus that are on screen now. */
    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        for (BaseDanmaku item : danmakus.sub(now - DURATION, now + 1)) {
            danmakus.removeItem(item);
            liveDanmakus.remove(item);
        }
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        danmakus.addItem(item);
        liveDanmakus.add(item);
    }

    public void removeAllDanmakus() {
        danmakus.clear();
        liveDanmakus.clear();
    }

    public void removeAllLiveDanmakus() {
        for (BaseDanmaku item : liveDanmakus) {
            danmakus.removeItem(item);
        }
        liveDanmakus.clear();
    }

    /** The danmaku clock in ms: it runs while started and not paused. */
    public long getCurrentTime() {
        if (!started || paused) {
            return baseTime;
        }
        return baseTime + (SystemClock.uptimeMillis() - baseUptime);
    }

    public void release() {
        started = false;
        prepared = false;
        paused = false;
        baseTime = 0;
        handler.removeCallbacksAndMessages(null);
        removeAllDanmakus();
        callback = null;
    }

    private void seekClock(long position) {
        baseTime = position;
        baseUptime = SystemClock.uptimeMillis();
        timer.update(position);
        if (callback != null) {
            callback.updateTimer(timer);
        }
    }
}
