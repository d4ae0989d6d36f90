package com.evmeto.message.widget.recorder;

import android.net.Uri;

/**
 * What AudioRecordManager tells the recording screen: which tip to show while recording, the
 * sound level, and the finished clip with its length in seconds.
 */
public interface IAudioRecordListener {

    void initTipView();

    /** Seconds left before the recording stops by itself. */
    void setTimeoutTipView(int counter);

    void setRecordingTipView();

    void setAudioShortTipView();

    void setCancelTipView();

    void destroyTipView();

    void onStartRecord();

    void onFinish(Uri audioPath, int recordTime);

    void onAudioDBChanged(int db);
}
