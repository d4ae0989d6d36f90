package live.dy.transcoder.format;

/**
 * The video engine's portrait strategy: the video fitted into 720x1280, the sound copied.
 */
public class PortraitVideoFormatStrategy extends PortraitFormatStrategy {
}
