package tv.douyu.player.core.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * Sent by the player to every layer when playback pauses or resumes.
 */
public class DYPlayerStatusEvent extends DYAbsLayerEvent {
    /** Playback was paused. */
    public static final int STATUS_PAUSE = 6101;
    /** Playback started or resumed. */
    public static final int STATUS_PLAYING = 6102;

    public int status;

    public DYPlayerStatusEvent(int status) {
        this.status = status;
    }
}
