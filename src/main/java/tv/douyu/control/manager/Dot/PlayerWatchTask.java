/*
 * Turns player state events into points sent through a PlayerDotManager, keeping a 45-second beat
 * that stops while playback stalls. expireTime is the moment the next beat is due, and
 * lastEventTime marks when a stall began. When play resumes, the stalled span is added to
 * expireTime, so stalled time does not count toward the beat. A one-shot Timer runs
 * PlayerHeatBeatTask at expireTime; it calls sendPause, moves expireTime 45 s ahead and schedules
 * itself again. Ending a session reports as last_time the seconds elapsed since the previous beat.
 */
package tv.douyu.control.manager.Dot;

import android.text.TextUtils;

import com.evmeto.dot.player.PlayerDotManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.IPlayerStateListener;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.MD5;

public class PlayerWatchTask implements IPlayerStateListener {

    // 心跳间隔
    private static final int BEAT_INTERVAL_MS = 45000;

    private PlayerDotManager dotManager;
    private NumberFormat format;
    /**
     * started means a session is running with a pid; paused means a stall from onLoadingChanged is
     * open; buffering means a stall from onPlayStop is open. Each stall stops the beat until it is
     * resumed.
     */
    private boolean started, paused, buffering;
    private Timer heartbeatTimer;
    /**
     * Absolute time the next beat is due; null until the first session starts.
     */
    private Date expireTime;
    private long lastEventTime;
    private String roomId;

    public PlayerWatchTask(String prefix) {
        format = new DecimalFormat("0.0 ");
        dotManager = PlayerDotManager.create(SoraApplication.getInstance());
        dotManager.setType2(prefix);
        dotManager.setRoom(true);
    }

    public PlayerWatchTask(String prefix, boolean room) {
        format = new DecimalFormat("0.0 ");
        dotManager = PlayerDotManager.create(SoraApplication.getInstance());
        dotManager.setType2(prefix);
        dotManager.setRoom(room);
    }

    @Override
    public void onFullScreenChanged(boolean inFullScreen) {
        if (inFullScreen) {
            if (!started) {
                // A new session: the first beat falls 45 s from now, and a fresh pid is hashed
                // from the current time, the user/device header and roomId.
                expireTime = new Date(System.currentTimeMillis() + BEAT_INTERVAL_MS);
                dotManager.setPid2(MD5.md5(System.currentTimeMillis() + EncryptionUtil.buildUserDeviceHeader() + roomId));
                started = true;
                scheduleHeartbeat();
            } else if (paused) {
                // Resuming after a stall pushes the due time back by the stalled span; e.g. due at
                // 30 s with a stall from 10 s to 25 s, the beat now falls at 45 s.
                expireTime = new Date(expireTime.getTime() + (System.currentTimeMillis() - lastEventTime));
                scheduleHeartbeat();
            }
            paused = false;
            dotManager.sendPlay();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Only a running session can stall; the timer is dropped and the stall start is recorded
        // for the later resume.
        if (isLoading && started) {
            paused = true;
            cancelHeartbeat();
            lastEventTime = System.currentTimeMillis();
            dotManager.sendBuffer();
        }
    }

    @Override
    public void onPlayStart() {
        cancelHeartbeat();
        if (started) {
            started = false;
            // Ending during a stall first adds the stalled span, so reportLastTime does not count
            // it as played time.
            if (paused || buffering) {
                expireTime = new Date(expireTime.getTime() + (System.currentTimeMillis() - lastEventTime));
            }
            reportLastTime();
        }
    }

    @Override
    public void onPlayError(String url) {
        // A change of roomId after the first value ends the current session through onPlayStart
        // before the new value is stored.
        if (roomId != null && !TextUtils.equals(roomId, url)) {
            onPlayStart();
        }
        roomId = url;
        dotManager.setVid2(url);
    }

    @Override
    public void onPlayUrlChanged(String surl) {
        dotManager.setSurl2(surl);
    }

    @Override
    public void onTitleChanged(String title) {
        started = false;
        cancelHeartbeat();
        if (buffering) {
            onPlayComplete();
        }
        // last_time is reported here even with no session running, as long as one has ever
        // started.
        reportLastTime();
        dotManager.sendSeek();
    }

    @Override
    public void onPlayStop() {
        buffering = true;
        cancelHeartbeat();
        lastEventTime = System.currentTimeMillis();
    }

    @Override
    public void onPlayComplete() {
        buffering = false;
        // Stall length in seconds with one decimal and the pattern's trailing space; e.g. 2300 ms
        // gives "2.3 ".
        double time = (System.currentTimeMillis() - lastEventTime) / 1000.0;
        dotManager.sendStart(DotUtil.buildKeyValueJson(new String[]{"caton_buffer_time", format.format(time)}));
        // The due time moves later by the stalled span, and a new timer starts whether or not a
        // session is running.
        expireTime = new Date(expireTime.getTime() + (System.currentTimeMillis() - lastEventTime));
        scheduleHeartbeat();
    }

    @Override
    public void onRetry() {
        // Starts a session only when none is running; a stall is resumed only by calling
        // onFullScreenChanged(true) directly.
        if (!started) {
            onFullScreenChanged(true);
        }
    }

    private void scheduleHeartbeat() {
        cancelHeartbeat();
        // A cancelled java.util.Timer cannot be reused, so each schedule makes a new one, and each
        // Timer runs on its own thread.
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new PlayerHeatBeatTask(), expireTime);
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    // 上报距上次心跳已过去的时长（秒）
    private void reportLastTime() {
        if (expireTime != null) {
            // expireTime minus 45 s is when the previous beat or the session start happened, so
            // this gives the seconds since then; e.g. expireTime 30 s ahead gives 15.0. Negative
            // values clamp to 0.
            double time = (System.currentTimeMillis() + BEAT_INTERVAL_MS - expireTime.getTime()) / 1000.0;
            if (time <= 0) time = 0;
            dotManager.sendError(DotUtil.buildKeyValueJson(new String[]{"last_time", format.format(time)}));
        }
    }

    private class PlayerHeatBeatTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's thread, so expireTime and heartbeatTimer are also written from
            // that thread.
            dotManager.sendPause();
            expireTime = new Date(System.currentTimeMillis() + BEAT_INTERVAL_MS);
            scheduleHeartbeat();
        }
    }
}
