/*
 * A singleton on the application context that drives one MediaRecorder, which writes an AMR-NB
 * file into the voice cache folder, and a listener that receives tip-view changes and results. Two
 * main-thread Runnables run while mRecording is true: mTick every second for the 60-second limit
 * and the countdown, and mDbTick every 150 ms for the loudness level. mWillCancel, set by
 * willCancelRecord and cleared by continueRecord, decides at stopRecord whether the file is kept,
 * and it also silences the countdown and level updates. stopRecord and destroyRecord both remove
 * the ticks and release the recorder; only stopRecord reports results.
 */
package com.evmeto.message.widget.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evmeto.message.log.DYLog;
import com.evmeto.message.util.FileUtil;

import java.io.File;

/**
 * Records one voice message at a time: startRecord begins, willCancelRecord / continueRecord
 * follow the finger, stopRecord ends it (a cancelled or too short clip is dropped, a kept clip goes
 * to the listener's onFinish) and destroyRecord frees the recorder. A clip stops by itself after
 * 60 seconds; the last 10 seconds are counted down.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    /** Longest clip, in seconds. */
    private static final int MAX_SECONDS = 60;
    /** The countdown tip shows for this many last seconds. */
    private static final int COUNTDOWN_SECONDS = 10;
    /** Clips shorter than this (ms) are dropped. */
    private static final long MIN_MILLIS = 1000;
    /**
     * Period of the loudness updates, in ms.
     */
    private static final long DB_INTERVAL = 150;

    private static AudioRecordManager instance;

    private final Context mContext;
    /**
     * A main-looper handler, so the ticks and delayed tip calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAudioRecordListener mListener;
    private MediaRecorder mRecorder;
    private File mAudioFile;
    private long mStartTime;
    private boolean mRecording;
    private boolean mWillCancel;
    /**
     * Starts true, so no permission problem is reported before the first attempt.
     */
    private boolean mHasPermission = true;

    private AudioRecordManager(Context context) {
        // Only the application context is kept, so the singleton does not hold a passed Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordManager(context);
        }
        return instance;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        mListener = listener;
    }

    /** False when the last recording could not start (no microphone permission or no recorder). */
    public boolean hasRecordPermission() {
        return mHasPermission;
    }

    public void startRecord() {
        // A second start while recording is ignored.
        if (mRecording) {
            return;
        }
        mWillCancel = false;
        File dir = new File(FileUtil.getCacheVoiceDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in ms followed by .amr.
        mAudioFile = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mHasPermission = true;
        } catch (Exception e) {
            DYLog.e(TAG, "start record failed: " + e.getMessage());
            // Any failure in setup, prepare or start counts as missing permission; the recorder is
            // released and no listener call is made.
            mHasPermission = false;
            releaseRecorder();
            return;
        }
        mRecording = true;
        // elapsedRealtime does not follow wall-clock changes, so durations measured from it stay
        // correct.
        mStartTime = SystemClock.elapsedRealtime();
        if (mListener != null) {
            mListener.initTipView();
            mListener.onStartRecord();
            mListener.setRecordingTipView();
        }
        // The first countdown check runs one second in, and the first level update after 150 ms.
        mHandler.postDelayed(mTick, 1000);
        mHandler.postDelayed(mDbTick, DB_INTERVAL);
    }

    /** The finger left the button: the clip will be dropped if released now. */
    public void willCancelRecord() {
        if (mRecording && !mWillCancel) {
            mWillCancel = true;
            if (mListener != null) {
                mListener.setCancelTipView();
            }
        }
    }

    /** The finger came back onto the button: the clip will be kept. */
    public void continueRecord() {
        if (mRecording && mWillCancel) {
            mWillCancel = false;
            if (mListener != null) {
                mListener.setRecordingTipView();
            }
        }
    }

    public void stopRecord() {
        // Stopping with no recording running, including a second stop, does nothing.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mDbTick);
        // The duration is measured from the successful start and taken before the recorder is
        // stopped.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // stop() throws when no data was recorded (e.g. released at once).
            stopped = false;
        }
        releaseRecorder();
        // A cancelled clip, or one the recorder could not stop, is deleted and no result is given.
        if (mWillCancel || !stopped) {
            deleteAudioFile();
            if (mListener != null) {
                mListener.destroyTipView();
            }
        } else if (duration < MIN_MILLIS) {
            // Under one second the file is deleted, and the short tip shows for 500 ms before the
            // tip view is removed.
            deleteAudioFile();
            if (mListener != null) {
                mListener.setAudioShortTipView();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.destroyTipView();
                    }
                }
            }, 500);
        } else {
            if (mListener != null) {
                mListener.destroyTipView();
                // Rounded to the nearest second and capped at 60: 2499 ms gives 2, 2500 ms gives 3
                // and 60400 ms gives 60.
                int seconds = (int) Math.min(MAX_SECONDS, (duration + 500) / 1000);
                // The Uri and length are passed only when a listener is set.
                mListener.onFinish(Uri.fromFile(mAudioFile), seconds);
            }
        }
    }

    /**
     * Unlike stopRecord, this makes no listener calls; a running clip is stopped and its file
     * deleted.
     */
    public void destroyRecord() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mDbTick);
        if (mRecording) {
            mRecording = false;
            try {
                mRecorder.stop();
            } catch (Exception e) {
                // nothing recorded
            }
            deleteAudioFile();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                // Release errors are only logged, and the field is cleared either way, so the next
                // start builds a new recorder.
                mRecorder.release();
            } catch (Exception e) {
                DYLog.e(TAG, "release recorder failed: " + e.getMessage());
            }
            mRecorder = null;
        }
    }

    private void deleteAudioFile() {
        if (mAudioFile != null && mAudioFile.exists()) {
            mAudioFile.delete();
        }
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            // Whole seconds since the start; at 52.4 s elapsed is 52, so left is 8 and the
            // countdown tip shows 8.
            int elapsed = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
            int left = MAX_SECONDS - elapsed;
            // At 60 seconds the clip ends as kept: mWillCancel is cleared first, so a finger off
            // the button does not drop it.
            if (left <= 0) {
                mWillCancel = false;
                stopRecord();
                return;
            }
            // The countdown tip shows for the last 10 seconds unless the cancel tip is showing.
            if (left <= COUNTDOWN_SECONDS && !mWillCancel && mListener != null) {
                mListener.setTimeoutTipView(left);
            }
            // The tick reposts itself only while the recording continues.
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Runnable mDbTick = new Runnable() {
        @Override
        public void run() {
            if (!mRecording || mRecorder == null) {
                return;
            }
            try {
                int amplitude = mRecorder.getMaxAmplitude();
                // 20 times log10 of the peak amplitude gives the level, so 1000 gives 60 and 32767
                // about 90; amplitudes of 0 or 1 give 0.
                int db = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
                if (!mWillCancel && mListener != null) {
                    mListener.onAudioDBChanged(db);
                }
            } catch (Exception e) {
                DYLog.e(TAG, "amplitude failed: " + e.getMessage());
            }
            // The tick is rescheduled after a failed read too, so one error does not stop the
            // updates.
            mHandler.postDelayed(this, DB_INTERVAL);
        }
    };
}
