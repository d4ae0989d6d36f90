package live.gl.effectinterface;

/**
 * Reports of a face effect (a sticker or gift animation drawn on the camera image) to the screen
 * that started it. Every report has an empty default, so a screen overrides only the ones it
 * follows: the preview screens follow loading (onResult), face presence (onFaceDetected) and
 * errors (onError); the gift queue follows onEffectStatusChanged, onEffectFinished and
 * onEffectError.
 */
public abstract class FaceEffectCallback {

    /**
     * Outcome of loading an effect: the name loaded, an error text (empty on success) and whether
     * it is ready to play.
     */
    public void onResult(String effectName, String error, boolean prepared) {
    }

    /**
     * Whether a face is (still) seen while the effect plays.
     */
    public void onFaceDetected(boolean detected) {
    }

    /**
     * Loading or drawing the effect failed. By default this is reported as onEffectError.
     */
    public void onError(Exception e, String msg) {
        onEffectError(e, msg);
    }

    public void onEffectError(Exception e, String extraMsg) {
    }

    /**
     * The effect has played to its end (isError false) or was stopped by an error.
     */
    public void onEffectFinished(String effectName, String giftId, boolean isError) {
    }

    /**
     * The effect began (true) or paused because no face is seen (false).
     */
    public void onEffectStatusChanged(boolean isBegan) {
    }

    /**
     * Called by the renderer when the effect with this name and group has finished playing.
     */
    public void setLoading(String effectName, String groupName, boolean isError) {
        onEffectFinished(effectName, groupName, isError);
    }

    /**
     * Called by the renderer on each frame with a playing effect: whether a face is seen.
     */
    public void setFaceVisible(boolean visible) {
        onFaceDetected(visible);
        onEffectStatusChanged(visible);
    }
}
