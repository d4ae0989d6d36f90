/*
 * A process-wide singleton that holds at most one MediaPlayer, together with the Uri and listener
 * of the clip it plays. startPlay first calls stopPlay, then builds, synchronously prepares and
 * starts a new player. Completion and error both go through reset, which releases the player and
 * clears the Uri and listener. stopPlay sends onStop only when a player existed, and completion
 * sends onComplete after the state is cleared.
 */
package com.evmeto.message.widget.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.evmeto.message.bean.VoiceMessage;
import com.evmeto.message.log.DYLog;

/**
 * Plays one voice message at a time. Starting a new one or stopPlay stops the current one and
 * tells its listener onStop; a clip that plays to the end gets onComplete.
 */
public class AudioPlayManager {

    private static final String TAG = "AudioPlayManager";

    private static AudioPlayManager instance;

    private MediaPlayer mMediaPlayer;
    private VoiceMessage.AudioPlayListener mListener;
    private Uri mUri;

    private AudioPlayManager() {
    }

    /**
     * Synchronized so that two threads cannot both create an instance.
     */
    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    public void startPlay(Context context, Uri uri, VoiceMessage.AudioPlayListener listener) {
        // Stopping first sends onStop to the previous clip's listener before the new listener is
        // stored.
        stopPlay();
        mUri = uri;
        mListener = listener;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener and Uri are read first because reset clears them; onComplete
                    // then runs with no clip current, so it may start another one.
                    VoiceMessage.AudioPlayListener done = mListener;
                    Uri doneUri = mUri;
                    reset();
                    if (done != null) {
                        done.onComplete(doneUri);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    DYLog.e(TAG, "play error " + what + "/" + extra);
                    // An error ends through stopPlay, so the listener gets onStop and not
                    // onComplete; returning true marks the error as handled, so the player does
                    // not also call the completion listener.
                    stopPlay();
                    return true;
                }
            });
            mMediaPlayer.setDataSource(context, uri);
            // prepare blocks until the clip is ready; a failure here or in setDataSource goes to
            // the catch.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // onStart is sent only after start has returned.
            if (mListener != null) {
                mListener.onStart(uri);
            }
        } catch (Exception e) {
            DYLog.e(TAG, "play failed: " + e.getMessage());
            // After a failed start the new listener gets onStop, because mListener and the player
            // are already set by then.
            stopPlay();
        }
    }

    public void stopPlay() {
        VoiceMessage.AudioPlayListener stopped = mListener;
        Uri stoppedUri = mUri;
        // Any existing player counts here, whether or not it was started.
        boolean wasPlaying = mMediaPlayer != null;
        if (mMediaPlayer != null) {
            try {
                // stop can throw when the player never reached a playable state; that is ignored
                // so that release still happens.
                mMediaPlayer.stop();
            } catch (Exception e) {
                // not started
            }
        }
        reset();
        if (wasPlaying && stopped != null) {
            stopped.onStop(stoppedUri);
        }
    }

    private void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mListener = null;
        mUri = null;
    }
}
