package tv.douyu.player.core.layer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import tv.douyu.player.core.DYPlayerView;

/**
 * What a layer may do with its player: playback control, positions, brightness and volume, screen
 * sizes, and events to the player or to other layers.
 */
public class DYPlayerLayerControl {

    protected final DYPlayerView playerView;

    public DYPlayerLayerControl(DYPlayerView playerView) {
        this.playerView = playerView;
    }

    public Activity getActivity() {
        return playerView.getActivity();
    }

    public void start() {
        playerView.start5();
    }

    public void pause() {
        playerView.pause2();
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public void seekTo(long position) {
        playerView.seekTo3(position);
    }

    public long getDuration() {
        return playerView.getDuration();
    }

    public long getCurrentPosition() {
        return playerView.getCurrentPos();
    }

    /** The position up to which the video is buffered, in ms. */
    public long getBufferedPosition() {
        return playerView.getBufferedPosition();
    }

    public long getBufferPosition() {
        return getBufferedPosition();
    }

    /** Window brightness 0..1; the system setting when the window has none of its own. */
    public float getBrightness() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        if (lp.screenBrightness >= 0) {
            return lp.screenBrightness;
        }
        try {
            return android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (android.provider.Settings.SettingNotFoundException e) {
            return 0.5f;
        }
    }

    /** Sets the window brightness in percent. */
    public void setBrightness(int percent) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, percent / 100f));
        getActivity().getWindow().setAttributes(lp);
    }

    public int getVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private AudioManager audioManager() {
        return (AudioManager) playerView.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getScreenHeight() {
        DisplayMetrics dm = playerView.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public int getPlayerHeight() {
        return playerView.getHeight();
    }

    /** Height of the navigation bar the system shows, 0 when there is none. */
    public int getNavigationBarHeight() {
        android.content.res.Resources res = playerView.getResources();
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** An event a layer hands to the player. */
    public void onLayerEvent(DYAbsLayerEvent event) {
        playerView.onEvent(event);
    }

    public void sendEvent(DYAbsLayerEvent event) {
        playerView.sendEvent(event);
    }

    public void sendEventToLayer(Class<? extends DYAbsLayer> layerClass, DYAbsLayerEvent event) {
        playerView.sendEventToLayer(layerClass, event);
    }
}
