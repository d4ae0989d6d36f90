package live.dy.transcoder.format;

/**
 * The video engine's landscape strategy: the video fitted into 1280x720, the sound copied.
 */
public class LandscapeVideoFormatStrategy extends LandscapeFormatStrategy {
}
