// Stand-in for ijkplayer's native IjkMediaPlayer (tv.danmaku.ijk.media.player): decodes nothing. It walks
// the player states (prepare, start, pause, seek, complete) on a clock and tells its listeners; a local
// file's length is read from its metadata, a stream has no length and never completes.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean released;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    /** Position when not playing; while playing, the position is the time since startedAt. */
    private long position;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnProgressChangedListener onProgressChangedListener;

    @Override
    public void setDataSource(String path) {
        this.path = path;
        prepared = false;
        playing = false;
        position = 0;
        duration = 0;
        videoWidth = videoHeight = 0;
        if (isLocal(path)) {
            readMetadata(path.startsWith("file://") ? path.substring("file://".length()) : path);
        }
    }

    private static boolean isLocal(String path) {
        return path != null && (path.startsWith("/") || path.startsWith("file://"));
    }

    private void readMetadata(String file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void prepareAsync() {
        final String source = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || !TextUtils.equals(source, path)) {
                    return;
                }
                // Preparing succeeds for any non-empty address without opening it. Only a null or
                // empty one fails, reported as MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO. The
                // real player also fails on a source it cannot reach or decode.
                if (TextUtils.isEmpty(source)) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (onVideoSizeChangedListener != null && videoWidth > 0 && videoHeight > 0) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, videoWidth, videoHeight, 1, 1);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing || released) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.elapsedRealtime() - position;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
        position = 0;
    }

    @Override
    public void release() {
        stop();
        released = true;
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onVideoSizeChangedListener = null;
        onProgressChangedListener = null;
    }

    @Override
    public void seekTo(long msec) {
        long target = Math.max(0, msec);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        position = target;
        if (playing) {
            startedAt = SystemClock.elapsedRealtime() - target;
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = SystemClock.elapsedRealtime() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // no sound is made
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private void onTick() {
        if (!playing) {
            return;
        }
        long now = getCurrentPosition();
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(this, now, duration);
        }
        if (duration > 0 && now >= duration) {
            if (looping) {
                position = 0;
                startedAt = SystemClock.elapsedRealtime();
            } else {
                position = duration;
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
                return;
            }
        }
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }
}
