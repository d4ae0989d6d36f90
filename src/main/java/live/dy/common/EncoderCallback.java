package live.dy.common;

/**
 * Identifies which encoder stream a callback or sample concerns.
 */
public enum EncoderCallback {
    VIDEO,
    AUDIO
}
