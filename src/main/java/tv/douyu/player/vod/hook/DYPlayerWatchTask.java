/*
 * Reports watch heartbeats for a video player through a dot manager every 45 seconds of actual
 * playback, so paused and buffering time does not count. The player's state callbacks drive it:
 * the first user start creates a session id and schedules a Timer for nextHeartbeat. Pauses and
 * buffering cancel that Timer and record pauseStartTime; resuming or ending buffering pushes
 * nextHeartbeat later by the idle gap and reschedules. Stopping, a load failure or preparing a
 * different video id reports the seconds played since the last heartbeat. The heartbeat task runs
 * on the Timer's own thread and writes nextHeartbeat and heartbeatTimer, the same fields the
 * callbacks use.
 */
package tv.douyu.player.vod.hook;

import android.text.TextUtils;

import com.evmeto.dot.player.PlayerDotManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.player.vod.DYVodPlayerView;

public class DYPlayerWatchTask implements DYVodPlayerView.IPlayerStateListener {

    /**
     * Gap between heartbeats; reportLastTime also uses it to work out the time elapsed since the
     * last heartbeat.
     */
    private static final int HEARTBEAT_INTERVAL_MS = 45 * 1000;

    /**
     * Seconds with one decimal and a trailing space, e.g. 12.06 becomes "12.1 ".
     */
    private NumberFormat decimalFormat = new DecimalFormat("0.0 ");

    private PlayerDotManager dotManager;

    /**
     * Absolute time the next heartbeat is due; null until the first user start, then moved later
     * by every paused or buffered gap.
     */
    private Date nextHeartbeat;

    private Timer heartbeatTimer;

    private String videoId;

    /**
     * True from the first user start until stop or load failure; gates pause handling and session
     * id creation.
     */
    private boolean started;

    private boolean paused;

    private boolean buffering;

    /**
     * Shared by pauses and buffering, so whichever began last overwrites it.
     */
    private long pauseStartTime;

    /**
     *
     * @param type2 点位type2
     */
    public DYPlayerWatchTask(String type2) {
        // Same as the two-argument constructor with isRoom true.
        this.dotManager = PlayerDotManager.create(SoraApplication.getInstance());
        this.dotManager.setType2(type2);
        this.dotManager.setRoom(true);
    }

    /**
     * 构造函数
     *
     * @param type2
     * @param isRoom
     */
    public DYPlayerWatchTask(String type2, boolean isRoom) {
        this.dotManager = PlayerDotManager.create(SoraApplication.getInstance());
        this.dotManager.setType2(type2);
        this.dotManager.setRoom(isRoom);
    }

    @Override
    public void onStart(boolean isUserStart) {
        // Only user-initiated starts count; other starts are ignored entirely.
        if (isUserStart) {
            if (!started) {
                nextHeartbeat = new Date(System.currentTimeMillis() + HEARTBEAT_INTERVAL_MS);
                // Each new session gets a fresh pid2 hashed from the current time, the device
                // header and the current video id.
                dotManager.setPid2(MD5.md5(System.currentTimeMillis() + EncryptionUtil.buildUserDeviceHeader() + this.videoId));
                started = true;
                scheduleHeartbeat();
            } else {
                if (paused) {
                    // Resuming moves the deadline by the pause length, e.g. due at 100 s, paused
                    // at 90 s, resumed at 110 s gives a deadline of 120 s, keeping the 10 s that
                    // were left.
                    nextHeartbeat = new Date(nextHeartbeat.getTime() + System.currentTimeMillis() - pauseStartTime);
                    scheduleHeartbeat();
                }
            }

            paused = false;

            dotManager.sendPlay();
        }
    }

    @Override
    public void onPause(boolean isUserPause) {
        // A pause before any session has started records nothing.
        if (isUserPause && started) {
            paused = true;
            cancelHeartbeat();

            pauseStartTime = System.currentTimeMillis();
            dotManager.sendBuffer();
        }
    }

    @Override
    public void onPlayerStop() {
        cancelHeartbeat();
        if (started) {
            started = false;
            // Stopping mid-pause or mid-buffer moves the deadline first, so reportLastTime does
            // not count the idle gap as watched time.
            if (paused || buffering) {
                nextHeartbeat = new Date(nextHeartbeat.getTime() + System.currentTimeMillis() - pauseStartTime);
            }
            reportLastTime();
        }
    }

    @Override
    public void onPrepared(String videoId) {
        // A different video id ends the current session before switching; the first prepare and a
        // repeated id do not.
        if (this.videoId != null && !TextUtils.equals(this.videoId, videoId)) {
            onPlayerStop();
        }
        this.videoId = videoId;
        dotManager.setVid2(videoId);
    }

    @Override
    public void onSetVideoPath(String videoId) {
        dotManager.setSurl2(videoId);
    }

    @Override
    public void onLoadFailed(String errMsg) {
        // Cleared first so onBufferingEnd below does not reschedule a heartbeat.
        started = false;
        cancelHeartbeat();

        if (buffering) {
            onBufferingEnd();
        }

        reportLastTime();

        dotManager.sendSeek();
    }

    @Override
    public void onBufferingStart() {
        buffering = true;
        cancelHeartbeat();
        pauseStartTime = System.currentTimeMillis();
    }

    @Override
    public void onBufferingEnd() {
        buffering = false;
        // Stall length in seconds, e.g. 1,500 ms gives 1.5 and the value "1.5 ".
        double cartonTime = (System.currentTimeMillis() - pauseStartTime) / 1000D;
        dotManager.sendStart(DotUtil.buildKeyValueJson(new String[]{"caton_buffer_time", decimalFormat.format(cartonTime)}));

        // Null when buffering happens before any start; then only the stall time is sent.
        if (nextHeartbeat != null) {
            nextHeartbeat = new Date(nextHeartbeat.getTime() + System.currentTimeMillis() - pauseStartTime);
        }
        // A user-paused session is rescheduled later, by onStart, not here.
        if (started && !paused) {
            scheduleHeartbeat();
        }
    }

    @Override
    public void onProgressChanged() {
        // Progress with no live session, such as after a stop or failure, counts as a user start.
        if (!started) {
            onStart(true);
        }
    }

    private void scheduleHeartbeat() {
        // Cancelling first keeps at most one Timer pending; a new Timer is built each time because
        // a cancelled Timer cannot schedule again.
        cancelHeartbeat();
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new PlayerHeatBeatTask(), nextHeartbeat);
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private void reportLastTime() {
        if (nextHeartbeat != null) {
            // Elapsed time is the interval minus the time left, e.g. due at 100 s and now at 70 s
            // gives (45000 + 70000 − 100000) / 1000 = 15 s; any negative result is clamped to 0.
            double lastTime = (HEARTBEAT_INTERVAL_MS + System.currentTimeMillis() - nextHeartbeat.getTime()) / 1000D;
            lastTime = lastTime > 0 ? lastTime : 0;
            dotManager.sendError(DotUtil.buildKeyValueJson(new String[]{"last_time", decimalFormat.format(lastTime)}));
        }
    }

    /**
     * Runs on the Timer thread, and scheduleHeartbeat cancels that Timer; the running task still
     * completes.
     */
    private class PlayerHeatBeatTask extends TimerTask {
        @Override
        public void run() {
            dotManager.sendPause();

            nextHeartbeat = new Date(System.currentTimeMillis() + HEARTBEAT_INTERVAL_MS);
            scheduleHeartbeat();
        }
    }

}
