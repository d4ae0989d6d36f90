/*
 * Two stream kinds, video and audio, as plain constants with no fields.
 */
package live.dy.media;

public enum EncoderCallback {
    VIDEO,
    AUDIO
}
