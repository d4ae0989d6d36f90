/*
 * Sound playback for detection prompts: play by detection type or by asset file, stop, mute and
 * release.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import com.megvii.livenessdetection.Detector;

public interface MediaService {
    int playDetectionSound(Detector.DetectionType type);

    int playSound(String file);

    void stopPlayback();

    void setMuted(boolean muted);

    void release();

    void stop();
}
