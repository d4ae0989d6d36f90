/*
 * Mutes the music stream and later restores it, keeping the volume from before the mute between
 * the two calls.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.media.AudioManager;

import com.orhanobut.logger.MasterLog;

public class AudioMuteManager {
    public static final String TAG = "ZC_AudioMuteManager";

    /**
     * -1 means no volume is saved.
     */
    private int savedVolume = -1;
    private AudioManager audioManager;

    public AudioMuteManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void mute() {
        MasterLog.c(TAG, "[mute] mCurrentStreamVolume:" + savedVolume);
        // Only the first mute saves the level, so a second mute before unmute keeps the original
        // value instead of 0.
        if (savedVolume == -1) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    public void unmute() {
        MasterLog.c(TAG, "[reset] mCurrentStreamVolume:" + savedVolume);
        // Example: at volume 7, mute saves 7 and sets 0, then unmute restores 7 and clears the
        // saved value. A saved value of 0 restores nothing.
        if (savedVolume > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        savedVolume = -1;
    }
}
