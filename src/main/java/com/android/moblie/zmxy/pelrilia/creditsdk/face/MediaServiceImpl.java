/*
 * Plays prompt sounds from app assets through one shared MediaPlayer. playDetectionSound maps a
 * Detector.DetectionType to an asset path for playSound. While playbackEndTime lies in the future,
 * playSound does not play the file. It queues the file on a PlaybackHandler, which calls playSound
 * again later. Muting, the controller's finished or detecting state, and release all keep a sound
 * from starting.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.android.moblie.zmxy.pelrilia.creditsdk.ui.face.DetectionController;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.megvii.livenessdetection.Detector;

public class MediaServiceImpl implements MediaService {
    private AssetFileDescriptor assetFd;
    private Context context;
    private Handler handler;
    private MediaPlayer mediaPlayer;
    private boolean muted;
    /**
     * A new sound is deferred until this wall-clock time in ms. After each start it becomes start
     * time + duration + 500.
     */
    private long playbackEndTime;
    private DetectionController uiState;

    public MediaServiceImpl(final Context context, final DetectionController uiState) {
        this.playbackEndTime = 0L;
        this.mediaPlayer = null;
        this.handler = new PlaybackHandler(this);
        this.context = context;
        this.uiState = uiState;
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * The three yaw types share one clip, and so do both pitch types. Any other type gives null.
     */
    private String getSoundPath(final Detector.DetectionType type) {
        switch (type) {
            case BLINK:
                return "raw/detection_type_eye_blink.mp3";
            case MOUTH:
                return "raw/detection_type_mouth_open.mp3";
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
                return "raw/detection_type_yaw.mp3";
            case POS_PITCH:
            case POS_PITCH_DOWN:
                return "raw/detection_type_pitch_down.mp3";
            default:
                return null;
        }
    }

    @Override
    public int playDetectionSound(final Detector.DetectionType detectionType) {
        final String filePath = this.getSoundPath(detectionType);
        final int playSound = this.playSound(filePath);
        return playSound;
    }

    @Override
    public synchronized int playSound(final String file) {
        final int n = 0;
        int duration = 0;
        if (System.currentTimeMillis() < this.playbackEndTime) {
            // Still playing the previous sound: retry once it has finished
            final Message msg = this.handler.obtainMessage(0);
            msg.obj = file;
            // The queued message is removed first, so only the newest deferred file is kept: two
            // requests during one clip leave only the second.
            this.handler.removeMessages(0);
            // Example: a 1200 ms clip started at t=0 sets the end time to 1700. A request at
            // t=1000 is retried after 700 ms and returns 0 now.
            this.handler.sendMessageDelayed(msg, this.playbackEndTime - System.currentTimeMillis());
        } else {
            this.handler.removeMessages(0);
            if (this.muted) {
                return n;
            }
            if (this.uiState.isFinished()) {
                return n;
            }
            if (this.uiState.isDetecting()) {
                return n;
            }
            if (Build.VERSION.SDK_INT >= 19) {
            }
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                }
                // reset puts the player back in the idle state that setDataSource needs. The old
                // descriptor is closed only after that.
                this.mediaPlayer.reset();
                Logger.get().i("MediaServiceImpl", "play music " + file);
                try {
                    if (this.assetFd != null) {
                        this.assetFd.close();
                    }
                    this.assetFd = this.context.getAssets().openFd(file);
                    this.mediaPlayer.setDataSource(this.assetFd.getFileDescriptor(), this.assetFd.getStartOffset(), this.assetFd.getLength());
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                    duration = this.mediaPlayer.getDuration();
                    // The extra 500 ms keeps a queued prompt from starting right as this clip
                    // ends.
                    this.playbackEndTime = System.currentTimeMillis() + duration + 500L;
                    Logger.get().i("MediaServiceImpl", "media duration: " + duration);
                } catch (Throwable t) {
                    Logger.get().e("MediaServiceImpl", "play media failed: " + t.getMessage());
                }
            }
        }
        return duration;
    }

    @Override
    public void stopPlayback() {
        this.stop();
    }

    @Override
    public void setMuted(final boolean muted) {
        this.muted = muted;
        // Muting also stops whatever is playing. Unmuting only lets later calls play.
        if (this.muted) {
            this.stop();
        }
    }

    @Override
    public void release() {
        if (this.mediaPlayer != null) {
            // Once the player is null, playSound skips playback and returns 0, and stop does
            // nothing.
            this.mediaPlayer.setOnCompletionListener(null);
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void stop() {
        // Only the player is touched here; playbackEndTime and any queued retry are left as they
        // are.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.mediaPlayer.stop();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }
    }
}
