package tv.douyu.misc.util;

/**
 * States of the player pages.
 */
public class PlayerConfig {

    public enum LiveState {
        OPEN, CLOSE
    }

    public enum ScreenOrientation {
        PORTRAIT, LANDSCAPE
    }

    /** Whether the user still has to verify a phone number before sending. */
    public enum PhoneVerification {
        TRUE, FALSE
    }

    /** The mobile player's play states: 1 starting and 5 playing count as busy. */
    private static final int STATE_STARTING = 1;
    private static final int STATE_PLAYING = 5;

    public static boolean isPlayerBusy(int playState) {
        return playState == STATE_STARTING || playState == STATE_PLAYING;
    }
}
