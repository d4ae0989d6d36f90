package live.dy.transcoder.format;

/**
 * As LandscapeFormatStrategy, fitted into a 720x1280 frame.
 */
public class PortraitFormatStrategy extends LandscapeFormatStrategy {

    @Override
    protected int maxWidth() {
        return 720;
    }

    @Override
    protected int maxHeight() {
        return 1280;
    }
}
