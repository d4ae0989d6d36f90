// Stand-in for ijkplayer's app-modified VideoView (tv.danmaku.ijk.media.widget): a SurfaceView that runs the
// stand-in IjkMediaPlayer through its states (preparing, prepared, playing, paused, completed), tells the
// app's listeners (on the first start: rendering start 3, then, as a stream does, buffering start 701 and
// end 702 once it has played a moment) and drives an attached MediaController. Nothing is decoded or drawn.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private String mPath;
    private IMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private long mSeekWhenPrepared;
    private boolean mLooping;
    private boolean mMute;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mVideoLayout;
    private int mWindowWidth;
    private int mWindowHeight;
    private boolean mHwDecoder;
    private boolean mDisablePreReadOnPause;

    private MediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnProgressChangedListener mOnProgressChangedListener;

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }
    };

    private final IMediaPlayer.OnProgressChangedListener mProgressListener = new IMediaPlayer.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(IMediaPlayer mp, long position, long duration) {
            if (mOnProgressChangedListener != null) {
                mOnProgressChangedListener.onProgressChanged(mp, position, duration);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Opens path and prepares it; playback starts once prepared, unless the app's prepared
     * listener pauses it.
     * The second flag's meaning is not known; the stand-in ignores it, as it ignores the decoder
     * choice and the options.
     */
    public void setVideoPath(String path, boolean flag, boolean isHwDecoder, Map<String, String> options) {
        mPath = path;
        mHwDecoder = isHwDecoder;
        mSeekWhenPrepared = 0;
        openVideo();
        mTargetState = STATE_PLAYING;
        requestLayout();
        invalidate();
    }

    /** Replaces the address without reopening: it is used the next time the video is opened. */
    public void updateVideoPath(String path) {
        mPath = path;
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnProgressChangedListener(mProgressListener);
        mMediaPlayer.setLooping(mLooping);
        applyVolume();
        mMediaPlayer.setDataSource(mPath);
        mMediaPlayer.prepareAsync();
        mCurrentState = STATE_PREPARING;
        attachMediaController();
    }

    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchor);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /** Told rendering start (3), then buffering start and end (701, 702), after the first start. */
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnProgressChangedListener(IMediaPlayer.OnProgressChangedListener l) {
        mOnProgressChangedListener = l;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            final IMediaPlayer mp = mMediaPlayer;
            if (mCurrentState == STATE_PREPARED) {
                // rendering start, then the stream runs dry once after the player's first progress report
                for (final int what : new int[] {3, 701, 702}) {
                    // All three events are posted, but 701 and 702 share the same 600 ms delay, so
                    // they arrive back to back with no time spent buffering. Each is dropped if by
                    // then the player was replaced or is not playing. Only the first start after
                    // prepare, while the state is still PREPARED, schedules them.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayer == mp && mp.isPlaying() && mOnInfoListener != null) {
                                mOnInfoListener.onInfo(mp, what, 0);
                            }
                        }
                    }, what == 3 ? 0 : 600);
                }
            }
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** Nothing is downloaded: what is known of the video's length counts as available. */
    @Override
    public int getPlayableDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : 0;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        applyVolume();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mMute ? 0f : mLeftVolume, mMute ? 0f : mRightVolume);
        }
    }

    /**
     * The layout mode and the window size set below are only stored before requestLayout.
     * onMeasure is not overridden, so neither changes the view's size, unlike ijkplayer's
     * VideoView, which resizes its surface for the chosen mode.
     */
    public void setVideoLayout(int layout) {
        mVideoLayout = layout;
        requestLayout();
    }

    public void setWindowSize(int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
        requestLayout();
    }

    public void disablePreReadOnPause(boolean disable) {
        // Stored only; nothing in this stub reads the flag.
        mDisablePreReadOnPause = disable;
    }

    /** Saving the cached stream to path needs the native player: nothing is written (-1). */
    public int captureCache(String path) {
        return -1;
    }

    /** Probing a stream needs the native player: no result (-1). */
    public int probeLivePK(String url) {
        return -1;
    }

    public String getMediaInfo() {
        // A fixed summary built only from the decoder flag given to setVideoPath; no codec or
        // stream is probed.
        return "decoder:none,hw:" + mHwDecoder;
    }
}
